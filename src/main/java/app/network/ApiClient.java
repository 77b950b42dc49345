/*
 * Process-wide singleton around one lazily built p. getInstance creates the first ApiClient, and
 * its constructor stores the context in a static field and builds the queue. addJsonRequest wraps
 * each call in a JsonPostRequest, sets its p and n fields and hands it to that queue.
 * getImageLoader builds one j over the same queue with a BitmapLruCache.
 */
package app.network;

import android.content.Context;

import d.a.b.f_2;
import d.a.b.p;
import d.a.b.q;
import d.a.b.w.b_2;
import d.a.b.w.d_2;
import d.a.b.w.g_2;
import d.a.b.w.j;

import org.json.JSONObject;

public class ApiClient {
    public static ApiClient instance;
    public p requestQueue;
    public p currentQueue;
    public JsonPostRequest pendingRequest;
    public j imageLoader;
    public static Context appContext;

    public ApiClient(Context context) {
        // appContext must be assigned before getRequestQueue runs, because that method reads the
        // context's cache directory.
        appContext = context;
        requestQueue = getRequestQueue();

    }

    public static synchronized ApiClient getInstance(Context context) {
        if (instance == null) {
            instance = new ApiClient(context);
        }
        return instance;
    }

    public p getRequestQueue() {
        if (requestQueue == null) {
            // The second argument works out to 10 * 1024 * 1024 = 10,485,760.
            d_2 cache = new d_2(appContext.getCacheDir(), 10 * 1024 * 1024);
            b_2 network = new b_2(new g_2());
            requestQueue = new p(cache, network);
            requestQueue.a();
        }
        return requestQueue;
    }

    public void addJsonRequest(String fcmToken, int method, String url, JSONObject jsonRequest, q.b_2<JSONObject> listener, final q.a_2 errorListener) {
        // Reads the static instance, so getInstance must have run first or this throws
        // NullPointerException; pendingRequest and currentQueue are overwritten by each call.
        currentQueue = instance.getRequestQueue();
        pendingRequest = new JsonPostRequest(method, url, jsonRequest, listener, errorListener);
        pendingRequest.p = fcmToken;
        pendingRequest.n = new f_2(120000, 1, 1.0f);
        String statusMsg = "" + pendingRequest.n.a;
        currentQueue.a(pendingRequest);
    }

    public j getImageLoader() {
        getRequestQueue();
        if (imageLoader == null)
            imageLoader = new j(this.requestQueue,new BitmapLruCache());
        return this.imageLoader;
    }
}

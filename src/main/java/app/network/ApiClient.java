/*
 * Process-wide singleton around one lazily built RequestQueue. getInstance creates the first ApiClient, and
 * its constructor stores the context in a static field and builds the queue. addJsonRequest wraps
 * each call in a JsonPostRequest, sets its tag and retry policy and hands it to that queue.
 * getImageLoader builds one ImageLoader over the same queue with a BitmapLruCache.
 */
package app.network;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;

import org.json.JSONObject;

public class ApiClient {
    public static ApiClient instance;
    public RequestQueue requestQueue;
    public RequestQueue currentQueue;
    public JsonPostRequest pendingRequest;
    public ImageLoader imageLoader;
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

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            // The second argument works out to 10 * 1024 * 1024 = 10,485,760.
            DiskBasedCache cache = new DiskBasedCache(appContext.getCacheDir(), 10 * 1024 * 1024);
            BasicNetwork network = new BasicNetwork(new HurlStack(ApiClient::rewriteUrl));
            requestQueue = new RequestQueue(cache, network);
            requestQueue.start();
        }
        return requestQueue;
    }

    public void addJsonRequest(String tag, int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, final Response.ErrorListener errorListener) {
        // Reads the static instance, so getInstance must have run first or this throws
        // NullPointerException; pendingRequest and currentQueue are overwritten by each call.
        currentQueue = instance.getRequestQueue();
        pendingRequest = new JsonPostRequest(method, url, jsonRequest, listener, errorListener);
        pendingRequest.setTag(tag);
        pendingRequest.setRetryPolicy(new DefaultRetryPolicy(120000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        String statusMsg = "" + pendingRequest.getTimeoutMs();
        currentQueue.add(pendingRequest);
    }

    public ImageLoader getImageLoader() {
        getRequestQueue();
        if (imageLoader == null)
            imageLoader = new ImageLoader(this.requestQueue,new BitmapLruCache());
        return this.imageLoader;
    }

    /**
     * The one setting that points the app's backend requests at another server: the system property
     * "lorvarel.backend" (for example http://127.0.0.1:8080) replaces scheme, host and port of every
     * http(s) URL, keeping path and query; a path written with two leading slashes is sent with one, as a server would
     * read the two as the start of a host name. Without it URLs go out as written.
     */
    public static String rewriteUrl(String url) {
        String backend = System.getProperty("lorvarel.backend");
        if (backend == null || url == null) return url;
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("^https?://[^/?#]*").matcher(url);
        return m.find() ? backend + url.substring(m.end()).replaceFirst("^//+", "/") : url;
    }
}

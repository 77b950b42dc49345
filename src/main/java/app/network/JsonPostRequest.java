/*
 * Forwards all constructor arguments to l and overrides three of its methods: k() returns a new
 * single-entry map holding a JSON Content-Type, n() returns the inherited field n that ApiClient
 * fills in after construction, and i() returns a fixed form-encoded content-type string.
 */
package app.network;

import d.a.b.f_2;
import d.a.b.q;
import d.a.b.w.l;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class JsonPostRequest extends l {

    public JsonPostRequest(int method, String url, JSONObject jsonRequest, q.b_2<JSONObject> listener, q.a_2 errorListener) {
        super(method,url,jsonRequest,listener,errorListener);
    }

    @Override
    public Map<String, String> k() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json; charset=utf-8");
        return headers;
    }
    @Override
    public f_2 n() {
        return n;
    }

    @Override
    public String i() {
        return "application/x-www-form-urlencoded; charset=UTF-8";
    }

}

/*
 * Delivers a JSON response object together with its status code.
 */
package callbacks.listeners;

import org.json.JSONObject;

public interface JsonCallback {

    public void onResponse(JSONObject response, int statusCode);
}

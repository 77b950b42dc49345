/*
 * Volley error callback that reports a failed request through NetworkUtils.handleError, using the
 * context of the VisitorListAdapter it was built with.
 */
package app.visitor.gatekeeper;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import app.network.NetworkUtils;

public class ErrorResponseListener implements Response.ErrorListener {

    public final VisitorListAdapter adapter;

    public ErrorResponseListener(VisitorListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        NetworkUtils.handleError(adapter.context, error);
    }
}

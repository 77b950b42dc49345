/*
 * Handles the reply to a visitor delete request. When the reply is a non-empty JSON object
 * carrying both "code" and "message", it restarts VisitorActivity from the adapter's context with
 * FLAG_ACTIVITY_CLEAR_TOP. Any other reply is ignored.
 */
package app.visitor.gatekeeper;

import android.content.Intent;

import com.lorvarel.marathon.ResidentUser.Visitor.activity.VisitorActivity;

import com.android.volley.Response;

import org.json.JSONObject;

public class DeleteResponseListener implements Response.Listener {

    public final VisitorListAdapter adapter;

    public DeleteResponseListener(VisitorListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onResponse(Object response) {
        JSONObject object = (JSONObject) response;
        if (object != null && object.length()>0){
            if (object.has("code") && object.has("message")) {
                Intent intent = new Intent(adapter.context, VisitorActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                adapter.context.startActivity(intent);
            }
        }
    }
}

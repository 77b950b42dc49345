/*
 * Disables one approved member when the button on its card is clicked. onClick builds a
 * {"user_society":{"approve":0}} body and records the row in the adapter. If the session has a
 * society and the network is up, it sends a PUT for that row's record with the adapter as both
 * result listeners. Otherwise it shows a toast.
 */
package app.admin.users.manage;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.lorvarel.marathon.R;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.ApiClient;

import app.util.StringUtils;
import app.network.NetworkUtils;
import com.android.volley.Request;

public class DisableUserClickListener implements View.OnClickListener {
    public final ApprovedUserAdapter adapter;
    public final int position;
    public final String userSocietyId;

    public DisableUserClickListener(ApprovedUserAdapter adapter, int position, String userSocietyId) {
        this.adapter = adapter;
        this.position = position;
        this.userSocietyId = userSocietyId;
    }

    @Override
    public void onClick(View v) {
        JSONObject object = new JSONObject();
        JSONObject approveObj = new JSONObject();
        try {
            // Sent as the number 0, whereas RejectUserClickListener sends the string "0".
            approveObj.put("approve", 0);
            object.put("user_society", approveObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        adapter.selectedPosition = position;
        // The record path plus ".json?token=", to which the session token is added below before
        // sending.
        String url = StringUtils.appendAndBuild(StringUtils.newBuilder("https://www.portal.example/user_societies/"),
                userSocietyId, ".json?token=");

        final String societyId = adapter.session.getSocietyId();
        if (!societyId.equals("blank")) {
            if (NetworkUtils.isNetworkAvailable(adapter.context)) {
                StringBuilder urlBuilder = StringUtils.newBuilder(url);
                String urlWithToken = StringUtils.appendTokenAndBuild(adapter.session, urlBuilder);

                // A reply reaches ApprovedUserAdapter.onResponse, which relaunches the manage
                // screen on the approved page.
                ApiClient.getInstance(adapter.context).addJsonRequest(adapter.tag, Request.Method.PUT, urlWithToken, object, adapter, adapter);
            } else {
                Context context = adapter.context;
                StringUtils.showToast(context, R.string.internet_connection_error, context);
            }
        } else {
            Toast.makeText(adapter.context, "You are not associated with any society", Toast.LENGTH_LONG).show();
        }
    }
}

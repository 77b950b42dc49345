/*
 * Sends a rejection for one pending membership row. A click builds the body
 * {"user_society":{"approve":"0"}} and a URL ending in the row id plus ".json?token=". It passes
 * both to PendingUserAdapter.postUserUpdate, which checks the society and network, completes the
 * query string and sends the PUT.
 */
package app.admin.users.manage;

import android.view.View;

import app.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RejectUserClickListener implements View.OnClickListener {
    public final PendingUserFragment.PendingUserAdapter adapter;
    public final String userSocietyId;

    public RejectUserClickListener(PendingUserFragment.PendingUserAdapter adapter, String userSocietyId) {
        this.adapter = adapter;
        this.userSocietyId = userSocietyId;
    }

    @Override
    public void onClick(View v) {
        JSONObject object = new JSONObject();
        JSONObject approveObj = new JSONObject();
        try {
            // The rejection flag is sent as the string "0", not a number.
            approveObj.put("approve", "0");
            object.put("user_society", approveObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String staticUrl = "https://www.portal.example/user_societies/";
        String url = StringUtils.newBuilder(staticUrl).append(userSocietyId).append(".json?token=").toString();
        adapter.postUserUpdate(url, object);

    }
}

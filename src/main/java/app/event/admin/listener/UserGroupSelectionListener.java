/*
 * Handles a tap in a single-choice user group list. It parses the user groups JSON stored in the
 * session, takes the entry at the tapped index in the "usergroups" array and stores that entry's
 * "id" as the activity's shareType.
 */
package app.event.admin.listener;

import android.content.DialogInterface;

import com.lorvarel.marathon.Admin.Event.activity.AdminCreateEventActivty;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserGroupSelectionListener implements DialogInterface.OnClickListener {
    public final AdminCreateEventActivty activity;

    public UserGroupSelectionListener(AdminCreateEventActivty activty) {
        this.activity = activty;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // The dialog rows must be in the same order as the "usergroups" array. Bad JSON or an
            // index out of range throws a JSONException, which is only logged and leaves shareType
            // unchanged.
            JSONObject jsonObject = new JSONObject(activity.sessionPrefs.getUserGroups());
            JSONArray jsonArray = jsonObject.getJSONArray("usergroups");
            JSONObject userGroup = jsonArray.getJSONObject(which);
            String groupId = userGroup.getString("id");
            activity.shareType = Integer.valueOf(groupId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

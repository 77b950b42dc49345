/*
 * Stores the id of the user group picked in a list dialog into the fragment's selectedGroupId. On
 * each click it rereads the session's user-groups JSON and uses which as an index into its
 * "usergroups" array, so the dialog items must follow that array's order. On a JSONException,
 * selectedGroupId keeps its earlier value.
 */
package app.notice;

import android.content.DialogInterface;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserGroupSelectListener implements DialogInterface.OnClickListener {
    public final CreateNoticeFragment fragment;

    public UserGroupSelectListener(CreateNoticeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            JSONObject response = new JSONObject(fragment.session.getUserGroupsJson());
            JSONArray userGroups = response.getJSONArray("usergroups");
            JSONObject userGroup = userGroups.getJSONObject(which);
            String value = userGroup.getString("id");
            fragment.selectedGroupId = Integer.valueOf(value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

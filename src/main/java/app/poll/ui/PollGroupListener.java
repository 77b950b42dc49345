/*
 * Handles a tap in the group chooser: it re-parses the cached usergroups list, takes the entry at
 * the tapped position and stores its id in the fragment's selectedGroupId, which Proceed later
 * sends as group_id.
 */
package app.poll.ui;

import android.content.DialogInterface;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PollGroupListener implements DialogInterface.OnClickListener {
    public final CreatePollsFragment fragment;

    public PollGroupListener(CreatePollsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            JSONObject json = new JSONObject(fragment.session.getGroupList());
            JSONArray jsonArray = json.getJSONArray("usergroups");
            JSONObject jsonObject = jsonArray.getJSONObject(which);
            String groupId = jsonObject.getString("id");
            // A parse failure is only printed, and selectedGroupId keeps its previous value.
            fragment.selectedGroupId = Integer.valueOf(groupId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}

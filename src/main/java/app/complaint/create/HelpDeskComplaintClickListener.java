/*
 * Opens the user-side detail screen for a tapped row of HelpDeskFragment's user list, finding the
 * complaint from the position stored as the row's tag in HelpDeskAdapter.onBindViewHolder.
 */
package app.complaint.create;

import android.content.Intent;
import android.view.View;

import com.lorvarel.marathon.ResidentUser.Helpdesk.activity.HelpDeskDetailViewActivity;

public class HelpDeskComplaintClickListener implements View.OnClickListener {
    public final HelpDeskFragment.HelpDeskAdapter adapter;

    public HelpDeskComplaintClickListener(HelpDeskFragment.HelpDeskAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        // The tag must be an Integer; the complaint id is sent as a string extra, with from set to
        // userlist.
        int position = (int) view.getTag();
        Intent intent = new Intent(adapter.context, HelpDeskDetailViewActivity.class);
        intent.putExtra("from", "userlist");
        intent.putExtra("complaint_id", String.valueOf(adapter.complaints.get(position).getId()));
        adapter.context.startActivity(intent);
    }
}

/*
 * Opens the admin detail screen for a tapped row of HelpDeskFragment's pending list, using the row
 * position stored as the view's tag and starting the activity through the adapter's owning
 * fragment.
 */
package app.complaint.create;

import android.content.Intent;
import android.view.View;

import com.lorvarel.marathon.Admin.HelpDesk.activity.PendingComplaintsDetailViewActivity;

public class PendingComplaintClickListener implements View.OnClickListener {
    public final HelpDeskFragment.PendingComplaintsAdapter adapter;

    public PendingComplaintClickListener(HelpDeskFragment.PendingComplaintsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        // The tag must be an Integer; the complaint id goes out as a string extra, with from set
        // to userlist.
        int position = (int) view.getTag();
        Intent intent = new Intent(adapter.fragment.getActivity(), PendingComplaintsDetailViewActivity.class);
        intent.putExtra("complaint_id", String.valueOf(adapter.complaints.get(position).getId()));
        intent.putExtra("from", "userlist");
        adapter.fragment.startActivity(intent);
    }
}

/*
 * Opens the complaint detail screen for a tapped row of the pending-complaints list, reading the
 * row index from the view's tag and passing the complaint's id as a string extra along with a
 * "from" marker of "adminlist".
 */
package app.admin.complaint.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;

import com.lorvarel.marathon.Admin.HelpDesk.activity.PendingComplaintsDetailViewActivity;

public class PendingComplaintClickListener implements View.OnClickListener {

    // Reference to the RecyclerView Adapter
    public final PendingComplaintsFragment.PendingComplaintsAdapter adapter;

    // Constructor
    public PendingComplaintClickListener(PendingComplaintsFragment.PendingComplaintsAdapter adapter) {
        this.adapter = adapter;
    }

    @SuppressLint("LongLogTag")
    @Override
    public void onClick(View v) {
        // The tag is the position stored during binding, and it indexes the adapter's complaints
        // list, which is shared with the fragment.
        int i = (int) v.getTag();

        Intent intent = new Intent(adapter.fragment.getActivity(), PendingComplaintsDetailViewActivity.class);
        intent.putExtra("from", "adminlist");
        intent.putExtra("complaint_id", String.valueOf(adapter.complaints.get(i).getId()));
        adapter.fragment.startActivity(intent);
    }
}

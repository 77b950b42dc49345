package app.admin.complaint.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;

import com.lorvarel.marathon.Admin.HelpDesk.activity.PendingComplaintsDetailViewActivity;

public class PendingComplaintClickListener implements View.OnClickListener {

    // Reference to the RecyclerView Adapter
    public final PendingComplaintsFragment.PendingComplaintsAdapter holder;

    // Constructor
    public PendingComplaintClickListener(PendingComplaintsFragment.PendingComplaintsAdapter holder) {
        this.holder = holder;
    }

    @SuppressLint("LongLogTag")
    @Override
    public void onClick(View v) {
        int i = (int) v.getTag();

        Intent intent = new Intent(holder.fragment.getActivity(), PendingComplaintsDetailViewActivity.class);
        intent.putExtra("from", "adminlist");
        intent.putExtra("complaint_id", String.valueOf(holder.complaints.get(i).getId()));
        holder.fragment.startActivity(intent);
    }
}

/*
 * Opens the first attached document of a log entry in the image viewer when its view is tapped,
 * finding the entry by the integer tag in the activity's visibleLogs. Entries with no documents do
 * nothing, and only the first document is ever shown.
 */
package app.admin.complaint.listener;

import android.content.Intent;
import android.view.View;

import com.lorvarel.marathon.Admin.HelpDesk.activity.PendingComplaintsDetailViewActivity;
import com.lorvarel.marathon.CommonFiles.utils.ShowImage;


public class ComplaintImageClickListener implements View.OnClickListener {

    // Reference to the detail activity
    public final PendingComplaintsDetailViewActivity activity;

    // Constructor
    public ComplaintImageClickListener(PendingComplaintsDetailViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int i = (int) v.getTag();

        if (activity.visibleLogs.get(i).getDocuments().size() != 0) {
            Intent iImage = new Intent(activity.getApplicationContext(), ShowImage.class);
            iImage.putExtra("imageUrlString", activity.visibleLogs.get(i).getDocuments().get(0).getDocument());
            activity.startActivity(iImage);
        }

    }
}

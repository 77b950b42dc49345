/*
 * Runs when the group selection dialog is confirmed. If at least one group is selected it sets
 * groupShareType to 1. Otherwise it sets groupShareType to 0 and restyles the individual share
 * view with white text on the green border drawable. The dialog is cancelled in both cases.
 */
package app.event.admin.listener;

import android.content.DialogInterface;

import com.lorvarel.marathon.Admin.Event.activity.AdminCreateEventActivty;
import com.lorvarel.marathon.R;

public class SelectionValidationListener implements DialogInterface.OnClickListener {

    public final AdminCreateEventActivty activity;

    public SelectionValidationListener(AdminCreateEventActivty activty) {
        this.activity = activty;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (activity.selectedMemberIds.size() > 0) {

            activity.groupShareType = 1;
        } else {
            activity.individualShareView.setTextColor(activity.getResources().getColor(R.color.white));
            activity.individualShareView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.border_green));
            activity.groupShareType = 0;
        }
        dialog.cancel();
    }
}

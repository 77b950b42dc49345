/*
 * Handles a dialog button by cancelling the dialog it belongs to. The activity passed to the
 * constructor is not kept.
 */
package app.event.admin.listener;

import android.content.DialogInterface;

import com.lorvarel.marathon.Admin.Event.activity.AdminCreateEventActivty;

public class CancelDialogListener implements DialogInterface.OnClickListener {

    public CancelDialogListener(AdminCreateEventActivty activity) {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}

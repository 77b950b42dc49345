package app.notice;

import android.view.View;

public class DialogDismissClickListener implements View.OnClickListener {
    public final CreateNoticeFragment dialog;

    public DialogDismissClickListener(CreateNoticeFragment fragment) {
        this.dialog = fragment;
    }

    public void onClick(View v) {
        this.dialog.attachmentDialog.dismiss();
        this.dialog.requestCameraPermission();
    }
}

package app.notice;

import android.view.View;

public class DialogDismissAndPostListener implements View.OnClickListener {
    public final CreateNoticeFragment dialog;

    public DialogDismissAndPostListener(CreateNoticeFragment fragment) {
        this.dialog = fragment;
    }

    public void onClick(View v) {
        this.dialog.attachmentDialog.dismiss();
        this.dialog.requestGalleryPermission();
    }
}

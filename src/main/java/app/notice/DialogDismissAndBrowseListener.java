package app.notice;

import android.view.View;

public class DialogDismissAndBrowseListener implements View.OnClickListener {
    public final CreateNoticeFragment dialog;

    public DialogDismissAndBrowseListener(CreateNoticeFragment fragment) {
        this.dialog = fragment;
    }

    public void onClick(View v) {
        this.dialog.attachmentDialog.dismiss();
        this.dialog.openFileExplorer();
    }
}

/*
 * Click handler for an attachment option: it dismisses the fragment's attachmentDialog first, then
 * calls openFileExplorer on that same fragment.
 */
package app.notice;

import android.view.View;

public class DialogDismissAndBrowseListener implements View.OnClickListener {
    public final CreateNoticeFragment fragment;

    public DialogDismissAndBrowseListener(CreateNoticeFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        this.fragment.attachmentDialog.dismiss();
        this.fragment.openFileExplorer();
    }
}

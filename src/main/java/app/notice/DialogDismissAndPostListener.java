/*
 * Click handler for an attachment option: it dismisses the fragment's attachmentDialog first, then
 * calls requestGalleryPermission on that same fragment.
 */
package app.notice;

import android.view.View;

public class DialogDismissAndPostListener implements View.OnClickListener {
    public final CreateNoticeFragment fragment;

    public DialogDismissAndPostListener(CreateNoticeFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        this.fragment.attachmentDialog.dismiss();
        this.fragment.requestGalleryPermission();
    }
}

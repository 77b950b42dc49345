/*
 * On click, closes the fragment's attachment chooser dialog and then calls the fragment's
 * openFileExplorer so an attachment can be picked.
 */
package app.complaint.create;

import android.view.View;

public class PickAttachmentClickListener implements View.OnClickListener {

	public final CreateComplaintFragment fragment;

	public PickAttachmentClickListener(CreateComplaintFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.attachmentDialog.dismiss();
		fragment.openFileExplorer();
	}
}

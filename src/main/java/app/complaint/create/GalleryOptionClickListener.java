/*
 * When the gallery option is tapped, closes the fragment's attachment chooser dialog and then runs
 * the fragment's gallery permission check.
 */
package app.complaint.create;

import android.view.View;

public class GalleryOptionClickListener implements View.OnClickListener {

	public final CreateComplaintFragment fragment;

	public GalleryOptionClickListener(CreateComplaintFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.attachmentDialog.dismiss();
		fragment.checkGalleryPermission();
	}
}

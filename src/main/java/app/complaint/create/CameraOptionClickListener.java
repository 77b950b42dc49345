/*
 * When the camera option is tapped, closes the fragment's attachment chooser dialog and then runs
 * the fragment's camera permission check.
 */
package app.complaint.create;

import android.view.View;

public class CameraOptionClickListener implements View.OnClickListener {

	public final CreateComplaintFragment fragment;

	public CameraOptionClickListener(CreateComplaintFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.attachmentDialog.dismiss();
		fragment.checkCameraPermission();
	}
}

/*
 * Handles a pick from a list of attachment options for a help-desk comment image, matching the
 * chosen label text. View opens the full-screen image screen with the activity's local image path.
 * Change reopens the attachment chooser. Any other option clears the image.
 */
package helpdesk.detail.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.lorvarel.marathon.CommonFiles.utils.ShowImage;
import com.lorvarel.marathon.ResidentUser.Helpdesk.activity.HelpDeskDetailViewActivity;

public class AttachmentOptionsListener implements DialogInterface.OnClickListener {

	public final HelpDeskDetailViewActivity activity;
	public final CharSequence[] options;

	public AttachmentOptionsListener(HelpDeskDetailViewActivity activity, CharSequence[] options) {
		this.activity = activity;
		this.options = options;
	}

	@Override
	public void onClick(DialogInterface dialog, int item) {
		// item indexes the same options array shown in the dialog, so these labels must match its
		// entries exactly.
		if (options[item].equals("View Image")) {
			// We need to pass this URL to the full screen photo activity
			Intent intent = new Intent(
					activity.getApplicationContext(),
					ShowImage.class);
			intent.putExtra("imagePathString", activity.imagePath);
			activity.startActivity(intent);
		} else if (options[item].equals("Change Image")) {
			activity.showAttachmentChoice();
		} else {
			// Any other label counts as removal: it shows the add button again and resets the
			// preview, the encoded image and the hasImage flag together.
			activity.addImageButton.setVisibility(View.VISIBLE);
			activity.commentImage.setImageBitmap(null);
			activity.encodedImage = "";
			activity.hasImage = false;
		}

	}
}

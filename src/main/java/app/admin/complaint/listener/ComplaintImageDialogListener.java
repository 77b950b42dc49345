/*
 * Handles the choice made in the comment-image options dialog of the complaint detail activity,
 * matching the chosen option by its text.
 */
package app.admin.complaint.listener;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.lorvarel.marathon.Admin.HelpDesk.activity.PendingComplaintsDetailViewActivity;
import com.lorvarel.marathon.CommonFiles.utils.ShowImage;

public class ComplaintImageDialogListener implements DialogInterface.OnClickListener {
    // Reference to the Activity
    public final PendingComplaintsDetailViewActivity activity;
    // Array of options
    public final CharSequence[] options;

    // Constructor
    public ComplaintImageDialogListener(PendingComplaintsDetailViewActivity activity, CharSequence[] options) {
        this.activity = activity;
        this.options = options;
    }

    @Override
    public void onClick(DialogInterface dialog, int item) {
        // Option Set
        if (options[item].equals("View Image")) {
            // "View Image" shows the picked image from its local path through ShowImage.
            Intent iImage = new Intent(activity, ShowImage.class);
            iImage.putExtra("imagePathString", activity.imagePath);
            activity.startActivity(iImage);
        }
        // Option SetProfilePicture
        else if (options[item].equals("Change Image")) {
            // "Change Image" reopens the attachment picker.
            activity.showAttachmentDialog();
        }
        // Option Cancel
        else {
            // Any other option, Cancel included, discards the attached image. It clears the
            // preview, empties the encoded data, shows the add-image control again and records
            // that no image is attached.
            activity.commentImage.setImageBitmap(null);
            activity.encodedImage = "";
            activity.addCommentImage.setVisibility(View.VISIBLE);
            activity.hasImage = false;
        }
    }
}

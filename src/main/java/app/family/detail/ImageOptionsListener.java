/*
 * Reacts to a choice in the profile image options dialog by its label: view the current image,
 * choose a new one, or clear it.
 */
package app.family.detail;

import android.content.DialogInterface;
import android.content.Intent;

import com.lorvarel.marathon.CommonFiles.utils.ShowImage;
import com.lorvarel.marathon.R;

public class ImageOptionsListener implements DialogInterface.OnClickListener{

    public final PersonalInfoFragment owner;
    public final CharSequence[] options;

    public ImageOptionsListener(PersonalInfoFragment fragment, CharSequence[] availableChoices) {
        owner = fragment;
        options = availableChoices;
    }

    @Override public void onClick(DialogInterface dialog, int which) {

        // Matching is by label text, so the labels passed in must equal these strings exactly, and
        // any other label falls through to removal.
        if (options[which].equals("View Image")) {

            Intent intent = new Intent(owner.activity, ShowImage.class);
            intent.putExtra("imagePathString", owner.imagePath);
            owner.activity.startActivity(intent);

        }
        else if (options[which].equals("Change Image")) {

            owner.showAttachmentDialog();

        }
        else {

            // Removal resets the view to the default drawable and clears the encoded image and the
            // flag, so the next tap on the image opens the attachment dialog again.
            owner.profileImageView.setImageResource(R.drawable.account_image);
            owner.imageBase64 = "";
            owner.hasProfileImage = false;

        }

    }

}

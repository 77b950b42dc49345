/*
 * Handles the image menu of the visitor form, acting on the visitor photo when the fragment's
 * imageTarget is "vImage" and on the secondary photo for any other value. It shows the current
 * image, reopens the attachment dialog, or clears the image.
 */
package app.profile.edit;

import android.content.DialogInterface;
import android.content.Intent;

import com.lorvarel.marathon.CommonFiles.utils.ShowImage;
import com.lorvarel.marathon.R;

public class ImagePickerClickListener implements DialogInterface.OnClickListener {

    public final CharSequence[] options;
    public final VisitorFormFragment fragment;

    public ImagePickerClickListener(VisitorFormFragment fragment, CharSequence[] options) {
        this.fragment = fragment;
        this.options = options;
    }

    @Override
    public void onClick(DialogInterface dialog, int item) {
        // Viewing passes the stored file path of the targeted image to the full-screen viewer.
        if (options[item].equals("View Image")) {
            if (fragment.imageTarget.equals("vImage")) {
                Intent intent = new Intent(fragment.getActivity(), ShowImage.class);
                intent.putExtra("imagePathString", fragment.visitorImagePath);
                fragment.getActivity().startActivity(intent);
            } else {
                Intent intent = new Intent(fragment.getActivity(), ShowImage.class);
                intent.putExtra("imagePathString", fragment.photoPath);
                fragment.getActivity().startActivity(intent);
            }
        } else if (options[item].equals("Change Image")) {
            fragment.showAttachmentDialog();
        } else {
            if (fragment.imageTarget.equals("vImage")) {
                fragment.photoImageView.setImageResource(R.drawable.account_image);
                fragment.visitorImageBase64 = "";
                fragment.hasImage = false;
            } else {
                fragment.secondaryImageView.setImageResource(R.drawable.ic_grocery);
                fragment.photoBase64 = "";
                fragment.isChecked = false;
            }
        }
    }
}

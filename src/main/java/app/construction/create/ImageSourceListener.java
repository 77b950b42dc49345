/*
 * Dialog item handler for choosing an image source. The clicked index selects a label from
 * options: "Camera" calls CreateConstructionFragment.openCamera, "Gallery" calls openGallery, and
 * any other label does nothing.
 */
package app.construction.create;

import android.content.DialogInterface;

public class ImageSourceListener implements DialogInterface.OnClickListener {

    public final CharSequence[] options;
    public final CreateConstructionFragment fragment;

    public ImageSourceListener(CreateConstructionFragment fragment, CharSequence[] options) {
        this.fragment = fragment;
        this.options = options;
    }

    @Override
    public void onClick(DialogInterface dialog, int item) {
        if (options[item].equals("Camera")) {
            CreateConstructionFragment.openCamera(fragment);
        } else if (options[item].equals("Gallery")) {
            CreateConstructionFragment.openGallery(fragment);
        }
    }
}

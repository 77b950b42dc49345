/*
 * Dialog click handler that opens the camera through CreateConstructionFragment.openCamera when
 * the chosen option's label equals "Camera". Any other choice is ignored.
 */
package app.construction.create;

import android.content.DialogInterface;

public class CameraOptionListener implements DialogInterface.OnClickListener {

    public final CharSequence[] options;
    public final CreateConstructionFragment fragment;

    public CameraOptionListener(CreateConstructionFragment fragment, CharSequence[] options) {
        this.fragment = fragment;
        this.options = options;
    }

    @Override
    public void onClick(DialogInterface dialog, int item) {
        if (options[item].equals("Camera")) {
            CreateConstructionFragment.openCamera(fragment);
        }
    }
}

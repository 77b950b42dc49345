/*
 * Dialog button handler that cancels its dialog on click; the constructor ignores the fragment it
 * receives.
 */
package app.construction.create;

import android.content.DialogInterface;

public class DismissDialogListener implements DialogInterface.OnClickListener {

    public DismissDialogListener(CreateConstructionFragment fragment) {
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }

}

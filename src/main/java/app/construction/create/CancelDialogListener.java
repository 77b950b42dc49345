/*
 * Dialog button handler that cancels the dialog it was clicked in; the fragment passed to its
 * constructor is not kept.
 */
package app.construction.create;

import android.content.DialogInterface;

public class CancelDialogListener implements DialogInterface.OnClickListener {

    public CancelDialogListener(CreateConstructionFragment fragment) {
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}

/*
 * Once the dialog it is attached to is dismissed, asks for the READ_CONTACTS permission on behalf
 * of the visitor form fragment.
 */
package app.profile.edit;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.os.Build;

public class ContactsPermissionDismissListener implements DialogInterface.OnDismissListener {

    public final VisitorFormFragment fragment;

    public ContactsPermissionDismissListener(VisitorFormFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onDismiss(DialogInterface dialog) {
        // Request code 105 comes back in the fragment's permission result callback.
        fragment.requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 105);
    }
}

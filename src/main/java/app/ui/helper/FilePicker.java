/*
 * Lets the user pick any document (not only images; ImagePicker covers those) through the system's
 * ACTION_GET_CONTENT chooser, started from a fragment, and reads the picked document's Uri back from the
 * activity result. getUriFromResult and getFileUri are the same lookup under the two names the callers use.
 */
package app.ui.helper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

public final class FilePicker {

    public static void pickFile(Fragment fragment, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        fragment.startActivityForResult(Intent.createChooser(intent, "Select File"), requestCode);
    }

    public static Uri getUriFromResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null) {
            return null;
        }
        return data.getData();
    }

    public static Uri getFileUri(int requestCode, int resultCode, Intent data) {
        return getUriFromResult(requestCode, resultCode, data);
    }
}

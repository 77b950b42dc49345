/*
 * Checks and requests runtime permissions for the wrapped activity. Each request method first asks
 * whether a rationale is due. If one is due it shows a long toast pointing to App Settings, or
 * does nothing; otherwise it calls requestPermissions with its own request code. The answer
 * arrives later in the activity's onRequestPermissionsResult.
 */
package app.ui.helper;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionHelper {

    public Activity activity;

    public PermissionHelper(Activity activity) {
        this.activity = activity;

    }

    /**
     * Compares checkSelfPermission with PERMISSION_GRANTED, so any other result returns false.
     */
    public boolean hasCameraPermission() {
        int permissionCheck = ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);
        return permissionCheck == PackageManager.PERMISSION_GRANTED;
    }

    public boolean hasWriteStoragePermission() {
        int permissionCheck = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return permissionCheck == PackageManager.PERMISSION_GRANTED;
    }

    public boolean hasWriteExternalPermission() {
        int permissionCheck = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return permissionCheck == PackageManager.PERMISSION_GRANTED;
    }


    /**
     * Requests CALL_PHONE with code 7 only when no rationale is due. When one is due, the method
     * returns without a message or a request.
     */
    public void requestCallPhonePermission() {
        boolean shouldProvideRationale =
                ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CALL_PHONE);

        // The rationale flag is false both before the first request and after the user has chosen
        // not to be asked again. In that second case the system answers the request with a denial
        // without showing a dialog.
        if (!shouldProvideRationale) {
            // Request permission.
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.CALL_PHONE},
                    7);
        }
    }


    /**
     * Request code 3 lets the activity's result callback tell this request apart from the others.
     */
    public void requestCameraPermission() {
        boolean shouldProvideRationale =
                ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA);

        if (shouldProvideRationale) {
            Toast.makeText(activity, "Camera permission needed. Please allow in App Settings " +
                    "for additional functionality.", Toast.LENGTH_LONG).show();
        } else {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.CAMERA},
                    3);
        }
    }

    public void requestWriteStoragePermission() {
        boolean shouldProvideRationale =
                ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);


        if (shouldProvideRationale) {

            Toast.makeText(activity, "External Storage permission needed. Please allow in App Settings " +
                    "for additional functionality.", Toast.LENGTH_LONG).show();
        } else {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    2);
        }

    }


    /**
     * Requests READ_EXTERNAL_STORAGE with code 6 and uses the same toast text as the write
     * request.
     */
    public void requestReadStoragePermission() {
        boolean shouldProvideRationale =
                ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_EXTERNAL_STORAGE);


        if (shouldProvideRationale) {

            Toast.makeText(activity, "External Storage permission needed. Please allow in App Settings " +
                    "for additional functionality.", Toast.LENGTH_LONG).show();
        } else {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    6);
        }

    }

    /**
     * Requests the same WRITE_EXTERNAL_STORAGE permission as requestWriteStoragePermission, but
     * with code 8 and a different toast, so its result can be routed apart from one for code 2.
     */
    public void requestWriteStorageRationale() {
        boolean shouldProvideRationale =
                ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);


        if (shouldProvideRationale) {

            Toast.makeText(activity, "Write External Storage permission needed. Please allow in App Settings " +
                    "for additional functionality.", Toast.LENGTH_LONG).show();
        } else {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    8);
        }
    }
}

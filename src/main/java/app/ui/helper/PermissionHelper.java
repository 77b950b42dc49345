package app.ui.helper;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.widget.Toast;

public class PermissionHelper {

    public Activity activity;

    public PermissionHelper(Activity activity) {
        this.activity = activity;

    }

    public boolean hasCameraPermission() {
        int permissionCheck = b.i.f.a_2.a(activity, Manifest.permission.CAMERA);
        return permissionCheck == PackageManager.PERMISSION_GRANTED;
    }

    public boolean hasWriteStoragePermission() {
        int permissionCheck = b.i.f.a_2.a(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return permissionCheck == PackageManager.PERMISSION_GRANTED;
    }

    public boolean hasWriteExternalPermission() {
        int permissionCheck = b.i.f.a_2.a(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return permissionCheck == PackageManager.PERMISSION_GRANTED;
    }


    public void requestCallPhonePermission() {
        boolean shouldProvideRationale =
                b.i.e.a_2.a(activity, Manifest.permission.CALL_PHONE);

        if (!shouldProvideRationale) {
            // Request permission.
            b.i.e.a_2.a(activity,
                    new String[]{Manifest.permission.CALL_PHONE},
                    7);
        }
    }


    public void requestCameraPermission() {
        boolean shouldProvideRationale =
                b.i.e.a_2.a(activity, Manifest.permission.CAMERA);

        if (shouldProvideRationale) {
            Toast.makeText(activity, "Camera permission needed. Please allow in App Settings " +
                    "for additional functionality.", Toast.LENGTH_LONG).show();
        } else {
            b.i.e.a_2.a(activity,
                    new String[]{Manifest.permission.CAMERA},
                    3);
        }
    }

    public void requestWriteStoragePermission() {
        boolean shouldProvideRationale =
                b.i.e.a_2.a(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);


        if (shouldProvideRationale) {

            Toast.makeText(activity, "External Storage permission needed. Please allow in App Settings " +
                    "for additional functionality.", Toast.LENGTH_LONG).show();
        } else {
            b.i.e.a_2.a(activity,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    2);
        }

    }


    public void requestReadStoragePermission() {
        boolean shouldProvideRationale =
                b.i.e.a_2.a(activity, Manifest.permission.READ_EXTERNAL_STORAGE);


        if (shouldProvideRationale) {

            Toast.makeText(activity, "External Storage permission needed. Please allow in App Settings " +
                    "for additional functionality.", Toast.LENGTH_LONG).show();
        } else {
            b.i.e.a_2.a(activity,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    6);
        }

    }

    public void requestWriteStorageRationale() {
        boolean shouldProvideRationale =
                b.i.e.a_2.a(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);


        if (shouldProvideRationale) {

            Toast.makeText(activity, "Write External Storage permission needed. Please allow in App Settings " +
                    "for additional functionality.", Toast.LENGTH_LONG).show();
        } else {
            b.i.e.a_2.a(activity,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    8);
        }
    }
}

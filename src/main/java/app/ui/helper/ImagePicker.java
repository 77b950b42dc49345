/*
 * Launches an image chooser and turns its result into a Bitmap or a file path, coordinated through
 * static fields. pickImage stores the title, galleryOnly flag and request code, and gathers one
 * gallery pick intent per app that handles it. It then adds camera capture intents whose output
 * goes to the Uri made from the File that getCaptureFile returns for the request code, and starts the
 * chooser through the fragment. The two result methods must receive that same request code. They
 * rebuild the same File from it, decide whether the image came from that File or from the returned
 * data Uri, and then decode it.
 */
package app.ui.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ImagePicker {

    /**
     * These are static, so every caller shares them; pickImage overwrites chooserTitle,
     * galleryOnly and requestCode on each launch.
     */
    public static String chooserTitle;
    public static boolean galleryOnly;

    /**
     * Floor sizes that getImageFromResult uses to choose a decode sample size; setImageSize
     * changes them for all later decodes.
     */
    public static int maxWidth = 400;
    public static int maxHeight = 400;
    /**
     * Default request code until pickImage replaces it; the result methods ignore any result whose
     * code differs.
     */
    public static int requestCode = 234;


    /**
     * Pick image chooser
     *
     * @param fragment Fragment
     */
    public static void pickImage(Fragment fragment, String chooserTitle, int reqCode, boolean galleryOnly) {
        ImagePicker.galleryOnly = galleryOnly;
        requestCode = reqCode;
        ImagePicker.chooserTitle = chooserTitle;

        Context context = fragment.getContext();
        String title = ImagePicker.chooserTitle;

        Intent chooserIntent;

        List<Intent> intentList = new ArrayList<>();

        Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Each app that can handle the pick intent gets its own copy, pinned to its package.
        intentList = addIntentsToList(context, intentList, pickIntent);

        if (!ImagePicker.galleryOnly) {
            // The camera is offered unless the app requests the camera permission without holding it
            boolean cameraPermissionRequested;

            PackageManager packageManager = context.getPackageManager();
            try {
                PackageInfo info = packageManager.getPackageInfo(context.getApplicationContext().getPackageName(), PackageManager.GET_PERMISSIONS);
                String[] permissions = info != null ? info.requestedPermissions : null;
                if (permissions != null && permissions.length > 0) {
                    List<String> requestedPermissions = Arrays.asList(permissions);
                    cameraPermissionRequested = requestedPermissions.contains(android.Manifest.permission.CAMERA);
                } else {
                    cameraPermissionRequested = false;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                // A missing package is treated as not requesting the camera permission, so the
                // camera stays offered.
                cameraPermissionRequested = false;
            }

            if (!cameraPermissionRequested || ContextCompat.checkSelfPermission(context, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                takePhotoIntent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                takePhotoIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                takePhotoIntent.putExtra("return-data", true);

                try {
                    // The File is keyed by the request code string, the same key the result
                    // methods use to find the capture again. If this throws FileNotFoundException,
                    // the capture intent is still added, but without EXTRA_OUTPUT.
                    File file = getCaptureFile(String.valueOf(requestCode));
                    takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(context, "com.lorvarel.marathon.provider", file));

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                intentList = addIntentsToList(context, intentList, takePhotoIntent);
            }

        }

        // The last intent becomes the chooser's main target and the rest go in
        // EXTRA_INITIAL_INTENTS. For example, two gallery apps and one camera app make the camera
        // intent the target, with both gallery intents passed as extras.
        if (intentList.size() > 0) {
            chooserIntent = Intent.createChooser(intentList.remove(intentList.size() - 1),
                    title);
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentList.toArray(new Parcelable[intentList.size()]));
        } else {
            // With no intents at all, a null intent is still passed to the fragment along with the
            // request code.
            chooserIntent = null;
        }
        fragment.startActivityForResult(chooserIntent, requestCode);
    }

    /**
     * Get image from file and reduce the size
     *
     * @param context    Context
     * @param resultCode int
     * @param data  Intent
     * @return Bitmap
     */

    public static Bitmap getImageFromResult(Context context, int requestCode, int resultCode, Intent data) {
        String message = "getImageFromResult() called with: resultCode = [" + resultCode + "]";
        Bitmap bm = null;
        String selectedImage = "";
        File captureFile = null;
        // Any other result code or request code skips all of this and returns null.
        if (resultCode == Activity.RESULT_OK && requestCode == ImagePicker.requestCode) {
            String filePath = null;
            try {
                captureFile = getCaptureFile(String.valueOf(ImagePicker.requestCode));
                filePath = captureFile.getAbsolutePath();
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                File f = new File(filePath);
                Uri contentUri = Uri.fromFile(f);
                mediaScanIntent.setData(contentUri);
                // Asks the media scanner, by broadcast, to index the capture file, even when the
                // image came from the gallery.
                context.sendBroadcast(mediaScanIntent);

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            boolean fromCamera = true;
            // fromCamera stays true when no data Uri came back, and otherwise is true only if the
            // data Uri's text contains the capture file's path. It selects either the provider Uri
            // for the capture file or the returned Uri.
            if (data != null && data.getData() != null) {
                fromCamera = captureFile != null && data.getData().toString().contains(captureFile.toString());
            }

            Uri selectedUri = fromCamera ? FileProvider.getUriForFile(context, "com.lorvarel.marathon.provider", captureFile) : data.getData();

            selectedImage = "selectedImage: " + selectedUri;

            try {
                AssetFileDescriptor fileDescriptor = context.getContentResolver().openAssetFileDescriptor(selectedUri, "r");

                BitmapFactory.Options options = new BitmapFactory.Options();
                // The first decode reads only the bounds into outWidth and outHeight, without
                // allocating pixels.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFileDescriptor(fileDescriptor.getFileDescriptor(), null, options);
                int sampleSize = 1;
                // Tries 8, 4, 2, then 1 and keeps the first factor that leaves both sides at least
                // maxWidth by maxHeight. For example, 3200x2400 with a 400x400 floor fails at 8
                // (400x300) and stops at 4 (800x600), while an image smaller than the floor falls
                // through to 1.
                int[] factors = new int[]{8, 4, 2, 1};
                for (int factor : factors) {
                    sampleSize = factor;
                    int actualWidth = options.outWidth / sampleSize;
                    int actualHeight = options.outHeight / sampleSize;
                    if (actualWidth >= maxWidth && actualHeight >= maxHeight) {
                        break;
                    }
                }
                BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
                decodeOptions.inSampleSize = sampleSize;
                bm = BitmapFactory.decodeFileDescriptor(fileDescriptor.getFileDescriptor(), null, decodeOptions);
                if (bm != null) {
                    String loadedMessage = "Loaded image with sample size " + decodeOptions.inSampleSize
                            + "\t\tBitmap width: " + bm.getWidth() + "\theight: " + bm.getHeight();
                }
                fileDescriptor.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // The rotation source follows fromCamera: the capture's EXIF data when true, the media
            // store column when false. A nonzero angle produces a new, filtered, rotated bitmap.
            int rotation = ImageOrientation.getImageOrientation(context, selectedUri, fromCamera);
            if (bm != null && rotation != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(rotation);

                bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
            }
        }

        return bm;
    }

    public static String getImagePathFromResult(Context context, int requestCode, int resultCode, Intent data) {
        String message = "getImagePathFromResult() called with: resultCode = [" + resultCode + "]";
        String filePath = null;

        String selectedImage = "";
        File captureFile = null;
        Uri selectedUri = null;
        if (resultCode == Activity.RESULT_OK && requestCode == ImagePicker.requestCode) {
            try {

                captureFile = getCaptureFile(String.valueOf(ImagePicker.requestCode));

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            boolean fromCamera = true;

            if (data != null && data.getData() != null) {
                fromCamera = captureFile != null && data.getData().toString().contains(captureFile.toString());
            }

            // Same source choice as in getImageFromResult, but without the media scan broadcast.
            selectedUri = fromCamera ? (captureFile == null ? null : FileProvider.getUriForFile(context, "com.lorvarel.marathon.provider", captureFile)) : data.getData();


            selectedImage = "selectedImage: " + selectedUri;


        }
        // Null when the result or request code did not match above.
        if (null == selectedUri)
            return null;


        InputStream imageStream = null;
        String authority = selectedUri.getAuthority();
        // Only a Uri with an authority is decoded. The full-size bitmap, without sampling or
        // rotation, goes to saveBitmap with the hash of the Uri path as its name, and that String is
        // returned; otherwise null is returned.
        if (null != authority) {
            try {
                imageStream = context.getContentResolver().openInputStream(selectedUri);
                Bitmap bm = BitmapFactory.decodeStream(imageStream);
                if (bm != null) {
                    filePath = saveBitmap(context, bm, String.valueOf(selectedUri.getPath().hashCode()));
                }
            } catch (final FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (imageStream != null) {
                        // Closed in finally, so the stream is released even when an exception is
                        // thrown.
                        imageStream.close();
                    }
                } catch (final IOException e) {

                    e.printStackTrace();
                }
            }
        }


        return filePath;
    }

    /**
     * Appends to and returns the same list that was passed in, so callers may use either
     * reference.
     */
    public static List<Intent> addIntentsToList(Context context, List<Intent> list, Intent intent) {
        String message = "Adding intents of type: " + intent.getAction();
        List<ResolveInfo> resInfo = context.getPackageManager().queryIntentActivities(intent, 0);
        for (ResolveInfo resolveInfo : resInfo) {
            String packageName = resolveInfo.activityInfo.packageName;
            Intent targetIntent = new Intent(intent);
            targetIntent.setPackage(packageName);
            list.add(targetIntent);
        }
        return list;
    }

    /**
     * Affects only the sample size choice in getImageFromResult, not pickImage.
     */
    public static void setImageSize(int width, int height) {
        maxWidth = width;
        maxHeight = height;
    }

    /** The camera's output file for a request code, in the app's folder on external storage (the file provider's path). */
    public static File getCaptureFile(String name) throws FileNotFoundException {
        File dir = new File(Environment.getExternalStorageDirectory(), "Lorvarel");
        if (!dir.isDirectory() && !dir.mkdirs()) throw new FileNotFoundException(dir.getPath());
        return new File(dir, "IMG_" + name + ".jpg");
    }

    /** Writes the bitmap as a JPEG named after name into the app's cache folder and returns its path. */
    public static String saveBitmap(Context context, Bitmap bitmap, String name) throws FileNotFoundException {
        File file = new File(context.getCacheDir(), "IMG_" + name + ".jpg");
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        try {
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file.getAbsolutePath();
    }
}

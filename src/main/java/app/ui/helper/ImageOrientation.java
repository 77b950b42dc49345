/*
 * Returns a rotation in degrees for an image. It reads EXIF tags when isCamera is true and the
 * media store's orientation column otherwise. Any exception leaves the value found so far, so
 * failures yield 0.
 */
package app.ui.helper;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

/** Helper class to determine how far an image has to be rotated */
public final class ImageOrientation {

    /**
     * Get the image orientation
     *
     * @param context Activity
     * @param uri Uri
     * @param isCamera boolean
     * @return int
     */
    public static int getImageOrientation(Context context, Uri uri, boolean isCamera) {
        int rotation = 0;
        if (isCamera) {
            try {
                ContentResolver cr = context.getContentResolver();
                // Notifies observers of the Uri before reading; the EXIF data is then read from
                // uri.getPath() as a file path.
                cr.notifyChange(uri, null);

                ExifInterface ei = new ExifInterface(uri.getPath());
                // A missing tag defaults to 1, which falls to the default case; only the three
                // rotate cases map to 90, 180 and 270, so flipped or transposed values also give
                // 0.
                int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        rotation = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        rotation = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        rotation = 270;
                        break;
                    default:
                        rotation = 0;
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            String[] columns = new String[]{MediaStore.Images.Media.ORIENTATION};
            Cursor cur = null;
            try {
                cur = context.getContentResolver().query(uri, columns, null, null, null);
                if (cur != null && cur.moveToFirst()) {
                    // Only the first row is read; a null cursor or an empty result leaves 0.
                    rotation = cur.getInt(cur.getColumnIndex(columns[0]));
                }
            } catch (Exception e) {
                // A failed query keeps the rotation read so far
            } finally {
                if (cur != null) {
                    cur.close();
                }
            }
        }
        return rotation;
    }
}

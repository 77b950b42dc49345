/*
 * Posts one system notification per showNotification call. On Android 8 and later it first makes
 * sure the channel exists, then wraps the caller's intent in a PendingIntent. It uses big-picture
 * style when loadBitmap returns an image and big-text style otherwise.
 */
package app.notify;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.lorvarel.marathon.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Shows a push message as a system notification that opens the given intent when tapped; with an
 * image URL the notification shows the picture (big-picture style).
 */
public class NotificationHelper {
    public static final String CHANNEL_ID = "lorvarel_notifications";

    public Context context;

    public NotificationHelper(Context context) {
        this.context = context;
    }

    public void showNotification(String title, String message, String timeStamp, Intent intent, String imageUrl) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists changes at most its name, so repeating
            // this on every call keeps the user's settings.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // The millisecond clock cut to an int is both the notification id and the request code.
        // Each call therefore posts a new notification with its own PendingIntent instead of
        // replacing an earlier one, unless two calls fall in the same millisecond.
        int notificationId = (int) System.currentTimeMillis();
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.lorvarel_logo)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        if (timeStamp != null) {
            builder.setSubText(timeStamp);
        }
        // The download runs on the calling thread before posting, so a slow image delays the
        // notification. A failed download falls back to big-text style.
        Bitmap picture = TextUtils.isEmpty(imageUrl) ? null : loadBitmap(imageUrl);
        if (picture != null) {
            builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(picture).setSummaryText(message));
        } else {
            builder.setStyle(new NotificationCompat.BigTextStyle().bigText(message));
        }
        manager.notify(notificationId, builder.build());
    }

    // Called on the push service's worker thread, so the picture is fetched directly.
    public Bitmap loadBitmap(String imageUrl) {
        HttpURLConnection connection = null;
        // Returns null on any exception, such as a malformed URL or an error status that makes
        // getInputStream throw. decodeStream itself returns null for data that is not an image.
        // The connection is closed in every case.
        try {
            connection = (HttpURLConnection) new URL(imageUrl).openConnection();
            connection.setDoInput(true);
            connection.connect();
            try (InputStream input = connection.getInputStream()) {
                return BitmapFactory.decodeStream(input);
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}

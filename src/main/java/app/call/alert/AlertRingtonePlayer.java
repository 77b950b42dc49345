/*
 * Holds one looping ringtone MediaPlayer and the system vibrator for an incoming-call alert. The
 * constructor builds an unprepared player on the default ringtone, and the caller must prepare and
 * start it. stopAlert stops both the sound and the vibration, then drops the player so a fresh one
 * is built for the next ring. A playback error also releases the player and clears the shared
 * reference.
 */
package app.call.alert;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;

import java.io.IOException;

public class AlertRingtonePlayer {

    /**
     * Read as a delay of 0, on for 1000 ms, then off for 1000 ms. With repeat index 1 the
     * vibration loops on and off each second until cancel.
     */
    public static final long[] VIBRATION_PATTERN = {
            0,
            1000,
            1000,
    };

    public final Context context;
    public final Vibrator vibrator;
    public MediaPlayer player;

    public AlertRingtonePlayer(Context context) {
        this.context = context.getApplicationContext();
        this.vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Runs after context is assigned because createPlayer reads it. errorListener is already
        // set here, since field initializers run before the constructor body.
        this.player = createPlayer();
    }

    /**
     * Returns a looping player on the ring stream that is not yet prepared. If setDataSource
     * throws IOException, the player is released and null is returned.
     */
    public final MediaPlayer createPlayer() {
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
            mediaPlayer.setOnErrorListener(errorListener);
            mediaPlayer.setDataSource(context, uri);
            mediaPlayer.setLooping(true);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
            return mediaPlayer;
        } catch (IOException ex) {
            mediaPlayer.release();
            return null;
        }
    }

    public final MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            mp.release();
            // Clearing the shared reference makes IncomingRingAlert build a new player on its next
            // run.
            player = null;
            return false;
        }
    };

    public void stopAlert() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }

        if (vibrator != null) {
            vibrator.cancel();
        }
    }
}

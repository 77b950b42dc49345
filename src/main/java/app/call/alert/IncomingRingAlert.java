/*
 * Shows the incoming-call panel on the video-call screen and starts the ring alert. run() swaps
 * the visible layouts and makes sure the shared AlertRingtonePlayer has a player. It then decides
 * on vibration from the vibrate-when-ringing setting and the ringer mode. Finally it prepares and
 * starts the ringtone only in normal ringer mode. It changes views, so it has to run on the UI
 * thread.
 */
package app.call.alert;

import android.content.Context;
import android.media.AudioManager;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.View;

import com.lorvarel.marathon.VideoCall.VideoChatViewActivity;

import app.util.StringUtils;

import java.io.IOException;

public class IncomingRingAlert implements Runnable {
    public final VideoChatViewActivity activity;
    public final String message;

    public IncomingRingAlert(VideoChatViewActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        activity.callerNameText.setText(message);
        activity.callDurationText.setVisibility(View.INVISIBLE);
        activity.callingLayout.setVisibility(View.VISIBLE);
        activity.responseLayout.setVisibility(View.VISIBLE);
        activity.callLayout.setVisibility(View.GONE);
        activity.callEndLayout.setVisibility(View.GONE);

        AlertRingtonePlayer audioRingManager = activity.audioRingManager;

        // A player released by stopAlert or by the error listener is null here, so a new one is
        // built. createPlayer can still return null.
        if (audioRingManager.player == null) {
            audioRingManager.player = audioRingManager.createPlayer();
        }

        AudioManager audioManager = (AudioManager)audioRingManager.context.getSystemService(Context.AUDIO_SERVICE);

        final int currentMode = audioManager.getRingerMode();
        boolean shouldVibrate = false;

        if (audioRingManager.player != null) {
            AudioManager am = (AudioManager)audioRingManager.context.getSystemService(Context.AUDIO_SERVICE);
            Vibrator vibrator = (Vibrator)audioRingManager.context.getSystemService(Context.VIBRATOR_SERVICE);

            if (vibrator != null && vibrator.hasVibrator()) {
                // With vibrate-when-ringing on, the phone vibrates in any mode except silent. With
                // it off, it vibrates only in vibrate mode. For example, the setting off and the
                // ringer normal gives no vibration.
                boolean vibrateWhenRingOn = Settings.System.getInt(audioRingManager.context.getContentResolver(), Settings.System.VIBRATE_WHEN_RINGING, 0) != 0;
                final int ringerMode = am.getRingerMode();
                shouldVibrate = vibrateWhenRingOn ? (ringerMode != AudioManager.RINGER_MODE_SILENT) : (ringerMode == AudioManager.RINGER_MODE_VIBRATE);
            }
        } else {
            // With no player to ring, the alert falls back to vibration.
            shouldVibrate = true;
        }

        if (shouldVibrate) {
            audioRingManager.vibrator.vibrate(AlertRingtonePlayer.VIBRATION_PATTERN, 1);
        }

        // currentMode was read before the vibration step, so sound plays only if the ringer was
        // normal at that point.
        if (audioRingManager.player != null && currentMode == AudioManager.RINGER_MODE_NORMAL) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
            audioManager.setMode(AudioManager.MODE_RINGTONE);

            try {
                // prepare is skipped when the player is already playing. A prepare in the wrong
                // player state throws IllegalStateException, which is caught below.
                if (!audioRingManager.player.isPlaying()) {
                    audioRingManager.player.prepare();
                    audioRingManager.player.start();
                }
            } catch (IllegalStateException | IOException e) {
                // Clearing the reference makes the next run build a new player.
                audioRingManager.player = null;
            }
        }
        else {
            StringUtils.concat(" mode: ", currentMode);
        }
    }
}

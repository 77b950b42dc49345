/*
 * Drives the app's push receiver the way an incoming Firebase message reaches it, then checks
 * which screen the resulting notification opens and what the app stores along the way. The push
 * helper builds a RemoteMessage from a bundle and lets the main looper run. It then reads back the
 * Intent saved in the first shown notification's PendingIntent. Each test signs in with openAppAs
 * first and compares that Intent's target class and extras. Device registration, the update prompt
 * and a gate video call are checked the same way, and the call goes on through the application's
 * signalling callback into the call screen.
 */
package com.lorvarel.marathon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.messaging.RemoteMessage;
import com.lorvarel.marathon.CommonFiles.pushnotification.PushNotificationGcmReceiver;
import com.lorvarel.marathon.CommonFiles.pushnotification.UpdateAppActivity;
import com.lorvarel.marathon.Home.activity.CRMActivity;
import com.lorvarel.marathon.Home.activity.HomeActivity;
import com.lorvarel.marathon.Home.activity.LorvarelApplication;
import com.lorvarel.marathon.VideoCall.VideoChatViewActivity;

import app.prefs.SessionPrefs;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Push messages of the start area handed to the app's push receiver as the device would, and the screens they open. */
public class PushJobsTest extends JobTest {

    /** Hands the push to the receiver and returns the Intent of the notification it shows, or null. */
    private Intent push(JSONObject to, String ntype, String... more) throws Exception {
        // Every notification is cleared first, so the list read at the end holds only what this
        // push produced.
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancelAll();
        Bundle data = new Bundle();
        data.putString("ntype", ntype);
        data.putString("user_id", to.getString("id"));
        data.putString("title", "Marathon Heights");
        data.putString("message", "About " + ntype);
        // The trailing arguments are read as key, value pairs. For example, ("force_close",
        // "true", "message", "Version 2 is out") adds two extras, and the later "message" replaces
        // the default one set above. An odd count throws ArrayIndexOutOfBoundsException on the
        // missing value.
        for (int i = 0; i < more.length; i += 2) data.putString(more[i], more[i + 1]);
        // A fresh service is created for each push and called directly, with the bundle as the
        // message's data.
        Robolectric.buildService(PushNotificationGcmReceiver.class).create().get().onMessageReceived(new RemoteMessage(data));
        // runFor(1000) idles the main looper in 20 steps of 50 ms, sleeping 20 ms between steps so
        // that replies from the backend's threads can arrive.
        StartApp.runFor(1000);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        // Null means no notification, which the tests expect for a push to a user who is not
        // signed in and for the video-call request.
        return shown.isEmpty() ? null : shadowOf(shown.get(0).contentIntent).getSavedIntent();
    }

    @Test
    public void deviceIsRegisteredWithItsPushToken() throws Exception {
        openAppAs(resident);
        SessionPrefs prefs = new SessionPrefs(RuntimeEnvironment.getApplication());
        // The latest registration is the last entry, so these checks hold even if earlier openings
        // registered the device as well.
        JSONObject device = backend.devices.get(backend.devices.size() - 1);
        assertEquals(prefs.getGcmId(), device.getString("gcm_key"));
        assertEquals(resident.getInt("id"), device.getInt("user_id"));

        // After the token changes, opening the app again is expected to register the device anew
        // with the renewed token.
        Robolectric.buildService(PushNotificationGcmReceiver.class).create().get().onNewToken("renewed-token");
        openAppAs(resident);
        assertEquals("renewed-token", backend.devices.get(backend.devices.size() - 1).getString("gcm_key"));
    }

    @Test
    public void pushesOfTheStartAreaOpenTheirScreens() throws Exception {
        openAppAs(resident);
        assertEquals(HomeActivity.class.getName(), push(resident, "offer").getComponent().getClassName());
        Intent approved = push(resident, "approvedonsociety");
        assertEquals(CRMActivity.class.getName(), approved.getComponent().getClassName());
        // The approval push is also expected to set the session's notification flag.
        assertTrue(new SessionPrefs(RuntimeEnvironment.getApplication()).getNotyValue());
        Intent other = push(resident, "welcome");
        assertEquals(CRMActivity.class.getName(), other.getComponent().getClassName());
        // A push type with no screen of its own lands on CRMActivity and carries the push's
        // message, here "About welcome", as an extra.
        assertEquals("About welcome", other.getStringExtra("message"));
    }

    @Test
    public void aPushIsShownOnlyToItsSignedInUser() throws Exception {
        JSONObject neighbour = backend.addUser("neighbour@example.com", "secret", "Ravi", "Iyer", "9800000002");
        // Before any sign-in no notification is shown, and after sign-in a push addressed to
        // another user's id is dropped as well.
        assertNull(push(resident, "welcome"));
        openAppAs(resident);
        assertNull(push(neighbour, "welcome"));
    }

    @Test
    public void updatePromptFromAPush() throws Exception {
        openAppAs(resident);
        Intent intent = push(resident, "updateapp", "force_close", "true", "message", "Version 2 is out");
        UpdateAppActivity update = Robolectric.buildActivity(UpdateAppActivity.class, intent).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Version 2 is out", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        // The negative button is expected to start an Intent with CATEGORY_HOME while the update
        // activity stays open.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        StartApp.runFor(200);
        assertTrue(shadowOf(update).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(!update.isFinishing());
    }

    @Test
    public void videoCallFromTheGateOpensTheCallScreen() throws Exception {
        JSONObject flat = resident.getJSONArray("residences").getJSONObject(0);
        backend.home.enableVideoCalls(flat, "vendor-token", "vendor-key");
        int call = backend.home.callFromGate(flat);
        openAppAs(resident);
        String membership = flat.getJSONObject("user_society").getString("id");
        // The call request shows no notification; instead the session stores a channel name made
        // of the fixed prefix followed by the membership id.
        assertNull(push(resident, "videocall_request", "recipient_id", membership, "conv_id", "" + call, "peer_name", "Main Gate"));
        assertEquals("lorvarel-channel-" + membership, new SessionPrefs(RuntimeEnvironment.getApplication()).getVideoChannelName());

        // the gate's invite, as the signalling service delivers it once the app has logged in
        LorvarelApplication app = (LorvarelApplication) RuntimeEnvironment.getApplication();
        // The invite names the same channel the push stored, and that is what leads the app to
        // start the call screen.
        app.agoraCallback.onInviteReceived("lorvarel-channel-" + membership, "gate", 0, "");
        StartApp.runFor(200);
        Intent ring = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoChatViewActivity.class.getName(), ring.getComponent().getClassName());
        // the device's ringtone, which the call screen plays
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)),
                new ShadowMediaPlayer.MediaInfo());
        // The call screen is built from the Intent the application started and is expected to show
        // the peer_name given in the push.
        VideoChatViewActivity screen = Robolectric.buildActivity(VideoChatViewActivity.class, ring).setup().get();
        assertEquals("Main Gate", screen.callerNameText.getText().toString());
    }
}

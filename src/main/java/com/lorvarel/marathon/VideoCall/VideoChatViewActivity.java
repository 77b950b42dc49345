/*
 * Incoming video-call screen. onCreate binds the call layouts into public fields, creates the
 * ringtone player, then runs an IncomingRingAlert that is given this activity and the caller's
 * name from the "peer_name" extra. The fields are public so other classes can drive the screen
 * through them, and onDestroy stops the alert.
 */
package com.lorvarel.marathon.VideoCall;

import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvarel.marathon.R;

import app.call.alert.AlertRingtonePlayer;
import app.call.alert.IncomingRingAlert;

import io.agora.rtc.RtcEngine;

/**
 * Incoming video-call screen, opened by LorvarelApplication when a call invite arrives (extra
 * peer_name). IncomingRingAlert shows the caller and rings; VideoCallEventHandler puts the remote
 * video into remoteVideoContainer.
 */
public class VideoChatViewActivity extends AppCompatActivity {
    public FrameLayout remoteVideoContainer;
    public SurfaceView remoteSurfaceView;
    public RtcEngine rtcEngine;
    public TextView callerNameText;
    public View callDurationText;
    public View callingLayout;
    public View responseLayout;
    public View callLayout;
    public View callEndLayout;
    /**
     * Created in onCreate and stopped in onDestroy, so its lifetime matches the screen's.
     */
    public AlertRingtonePlayer audioRingManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_chat_view);
        remoteVideoContainer = findViewById(R.id.remote_video_view_container);
        callerNameText = findViewById(R.id.callerName);
        callDurationText = findViewById(R.id.callDuration);
        callingLayout = findViewById(R.id.callingLayout);
        responseLayout = findViewById(R.id.responseLayout);
        callLayout = findViewById(R.id.callLayout);
        callEndLayout = findViewById(R.id.callEndLayout);
        audioRingManager = new AlertRingtonePlayer(this);

        // Called on the main thread, so runOnUiThread runs the alert at once, after every view and
        // the ringtone player it is handed have been set up.
        runOnUiThread(new IncomingRingAlert(this, getIntent().getStringExtra("peer_name")));
    }

    @Override
    public void onDestroy() {
        // The alert is stopped before super.onDestroy; audioRingManager is only set in onCreate,
        // so this relies on onCreate having run.
        audioRingManager.stopAlert();
        super.onDestroy();
    }
}

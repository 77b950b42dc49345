/*
 * Receives Agora RTC engine callbacks and mirrors them in the video-call screen's remote video
 * container. Each callback posts its view work through runOnUiThread. The first decoded remote
 * stream creates a renderer view tagged with the sender's uid. Mute events look up that tag to
 * hide or show the view, and going offline clears the container so a later stream can create a new
 * view.
 */
package app.call.alert;

import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.lorvarel.marathon.VideoCall.VideoChatViewActivity;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

/**
 * Handle the callbacks on the Activity
 */
public class VideoCallEventHandler extends IRtcEngineEventHandler {
    public final VideoChatViewActivity activity;

    public VideoCallEventHandler(VideoChatViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFirstRemoteVideoDecoded(final int uid, int width, int height, int elapsed) {
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Only one remote view is kept. Once the container has a child, further decoded
                // streams are ignored until onUserOffline empties it.
                if (activity.remoteVideoContainer.getChildCount() < 1) {
                    activity.remoteSurfaceView = RtcEngine.CreateRendererView(activity.getBaseContext());
                    activity.remoteVideoContainer.addView(activity.remoteSurfaceView);
                    RtcEngine rtcEngine = activity.rtcEngine;
                    if (rtcEngine != null) {
                        rtcEngine.setupRemoteVideo(new VideoCanvas(activity.remoteSurfaceView, 3, uid));
                    }
                    // onUserMuteVideo compares against this tag, so only the matching user's mute
                    // changes the view's visibility.
                    activity.remoteSurfaceView.setTag(uid);
                }
            }
        });
    }

    @Override
    public void onUserMuteVideo(final int uid, final boolean muted) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FrameLayout layout = activity.remoteVideoContainer;
                activity.remoteSurfaceView = (SurfaceView) layout.getChildAt(0);
                // No remote view yet (or it was removed when the user went offline)
                if (activity.remoteSurfaceView == null) {
                    return;
                }
                Object tag = activity.remoteSurfaceView.getTag();
                // A view with no tag, or with another uid's tag, is left unchanged.
                if (tag != null && ((Integer) tag).intValue() == uid) {
                    activity.remoteSurfaceView.setVisibility(muted ? View.GONE : View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onUserOffline(int uid, int reason) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Any user going offline clears the container, whatever the uid. This resets the
                // child-count check in onFirstRemoteVideoDecoded.
                activity.remoteVideoContainer.removeAllViews();
            }
        });
    }
}

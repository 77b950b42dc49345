/*
 * Stand-in for the Agora RTC SDK's RtcEngine: renderer views are plain SurfaceViews and no video
 * is received (no Agora server is reached).
 */
package io.agora.rtc;

import android.content.Context;
import android.view.SurfaceView;

import io.agora.rtc.video.VideoCanvas;

public abstract class RtcEngine {
    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    public abstract int setupRemoteVideo(VideoCanvas remote);
}

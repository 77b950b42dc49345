/*
 * Stand-in for the Agora signalling SDK's AgoraAPIOnlySignal: one client per process that keeps
 * its callback; login2 reaches no server (the legacy signalling service is not available), so no
 * login or invite event follows.
 */
package io.agora;

import android.content.Context;

public class AgoraAPIOnlySignal {
    private static AgoraAPIOnlySignal instance;
    private NativeAgoraAPI.CallBack callBack;

    public static synchronized AgoraAPIOnlySignal getInstance(Context context, String appId) {
        if (instance == null) {
            instance = new AgoraAPIOnlySignal();
        }
        return instance;
    }

    public void callbackSet(NativeAgoraAPI.CallBack callBack) {
        this.callBack = callBack;
    }

    public void login2(String appId, String account, String token, int uid, String deviceId, int retryTimeInS, int retryCount) {
    }
}

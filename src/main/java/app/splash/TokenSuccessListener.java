/*
 * Receives the instance-id token SplashFragment requested, stores it as the session's GCM id, then
 * registers the device.
 */
package app.splash;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.InstanceIdResult;

public class TokenSuccessListener implements OnSuccessListener<InstanceIdResult> {
    public final SplashFragment fragment;

    public TokenSuccessListener(SplashFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(InstanceIdResult instanceIdResult) {
        String token = instanceIdResult.getToken();
        fragment.session.setGcmId(token);
        // registerDevice reads its GCM key from its own preferences lookup, not from this token
        // argument.
        fragment.registerDevice();
    }
}

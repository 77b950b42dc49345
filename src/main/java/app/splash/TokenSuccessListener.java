package app.splash;

import d.h.a.a.o.d_2;
import d.h.b.l.y0;

public class TokenSuccessListener implements d_2 {
    public final SplashFragment fragment;

    public TokenSuccessListener(SplashFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(Object instanceIdResult) {
        String token = ((y0) instanceIdResult).a;
        fragment.session.setGcmId(token);
        fragment.registerDevice();
    }
}

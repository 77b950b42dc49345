/*
 * Timer task that posts the fragment's slide runnable to its handler, so each tick advances the
 * banner there.
 */
package app.client.main.feature.convenience.fragment;

import java.util.TimerTask;

public class BannerLoopTask extends TimerTask {
    public final ClickToOrderFragment fragment;

    public BannerLoopTask(ClickToOrderFragment f) {
        fragment = f;
    }

    @Override
    public void run() {
        fragment.handler.post(fragment.slideRunnable);
    }
}

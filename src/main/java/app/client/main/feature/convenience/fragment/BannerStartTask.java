/*
 * Timer task that posts the fragment's slide runnable to its handler, moving the banner one page
 * per run.
 */
package app.client.main.feature.convenience.fragment;

import java.util.TimerTask;

public class BannerStartTask extends TimerTask {
    public final ClickToOrderFragment fragment;

    public BannerStartTask(ClickToOrderFragment f) {
        fragment = f;
    }

    @Override
    public void run() {
        fragment.handler.post(fragment.slideRunnable);
    }
}

package com.lorvarel.marathon;

import app.analytics.AnalyticsTrackers;

import com.lorvarel.marathon.Home.activity.LorvarelApplication;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;

/**
 * The app's Application as each test starts it: Robolectric creates a new Application for every test in the same
 * class loader, while a device starts a new process, so the once-per-process analytics setup is reset first. A device
 * also creates the content providers the manifest declares when the process starts, where Robolectric waits until one
 * is asked for: Picasso's is created here, as it gives Picasso.get() its context.
 */
public class TestLorvarelApplication extends LorvarelApplication {
    @Override
    public void onCreate() {
        AnalyticsTrackers.sInstance = null;
        Robolectric.setupContentProvider(PicassoProvider.class);
        super.onCreate();
    }
}

package com.lorvarel.marathon;

import app.analytics.AnalyticsTrackers;

import com.lorvarel.marathon.Home.activity.LorvarelApplication;

/**
 * The app's Application as each test starts it: Robolectric creates a new Application for every test in the same
 * class loader, while a device starts a new process, so the once-per-process analytics setup is reset first.
 */
public class TestLorvarelApplication extends LorvarelApplication {
    @Override
    public void onCreate() {
        AnalyticsTrackers.sInstance = null;
        super.onCreate();
    }
}

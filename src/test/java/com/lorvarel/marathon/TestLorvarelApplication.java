package com.lorvarel.marathon;

import app.analytics.AnalyticsTrackers;

import com.lorvarel.marathon.Home.activity.LorvarelApplication;
import com.squareup.picasso.PicassoProvider;

import androidx.core.content.FileProvider;

import java.lang.reflect.Field;
import java.util.Map;

import org.robolectric.Robolectric;

/**
 * The app's Application as each test starts it: Robolectric creates a new Application for every test in the same
 * class loader, while a device starts a new process, so the once-per-process analytics setup and FileProvider's
 * folders (kept from the first app it served, whose files are gone) are reset first. A device
 * also creates the content providers the manifest declares when the process starts, where Robolectric waits until one
 * is asked for: Picasso's is created here, as it gives Picasso.get() its context.
 */
public class TestLorvarelApplication extends LorvarelApplication {
    @Override
    public void onCreate() {
        AnalyticsTrackers.sInstance = null;
        try {
            Field folders = FileProvider.class.getDeclaredField("sCache");
            folders.setAccessible(true);
            ((Map<?, ?>) folders.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        Robolectric.setupContentProvider(PicassoProvider.class);
        super.onCreate();
    }
}

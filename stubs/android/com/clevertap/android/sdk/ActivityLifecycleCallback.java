/*
 * Stand-in for CleverTap's ActivityLifecycleCallback: register() tracks nothing.
 */
package com.clevertap.android.sdk;

import android.app.Application;

public class ActivityLifecycleCallback {
    public static synchronized void register(Application application) {
    }
}

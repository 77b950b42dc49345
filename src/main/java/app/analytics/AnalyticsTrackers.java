/*
 * Process-wide holder that lazily creates analytics trackers, one per Target, and caches them.
 * initialize must be called exactly once, before any getInstance call. A second initialize or
 * an early getInstance throws IllegalStateException. get builds the tracker on the first request
 * for a target and returns the cached one afterwards.
 */
package app.analytics;

import android.content.Context;

import com.lorvarel.marathon.R;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsTrackers {

    public enum Target {
        APP,
        APP_TRACKER,
        GLOBAL_TRACKER,
        ECOMMERCE_TRACKER,
    }

    public static AnalyticsTrackers sInstance;

    public static synchronized void initialize(Context context) {
        if (sInstance != null) {
            throw new IllegalStateException("Extra call to initialize analytics trackers");
        }

        sInstance = new AnalyticsTrackers(context);
    }

    public static synchronized AnalyticsTrackers getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("Call initialize() before getInstance()");
        }

        return sInstance;
    }

    public final Map<Target, Tracker> trackers = new HashMap<Target, Tracker>();
    public final Context context;

    public AnalyticsTrackers(Context context) {
        // Only the application context is kept, so the long-lived singleton does not hold an
        // Activity.
        this.context = context.getApplicationContext();
    }

    public synchronized Tracker get(Target target) {
        // This uses containsKey rather than a null check, so the null stored for GLOBAL_TRACKER is
        // cached and returned as null on every call.
        if (!trackers.containsKey(target)) {
            Tracker tracker = null;
            switch (target) {
                case APP:
                    tracker = GoogleAnalytics.getInstance(context).newTracker(R.xml.app_tracker);
                    break;
                case GLOBAL_TRACKER:
                    // no tracker is created for this target
                    break;
                case ECOMMERCE_TRACKER:
                    tracker = GoogleAnalytics.getInstance(context).newTracker("UA-XXXXXXXX-X");
                    break;
                case APP_TRACKER:
                    tracker = GoogleAnalytics.getInstance(context).newTracker("UA-XXXXXXXX-X");
                    break;
                default:
                    throw new IllegalArgumentException("Unhandled analytics target " + target);
            }
            trackers.put(target, tracker);

        }
        return trackers.get(target);
    }
}

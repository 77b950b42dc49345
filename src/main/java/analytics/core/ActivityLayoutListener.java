/*
 * Records session timing and memory metrics at two points in an activity's life: its first global
 * layout pass and each resume. The layout callback stops tracking on the shared session, records
 * the layout metrics and marks layout complete. It then sends the report only if one was already
 * pending, so a report requested before layout waits for it. Paused and session-start callbacks do
 * nothing.
 */
package analytics.core;

import android.app.Activity;
import android.view.ViewTreeObserver;

public final class ActivityLayoutListener implements ActivityMonitor.Listener {
    public final SessionMetrics session;

    public ActivityLayoutListener(SessionMetrics session) {
        this.session = session;
    }

    @Override
    public final void onActivityCreated(final Activity activity) {
        // Wait for the first layout pass of the activity before recording layout metrics.
        activity.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public final void onGlobalLayout() {
                // Removing itself first means metrics are recorded only on the first layout pass;
                // later passes no longer reach this callback.
                activity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                activity.getApplication();
                SessionMetrics.stopTracking(ActivityLayoutListener.this.session);
                SessionMetrics.recordTiming(ActivityLayoutListener.this.session, activity, "onGlobalLayout", "fl.layout.time", "fl.layout.runtime.memory", "fl.layout.system.memory");
                ActivityLayoutListener.this.session.layoutComplete = true;
                if (ActivityLayoutListener.this.session.pendingReport) {
                    ActivityLayoutListener.this.session.sendReport();
                }
            }
        });
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        // Runs on every resume, unlike the layout metrics, which are taken once per created
        // activity.
        SessionMetrics.recordTiming(this.session, activity, "onActivityResumed", "fl.resume.time", "fl.resume.runtime.memory", "fl.resume.system.memory");
    }

    @Override
    public final void onActivityPaused(Activity activity) {
    }

    @Override
    public final void onSessionStarted() {
    }
}

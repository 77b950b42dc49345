package app.client.core.screens.policy.tasks;

import android.view.View;

import com.lorvarel.marathon.BottomTab.Policy.activity.PoliciesActivity;

/**
 * Ends the delay mode of PoliciesActivity: the toolbar comes back and the logo layout is hidden.
 */
public class DelayedShowRunnable implements Runnable {
    public final PoliciesActivity activity;

    public DelayedShowRunnable(PoliciesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.toolbar.setVisibility(View.VISIBLE);
        activity.logoLayout.setVisibility(View.GONE);
    }
}

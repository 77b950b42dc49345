/*
 * Moves RsvpDialog's pager to the page of whichever tab is selected or reselected; unselecting
 * does nothing.
 */
package app.event.feedback.dialogs;

import com.google.android.material.tabs.TabLayout;

public class RsvpTabListener implements TabLayout.OnTabSelectedListener {
    /**
     * The pager is read at event time, so it must exist before any tab event arrives.
     */
    public final RsvpDialog dialog;

    public RsvpTabListener(final RsvpDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onTabSelected(final TabLayout.Tab tab) {
        this.dialog.pager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(final TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(final TabLayout.Tab tab) {
        // Reselecting a tab moves to its page again, in case the pager has drifted from it.
        this.dialog.pager.setCurrentItem(tab.getPosition());
    }
}

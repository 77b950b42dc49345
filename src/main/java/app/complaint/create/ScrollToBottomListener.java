/*
 * Keeps the last row of HelpDeskFragment's complaint list in view whenever the list's layout gets
 * shorter, by posting a smooth scroll to the last adapter position.
 */
package app.complaint.create;

import android.view.View;

public class ScrollToBottomListener implements View.OnLayoutChangeListener {
    public final HelpDeskFragment fragment;

    public ScrollToBottomListener(HelpDeskFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLayoutChange(View view, int left,
                               int top, int right,
                               int bottom, int oldLeft,
                               int oldTop, int oldRight,
                               int oldBottom) {
        // Only a shrink triggers it: bottom moving from 1800 to 1100 scrolls, moving from 1100
        // back to 1800 does not. The 100 ms delay runs the scroll after the current layout pass.
        if (bottom < oldBottom) {
            fragment.complaintsList.postDelayed(new Runnable() {
                @Override
                public void run() {
                    fragment.complaintsList.smoothScrollToPosition(fragment.complaintsList.getAdapter().getItemCount() - 1);
                }
            }, 100);
        }
    }

}

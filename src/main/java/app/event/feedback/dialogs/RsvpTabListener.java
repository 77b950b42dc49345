package app.event.feedback.dialogs;

import com.google.android.material.tabs.TabLayout;

public class RsvpTabListener implements TabLayout.d_2 {
    public final RsvpDialog dialog;

    public RsvpTabListener(final RsvpDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void b(final TabLayout.g_2 tab) {
        this.dialog.pager.setCurrentItem(tab.d);
    }

    @Override
    public void a(final TabLayout.g_2 tab) {

    }

    @Override
    public void c(final TabLayout.g_2 tab) {
        this.dialog.pager.setCurrentItem(tab.d);
    }
}

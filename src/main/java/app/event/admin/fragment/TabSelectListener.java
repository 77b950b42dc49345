package app.event.admin.fragment;

import com.google.android.material.tabs.TabLayout;

public class TabSelectListener implements TabLayout.d_2 {
    public final AdminEventsFragment fragment;

    public TabSelectListener(AdminEventsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void b(TabLayout.Tab tab) {
        fragment.viewPager.setCurrentItem(tab.d);

    }

    @Override
    public void a(TabLayout.Tab tab) {

    }

    @Override
    public void c(TabLayout.Tab tab) {

    }
}

package app.facility.fragment;

import com.google.android.material.tabs.TabLayout;

public class TabChangeListener implements TabLayout.d_2{

    public final FacilityTabsFragment fragment;

    public TabChangeListener(FacilityTabsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void b(TabLayout.g_2 tab) {
        fragment.viewPager.setCurrentItem(tab.d);
    }

    @Override
    public void a(TabLayout.g_2 tab) {

    }

    @Override
    public void c(TabLayout.g_2 tab) {

    }
}

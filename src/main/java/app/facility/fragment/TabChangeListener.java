/*
 * Keeps FacilityTabsFragment's view pager in step with its tab bar: selecting a tab moves the
 * pager to the same index, while unselect and reselect do nothing.
 */
package app.facility.fragment;

import com.google.android.material.tabs.TabLayout;

public class TabChangeListener implements TabLayout.OnTabSelectedListener{

    public final FacilityTabsFragment fragment;

    public TabChangeListener(FacilityTabsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        fragment.viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}

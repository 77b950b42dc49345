/*
 * Moves the admin events pager to the position of whichever tab is selected; unselect and reselect
 * do nothing. It reads the fragment's viewPager field on each selection, so that field must
 * already be set.
 */
package app.event.admin.fragment;

import com.google.android.material.tabs.TabLayout;

public class TabSelectListener implements TabLayout.OnTabSelectedListener {
    public final AdminEventsFragment fragment;

    public TabSelectListener(AdminEventsFragment fragment) {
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

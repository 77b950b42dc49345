/*
 * Moves the event tabs fragment's pager to whichever tab the user picks; unselecting and
 * reselecting a tab do nothing.
 */
package app.events.fragments;

import com.google.android.material.tabs.TabLayout;

public class TabPageSyncListener  implements TabLayout.OnTabSelectedListener {


        /**
         * The fragment's viewPager is read when a tab is selected, so it must already be set by
         * then.
         */
        public final EventTabsFragment fragment;

        public TabPageSyncListener(EventTabsFragment fragment){
            this.fragment = fragment;
        }

        // Moves the pager to the position of the chosen tab.
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            fragment.viewPager.setCurrentItem(tab.getPosition());
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {}

        @Override
        public void onTabReselected(TabLayout.Tab tab) {}
    }

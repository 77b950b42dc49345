package app.events.fragments;

import com.google.android.material.tabs.TabLayout;

public class TabPageSyncListener  implements TabLayout.d_2 {


        public final EventTabsFragment fragment;

        public TabPageSyncListener(EventTabsFragment fragment){
            this.fragment = fragment;
        }

        // Moves the pager to the position of the chosen tab.
        @Override
        public void b(TabLayout.g_2 tab) {
            fragment.viewPager.setCurrentItem(tab.d);
        }

        @Override
        public void a(TabLayout.g_2 tab) {}

        @Override
        public void c(TabLayout.g_2 tab) {}
    }

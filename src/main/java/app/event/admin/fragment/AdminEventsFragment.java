/*
 * Builds the admin events screen: a tab strip with "Upcoming" and "Past" tabs above a ViewPager
 * fed by EventPagerAdapter. Swiping the pager updates the selected tab through
 * TabLayoutOnPageChangeListener. Selecting a tab moves the pager through TabSelectListener, which
 * reads this fragment's viewPager field, so that field is set before the listener is added.
 */
package app.event.admin.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import app.event.admin.adapter.EventPagerAdapter;

public class AdminEventsFragment extends Fragment {

    public TabLayout tabLayout;
    public ViewPager viewPager;
    public String[] tabTitles = {"Upcoming", "Past"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.lorvarel.marathon.R.layout.fragment_event_admin, container, false);
        tabLayout = (TabLayout) view.findViewById(com.lorvarel.marathon.R.id.tab_layout);
        for (String tabTitle : tabTitles) {
            tabLayout.addTab(tabLayout.newTab().setText(tabTitle));
        }
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        viewPager = (ViewPager) view.findViewById(com.lorvarel.marathon.R.id.mViewPager);
        // The page count is taken from the tab count, which is 2 here, so tabs and pages stay one
        // to one. The child fragment manager ties the page fragments to this fragment's lifecycle.
        EventPagerAdapter adapter = new EventPagerAdapter(getChildFragmentManager(), tabLayout.getTabCount(), tabTitles);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabSelectListener(this));
        return view;
    }

}

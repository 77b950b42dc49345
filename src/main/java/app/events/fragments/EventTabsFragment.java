/*
 * Builds a two-page screen for upcoming and past events. It adds one tab per title, then attaches
 * a pager whose adapter receives the tab count, the starting position and the titles. Tabs and
 * pager are linked in both directions: a pager listener moves the tab strip when the user swipes,
 * and a TabPageSyncListener moves the pager when a tab is tapped. The starting page comes from the
 * "crmItemChildPosition" argument. A global feature flag decides whether the tab header or a
 * configuration error message is shown.
 */
package app.events.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lorvarel.marathon.R;

import app.dashboard2.FeatureFlags;
import app.events.adapters.EventTabsPagerAdapter;

public class EventTabsFragment extends Fragment {

    /**
     * Tab order fixes page indices: position 0 is "Upcoming" and 1 is "Past", and the adapter
     * receives this same array.
     */
    public String[] tabTitles = {"Upcoming","Past"};
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public LinearLayout  header;
    public TextView configErrorText;
    /**
     * Index of the page opened first; it stays 0 unless the arguments supply another value.
     */
    public int selectedPosition;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_event_tabs, container, false);
        header = view.findViewById(R.id.header);
        configErrorText = view.findViewById(R.id.mTxtError);
        view.findViewById(R.id.colorView);
        tabLayout = view.findViewById(R.id.tab_layout);

        SharedPreferences prefs = getActivity().getSharedPreferences("LORVAREL_PREFS",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        viewPager = view.findViewById(R.id.mViewPager);
        // Without arguments, selectedPosition keeps its default of 0, so the first tab opens.
        if (getArguments()!=null){
            selectedPosition = getArguments().getInt("crmItemChildPosition");
        }

        // Tabs must exist before the adapter is built, because getTabCount() is passed to it as
        // the page count, which is 2 here.
        for (String tab:tabTitles) {
            tabLayout.addTab(tabLayout.newTab().setText(tab));
        }
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // getChildFragmentManager() ties the page fragments to this fragment's lifecycle rather
        // than to the activity's.
        EventTabsPagerAdapter pagerAdapter = new EventTabsPagerAdapter
                (getChildFragmentManager(), tabLayout.getTabCount(), selectedPosition, tabTitles);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(selectedPosition);
        // Swipes update the tab strip here, and tab taps move the pager through
        // TabPageSyncListener on the next line.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabPageSyncListener(this));

        // When the flag is off, the pager is still set up, but the header is hidden and the error
        // text shows in its place.
        if (FeatureFlags.eventsEnabled){
            header.setVisibility(View.VISIBLE);
            configErrorText.setVisibility(View.GONE);
        }else {
            header.setVisibility(View.GONE);
            configErrorText.setVisibility(View.VISIBLE);
            configErrorText.setText(getActivity().getResources().getString(R.string.config_error));
        }

        return view;
    }





}

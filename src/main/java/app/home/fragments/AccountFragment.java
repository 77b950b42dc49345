/*
 * Shows the account screen as three swipeable tabs for personal info, society details and family
 * details, held in a ViewPager and mirrored by a TabLayout. onCreateView builds the title list,
 * gives it with the child fragment manager to AccountTabAdapter, selects startTab, then binds the
 * tab strip. onResume logs a visit event.
 */
package app.home.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lorvarel.marathon.R;

import app.home.adapter.AccountTabAdapter;
import app.ui.helper.AppUtils;

import java.util.ArrayList;

public class AccountFragment extends Fragment {

    public View rootView;

    public AccountTabAdapter pagerAdapter;
    public TabLayout tabLayout;
    public ArrayList<String> tabTitles;
    public ViewPager viewPager;
    /**
     * Index of the tab shown first. It is read only in onCreateView, so it must be set before the
     * view is created; valid values are 0 to 2 for the three titles.
     */
    public int startTab = 0;

    public AccountFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_account, container, false);

        tabTitles = new ArrayList<>();
        tabTitles.add(getActivity().getString(R.string.personal_info));
        tabTitles.add(getActivity().getString(R.string.society_details));
        tabTitles.add(getActivity().getString(R.string.family_detail));

        viewPager = (ViewPager) rootView.findViewById(R.id.mViewPagerDetail);
        tabLayout = (TabLayout) rootView.findViewById(R.id.mViewPagerSlidingTabs);
        pagerAdapter = new AccountTabAdapter(getChildFragmentManager(), tabTitles);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(startTab);
        // Bound after the adapter is set, because setupWithViewPager takes its tabs and titles
        // from the pager's current adapter.
        tabLayout.setupWithViewPager(viewPager);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        AppUtils.logEvent(getString(R.string.account), getString(R.string.visited), getString(R.string.account));

    }
}

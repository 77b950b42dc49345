/*
 * Builds a two-tab screen backed by a ViewPager that opens on the position passed in the
 * arguments. Page swipes update the tab strip, and tab taps go to a tab-change listener that holds
 * this fragment. When the CMS feature flag is off, the content is hidden behind a configuration
 * error message. Each resume records a screen view and a visit event.
 */
package app.facility.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lorvarel.marathon.Home.activity.LorvarelApplication;
import com.lorvarel.marathon.R;

import app.dashboard2.FeatureFlags;
import app.facility.adapter.FacilityTabsAdapter;
import app.ui.helper.AppUtils;

public class FacilityTabsFragment extends Fragment {

    /**
     * The array order sets the tab order, and the same array is passed to the pager adapter.
     */
    public String[] tabTitles = {"FACILITIES", "BOOKINGS"};
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public int selectedPosition;

    public LinearLayout contentLayout;
    public TextView errorText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mycub, container, false);
        contentLayout = (LinearLayout) view.findViewById(R.id.linearLayout);
        errorText = (TextView) view.findViewById(R.id.mTxtError);
        view.findViewById(R.id.colorView);
        tabLayout = (TabLayout) view.findViewById(R.id.tab_layout);
        viewPager = (ViewPager) view.findViewById(R.id.mPagerAdapter);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // If the argument key is missing, getInt returns 0, so the first tab opens.
            selectedPosition = bundle.getInt("crmItemChildPosition");
        }

        for (String tabTitle : tabTitles) {
            TabLayout.Tab tab = tabLayout.newTab().setText(tabTitle);
            tabLayout.addTab(tab);
        }

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        // The page count comes from the tabs added just above, so it always matches the number of
        // tab titles.
        final FacilityTabsAdapter mPagerAdapter = new FacilityTabsAdapter(getChildFragmentManager(), tabLayout.getTabCount(), selectedPosition, tabTitles);
        viewPager.setAdapter(mPagerAdapter);

        // This listener moves the tab indicator when pages are swiped; the tab listener below
        // handles the other direction.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabChangeListener(this));
        // The jump to the chosen page comes after both listeners are attached, so the tab strip
        // follows it.
        viewPager.setCurrentItem(selectedPosition);

        // The pager and tabs are set up either way; the flag only decides whether they or the
        // error text are visible.
        if (FeatureFlags.cmsEnabled) {
            contentLayout.setVisibility(View.VISIBLE);
            errorText.setVisibility(View.GONE);
        } else {
            contentLayout.setVisibility(View.GONE);
            errorText.setVisibility(View.VISIBLE);
            errorText.setText(getActivity().getResources().getString(R.string.config_error));
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        LorvarelApplication.getInstance().trackScreen(getString(R.string.facility));
        AppUtils.logEvent(getString(R.string.facility), getString(R.string.visited), getString(R.string.facility));
    }
}

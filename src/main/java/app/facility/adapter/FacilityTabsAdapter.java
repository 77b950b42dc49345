/*
 * Supplies the pages of the facility tabs. Page 0 is FacilityListFragment and page 1 is
 * BookedFacilityFragment, and each title is taken from the array given at construction. The page
 * count comes from the caller, so titles must have at least that many entries.
 */
package app.facility.adapter;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.facility.fragment.BookedFacilityFragment;
import app.facility.fragment.FacilityListFragment;

public class FacilityTabsAdapter extends FragmentPagerAdapter {

    public int count;
    public int titleIndex;
    public String[] titles;

    public FacilityTabsAdapter(FragmentManager fragmentManager, int itemCount, int titleIndex, String[] titles) {
        super(fragmentManager);
        this.count = itemCount;
        this.titleIndex = titleIndex;
        this.titles = titles;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Fragment getItem(int position) {
        // called to instantiate the fragment for the given page.
        switch (position) {
            case 0:
                return new FacilityListFragment();
            case 1:
                return new BookedFacilityFragment();
            // Any position past 1 gets another facility list page, so a count above 2 repeats that
            // page.
            default:
                return new FacilityListFragment();
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_UNCHANGED tells the pager to keep its existing fragments when the data set
        // changes instead of recreating them.
        return POSITION_UNCHANGED;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles must have an entry for every position below count, or this index is out of
        // bounds.
        return titles[position];
    }
}

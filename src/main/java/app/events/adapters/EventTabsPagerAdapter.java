/*
 * FragmentPagerAdapter whose pages are new argument-less fragments: position 1 gives
 * PastEventFragment and every other position gives UpcomingEventFragment. The caller supplies the
 * page count and the titles.
 */
package app.events.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.events.fragments.PastEventFragment;
import app.events.fragments.UpcomingEventFragment;

// Pages of the resident "Events" tab: Upcoming, then Past.
public class EventTabsPagerAdapter extends FragmentPagerAdapter {
    /**
     * getCount returns this unchanged. Positions from 2 upward would fall to getItem's default.
     */
    public int pageCount;
    public int selectedPosition;
    public String[] titles;

    public EventTabsPagerAdapter(FragmentManager fm, int pageCount, int selectedPosition, String[] titles) {
        super(fm);
        this.pageCount = pageCount;
        this.selectedPosition = selectedPosition;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 1:
                return new PastEventFragment();
            default:
                return new UpcomingEventFragment();
        }
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles needs an entry for every position below pageCount, or this throws.
        return titles[position];
    }
}

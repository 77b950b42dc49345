/*
 * Supplies the fragments for the two event tabs to a ViewPager. Position 1 yields a new
 * past-events fragment, and position 0 or any other position yields a new upcoming-events
 * fragment. The page count comes from the caller. Pages return no titles, so tab labels have to
 * come from the TabLayout.
 */
package app.event.admin.adapter;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.event.admin.fragment.PastEventsFragment;
import app.event.admin.fragment.UpcomingEventsFragment;

public class EventPagerAdapter extends FragmentPagerAdapter {
    public int pageCount;
    public boolean hasTitles;

    public EventPagerAdapter(FragmentManager fm, int pageCount, String titles[]) {
        super(fm);
        this.pageCount = pageCount;
        this.hasTitles = hasTitles;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                UpcomingEventsFragment upcomingEventsFragment = new UpcomingEventsFragment();
                return upcomingEventsFragment;
            case 1:
                PastEventsFragment pastEventsFragment = new PastEventsFragment();
                return pastEventsFragment;
            default:
                UpcomingEventsFragment upcomingEventsFragment1 = new UpcomingEventsFragment();
                return upcomingEventsFragment1;

        }
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_UNCHANGED tells the pager that existing pages never move or get replaced when
        // notifyDataSetChanged is called.
        return POSITION_UNCHANGED;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The item id equals the position, and FragmentPagerAdapter uses it to find a fragment it
        // already created, so getItem runs only the first time a position is needed.
        return position;
    }
}

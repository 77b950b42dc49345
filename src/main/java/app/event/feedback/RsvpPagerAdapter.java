/*
 * FragmentPagerAdapter built over three RSVP lists that are passed in once at construction.
 * Positions 1 and 2 each get a new fragment with their list put in a fresh Bundle. Every other
 * position goes through GoingFragment.newInstance. The caller supplies the page count and the
 * titles, so the two must agree.
 */
package app.event.feedback;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.events.RsvpAttendee;
import app.events.NotGoingRsvp;
import app.events.MaybeRsvp;
import app.events.fragments.GoingFragment;
import app.events.fragments.MayBeGoingFragment;
import app.events.fragments.NotGoingFragment;

import java.util.ArrayList;

// Pages of the RSVP dialog: GOING, NOT-GOING, MAYBE, each handed its list under the key its fragment reads.
public class RsvpPagerAdapter extends FragmentPagerAdapter {
    /**
     * getCount returns this unchanged. Any position from 3 upward would fall to getItem's default
     * and show the going list again.
     */
    public int pageCount;
    /**
     * Indexed directly by page position, so it needs at least pageCount entries or getPageTitle
     * throws.
     */
    public String[] titles;
    public ArrayList<RsvpAttendee> goingList;
    public ArrayList<NotGoingRsvp> notGoingList;
    public ArrayList<MaybeRsvp> mayBeList;

    public RsvpPagerAdapter(FragmentManager fm, int pageCount, String[] titles, ArrayList<RsvpAttendee> goingList,
                            ArrayList<NotGoingRsvp> notGoingList, ArrayList<MaybeRsvp> mayBeList) {
        super(fm);
        this.pageCount = pageCount;
        this.titles = titles;
        this.goingList = goingList;
        this.notGoingList = notGoingList;
        this.mayBeList = mayBeList;
    }

    @Override
    public Fragment getItem(int position) {
        // A new Bundle is made on each call. FragmentPagerAdapter calls getItem only when it holds
        // no fragment yet for that position.
        Bundle args = new Bundle();
        switch (position) {
            case 1:
                NotGoingFragment notGoingFragment = new NotGoingFragment();
                args.putParcelableArrayList("notgoinglist", notGoingList);
                notGoingFragment.setArguments(args);
                return notGoingFragment;
            case 2:
                MayBeGoingFragment mayBeGoingFragment = new MayBeGoingFragment();
                args.putParcelableArrayList("mayBelist", mayBeList);
                mayBeGoingFragment.setArguments(args);
                return mayBeGoingFragment;
            // Covers position 0 and any position other than 1 and 2.
            default:
                return GoingFragment.newInstance(goingList);
        }
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}

/*
 * Supplies the fragments for a tab pager: bookings at position 0, the members directory at 1, and
 * the society directory at 2 and at any other position.
 */
package app.admin.facility.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import admin.societydirectory.SocietyDirectoryFragment;
import app.admin.directory.DirectoryMembersFragment;
import app.admin.facility.fragment.FacilityBookingsFragment;

public class FacilityPagerAdapter extends FragmentPagerAdapter {

    // Count number of tabs
    public int pageCount;

    public FacilityPagerAdapter(FragmentManager fragmentManager, int pageCount, String[] mTitles) {
        super(fragmentManager);
        this.pageCount = pageCount;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // No tab titles are supplied.
        return null;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the pager drop and re-add every page whenever notifyDataSetChanged
        // is called.
        return POSITION_NONE;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new FacilityBookingsFragment();

            case 1:
                return new DirectoryMembersFragment();

            case 2:
                return new SocietyDirectoryFragment();
        }
        return new SocietyDirectoryFragment();
    }
}

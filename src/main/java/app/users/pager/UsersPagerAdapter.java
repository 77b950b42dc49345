/*
 * Supplies the pages of a ViewPager: index 0 shows pending users, 1 approved users, 2 rejected
 * users, and any other index a PendingNoticeFragment. The caller sets the page count.
 */
package app.users.pager;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.admin.users.manage.ApprovedUserFragment;
import app.admin.users.manage.PendingUserFragment;
import app.admin.users.manage.RejectedUserFragment;
import app.notice.pending.fragment.PendingNoticeFragment;

public class UsersPagerAdapter extends FragmentPagerAdapter {


    public int pageCount;

    public UsersPagerAdapter(FragmentManager fm, int pageCount, String[] stringValueList) {
        super(fm);

        this.pageCount = pageCount;
    }


    @Override
    public long getItemId(int position) {
        // The id equals the position, so FragmentPagerAdapter tags and reuses one fragment per
        // index.
        return position;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_UNCHANGED keeps existing pages in place when notifyDataSetChanged is called.
        return POSITION_UNCHANGED;
    }

    @Override
    public Fragment getItem(int position) {

        switch (position) {
            case 0:
                return new PendingUserFragment();

            case 1:
                return new ApprovedUserFragment();

            case 2:
                return new RejectedUserFragment();

            default:
                return new PendingNoticeFragment();
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Returns null, so this adapter supplies no page titles.
        return null;
    }

    @Override
    public int getCount() {
        return pageCount;
    }


}

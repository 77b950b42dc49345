package app.users.pager;

import androidx.fragment.app.Fragment;

import b.m.a.j;
import b.m.a.q;

import app.admin.users.manage.ApprovedUserFragment;
import app.admin.users.manage.PendingUserFragment;
import app.admin.users.manage.RejectedUserFragment;
import app.notice.pending.fragment.PendingNoticeFragment;

public class UsersPagerAdapter extends q {


    public int pageCount;

    public UsersPagerAdapter(j fm, int pageCount, String[] stringValueList) {
        super(fm);

        this.pageCount = pageCount;
    }


    @Override
    public long c(int position) {
        return position;
    }

    @Override
    public int a(Object object) {
        return -1;
    }

    @Override
    public Fragment b(int position) {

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
    public CharSequence a(int position) {
        return null;
    }

    @Override
    public int a() {
        return pageCount;
    }


}

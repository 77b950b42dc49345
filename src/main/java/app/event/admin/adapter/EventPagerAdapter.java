package app.event.admin.adapter;

import androidx.fragment.app.Fragment;

import b.m.a.j;
import b.m.a.q;

import app.event.admin.fragment.PastEventsFragment;
import app.event.admin.fragment.UpcomingEventsFragment;

public class EventPagerAdapter extends q {
    public int pageCount;
    public boolean hasTitles;

    public EventPagerAdapter(j fm, int pageCount, String titles[]) {
        super(fm);
        this.pageCount = pageCount;
        this.hasTitles = hasTitles;
    }

    @Override
    public Fragment b(int position) {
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
    public int a() {
        return pageCount;
    }

    @Override
    public int a(Object object) {
        return -1;
    }

    @Override
    public CharSequence a(int position) {
        return null;
    }

    @Override
    public long c(int position) {
        return position;
    }
}

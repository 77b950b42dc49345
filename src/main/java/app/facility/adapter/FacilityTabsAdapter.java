package app.facility.adapter;

import androidx.fragment.app.Fragment;

import b.m.a.j;
import b.m.a.q;

import app.facility.fragment.BookedFacilityFragment;
import app.facility.fragment.FacilityListFragment;

public class FacilityTabsAdapter extends q {

    public int count;
    public int titleIndex;
    public String[] titles;

    public FacilityTabsAdapter(j fragmentManager, int itemCount, int titleIndex, String[] titles) {
        super(fragmentManager);
        this.count = itemCount;
        this.titleIndex = titleIndex;
        this.titles = titles;
    }

    @Override
    public long c(int position) {
        return position;
    }

    @Override
    public int a() {
        return count;
    }

    @Override
    public Fragment b(int position) {
        // called to instantiate the fragment for the given page.
        switch (position) {
            case 0:
                return new FacilityListFragment();
            case 1:
                return new BookedFacilityFragment();
            default:
                return new FacilityListFragment();
        }
    }

    @Override
    public int a(Object object) {
        return -1;
    }

    @Override
    public CharSequence a(int position) {
        return titles[titleIndex];
    }
}

package app.home.adapter;

import androidx.fragment.app.Fragment;

import b.m.a.j;
import b.m.a.q;

import app.family.detail.PersonalInfoFragment;
import app.family.detail.SocietyDetailFragment;

import java.util.ArrayList;

public class AccountTabAdapter extends q {
    public ArrayList<String> tabNames;
    public String tag = "AccountTabAdapter";

    public AccountTabAdapter(j fm, ArrayList<String> tabNames) {
        super(fm);
        this.tabNames = tabNames;
    }

    @Override
    public CharSequence a(int position) {
        return tabNames.get(position).toString();
    }

    @Override
    public Fragment b(int position) {
        Fragment fragment;
        switch (position) {
            case 0:
                fragment = new PersonalInfoFragment();
                break;
            case 1:
                fragment = new SocietyDetailFragment();
                ((SocietyDetailFragment) fragment).viewMode = 1;
                ((SocietyDetailFragment) fragment).openedFrom = tag;
                break;
            default:
                fragment = new PersonalInfoFragment();
                break;
        }
        return fragment;
    }

    @Override
    public int a() {
        return tabNames.size();
    }

    @Override
    public int a(Object object) {
        return -1;
    }

    @Override
    public long c(int pos) {
        return pos;

    }
}

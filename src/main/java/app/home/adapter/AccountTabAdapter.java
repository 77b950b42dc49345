/*
 * Supplies a tab pager with three fixed pages (personal info, society detail and family detail),
 * titled from the supplied name list. The page count comes from that list, so any position past 2
 * falls back to a personal info page. Pages are never rebuilt on a data change, because every page
 * reports its position as unchanged and its item id is just its index.
 */
package app.home.adapter;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.family.detail.FamilyDetailFragment;
import app.family.detail.PersonalInfoFragment;
import app.family.detail.SocietyDetailFragment;

import java.util.ArrayList;

public class AccountTabAdapter extends FragmentPagerAdapter {
    public ArrayList<String> tabNames;
    public String tag = "AccountTabAdapter";

    public AccountTabAdapter(FragmentManager fm, ArrayList<String> tabNames) {
        super(fm);
        this.tabNames = tabNames;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabNames.get(position).toString();
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        switch (position) {
            case 0:
                fragment = new PersonalInfoFragment();
                break;
            // The society page is given onBoardStep 1 and this adapter's tag as its caller name
            // before it is returned.
            case 1:
                fragment = new SocietyDetailFragment();
                ((SocietyDetailFragment) fragment).onBoardStep = 1;
                ((SocietyDetailFragment) fragment).callerName = tag;
                break;
            case 2:
                // The family page is created with flowMode set to 1.
                fragment = new FamilyDetailFragment();
                ((FamilyDetailFragment) fragment).flowMode = 1;
                break;
            // Reached only when the name list holds more than three entries.
            default:
                fragment = new PersonalInfoFragment();
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return tabNames.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_UNCHANGED;
    }

    @Override
    public long getItemId(int pos) {
        return pos;

    }
}

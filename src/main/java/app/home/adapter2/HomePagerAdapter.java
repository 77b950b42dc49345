/*
 * Supplies the pages of a tabbed home pager: the page count follows the titles array, and getItem
 * builds a fresh fragment for the requested position.
 */
package app.home.adapter2;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import androidx.fragment.app.FragmentPagerAdapter;

import app.client.main.feature.convenience.fragment.BusinessDirectoryFragment;
import app.client.main.feature.convenience.fragment.ClickToOrderFragment;

public class HomePagerAdapter extends FragmentPagerAdapter {

    public String[] titles;
    public FragmentManager fragmentManager;

    public HomePagerAdapter(FragmentManager fm, String[] title, Context context) {
        super(fm);
        fragmentManager = fm;
        this.titles = title;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;

        // Position 0 is ClickToOrderFragment and 1 is BusinessDirectoryFragment.
        // FragmentPagerAdapter calls getItem only when it holds no fragment yet for that position.
        switch (position) {
            case 0:
                fragment = new ClickToOrderFragment();
                break;

            case 1:
                fragment = new BusinessDirectoryFragment();
                break;

        }
        return fragment;
    }

    @Override
    public int getCount() {
        return titles.length;
    }
}

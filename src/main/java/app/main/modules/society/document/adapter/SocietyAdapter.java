package app.main.modules.society.document.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * Pages of the society document screen (RelatedDocumentActivity), one per tab title ("Common Files",
 * "Flat Related"). The page fragments that fetched each document tree are not in the sources; each page is a
 * DocumentTabFragment, which fetches its tab's tree from an assumed endpoint.
 */
public class SocietyAdapter extends FragmentPagerAdapter {
    public String[] titles;

    public SocietyAdapter(FragmentManager fm, String[] titles, Context context) {
        super(fm);
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return this.titles.length;
    }

    @Override
    public Fragment getItem(int position) {
        return DocumentTabFragment.forTab(this.titles[position]);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return this.titles[position];
    }
}

/*
 * Supplies the pages of the invoice tabs. Position 0 is the invoice list and 1 the receipt list;
 * any other position falls back to the invoice list. The page count and titles come from the
 * caller.
 */
package app.invoice.adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.invoice.fragments.InvoiceListFragment;
import app.invoice.fragments.ReceiptListFragment;

public class InvoicePagerAdapter extends FragmentPagerAdapter {
    public int count;
    public String[] titles;

    public InvoicePagerAdapter(FragmentManager fm, int count, String[] titles, Context context) {
        super(fm);
        this.count = count;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return this.count;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new InvoiceListFragment();
            case 1:
                return new ReceiptListFragment();
            default:
                return new InvoiceListFragment();
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The titles array needs an entry for every position below the count, or this indexing
        // throws.
        return this.titles[position];
    }

    // -1 keeps every page at its current position
    @Override
    public int getItemPosition(Object object) {
        return POSITION_UNCHANGED;
    }

    @Override
    public long getItemId(int position) {
        // Each page's id is its position, which FragmentPagerAdapter uses to find a fragment
        // already created for that slot.
        return position;
    }
}

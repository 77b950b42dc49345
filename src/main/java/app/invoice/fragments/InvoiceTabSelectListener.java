/*
 * Moves the invoice pager to whichever tab is selected or reselected; leaving a tab does nothing.
 * The pager is read from the fragment on each call, so that view must already exist.
 */
package app.invoice.fragments;

import com.google.android.material.tabs.TabLayout;

public class InvoiceTabSelectListener implements TabLayout.OnTabSelectedListener {
    public final InvoiceTabsFragment fragment;

    public InvoiceTabSelectListener(InvoiceTabsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        fragment.viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        fragment.viewPager.setCurrentItem(tab.getPosition());
    }
}

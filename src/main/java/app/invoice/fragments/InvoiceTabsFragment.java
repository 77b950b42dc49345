/*
 * Builds the invoice screen's two tabs and their pager when the invoice feature flag is on, and
 * otherwise shows a configuration error. Tabs and pages are kept in step both ways. A pager
 * listener updates the selected tab on swipe, and InvoiceTabSelectListener moves the pager on tab
 * taps.
 */
package app.invoice.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lorvarel.marathon.R;

import app.dashboard2.FeatureFlags;
import app.invoice.adapters.InvoicePagerAdapter;

public class InvoiceTabsFragment extends Fragment {
    public TextView errorText;
    public LinearLayout layout;

    public TabLayout tabLayout;
    public ViewPager viewPager;
    /**
     * These titles make the tabs and also the pager's page titles. Their order must match the
     * pager's pages: invoice list first, then receipts.
     */
    public String[] tabTitles = new String[]{"INVOICE LIST", "INVOICE RECEIPT"};

    @SuppressLint("LongLogTag")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.invoice_fragment, container, false);
        this.tabLayout = (TabLayout) view.findViewById(R.id.tab_layout);
        this.viewPager = (ViewPager) view.findViewById(R.id.mPagerAdapter);
        this.layout = (LinearLayout) view.findViewById(R.id.linearLayout);
        this.errorText = (TextView) view.findViewById(R.id.mTxtError);

        if (FeatureFlags.invoiceEnabled) {
            this.layout.setVisibility(View.VISIBLE);
            this.errorText.setVisibility(View.GONE);
            for (String newTab : this.tabTitles) {
                this.tabLayout.addTab(this.tabLayout.newTab().setText(newTab));
            }
            this.tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
            // The page count is taken from the tabs just added, so it equals the number of titles,
            // two here. The child fragment manager ties the pages to this fragment's lifecycle
            // rather than the activity's.
            this.viewPager.setAdapter(new InvoicePagerAdapter(getChildFragmentManager(), this.tabLayout.getTabCount(), this.tabTitles, getActivity()));
            this.viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(this.tabLayout));
            this.tabLayout.addOnTabSelectedListener(new InvoiceTabSelectListener(this));
        } else {
            this.layout.setVisibility(View.GONE);
            this.errorText.setVisibility(View.VISIBLE);
            this.errorText.setText(getActivity().getResources().getString(R.string.config_error));
        }
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}

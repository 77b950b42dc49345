/*
 * Shows a two-tab screen under a toolbar titled with the convenience string. setupTabs creates one
 * tab per title and gives the same title array to a HomePagerAdapter for the pager. It then links
 * the pager and the tabs in both directions. Pressing the back key returns to CRMActivity.
 */
package com.lorvarel.marathon.ResidentUser.Convineance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.tabs.TabLayout;
import com.lorvarel.marathon.Home.activity.CRMActivity;
import com.lorvarel.marathon.R;

import app.home.adapter2.HomePagerAdapter;

public class ConvineanceActivity extends AppCompatActivity {

    /*
   components views
*/
    public Toolbar toolbar;
    public TabLayout tabLayout;
    public ViewPager viewPager;

    public String[] tabTitles;

    /*
    on create
    */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_convineance);
        setToolbarTitle(getResources().getString(R.string.convenience));
        setupTabs();
    }

    /*
    set tool bar
     */
    public void setToolbarTitle(String title) {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(title);
    }

    /*
    handle back click
     */
    @Override
    public void onBackPressed() {
        // After the default handling, CRMActivity is started with FLAG_ACTIVITY_CLEAR_TOP and this
        // activity is finished, so the back key lands on that screen.
        super.onBackPressed();
        Intent backIntent = new Intent(ConvineanceActivity.this, CRMActivity.class);
        backIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(backIntent);
        finish();
    }

    /*
        handle back click from toolbar
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar home button calls super.onBackPressed directly, which skips this
                // class's override, so it does not start CRMActivity.
                super.onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /*
    setup tabs and viewpager for order list
     */
    public void setupTabs() {
        // This order fixes both the tab order and the title order the adapter receives, so any
        // change here affects both together.
        tabTitles = new String[]{"Click To Order", "Click To Call"} ;

        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        for (String tabTitle : tabTitles) {
            tabLayout.addTab(tabLayout.newTab().setText(tabTitle));
        }
        // With GRAVITY_FILL, the two tabs share the full width of the tab bar.
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        viewPager = (ViewPager) findViewById(R.id.convineancePager);
        HomePagerAdapter adapter = new HomePagerAdapter(getSupportFragmentManager(), tabTitles, this);
        viewPager.setAdapter(adapter);

        // The pager is given a TabLayout.TabLayoutOnPageChangeListener that wraps the tab layout, while the listener below
        // moves the pager from the tab side.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // Of the three callbacks, onTabSelected and onTabReselected both set the pager to the tab position, and onTabUnselected leaves the pager
        // alone.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }
        });
    }
}

/*
 * Shows a tabbed screen with one tab per entry in MenuPermissions.menuTitles. Page content comes
 * from DashboardPagerAdapter. onCreate reads the launching extras and then calls setupTabs.
 * setupTabs selects the tab whose title equals moduleName and keeps the ViewPager and the
 * TabLayout in step in both directions. Back navigation always returns to CRMActivity.
 */
package com.lorvarel.marathon.Home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.tabs.TabLayout;
import com.lorvarel.marathon.R;

import app.dashboard2.DashboardPagerAdapter;
import app.dashboard2.MenuPermissions;

public class MySocietyActivity extends AppCompatActivity {

    public String[] tabTitles;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public int selectedIndex;
    public String moduleName;
    public int childIndex;

    @Override
    public void onBackPressed() {
        // CLEAR_TOP reuses an existing CRMActivity in the back stack, and finishing this activity
        // drops it from the stack.
        Intent intent = new Intent(getApplicationContext(), CRMActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_society);

        String toolBarTitle = getResources().getString(R.string.crm_society_new);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(toolBarTitle);

        // The starting index comes from "crmItemPosition", but setupTabs overrides it when
        // moduleName matches a title.
        if (getIntent().getExtras() != null) {
            selectedIndex = getIntent().getExtras().getInt("crmItemPosition");
            moduleName = getIntent().getExtras().getString("moduleName");
            StringBuilder builder = new StringBuilder();
            builder.append(moduleName).toString();
            childIndex = getIntent().getExtras().getInt("crmItemPosition_child");
        }

        // setupTabs calls moduleName.equals, so the activity must be launched with a "moduleName"
        // extra. Without extras, moduleName is null and that call throws.
        setupTabs();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        switch (id) {

            case R.id.action_cart:
                // Returning false leaves the cart item unhandled here.
                return false;
            case android.R.id.home:
                onBackPressed();
                return true;

        }

        return super.onOptionsItemSelected(item);
    }


    public void setupTabs() {
        // The tab titles are a snapshot of menuTitles taken at this moment. Later changes to that
        // list do not affect the tabs or the adapter.
        tabTitles = MenuPermissions.menuTitles.toArray(new String[MenuPermissions.menuTitles.size()]);

        for (int i = 0; i < MenuPermissions.menuTitles.size(); i++) {
            String listItem = MenuPermissions.menuTitles.get(i);
            // If more than one title matches, the last match wins. For titles [A, B, C] and
            // moduleName "B", selectedIndex becomes 1. With no match, the value from the intent is
            // kept.
            if (moduleName.equals(MenuPermissions.menuTitles.get(i))) {
                selectedIndex = i;
            }
        }

        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        for (String tabTitle : tabTitles) {
            tabLayout.addTab(tabLayout.newTab().setText(tabTitle));
        }

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        viewPager = (ViewPager) findViewById(R.id.mPagerAdapter);
        viewPager.setOffscreenPageLimit(0);


        // Tab count, selected index, child index and titles all come from the same snapshot, so
        // the adapter's page count matches the number of tabs.
        final DashboardPagerAdapter adapter = new DashboardPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount(), selectedIndex, childIndex, tabTitles, this);
        viewPager.setAdapter(adapter);
        // Pager swipes update the selected tab. The tab listener below updates the pager,
        // completing the two-way link.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Moves the pager to tab.getPosition(). The onTabReselected callback does the same.
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }
        });
        viewPager.setCurrentItem(selectedIndex);

    }

}

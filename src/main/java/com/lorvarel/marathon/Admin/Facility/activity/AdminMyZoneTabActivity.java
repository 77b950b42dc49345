/*
 * Hosts the admin My Club screen as three tabs (Facilities, Members Directory, Quick Call), kept
 * in step with a ViewPager backed by FacilityPagerAdapter. onCreate reads the starting tab from
 * the AdminMyZone extra, titles the toolbar and then builds the tabs. Back and the up arrow both
 * return to AdminActivity.
 */
package com.lorvarel.marathon.Admin.Facility.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.tabs.TabLayout;
import com.lorvarel.marathon.Admin.AdminActivity;
import com.lorvarel.marathon.R;

import app.util.StringUtils;
import app.admin.facility.adapter.FacilityPagerAdapter;
import app.state.SharedState;

public class AdminMyZoneTabActivity extends AppCompatActivity {

    public ViewPager pager;
    public TabLayout tabLayout;
    /**
     * Starting page from the AdminMyZone extra. onCreate reads the extras without a null check, so
     * callers must pass a bundle; if the bundle lacks the key, getInt gives 0, which is the
     * Facilities tab.
     */
    public int initialTab;
    public String[] tabTitles = new String[]{"Facilities", "Members Directory", "Quick Call"};

    public void setupToolbar(String title) {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(title);
    }

    @Override
    public void onBackPressed() {

        // CLEAR_TOP together with finish() leaves this screen and returns to AdminActivity at
        // position 0 with module My Club.
        Intent goToAdmin = new Intent(this, AdminActivity.class);
        goToAdmin.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        goToAdmin.putExtra("AdminActivityPosition", 0);
        goToAdmin.putExtra("moduleName", "My Club");
        startActivity(goToAdmin);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_zone_admin);
        LinearLayout mLayoutContainer = (LinearLayout) findViewById(R.id.mLandingContainer);
        findViewById(R.id.colorView);

        tabLayout = (TabLayout) findViewById(R.id.tab_layout);

        SharedState.getInstance();
        getSharedPreferences("LORVAREL_PREFS", MODE_PRIVATE).edit();

        Intent intent = getIntent();
        initialTab = intent.getExtras().getInt("AdminMyZone");

        // setupTabs reads initialTab, so initialTab must be assigned before this call.
        setupToolbar("My Club");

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
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void setupTabs() {
        // One tab per title; the helper returns the next index.
        for (int i = 0; i < tabTitles.length; ) {
            i = StringUtils.addTab(tabLayout, tabTitles[i], i, 1);
        }
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        pager = (ViewPager) findViewById(R.id.noticeBoardPager);
        // The page count is taken from the tab count, so pages and tabs stay one-to-one.
        FacilityPagerAdapter adapter = new FacilityPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount(), tabTitles);
        pager.setAdapter(adapter);
        // The pager gets a TabLayoutOnPageChangeListener built on tabLayout. The listener's onTabSelected moves the
        // pager to the tab's position, while onTabUnselected and onTabReselected do nothing.
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                pager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        pager.setCurrentItem(initialTab);
    }
}

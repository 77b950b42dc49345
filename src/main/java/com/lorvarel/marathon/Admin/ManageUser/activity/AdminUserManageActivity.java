/*
 * Shows a three-tab admin screen for pending, approved and rejected users, with one swipeable page
 * per tab supplied by UsersPagerAdapter. onCreate binds the views, reads which page to open from
 * the launching intent, then builds the toolbar and tabs; setupTabs relies on tabLayout, viewPager
 * and userPosition already being set. Tabs and pages are kept in step both ways, so a swipe moves
 * the tab indicator and a tab tap moves the pager. Both the hardware back key and the toolbar up
 * arrow return to AdminActivity with extras that select the "Manage User" module.
 */
package com.lorvarel.marathon.Admin.ManageUser.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lorvarel.marathon.Admin.AdminActivity;
import com.lorvarel.marathon.R;
import app.users.pager.UsersPagerAdapter;

public class AdminUserManageActivity extends AppCompatActivity {

    public ViewPager viewPager;
    public TabLayout tabLayout;
    /**
     * The order fixes both tab text and page index; the same array goes to the adapter, so tab i
     * and page i share a title.
     */
    public String[] tabTitles = {"Pending User", "Approved User", "Rejected User"};
    /**
     * Index of the page shown first; getInt returns 0 when the key is absent, so "Pending User" is
     * the default.
     */
    public int userPosition;

    public void setupToolbar(String title) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(title);
    }

    @Override
    public void onBackPressed() {
        Intent intentBack = new Intent(AdminUserManageActivity.this, AdminActivity.class);
        // Clear-top lets an AdminActivity already in the back stack receive this intent instead of
        // a new copy being stacked; finish() then drops this screen.
        intentBack.setFlags(intentBack.FLAG_ACTIVITY_CLEAR_TOP);

        intentBack.putExtra("AdminActivityPosition", 0);
        intentBack.putExtra("moduleName", "Manage User");

        startActivity(intentBack);
        finish();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_board_admin);
        LinearLayout container = (LinearLayout) findViewById(R.id.mLandingContainer);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        View colorView = findViewById(R.id.colorView);

        viewPager = (ViewPager) findViewById(R.id.noticeBoardPager);
        // getExtras() is dereferenced directly, so this screen expects to be started with an
        // extras bundle.
        userPosition = getIntent().getExtras().getInt("AdminUserPosition"); //default 0

        setupToolbar("Manage User");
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
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // The up arrow is routed through the same path as the back key so both land on
            // AdminActivity.
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void setupTabs() {
        for (String tab : tabTitles) {
            tabLayout.addTab(tabLayout.newTab().setText(tab));
        }
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);


        // The tab count is read after the loop has added every title, so it equals
        // tabTitles.length, which is 3.
        final UsersPagerAdapter adapter = new UsersPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount(), tabTitles);
        viewPager.setAdapter(adapter);
        // Page changes drive the tab indicator here, and the listener below drives the pager from
        // tab taps.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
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

            }
        });
        viewPager.setCurrentItem(userPosition);
    }
}

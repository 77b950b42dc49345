/*
 * Shows the admin's poll moderation screen as two swipeable tabs, pending polls and approved
 * polls, inside a ViewPager. onCreate reads the starting tab from the launching intent, sets up
 * the toolbar and then calls setupViewPager, which builds tabs from tabTitles and links them to
 * the pager through PollsPagerAdapter. Listeners on the tabs and the pager keep each other in
 * step. Leaving by back or the up arrow returns to AdminActivity with the Polls module.
 */
package com.lorvarel.marathon.Admin.Poll.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.lorvarel.marathon.Admin.AdminActivity;
import com.lorvarel.marathon.R;

import admin.poll.fragment.PendingPollsFragment;
import admin.poll.fragment.PublishedPollsFragment;
import app.state.SharedState;

public class AdminPollsActivity extends AppCompatActivity
{

    /**
     * Order matters: index 0 labels the pending fragment and index 1 the published fragment in
     * getItem, and the array length sets the tab count and so the page count.
     */
    public String[] tabTitles = new String[]{"Pending Polls", "Approved Polls"};
    /**
     * Read from the "AdminPollsActivity" extra; Bundle.getInt yields 0 when the key is absent, so
     * the pending tab opens by default.
     */
    public int initialTab;
    public ViewPager viewPager;
    public TabLayout tabLayout;

    /**
     * Needs setContentView to have run, since it looks up the toolbar in the inflated layout;
     * getSupportActionBar is non-null only after setSupportActionBar.
     */
    public void setupToolbar(String title)
    {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(title);
    }

    @Override
    public void onBackPressed()
    {
        // FLAG_ACTIVITY_CLEAR_TOP brings an existing AdminActivity in the task forward and removes
        // the activities above it, instead of stacking a new copy.
        Intent intent = new Intent(this, AdminActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("AdminActivityPosition", 0);
        intent.putExtra("moduleName", "Polls");
        startActivity(intent);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_polls);


        LinearLayout linearLayoutParent = findViewById(R.id.mLandingContainer);

        SharedState.getInstance();
        findViewById(R.id.colorView);

        tabLayout = findViewById(R.id.tab_layout);

        SharedPreferences sharedPreferences = getSharedPreferences("LORVAREL_PREFS", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        Bundle mBundle = getIntent().getExtras();
        // Expects the intent to carry extras; getExtras returns null when none were put.
        initialTab = mBundle.getInt("AdminPollsActivity");

        setupToolbar("Polls");

        setupViewPager();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Returning true makes the inflated home menu show in the toolbar.
        getMenuInflater().inflate(R.menu.home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {

            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void setupViewPager()
    {
        for (String tabTitle : tabTitles)
        {
            tabLayout.addTab(tabLayout.newTab().setText(tabTitle));
        }
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        viewPager = findViewById(R.id.noticeBoardPager);

        // The page count comes from the tabs just added, so with two titles the adapter serves
        // pages 0 and 1.
        PollsPagerAdapter adapter = new PollsPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount(), initialTab, tabTitles);
        viewPager.setAdapter(adapter);
        // This listener moves the tab indicator when the user swipes; the tab listener below does
        // the reverse, so both directions stay in sync.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // Set after setAdapter so the pager has pages to move to; for example, initialTab 1 opens
        // on Approved Polls.
        viewPager.setCurrentItem(initialTab);
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener()
        {
            @Override
            public void onTabUnselected(TabLayout.Tab tab)
            {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab)
            {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab)
            {

            }
        });
    }

    /**
     * FragmentPagerAdapter keeps each created fragment in the FragmentManager and finds it again
     * by item id, so getItem runs only the first time a page is needed.
     */
    public class PollsPagerAdapter extends FragmentPagerAdapter
    {
        public int pageCount;
        public int selectedIndex;
        public String[] titles;

        public PollsPagerAdapter(FragmentManager fragmentManager, int pageCount, int selectedIndex, String[] titles)
        {
            super(fragmentManager);
            this.pageCount = pageCount;
            this.selectedIndex = selectedIndex;
            this.titles = titles;
        }

        @Override
        public int getCount()
        {
            return pageCount;
        }

        @Override
        public Fragment getItem(int position)
        {

            // Any position other than 1 falls back to the pending list, so a page count above two
            // would repeat it.
            switch (position)
            {
                case 0:
                    return new PendingPollsFragment();
                case 1:
                    return new PublishedPollsFragment();
                default:
                    return new PendingPollsFragment();
            }
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            return titles[position];
        }

        @Override
        public int getItemPosition(Object object)
        {
            // POSITION_UNCHANGED tells the pager its pages never move or disappear, so
            // notifyDataSetChanged keeps the existing fragments.
            return POSITION_UNCHANGED;
        }

        @Override
        public long getItemId(int position)
        {
            // FragmentPagerAdapter builds each fragment's tag from this id, so the position alone
            // identifies a page's fragment across recreation.
            return position;
        }
    }

}

/*
 * Document screen with two tabs, "Common Files" and "Flat Related", whose pages come from
 * SocietyAdapter inside a ViewPager. Tabs and pager are linked in both directions: a page listener
 * built from the tab layout, and a tab listener that moves the pager when a tab is chosen. Back,
 * from the key or the toolbar home button, always returns to CRMActivity.
 */
package com.lorvarel.marathon.BottomTab.SocietyDocument.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.tabs.TabLayout;
import com.lorvarel.marathon.Home.activity.CRMActivity;
import com.lorvarel.marathon.R;

import app.util.StringUtils;
import app.main.modules.society.document.adapter.SocietyAdapter;

public class RelatedDocumentActivity extends AppCompatActivity {

    public Toolbar toolbar;
    public String[] tabTitles;
    public ViewPager viewPager;
    public TabLayout tabLayout;

    //Method to setup toolbar.
    public void setupToolbar(String name) {

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(name);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_related_document);
        setupToolbar(getResources().getString(R.string.document));
        setupTabs();

    }

    /**
     * Calls super, then restarts CRMActivity with FLAG_ACTIVITY_CLEAR_TOP, which removes the
     * activities above an existing CRMActivity in the task, and then finishes this screen.
     */
    public void onBackPressed() {

        super.onBackPressed();
        Intent intent = new Intent(this, CRMActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void setupTabs() {



        // The number and order of these titles set both the tabs and the pages, because the same
        // array is passed to SocietyAdapter.
        tabTitles=new String[]{"Common Files","Flat Related"};
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        // The helper adds the title to the tab layout and returns the next index
        for (int i = 0; i < tabTitles.length; ) {
            String title = tabTitles[i];
            i = StringUtils.addTab(tabLayout, title, i, 1);
        }
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        viewPager = (ViewPager) findViewById(R.id.mViewPager);
        SocietyAdapter pagerAdapter = new SocietyAdapter(getSupportFragmentManager(),tabTitles,this);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        // Two of the callbacks move the pager in the same way; the first does nothing.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }
        });
    }

}

/*
 * Hosts the admin area as a tab strip over a pager whose pages come from DashboardPagerAdapter,
 * one per title in MenuPermissions.adminMenuTitles. onCreate reads the starting tab index, the
 * module name and a child index from the launching intent, and setupTabs then turns the module
 * name into a tab index and builds the pager. A society picker dialog lists
 * societyDataManager.approvedSocieties. The list's adapter holds this activity as its Refreshable, and
 * refresh() closes that dialog. Back and the toolbar home button both return to CRMActivity and
 * clear the activities above it.
 */
package com.lorvarel.marathon.Admin;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lorvarel.marathon.Home.activity.CRMActivity;
import com.lorvarel.marathon.R;

import callbacks.Refreshable;
import app.dashboard.DashboardPagerAdapter;
import app.dashboard2.MenuPermissions;
import app.home.adapter.SocietyListAdapter;
import app.prefs.SessionPrefs;
import app.state.SharedState;

import java.util.ArrayList;

public class AdminActivity extends AppCompatActivity implements View.OnClickListener, Refreshable {
    public SessionPrefs sessionManager;
    public TextView societyTextView;
    public AlertDialog societyDialog;
    public SocietyListAdapter societyAdapter;
    public SharedState societyDataManager;
    public TabLayout tabLayout;
    /**
     * Read from the crmItemPosition_child extra and passed unchanged to DashboardPagerAdapter. It
     * is 0 when the extra is absent.
     */
    public int childPosition;
    public ViewPager viewPager;
    /**
     * Index of the tab to open. It starts as the AdminActivityPosition extra (0 if absent), and
     * setupTabs replaces it with the index of the title equal to moduleName, if there is one.
     */
    public int adminPosition;
    public Spinner societySpinner;
    public String[] tabTitles;
    public ArrayList<String> spinnerItems;
    /**
     * Stays null when the activity starts without extras, and then no title matching happens in
     * setupTabs.
     */
    public String moduleName = null;
    public LinearLayout societyLayout;


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mLinearLayoutSociety:
                showSocietyDialog();
                break;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin);

        // Called after setContentView because setToolbarTitle looks up R.id.toolbar in the
        // inflated layout.
        setToolbarTitle("Admin");
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        societyDataManager = SharedState.getInstance();
        spinnerItems = new ArrayList<>();
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        societySpinner = (Spinner) findViewById(R.id.mSpineerSocietyList);
        sessionManager = new SessionPrefs(AdminActivity.this);
        LinearLayout cRLandingContainer = (LinearLayout) findViewById(R.id.mLandingContainer);
        societyLayout = (LinearLayout) findViewById(R.id.mLinearLayoutSociety);
        LinearLayout cRLandingContainerSub = (LinearLayout) findViewById(R.id.mLandingContainerSub);
        societyTextView = (TextView) findViewById(R.id.mTextViewChangeSociety);
        View colorView = findViewById(R.id.colorView);
        spinnerItems = new ArrayList<>();

        societyTextView.setText(sessionManager.getSocietyName());

        // The adapter is created only when there are approved societies. Otherwise societyAdapter stays
        // null, the dialog's list gets no adapter and shows nothing.
        if (societyDataManager.approvedSocieties.size() > 0) {

            societyAdapter = new SocietyListAdapter(AdminActivity.this, societyDataManager.approvedSocieties);
            societyAdapter.setListener(this);
        }

        ArrayAdapter<String> societySpinnerAdapter = new ArrayAdapter<>(getBaseContext(), android.R.layout.simple_spinner_item, spinnerItems);
        societySpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        societySpinner.setAdapter(societySpinnerAdapter);

        // Tapping the society row opens the picker through onClick.
        societyLayout.setOnClickListener(this);

        // Without extras, adminPosition and childPosition keep 0 and moduleName stays null.
        if (getIntent().getExtras() != null) {
            adminPosition = getIntent().getExtras().getInt("AdminActivityPosition");
            moduleName = getIntent().getExtras().getString("moduleName");
            StringBuilder sb = new StringBuilder();
            sb.append("").append(moduleName);

            sb.toString();
            childPosition = getIntent().getExtras().getInt("crmItemPosition_child");

        }


        // Must run last, because it depends on moduleName, adminPosition and childPosition read
        // above.
        setupTabs();
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // Sends the toolbar home button through onBackPressed, so both exits lead to
            // CRMActivity.
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Builds a new dialog on every call around R.layout.listview, whose list shows societyAdapter.
     * The dialog is kept in societyDialog so refresh() can dismiss it.
     */
    public void showSocietyDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.choose_society_dialog_message);
        View view = getLayoutInflater().inflate(R.layout.listview, null);
        builder.setView(view);
        ListView listView = (ListView) view.findViewById(R.id.listView);
        listView.setAdapter(societyAdapter);
        societyDialog = builder.create();
        // Touches outside the dialog do not close it; it stays up until it is dismissed, for
        // example by refresh().
        societyDialog.setCanceledOnTouchOutside(false);
        societyDialog.show();


    }

    /**
     * Expects showSocietyDialog to have run first, since societyDialog is only assigned there.
     */
    @Override
    public void refresh() {
        societyDialog.dismiss();
    }

    public void setToolbarTitle(String text) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(text);
    }

    public void setupTabs() {
        tabTitles = MenuPermissions.adminMenuTitles.toArray(new String[0]);
        // Picks the tab whose title equals moduleName. The loop does not stop at a match, so with
        // duplicate titles the last one wins. Example: titles Notices, Stay Updated, Events with
        // moduleName Stay Updated give adminPosition 1. With no match, the intent value is kept.
        for (int i = 0; i < MenuPermissions.adminMenuTitles.size(); i++) {
            String title = MenuPermissions.adminMenuTitles.get(i);
            if (moduleName != null && moduleName.equals(MenuPermissions.adminMenuTitles.get(i)))
                adminPosition = i;

        }

        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        for (String tab : tabTitles) {
            tabLayout.addTab(tabLayout.newTab().setText(tab));
        }
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        viewPager = (ViewPager) findViewById(R.id.crmPager);
        viewPager.setOffscreenPageLimit(0);
        // The tab count is read after the tabs are added, so the adapter gets one page per title.
        DashboardPagerAdapter adapter = new DashboardPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount(), adminPosition, childPosition, tabTitles, this);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // Opens the pager on the resolved tab index.
        viewPager.setCurrentItem(adminPosition);
        // onTabSelected and onTabReselected both move the pager to tab.getPosition(); onTabUnselected does nothing.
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

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // CLEAR_TOP removes the activities above an existing CRMActivity, and finish() drops this
        // one.
        Intent intent = new Intent(AdminActivity.this, CRMActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

}

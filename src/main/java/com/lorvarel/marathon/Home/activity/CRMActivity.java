/*
 * Home screen with a banner slider, a grid of modules, a side drawer and a bottom bar. It drives a
 * chain of Volley requests whose replies all arrive at one onResponse. onCreate builds views
 * through initViews, which posts a sign-in and asks for banners. It then requests the role,
 * registers the device (first fetching an FCM token when none is stored), and asks for approved
 * societies and the payment gateway. onResponse tells replies apart by their JSON keys: the role
 * reply triggers fetchAccount, the profile reply stores user data in SessionPrefs and triggers
 * fetchModules, and the modules reply builds the titles that the grid and onItemClick share.
 * Slides advance through a Timer that posts slideRunnable to a main-thread Handler; onPause stops
 * it and onResume rebuilds it.
 */
package com.lorvarel.marathon.Home.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.gson.Gson;
import com.lorvarel.marathon.Admin.AdminActivity;
import com.lorvarel.marathon.BottomTab.Policy.activity.PoliciesActivity;
import com.lorvarel.marathon.BottomTab.Policy.activity.PolicyBotomTabActivity;
import com.lorvarel.marathon.BottomTab.SocietyDocument.activity.RelatedDocumentActivity;
import com.lorvarel.marathon.R;
import com.lorvarel.marathon.ResidentUser.Convineance.activity.ConvineanceActivity;
import com.lorvarel.marathon.ResidentUser.Visitor.activity.VisitorActivity;

import app.model.Marker;
import callbacks.Refreshable;
import callbacks.listeners.ItemClickListener;
import app.network.ApiClient;
import app.prefs.SessionPrefs;
import app.state.SharedState;
import app.ui.helper.AppUtils;
import app.dashboard2.FeatureFlags;
import app.dashboard2.MenuPermissions;
import app.dashboard2.PaymentGateway;
import app.home.BannerPagerAdapter;
import app.home.HomeCategoryAdapter;
import app.crm.CrmFlagResetter;
import app.society.core.home.crm.ShowDrawerListener;
import app.model2.UserProfile;
import app.banner.image.BannerImage;
import app.fee.FeeSchedule;
import app.model.membership.Membership;
import app.home.adapter.SocietyListAdapter;

import app.network.NetworkUtils;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity implements every listener it needs, so views, the pager, both navigation menus, the
 * society adapter and every Volley request call back into this one object.
 */
public class CRMActivity extends AppCompatActivity implements View.OnClickListener, ItemClickListener, Response.ErrorListener, Response.Listener<JSONObject>, Refreshable, ViewPager.OnPageChangeListener, Marker, BottomNavigationView.OnNavigationItemSelectedListener, NavigationView.OnNavigationItemSelectedListener {

    /**
     * Handed to BannerPagerAdapter at construction; its effect is decided there.
     */
    public String tag = "crm";
    /**
     * Parsed from the reply carrying lock_fees and passed to FeatureFlags; null until that reply
     * arrives.
     */
    public FeeSchedule feeSchedule;
    public Toolbar toolbar;
    public TextView versionText, changeSocietyText;
    public LinearLayout dotsLayout, societyLayout;
    public ViewPager viewPager;
    public RelativeLayout pagerIndicatorLayout;
    public StaggeredGridLayoutManager layoutManager;
    public BannerPagerAdapter bannerPagerAdapter;
    public SharedState sharedState;
    public SessionPrefs sessionPrefs;
    public AlertDialog societyDialog;
    public ActionBarDrawerToggle drawerToggle;
    public DrawerLayout drawerLayout;
    public NavigationView navigationView;
    public HomeCategoryAdapter homeCategoryAdapter;
    public SocietyListAdapter societyAdapter;
    /**
     * One indicator per banner, built by setupDots. onPageSelected indexes it by pager position,
     * so it must be at least as long as any position it receives.
     */
    public ImageView[] dotViews;
    /**
     * Backing list shared with bannerPagerAdapter; onResponse appends to it and notifies the
     * adapter instead of replacing the list.
     */
    public ArrayList<BannerImage> banners;
    /**
     * isResumed starts true so a banner reply arriving before the first onResume still starts the
     * slider; backPressedOnce arms the two-press exit.
     */
    public boolean isResumed = true, backPressedOnce;
    /**
     * pageCount is the banner count plus one and sets both the wrap point and the timer period.
     * currentPage is the next index slideRunnable will show. dotCount mirrors the length of
     * dotViews.
     */
    public int pageCount, currentPage, dotCount;
    public BannerImage currentBanner;
    public ApiClient apiClient;
    public RecyclerView recyclerView;
    /**
     * Built in the modules reply. Grid positions from onItemClick index straight into it, so it
     * must match the data the grid adapter was given.
     */
    public String[] menuTitles;
    /**
     * Created in initViews on the main thread, so posted work runs there; the Timer thread relies
     * on it to move page changes onto the UI thread.
     */
    public Handler handler;
    /**
     * Exists only once a non-empty banner list has arrived; onResume uses its presence to decide
     * whether to restart the slide timer.
     */
    public Runnable slideRunnable;
    public MenuPermissions menuPermissions;
    /**
     * A java.util.Timer cannot schedule again after cancel, so each restart assigns a new instance
     * to this field.
     */
    public Timer timer;
    public TextView errorText;
    public AppBarLayout appBarLayout;
    public BottomNavigationView bottomNavigation;

    /**
     * Wires views and shared singletons, then posts a sign-in with the stored email and password
     * and requests banners. sessionPrefs is created here, so onCreate must call this before
     * anything that reads the session token.
     */
    public void initViews() {
        handler = new Handler();
        timer = new Timer();
        banners = new ArrayList<>();
        sessionPrefs = new SessionPrefs(this);

        viewPager = findViewById(R.id.mImageViewCategoryItem);
        viewPager.addOnPageChangeListener(this);
        dotsLayout = findViewById(R.id.viewPagerCountDots);
        pagerIndicatorLayout = findViewById(R.id.pagerIndicatoRelative);
        societyLayout = findViewById(R.id.mLinearLayoutSociety);
        changeSocietyText = findViewById(R.id.mTextViewChangeSociety);
        errorText = findViewById(R.id.txtError);

        sharedState = SharedState.getInstance();
        menuPermissions = MenuPermissions.getInstance();

        // Shows the stored society name, or the literal "blank" when none is saved.
        changeSocietyText.setText(sessionPrefs.preferences.getString(sessionPrefs.societyNameKey, "blank"));

        bannerPagerAdapter = new BannerPagerAdapter(getApplicationContext(), banners, true, tag);
        viewPager.setAdapter(bannerPagerAdapter);

        recyclerView = findViewById(R.id.mRecyclerView);
        // Three columns, stacked vertically.
        layoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        appBarLayout = findViewById(R.id.app_bar_layout);
        ImageView imgLogo = findViewById(R.id.imgCompanyLogo);

        bottomNavigation = findViewById(R.id.bottom_navigation);
        AppUtils.disableShiftMode(bottomNavigation);
        AppUtils.setIconSize(bottomNavigation, this);
        bottomNavigation.setOnNavigationItemSelectedListener(this);

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The bar counts as collapsed when it has scrolled its full range. With a range of
                // 300 px, an offset of -300 gives 300 - 300 = 0 and the accent colour; any smaller
                // offset leaves it transparent.
                if (Math.abs(verticalOffset) - appBarLayout.getTotalScrollRange() == 0) {
                    //Collapsed
                    appBarLayout.setBackgroundColor(getResources().getColor(R.color.accent));
                } else {
                    //Expanded
                    appBarLayout.setBackgroundColor(Color.TRANSPARENT);
                }
            }
        });

        societyLayout.setOnClickListener(this);

        // The change-society row appears only for users flagged as belonging to several societies;
        // false when the key is absent.
        if (sessionPrefs.preferences.getBoolean(sessionPrefs.multipleSocietyKey, false)) {
            societyLayout.setVisibility(View.VISIBLE);
        } else {
            societyLayout.setVisibility(View.GONE);
        }

        // The profile branch of onResponse adds the user profile to this shared list, so it starts
        // empty here.
        sharedState.items.clear();

        if (NetworkUtils.isNetworkAvailable(this)) {
            JSONObject jsonRequest = new JSONObject();
            JSONObject jsonInput = new JSONObject();

            // put with literal keys and string values; if it threw, the partly built body would
            // still be sent below.
            try {
                jsonInput.put("email", sessionPrefs.getEmail());
                jsonInput.put("password", sessionPrefs.preferences.getString(sessionPrefs.passwordKey, "blank"));

                jsonRequest.put("user", jsonInput);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // This activity acts as both success and error listener, so the reply is handled by
            // onResponse or onErrorResponse.
            ApiClient.getInstance(this).addJsonRequest("POST_LOGIN_TAG", Request.Method.POST, "https://www.society-portal.example/api/users/sign_in", jsonRequest, this, this);
        } else {
            AppUtils.showToast(this, getResources().getString(R.string.internet_connection_error));
        }

        // fetchBanners repeats the network check on its own.
        fetchBanners();
    }

    //Call Device Register API
    public final void registerDevice() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            int versionCode = 0;
            SharedPreferences pref = getSharedPreferences("LORVAREL_PREFS", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();

            try {
                // versionCode stays 0 if the package lookup fails.
                versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            deviceType = "android";
            gcmId = pref.getString("GCMID", "blank");
            deviceModel = Build.MODEL;
            androidVersion = getAndroidVersionInfo();

            JSONObject jsonInput = new JSONObject();
            JSONObject jsonRequest = new JSONObject();

            try {
                // Fixed id strings sent with every registration.
                jsonInput.put("device_id", "1");
                jsonInput.put("app_id", "11");
                jsonInput.put("device_type", deviceType);
                jsonInput.put("gcm_key", gcmId);
                jsonInput.put("device_name", deviceModel);
                jsonInput.put("device_os_version", androidVersion);
                // Sent as a number, unlike the string fields around it.
                jsonInput.put("app_version", versionCode);


                jsonRequest.put("user_device", jsonInput);

            } catch (JSONException e) {
                e.printStackTrace();
            }


            String log = jsonRequest + "";
            String token = pref.getString("Lorvarel_Token", "");
            String url = "https://www.society-portal.example/user_devices.json?token=" + token;

            // The reply reaches the shared onResponse, which ignores it unless it carries one of
            // the keys that method checks.
            ApiClient.getInstance(this).addJsonRequest(deviceTag, Request.Method.POST, url, jsonRequest, this, this);

        } else {
            AppUtils.showToast(this, getResources().getString(R.string.internet_connection_error));
        }
    }

    /**
     * Resets every dot to the unselected drawable, then marks the one at the new position. The
     * whole step is skipped while dotCount is 0, that is until setupDots has run.
     */
    @Override
    public void onPageSelected(int position) {
        if (dotCount != 0) {
            for (int i = 0; i < dotCount; i++) {
                dotViews[i].setImageDrawable(getResources().getDrawable(R.drawable.circle_128));
            }
            dotViews[position].setImageDrawable(getResources().getDrawable(R.drawable.bullet));
        }
    }

    /**
     * Home rebuilds this screen, society opens the picker, and policy opens the policy tabs in a
     * new task. The remaining rows open HomeActivity with a message naming the tapped row.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mLinearLayoutHome: {
                String message = getApplicationContext().getResources().getString(R.string.home_clicked);

                restartActivity();

                break;
            }

            case R.id.mLinearLayoutAccount: {
                String message = getApplicationContext().getResources().getString(R.string.account_clicked);
                openHome(message);
                break;
            }

            case R.id.mLinearLayoutOffers: {
                String message = getApplicationContext().getResources().getString(R.string.offer_clicked);
                openHome(message);
                break;
            }

            case R.id.mLinearLayoutLocation: {
                String message = getApplicationContext().getResources().getString(R.string.location_clicked);
                openHome(message);
                break;
            }

            case R.id.mLinearLayoutSupport: {
                String message = getApplicationContext().getResources().getString(R.string.chat_support_clicked);
                openHome(message);
                break;
            }

            case R.id.mLinearLayoutSociety: {
                showSocietyDialog();
                break;
            }
            case R.id.mLinearLayoutpolicy: {

                Intent intent = new Intent(this, PolicyBotomTabActivity.class);
                // NEW_TASK starts the policy screen as the root of a task, creating that task if
                // needed.
                intent.setFlags(intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

                break;
            }
        }
    }

    /**
     * Maps a menu title to a case number, then routes it. Titles 0 to 24 open MySocietyActivity
     * through openModule; visitors, convenience, admin and the flat page each get their own
     * checks. A title matching no case leaves caseValue at -1, so nothing opens and no toast
     * appears.
     */
    public void openModuleByName(String moduleName) {
        int caseValue = -1;

        String[] modules = MenuPermissions.menuTitles.toArray(new String[0]);

        int i;
        for (i = 0; i < modules.length; i++) {
            if (modules[i].equals(moduleName)) {
                break;
            }
        }

        String log = "" + moduleName;

        // Titles must match exactly, including case, spaces and punctuation. A null title would
        // throw NullPointerException from the string switch.
        switch (moduleName) {
            case "About RDII": {
                caseValue = 2;
                break;
            }
            case "About Marathon": {
                caseValue = 0;
                break;
            }
            case "Marathon Projects": {
                caseValue = 1;
                break;
            }
            case "Ease Of Business Cell": {
                caseValue = 3;
                break;
            }
            case "Help Desk": {
                caseValue = 4;
                break;
            }
            case "Notice Board": {
                caseValue = 5;
                break;
            }
            case "Bills & Payment": {
                caseValue = 6;
                break;
            }
            case "Construction Updates": {
                caseValue = 7;
                break;
            }
            case "Raheja Care": {
                caseValue = 8;
                break;
            }
            case "Buyer's Guide": {
                caseValue = 9;
                break;
            }
            case "Faq's": {
                caseValue = 10;
                break;
            }
            case "My Account": {
                caseValue = 11;
                break;
            }
            case "Down Town": {
                caseValue = 12;
                break;
            }
            case "Business Directory": {
                caseValue = 13;
                break;
            }
            case "About Complex": {
                caseValue = 14;
                break;
            }
            case "Osr": {
                caseValue = 15;
                break;
            }
            case "My Club": {
                caseValue = 16;
                break;
            }
            case "Retail": {
                caseValue = 17;
                break;
            }
            case "Events": {
                caseValue = 18;
                break;
            }
            case "Polls": {
                caseValue = 19;
                break;
            }
            case "F&B": {
                caseValue = 20;
                break;
            }
            case "SOS": {
                caseValue = 21;
                break;
            }
            case "Demand & Receipt": {
                caseValue = 22;
                break;
            }
            case "Stay Updated": {
                caseValue = 23;
                break;
            }
            case "Resident Manual": {
                caseValue = 24;
                break;
            }
            case "Visitors": {
                caseValue = 25;
                break;
            }
            case "Convenience": {
                caseValue = 26;
                break;
            }
            case "Admin": {
                caseValue = 27;
                break;
            }
            case "My Flat": {
                caseValue = 28;
                break;
            }

        }

        // Cases 0 to 24 fall through to one branch, so their numbers only separate them from 25 to
        // 28.
        switch (caseValue) {

            case 0:
            case 1:
            case 2:

            case 3:
            case 4:

            case 5:
            case 6:
            case 7:

            case 8:
            case 9:
            case 10:

            case 11:
            case 12:
            case 13:

            case 14:
            case 15:
            case 16:

            case 17:
            case 18:
            case 19:

            case 20:
            case 21:
            case 22:

            case 23:
            case 24: {
                openModule(moduleName);
                break;
            }

            case 25: {
                // Needs both the society flag from MenuPermissions and the resident flag saved
                // from the profile; otherwise the user sees a permission-denied toast.
                if (MenuPermissions.mySociety && sessionPrefs.isResident()) {

                    Intent intent = new Intent(getApplicationContext(), VisitorActivity.class);
                    // If the visitor screen is already in the stack, CLEAR_TOP closes the screens
                    // above it instead of stacking another copy.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    AppUtils.showToast(this, getResources().getString(R.string.permission_denied));
                }
                break;
            }

            case 26: {
                if (MenuPermissions.mySociety && sessionPrefs.isResident()) {
                    Intent intent = new Intent(this, ConvineanceActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                } else {
                    AppUtils.showToast(CRMActivity.this, getResources().getString(R.string.permission_denied));
                }

                break;
            }

            case 27: {
                // Admin checks societyAdmin instead of mySociety, still together with the resident
                // flag.
                if (MenuPermissions.societyAdmin && sessionPrefs.isResident()) {

                    Intent intent = new Intent(this, AdminActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                } else {
                    AppUtils.showToast(this, getResources().getString(R.string.permission_denied));

                }
                break;
            }
            case 28: {

                // The web page screen reads its title and address from the application object, not
                // from the intent, so both setters must run before startActivity.
                String appTitle = getString(R.string.my_flat);
                String appUrl = getString(R.string.my_flat_link);

                if (NetworkUtils.isNetworkAvailable(this)) {
                    Intent policiesIntent = new Intent(this, PoliciesActivity.class);
                    ((LorvarelApplication) getApplicationContext()).setPageTitle(appTitle);
                    ((LorvarelApplication) getApplicationContext()).setPageUrl(appUrl);
                    policiesIntent.putExtra("delay", "delay");
                    startActivity(policiesIntent);
                } else {
                    AppUtils.showToast(CRMActivity.this, getString(R.string.internet_connection_error));
                }

                // Screen tracking and the event log run even when there is no network and the page
                // did not open.
                LorvarelApplication.getInstance().trackScreen(getString(R.string.my_flat));
                AppUtils.logEvent(getString(R.string.my_flat), getString(R.string.visited), getString(R.string.my_flat));

                break;

            }
        }
    }

    /**
     * Builds sliderLen dot views into dotsLayout, 15 px wide with 3 px side margins, and marks the
     * first as selected. sliderLen must be at least 1 because index 0 is set afterward. Views are
     * appended without removing earlier ones, so each call adds more dots.
     */
    public final void setupDots(int sliderLen) {
        dotCount = sliderLen;
        dotViews = new ImageView[dotCount];
        for (int i = 0; i < dotCount; i++) {
            dotViews[i] = new ImageView(this);
            dotViews[i].setImageDrawable(getResources().getDrawable(R.drawable.circle_128));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, ViewPager.LayoutParams.WRAP_CONTENT);
            params.setMargins(3, 0, 3, 0);

            dotsLayout.addView(dotViews[i], params);
        }
        dotViews[0].setImageDrawable(getResources().getDrawable(R.drawable.bullet));
    }

    /**
     * Routes the system back key through the same drawer, notification and double-press logic as
     * the toolbar home item.
     */
    @Override
    public void onBackPressed() {
        handleBackPress();
    }

    /**
     * Sets up the toolbar and drawer, then calls initViews before the role request because
     * sessionPrefs exists only after it. It then registers the device, waiting for a push token
     * when none is stored, and requests the approved societies and the payment gateway; all
     * replies land in onResponse.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crm);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        LinearLayout logoLayout = (LinearLayout) findViewById(R.id.logoLayout);

        if (logoLayout != null) {
            logoLayout.setVisibility(View.VISIBLE);
        }

        // Non-null here because setSupportActionBar has just installed the toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setTitle(null);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // A custom icon replaces the stock hamburger, and taps on it go to ShowDrawerListener
        // instead of the toggle's own handling.
        drawerToggle.setDrawerIndicatorEnabled(false);
        drawerToggle.setHomeAsUpIndicator(R.drawable.ic_action_menu);

        drawerToggle.setToolbarNavigationClickListener(new ShowDrawerListener(this));

        drawerToggle.syncState();

        navigationView = findViewById(R.id.nav_view);

        versionText = navigationView.findViewById(R.id.version_name);
        // Fixed label; it is not read from the package info.
        versionText.setText("Ver 1.0.25");

        navigationView.setNavigationItemSelectedListener(this);

        initViews();

        if (NetworkUtils.isNetworkAvailable(this)) {
            // The reply to this request carries name and permissions; onResponse feeds it to
            // MenuPermissions and then calls fetchAccount.
            String url = "https://www.society-portal.example/admin/get_role.json?token=";
            String getRolesUrl =  url + sessionPrefs.getLorvarelToken();

            String log = "" + getRolesUrl;

            apiClient = ApiClient.getInstance(this);
            apiClient.addJsonRequest("GET_ROLES_TAG", Request.Method.GET, getRolesUrl, null, this, this);
        } else {
            AppUtils.showToast(this, getResources().getString(R.string.internet_connection_error));
        }

        String token = sessionPrefs.getGcmId();

        // A token is fetched first when the stored push id is null or "blank", or when the session
        // token is empty. Registration then runs from the success callback, so it waits for the
        // new id. No failure listener is added, so a failed token task means no registration.
        if (token == null || token.equals("blank") || sessionPrefs.getLorvarelToken().equals("")) {

            // Passing the activity ties the listener to its lifecycle; the Tasks API removes it
            // when the activity stops.
            FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(this, new OnSuccessListener<InstanceIdResult>() {
                @Override
                public void onSuccess(InstanceIdResult instanceIdResult) {
                    String newToken = instanceIdResult.getToken();

                    sessionPrefs.setGcmId(newToken);

                    registerDevice();
                }
            });

        } else {
            registerDevice();
        }

        // These requests are queued independently of device registration. Their replies can arrive
        // in any order, and onResponse tells them apart by their keys.
        fetchUserSocieties();

        fetchPaymentMode();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            // Returning false leaves the cart item unconsumed, so other handlers may take it.
            case R.id.action_cart: {
                return false;
            }
            // The toolbar home item behaves like the back key.
            case android.R.id.home: {
                handleBackPress();

                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    /**
     * Stops the slide timer and drops any slide already posted to the handler, so the pager stops
     * advancing while hidden. With isResumed false, a banner reply arriving now does not start the
     * timer.
     */
    @Override
    public void onPause() {
        super.onPause();

        timer.cancel();
        isResumed = false;
        handler.removeCallbacks(slideRunnable);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Request code 11 is the call-permission request; the call starts only when exactly one
        // result comes back and it is granted.
        if (requestCode == 11) {
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + getString(R.string.calling_number)));

                // Checked again because starting ACTION_CALL without CALL_PHONE throws
                // SecurityException.
                int hasPermission = ContextCompat.checkSelfPermission(CRMActivity.this, Manifest.permission.CALL_PHONE);

                if (hasPermission == PackageManager.PERMISSION_GRANTED) {
                    startActivity(callIntent);
                }
            }
        }
    }

    /**
     * Logs the screen visit, then replaces the timer. If banners have already produced
     * slideRunnable, the loop restarts at once; otherwise a fresh timer is left ready for the
     * banner reply to schedule on.
     */
    @Override
    public void onResume() {
        super.onResume();

        LorvarelApplication.getInstance().trackScreen(getString(R.string.mysociety));
        AppUtils.logEvent(getString(R.string.mysociety),
                getString(R.string.visited), getString(R.string.mysociety));

        isResumed = true;
        // Cancelled first so the running timer is not left going when a new one replaces the
        // field.
        timer.cancel();
        if (slideRunnable != null) {
            startBannerLoop();
        } else {
            timer = new Timer();
        }

    }

    /**
     * Runs slideRunnable on the main thread at once and then every pageCount × 2000 ms; for
     * example, three banners give pageCount 4 and an 8000 ms period. pageCount must be above 0,
     * since Timer rejects a zero period; that holds once a non-empty banner reply has set it.
     */
    public final void startBannerLoop() {
        timer = new Timer(); // This will create a new Thread
        timer.schedule(new TimerTask() { // task to be scheduled
            @Override
            public void run() {
                // TimerTask runs on the Timer's own thread, so the page change is handed to the
                // main-thread handler.
                handler.post(slideRunnable);
            }
        }, 0, pageCount * 2000);
    }

    /**
     * Closes the drawer if it is open and copies the stored notification preference into the
     * show-notification flag. It then leaves only on a second press: the first press arms
     * backPressedOnce, shows a hint and schedules a CrmFlagResetter, given this activity, to run
     * after 2000 ms.
     */
    public void handleBackPress() {
        final DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        }

        // The flag ends up equal to the stored value, which is false when the key is absent.
        if (sessionPrefs.preferences.getBoolean(sessionPrefs.notyValueKey, false)) {
            sessionPrefs.setShowNotification(true);
        } else {
            sessionPrefs.setShowNotification(false);
        }


        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        }

        // A second back press within two seconds leaves the screen
        if (backPressedOnce) {
            super.onBackPressed();
        } else {
            backPressedOnce = true;

            AppUtils.showToast(this, getString(R.string.back_twice));
            new Handler().postDelayed(new CrmFlagResetter(this), 2000);
        }
    }

    /**
     * Shows the approved societies in a list dialog that tapping outside does not close; refresh()
     * dismisses it. If the societies reply has not arrived or was empty, societyAdapter is null
     * and the list is empty.
     */
    public void showSocietyDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

        dialogBuilder.setTitle(R.string.choose_society_dialog_message);

        View listViewLayout = getLayoutInflater().inflate(R.layout.listview, null);

        dialogBuilder.setView(listViewLayout);
        ListView listView = (ListView) listViewLayout.findViewById(R.id.listView);
        listView.setAdapter(societyAdapter);

        societyDialog = dialogBuilder.create();

        societyDialog.setCanceledOnTouchOutside(false);

        societyDialog.show();
    }

    /**
     * Queues the gateway request without a network check, unlike the other fetch methods. The
     * reply carrying pg sets MenuPermissions.sideMenuType.
     */
    public void fetchPaymentMode() {

        String url = "https://www.society-portal.example/active_pg.json?token=";
        String getPyamentModeUrl = url + sessionPrefs.getLorvarelToken();

        String log = "" + getPyamentModeUrl;

        ApiClient.getInstance(this).addJsonRequest("GET_PAYMENT_MODE", Request.Method.GET, getPyamentModeUrl, null, this, this);
    }

    /**
     * For example, SDK level 30 with release "11" gives "Android SDK: 30 (11)".
     */
    public String getAndroidVersionInfo() {
        String versionRelease = Build.VERSION.RELEASE;
        int versionCode = Build.VERSION.SDK_INT;

        StringBuilder sb = new StringBuilder();
        sb.append("Android SDK: ").append(versionCode).append(" (").append(versionRelease).append(")");

        return sb.toString();
    }

    //Call API fetch banners
    public void fetchBanners() {
        if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {

            String url = "https://www.society-portal.example/society_banners.json?token=";
            String getBanerUrl = url + sessionPrefs.getLorvarelToken();
            String log = "" + getBanerUrl;

            apiClient = ApiClient.getInstance(CRMActivity.this);
            apiClient.addJsonRequest("GET_BANNER_TAG", Request.Method.GET, getBanerUrl, null, this, this);

        } else {
            AppUtils.showToast(this, getResources().getString(R.string.internet_connection_error));
        }
    }

    /**
     * The URL includes the society id stored by the profile branch of onResponse, which is why
     * that branch calls this only after saving the id. The reply carrying lock_fees builds the
     * module grid.
     */
    public final void fetchModules() {
        if (NetworkUtils.isNetworkAvailable(this)) {

            String url = "https://www.society-portal.example/active_society_modules.json?token=";
            String getModuleUrl = url + sessionPrefs.getLorvarelToken() + "&society_id=" + sessionPrefs.getSocietyId();

            String log = "" + getModuleUrl;

            apiClient = ApiClient.getInstance(this);
            apiClient.addJsonRequest("GET_MODULE_TAG", Request.Method.GET, getModuleUrl, null, this, this);
        } else {
            AppUtils.showToast(this, getResources().getString(R.string.internet_connection_error));
        }
    }

    /**
     * Called after the role reply; its result reaches onResponse like every other request.
     */
    public final void fetchAccount() {
        if (NetworkUtils.isNetworkAvailable(this)) {

            String url = "https://www.society-portal.example/api/users/account?token=";
            String getAccountUrl = url + sessionPrefs.getLorvarelToken();

            String log = "" + getAccountUrl;

            apiClient = ApiClient.getInstance(CRMActivity.this);
            apiClient.addJsonRequest("GET_ACCOUNT_TAG", Request.Method.GET, getAccountUrl, null, this, this);

        } else {
            AppUtils.showToast(this, getResources().getString(R.string.internet_connection_error));
        }
    }

    /**
     * Its reply carries user_societies, which fills approvedSocieties and the picker adapter.
     */
    public void fetchUserSocieties() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            String url = "https://www.society-portal.example//user_approved_societies.json?token=";
            String getUserSocietyUrl = url + sessionPrefs.getLorvarelToken();

            String log = "" + getUserSocietyUrl;

            apiClient = ApiClient.getInstance(this);
            apiClient.addJsonRequest("GET_USER_SOCIETY_TAG", Request.Method.GET, getUserSocietyUrl, null, this, this);
        } else {
            AppUtils.showToast(this, getResources().getString(R.string.internet_connection_error));
        }
    }

    /**
     * HomeActivity receives the tapped row's message under the HomeActivityCalled extra.
     */
    public final void openHome(String message) {
        Intent intent = new Intent(this, HomeActivity.class);
        intent.putExtra("HomeActivityCalled", message);
        startActivity(intent);
    }

    /**
     * position indexes menuTitles, the same array the grid adapter was built from.
     */
    @Override
    public void onItemClick(View view, int position) {
        String moduleName = menuTitles[position];
        openModuleByName(moduleName);
    }

    /**
     * Opens MySocietyActivity with the module title as an extra. This happens only when
     * MenuPermissions grants the society flag and the session marks the user as resident;
     * otherwise the user sees a permission-denied toast.
     */
    public final void openModule(String moduleName) {

        String log = "moduleName" + moduleName;

        String moduleStatusLog = "INDEX_SOCIETY " + MenuPermissions.mySociety;
        moduleStatusLog = "" + sessionPrefs.isResident();

        if (MenuPermissions.mySociety && sessionPrefs.isResident()) {
            Intent intent = new Intent(this, MySocietyActivity.class);
            intent.putExtra("moduleName", moduleName);
            intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else {
            AppUtils.showToast(this, getResources().getString(R.string.permission_denied));
        }
    }

    /**
     * CLEAR_TOP without a single-top flag finishes a standard-mode instance already in the stack
     * and creates a new one, so onCreate reloads everything.
     */
    public final void restartActivity() {
        Intent intent = new Intent(this, CRMActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

    }

    /**
     * Errors from every request this activity queues go to one shared helper.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        NetworkUtils.handleError(this, error);
    }

    /**
     * Filled by registerDevice each time it runs with network.
     */
    public String deviceType, gcmId, deviceModel, androidVersion;
    /**
     * Tag for the device registration request in the queue.
     */
    public String deviceTag = "SEND DEVICE DETAILS";

    /**
     * Single success callback for every request. Each reply is recognised by the keys it carries,
     * checked in this order, and the first match wins. A reply carrying none of them is ignored.
     */
    @SuppressLint("LongLogTag")
    @Override
    public void onResponse(JSONObject response) {
        Gson gson = new Gson();

        try {
            if (response.has("number_verified")) {

                // Exactly one profile is kept in the shared list; any earlier one is dropped.
                sharedState.items.clear();

                UserProfile userProfile = gson.fromJson(response.toString(), UserProfile.class);

                sharedState.items.add(userProfile);

                // hasFlats is true when the profile lists at least one residence.
                if (userProfile.getResidences().size() > 0) {
                    sessionPrefs.setHasFlats(true);
                } else {
                    sessionPrefs.setHasFlats(false);
                }

                sessionPrefs.setCountryCode(userProfile.getCountryCode());
                sessionPrefs.setFirstName(userProfile.getFirstName());
                sessionPrefs.setLastName(userProfile.getLastName());
                sessionPrefs.setMobile(userProfile.getMobile());

                sessionPrefs.setUserType(userProfile.getUserType());
                sessionPrefs.setCountryName(userProfile.getCountryCodeName());
                sessionPrefs.setUserId(String.valueOf(userProfile.getId()));
                sessionPrefs.setProfileImage(userProfile.getProfileImage());
                sessionPrefs.setApiKey(userProfile.getApiKey());

                String userType = "" + userProfile.isResident();

                sessionPrefs.setResident(userProfile.isResident());
                String userTypeLog = "" + sessionPrefs.isResident();

                sessionPrefs.setShowNotification(false);

                // These repeat the writes above, this time only when the key is present in the raw
                // reply.
                if (response.has("country_code")) {
                    sessionPrefs.setCountryCode(userProfile.getCountryCode());
                }

                if (response.has("country_code_name")) {
                    sessionPrefs.setCountryName(userProfile.getCountryCodeName());
                }

                // Builds the flat label as block/flat-building; for example, block A, flat 101 and
                // building Tower give "A/101-Tower". The user's own flat wins over the first
                // residence, and with neither nothing is written.
                if (response.has("user_flat")) {
                    if (userProfile.getFlat() != null) {
                        sessionPrefs.setFlatName(userProfile.getFlat().getBlock() + "/" + userProfile.getFlat().getFlat() + "-" + userProfile.getSociety().getBuildingName());
                    } else if (userProfile.getResidences() != null && userProfile.getResidences().size() != 0) {
                        sessionPrefs.setFlatName(userProfile.getResidences().get(0).getBlock() + "/" + userProfile.getResidences().get(0).getFlat() + "-" + userProfile.getResidences().get(0).getSociety().getBuildingName());
                    }
                }

                // "Pre Sales" gives stage 0 and any of the three post labels gives 1. Any other
                // value, or null, leaves the stored stage unchanged.
                if (userProfile.getDisplayView() != null && userProfile.getDisplayView().equals("Pre Sales")) {
                    sessionPrefs.setSalesStage(0);
                } else if (userProfile.getDisplayView() != null && (userProfile.getDisplayView().equals("Post Sales") || userProfile.getDisplayView().equals("Post Possession") || userProfile.getDisplayView().equals("Post Handover"))) {
                    sessionPrefs.setSalesStage(1);
                }

                // The society id comes from the profile's society, else from the first residence,
                // else it is reset to "blank".
                if (userProfile.getSociety() != null) {

                    sessionPrefs.setSocietyAddress(userProfile.getSociety().getAddress());
                    sessionPrefs.setSocietyId(String.valueOf(userProfile.getSociety().getId()));

                    if (userProfile.getSociety().getLogo() != null) {
                        sessionPrefs.setSocietyLogo(userProfile.getSociety().getLogo());
                    }
                } else if (userProfile.getResidences() != null && userProfile.getResidences().size() != 0) {
                    sessionPrefs.setSocietyId(String.valueOf(userProfile.getResidences().get(0).getSocietyId()));
                } else {
                    // Written directly through the editor and committed synchronously.
                    sessionPrefs.editor.putString(sessionPrefs.societyIdKey, "blank").commit();
                }

                // Requested only now, after the society id is saved, because the modules URL
                // includes it.
                fetchModules();

            } else if (response.has("lock_fees")) {

                // An empty fee list shows the error text and leaves any existing grid untouched.
                if (response.getJSONArray("lock_fees").length() > 0) {

                    feeSchedule = gson.fromJson(response.toString(), FeeSchedule.class);

                    FeatureFlags.getInstance().init(this, feeSchedule);

                    // menuTitles and the adapter are rebuilt together, so grid positions match the
                    // titles onItemClick reads.
                    menuTitles = MenuPermissions.getInstance().buildMenuItems().toArray(new String[0]);

                    homeCategoryAdapter = new HomeCategoryAdapter(menuTitles, this, getApplicationContext());
                    recyclerView.setAdapter(homeCategoryAdapter);
                    homeCategoryAdapter.notifyDataSetChanged();
                    errorText.setVisibility(View.GONE);

                } else {
                    errorText.setVisibility(View.VISIBLE);
                }

            } else if (response.has("pg")) {
                MenuPermissions.getInstance();
                String gateway = response.getString("pg");

                PaymentGateway[] values = PaymentGateway.values();

                // Only the gateways with ordinal 0 or 1 can be chosen, and the reply must equal
                // the enum's toString exactly. With no match, sideMenuType keeps its previous
                // value.
                for (int i = 0, j = values.length; i < j; i++) {
                    PaymentGateway value = values[i];

                    switch (value.ordinal()) {
                        case 0:
                            if (gateway.equals(value.toString())) {
                                MenuPermissions.sideMenuType = value;
                            }
                            break;
                        case 1:
                            if (gateway.equals(value.toString())) {
                                MenuPermissions.sideMenuType = value;
                            }
                            break;
                    }
                }
            } else if (response.has("society_banners")) {
                // An empty banner list leaves the slider, indicator and timer untouched.
                if (response.getJSONArray("society_banners").length() > 0) {

                    pagerIndicatorLayout.setVisibility(View.VISIBLE);

                    JSONArray jsonArray = response.getJSONArray("society_banners");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject slideObject = jsonArray.getJSONObject(i);
                        currentBanner = new BannerImage(slideObject);
                        banners.add(currentBanner);

                    }

                    bannerPagerAdapter.notifyDataSetChanged();

                    // One more than the banner count; for example, 3 banners give pageCount 4.
                    pageCount = jsonArray.length() + 1;

                    // Shows currentPage, then advances it, wrapping to 0 when it reaches pageCount
                    // - 1. With pageCount 4 the pager visits 0, 1, 2, 0, and so on.
                    slideRunnable = new Runnable() {
                        @Override
                        public void run() {
                            if (currentPage == pageCount - 1) {
                                currentPage = 0;
                            }

                            viewPager.setCurrentItem(currentPage++, true);
                        }
                    };

                    // Runs only in the foreground; otherwise onResume starts the loop later,
                    // because slideRunnable now exists.
                    if (isResumed) {
                        // The cancel just below drops this task before it runs; the loop that runs
                        // comes from startBannerLoop on a new Timer.
                        timer.schedule(new TimerTask() // task to be scheduled
                        {
                            @Override
                            public void run() {
                                handler.post(slideRunnable);
                            }
                        }, pageCount * 10000, 5000);

                        timer.cancel();
                        startBannerLoop();

                        // Dots are built only on this foreground path, one per banner.
                        setupDots(jsonArray.length());
                    }
                }
            } else if (response.has("name") && response.has("permissions")) {

                // Permissions must be loaded before the account request so the later module menu
                // can be built from them.
                MenuPermissions.getInstance().initialize(this, response.toString());

                fetchAccount();

            } else if (response.has("user_societies")) {

                // Cleared first, so a repeated reply replaces the list instead of extending it.
                sharedState.approvedSocieties.clear();

                for (int i = 0; i < response.getJSONArray("user_societies").length(); i++) {

                    JSONObject object = (JSONObject) response.getJSONArray("user_societies").get(i);

                    Membership membership = new Membership(object);
                    sharedState.approvedSocieties.add(membership);
                }

                // With no approved societies, societyAdapter keeps its previous value, which may
                // be null.
                if (sharedState.approvedSocieties.size() > 0) {
                    societyAdapter = new SocietyListAdapter(this, sharedState.approvedSocieties);
                    societyAdapter.listener = this;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called through the society adapter's listener. societyDialog must have been created by
     * showSocietyDialog before this runs.
     */
    @Override
    public void refresh() {
        societyDialog.dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Asks for confirmation. On confirm it wipes the session, clears notifications and starts
     * IndexActivity in a fresh task; cancel only closes the dialog.
     */
    public void showLogoutDialog(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.DialogeTheme);

        builder.setMessage(R.string.logout_dialog_message);

        DialogInterface.OnClickListener onClicksetOptions = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                // Session state is cleared before the index screen starts, so nothing there reads
                // the old user.
                sharedState.items.clear();
                MenuPermissions.menuTitles.clear();
                sessionPrefs.editor.putString(sessionPrefs.tokenKey, "").commit();
                sessionPrefs.editor.putString(sessionPrefs.currentSocietyKey, "blank").commit();
                sessionPrefs.setLoggedOut(true);
                sessionPrefs.editor.clear();
                sessionPrefs.editor.commit();

                NotificationManager notificationManager =
                        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                // Cancels every notification this app has posted.
                notificationManager.cancelAll();

                ((LorvarelApplication) getApplicationContext()).onBusEvent(null);

                Intent intent = new Intent(CRMActivity.this, IndexActivity.class);
                // These flags start the index screen in a fresh task with the old one cleared, so
                // back cannot return here; finish() then ends this instance.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                startActivity(intent);

                finish();
            }
        };

        DialogInterface.OnClickListener onClickCancelListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
            }
        };

        builder.setPositiveButton(R.string.logout, onClicksetOptions);
        builder.setNegativeButton(R.string.cancel, onClickCancelListener);

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        String message;
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        switch (id) {
            case R.id.action_user: {
                message = getApplicationContext().getResources().getString(R.string.account_clicked);
                openHome(message);

                break;
            }
            case R.id.about_us: {

                openModule("About Marathon");
                break;
            }
            case R.id.about_projects: {

                openModule("Marathon Projects");
                break;
            }
            case R.id.contact_us: {

                Intent messageIntent = new Intent(Intent.ACTION_SEND);
                // The message/rfc822 type steers the chooser toward mail apps.
                messageIntent.setType("message/rfc822");
                messageIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.contact_us_email)});
                messageIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.contact_us_subject));
                startActivity(Intent.createChooser(messageIntent, getString(R.string.contact_us_message)));

                AppUtils.logEvent(getString(R.string.contact_us), "Contact", getString(R.string.contact_us));
                break;
            }

            case R.id.feedback: {

                Intent messageIntent = new Intent(Intent.ACTION_SEND);
                messageIntent.setType("message/rfc822");
                messageIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.contact_us_email)});
                messageIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.feedback_subject));
                startActivity(Intent.createChooser(messageIntent, getString(R.string.contact_us_message)));

                AppUtils.logEvent(getString(R.string.feedback), "Click", getString(R.string.feedback));

                break;
            }

            case R.id.ratings: {

                // Without an app that handles the market: scheme, startActivity throws
                // ActivityNotFoundException and a toast is shown instead.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    AppUtils.showToast(this, "Unable to find application on Play store.");
                }

                AppUtils.logEvent(getString(R.string.rating), getString(R.string.visited), getString(R.string.rating));

                break;
            }
            case R.id.share: {

                Intent sharingIntent = new Intent();
                sharingIntent.setAction(Intent.ACTION_SEND);
                sharingIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.sharing_url));
                sharingIntent.setType("text/plain");
                startActivity(Intent.createChooser(sharingIntent,
                        getResources().getText(R.string.share_message)));

                AppUtils.logEvent(getString(R.string.invite_friends), "Invite", getString(R.string.invite_friends));

                break;
            }
            case R.id.logout: {

                showLogoutDialog(this);

                break;
            }
            case R.id.action_home: {
                message = getApplicationContext().getResources().getString(R.string.home_clicked);
                restartActivity();

                break;
            }
            case R.id.action_document: {

                Intent intent = new Intent(this, RelatedDocumentActivity.class);
                intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                // This screen finishes after opening documents or policies, unlike the other
                // items.
                finish();
                break;
            }

            case R.id.action_policies: {

                Intent intent = new Intent(this, PolicyBotomTabActivity.class);
                intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                break;
            }

            // Any unmatched item rebuilds this screen, just as the home item does.
            default: {
                message = getApplicationContext().getResources().getString(R.string.home_clicked);
                restartActivity();

                break;
            }
        }

        // Returning true marks the tapped item as selected in its menu.
        return true;
    }
}

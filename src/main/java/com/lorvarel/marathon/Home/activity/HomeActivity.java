/*
 * Hosts the account and landing fragments under a bottom navigation bar, and copies server replies
 * into SessionPrefs and SharedState. onCreate selects the user tab, queues the account request
 * when the stored noty flag is set, and queues a second request when NetworkUtils.isNetworkAvailable(this) passes; otherwise
 * it shows the connection-error toast. It then routes on the intent extras through handleIntent.
 * Every JSON reply arrives in the single onResponse(JSONObject) callback, which tells payloads apart by the
 * keys they contain, not by request tag. The navigation tabs start other activities with
 * CLEAR_TOP, and most of them finish this one.
 */
package com.lorvarel.marathon.Home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.WindowManager;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.lorvarel.marathon.BottomTab.Policy.activity.PolicyBotomTabActivity;
import com.lorvarel.marathon.BottomTab.SocietyDocument.activity.RelatedDocumentActivity;
import com.lorvarel.marathon.CommonFiles.pushnotification.UpdateAppActivity;
import com.lorvarel.marathon.R;

import app.ui.helper.AppUtils;
import app.network.ApiClient;
import app.prefs.SessionPrefs;
import app.state.SharedState;
import app.home.fragments.AccountFragment;
import app.home.fragments.HomeFragment;
import app.model.membership.Membership;
import app.model2.UserProfile;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import app.network.NetworkUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends AppCompatActivity implements Response.Listener<JSONObject>, Response.ErrorListener,
        BottomNavigationView.OnNavigationItemSelectedListener {
    public SessionPrefs prefs;

    /**
     * Set to the ApiClient singleton just before each request is queued, and null until the first
     * request.
     */
    public ApiClient requestQueue;

    /**
     * Singleton whose items and approvedSocieties lists are cleared and refilled by the reply callback.
     */
    public SharedState dataStore;

    public BottomNavigationView bottomNavigation;

    /**
     * Read from the noty flag once in onCreate and never updated. It decides both the account
     * fetch and whether a HomeFragment is added when the profile arrives.
     */
    public boolean hasAccount;

    private boolean homeFragmentPending;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate and again in onPause, so entering and leaving this screen
        // run without transition animation.
        overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        prefs = new SessionPrefs(this);
        dataStore = SharedState.getInstance();

        bottomNavigation = (BottomNavigationView) findViewById(R.id.bottom_navigation);
        // The tab is selected before the listener is attached, so this selection does not reach
        // onNavigationItemSelected and restart the activity.
        bottomNavigation.setSelectedItemId(R.id.action_user);
        AppUtils.disableShiftMode(bottomNavigation);
        AppUtils.setIconSize(bottomNavigation, this);
        bottomNavigation.setOnNavigationItemSelectedListener(this);

        hasAccount = prefs.getNotyValue();
        if (hasAccount) {
            fetchAccountDetails();
        }

        if(NetworkUtils.isNetworkAvailable(this)){
            StringBuilder sb = new StringBuilder("https://www.app-backend.example/get_last_ola_transaction.json?token=");
            String requestUrl = sb.append(prefs.getToken()).toString();
            String temp = "" + requestUrl;
            requestQueue = ApiClient.getInstance(this);
            // The session token is appended as the token query parameter, and the reply comes back
            // through the same callbacks as the account request.
            requestQueue.addJsonRequest("LastOlaOrder", Request.Method.GET, requestUrl, null, HomeActivity.this, HomeActivity.this);
        }else {
            AppUtils.showToast(this, getResources().getString(R.string.internet_connection_error));
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Shopping");

        handleIntent(savedInstanceState);

        // Unless handleIntent chose the content by an offer id or a HomeActivityCalled string, extras
        // also add the account. Its start tab comes from the int HomeActivityCalled extra, which getInt
        // reads as 0 when the key is absent.
        if (getIntent().getExtras() != null && !getIntent().getExtras().containsKey("offersOtypeId")
                && getIntent().getExtras().getString("HomeActivityCalled") == null) {
            showAccount(getIntent().getExtras().getInt("HomeActivityCalled"));
        }
    }

    /**
     * Picks the landing content by a fixed priority: offer ids first, then the HomeActivityCalled
     * string, then the FLAG_ACTIVITY_CLEAR_TOP key that opens the update prompt, and a default
     * landing fragment only on a fresh start.
     */
    public void handleIntent(Bundle savedInstanceState) {
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("offersOtypeId")) {
            // taxon_id and otype_id are read here, but showLandingFragment uses only its first
            // argument.
            showLandingFragment(getIntent().getExtras().getInt("offersOtypeId"), getIntent().getExtras().getInt("taxon_id"),
                    getIntent().getExtras().getInt("otype_id"));
        } else if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("HomeActivityCalled")) {
            String homeOrAccount = getIntent().getExtras().getString("HomeActivityCalled");
            if (homeOrAccount != null && homeOrAccount.equals(getApplicationContext().getResources().getString(R.string.home_clicked))) {
                // The value 666 is passed for all three ids whenever no specific offer is
                // requested.
                showLandingFragment(666, 666, 666);
            } else if (homeOrAccount != null && homeOrAccount.equals(getApplicationContext().getResources().getString(R.string.account_clicked))) {
                showAccount(0);
            } else {
                showLandingFragment(666, 666, 666);
            }
        } else if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("FLAG_ACTIVITY_CLEAR_TOP")) {
            launchUpdateActivity(getIntent().getExtras().getString("force_close"), getIntent().getExtras().getString("message"));
        } else if (savedInstanceState == null) {
            showLandingFragment(666, 666, 666);
        }
    }

    /**
     * Starts the prompt on top of this activity without finishing it, so a non-forced dismissal
     * returns here.
     */
    public void launchUpdateActivity(String forceClose, String message) {
        Intent updateIntent = new Intent(getApplicationContext(), UpdateAppActivity.class);
        updateIntent.putExtra("FLAG_ACTIVITY_CLEAR_TOP", false);
        updateIntent.putExtra("force_close", forceClose);
        updateIntent.putExtra("message", message);
        startActivity(updateIntent);
    }

    /**
     * startTab is set before addFragment. If addFragment keeps an existing AccountFragment, this
     * new instance and its startTab are dropped.
     */
    public void showAccount(int fragmentNumber) {
        getSupportActionBar().setTitle("Account");
        AccountFragment accountFragment = new AccountFragment();
        accountFragment.startTab = fragmentNumber;
        addFragment(accountFragment);
    }

    @Override
    public void onBackPressed() {
            super.onBackPressed();
            Intent intent = new Intent(HomeActivity.this, CRMActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar home item behaves exactly like back.
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        if (homeFragmentPending) {
            homeFragmentPending = false;
            HomeFragment homeFragment = new HomeFragment();
            homeFragment.storeScrollPosition(666, 666, 666);
            addFragment(homeFragment);
        }
    }

    /**
     * Queued under the HomeActivity tag. Its reply is handled by the same onResponse(JSONObject) callback
     * as every other request here.
     */
    public final void fetchAccountDetails() {
        if (NetworkUtils.isNetworkAvailable(HomeActivity.this)) {
            StringBuilder sb = new StringBuilder("https://www.app-backend.example/api/users/account").append("?token=");
            String requestUrl = sb.append(prefs.getToken()).toString();
            requestQueue = ApiClient.getInstance(this);
            requestQueue.addJsonRequest("HomeActivity", Request.Method.GET, requestUrl, null, HomeActivity.this, HomeActivity.this);
        } else {
            AppUtils.showToast(this, getResources().getString(R.string.internet_connection_error));
        }
    }

    /**
     * Clears the logout flag and sets only otypeId (as scrollPosition) on a new HomeFragment. Unlike addFragment, it
     * does no tag lookup, so every call builds a fresh instance.
     */
    public void showLandingFragment(int otypeId, int taxonomyId, int ownId) {
        prefs.setLogout(false);
        HomeFragment homeFragment = new HomeFragment();
        homeFragment.scrollPosition = otypeId;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.mLandingContainer, homeFragment);
        transaction.commit();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        NetworkUtils.handleError(this, error);
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            Gson gson = new Gson();
            // The parsed profile replaces the whole content of dataStore.items, and its fields are
            // then copied one by one into prefs.
            if (response.has("number_verified")) {
                String mobileNumber = response.getString("mobile");
                dataStore.items.clear();
                UserProfile profile = gson.fromJson(response.toString(),UserProfile.class);
                dataStore.items.add(profile);
                // A single residence is enough to set the multiple-society flag to true; only an
                // empty list sets it false.
                if (profile.getResidences().size() > 0) {
                    prefs.setMultipleSociety(true);
                } else {
                    prefs.setMultipleSociety(false);
                }
                prefs.setPrimary(profile.getPrimary());
                prefs.setOwnership(profile.getOwnership());
                prefs.setContactNumber(profile.getMobile());
                prefs.setCustomUrl(profile.getSplashScreen());
                prefs.setProjectType(profile.getProjectType());
                prefs.setUserSocietyId(profile.getSelectedSociety());
                prefs.setUserId(String.valueOf(profile.getId()));
                prefs.setFirstName(profile.getFirstName());
                prefs.setLastName(profile.getLastName());
                boolean isApproved = profile.isApproved();
                String temp = "" + isApproved;
                prefs.setApproved(profile.isApproved());
                temp = "" + prefs.getApproved();
                // Clearing the noty flag here means the next onCreate skips the account fetch.
                prefs.setNotyValue(false);
                // The label is built as block/flat-society name, for example block A, flat 101 in
                // Green Park gives A/101-Green Park. The profile's flat is used first, then the
                // first residence; with neither, the stored name is left unchanged.
                if (profile.getFlat() != null) {
                    prefs.setSocietyName(profile.getFlat().getBlock() + "/" + profile.getFlat().getFlat() + "-" + profile.getSociety().getBuildingName());
                } else if (profile.getResidences() != null && profile.getResidences().size() != 0) {
                    prefs.setSocietyName(profile.getResidences().get(0).getBlock() + "/" + profile.getResidences().get(0).getFlat() + "-" + profile.getResidences().get(0).getSociety().getBuildingName());
                }
                // Only the exact strings Pre Sales and Post Sales map to 0 and 1; any other value
                // keeps the stored display view.
                if (profile.getDisplayView() != null && profile.getDisplayView().equals("Pre Sales")) {
                    prefs.setDisplayView(0);
                } else if (profile.getDisplayView() != null && profile.getDisplayView().equals("Post Sales")) {
                    prefs.setDisplayView(1);
                }
                // The society id comes from the profile's society, else from the first residence,
                // else the literal blank is written directly through the editor.
                if (profile.getSociety() != null) {
                    prefs.setSocietyUrl(profile.getSociety().getUrl());
                    prefs.setSocietyId(String.valueOf(profile.getSociety().getId()));
                    if (profile.getSociety().getOsrSubscription() != null) {
                        prefs.setOsrStaffSubscription(profile.getSociety().getOsrSubscription());
                    }
                } else if (profile.getResidences() != null && profile.getResidences().size() != 0) {
                    prefs.setSocietyId(String.valueOf(profile.getResidences().get(0).getSocietyId()));
                } else {
                    prefs.editor.putString(prefs.societyIdKey, "blank").commit();
                }
                // Uses the value read at startup, so the HomeFragment is added only when the noty
                // flag was set when the activity started, even though the flag was just cleared.
                if (hasAccount) {
                    HomeFragment homeFragment = new HomeFragment();
                    homeFragment.storeScrollPosition(666, 666, 666);
                    if (getSupportFragmentManager().isStateSaved()) {
                        homeFragmentPending = true;
                    } else {
                        addFragment(homeFragment);
                    }
                }
            } else if (response.has("name")) {
                // The roles reply is stored raw and at once triggers the account request, so a
                // profile reply follows it.
                prefs.setRolesJsonResp(response.toString());
                fetchAccountDetails();
            } else if (response.has("deliverylabel")) {
                // COMPLETED and BOOKING_CANCELLED both clear the booked flag and empty the stored
                // detail and category strings. Booked stores cab_type and the whole tpdetails
                // object. Any other label changes nothing.
                if (response.getString("deliverylabel").equals("COMPLETED")) {
                    prefs.setCabBooked(false);
                    prefs.editor.putString(prefs.tpDetailKey, "").commit();
                    prefs.editor.putString(prefs.olaCategoryKey, "").commit();
                } else if (response.getString("deliverylabel").equals("Booked")) {
                    String olaCategoryType = response.getJSONObject("tpdetails").get("cab_type").toString();
                    prefs.setOlaCategory(olaCategoryType);
                    JSONObject tpDetails = response.getJSONObject("tpdetails");
                    prefs.setCabBooked(true);
                    prefs.setTpDetail(tpDetails.toString());
                } else if (response.getString("deliverylabel").equals("BOOKING_CANCELLED")) {
                    prefs.setCabBooked(false);
                    prefs.editor.putString(prefs.tpDetailKey, "").commit();
                    prefs.editor.putString(prefs.olaCategoryKey, "").commit();
                }
            } else if (response.has("user_societies")) {
                // The approvedSocieties list is rebuilt from scratch with one Membership per array element,
                // so nothing from an earlier reply remains.
                dataStore.approvedSocieties.clear();
                for (int i = 0; i < response.getJSONArray("user_societies").length(); i++) {
                    JSONObject membershipJson = (JSONObject) response.getJSONArray("user_societies").get(i);
                    Membership membership = new Membership(membershipJson);
                    dataStore.approvedSocieties.add(membership);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void addFragment(Fragment fragment) {
        // The class name is both the lookup name and the tag. A fragment is added only when
        // popBackStackImmediate(name, 0) returns false and findFragmentByTag(name) returns null;
        // otherwise the passed fragment is dropped.
        String backStateName = fragment.getClass().getName();
        FragmentManager manager = getSupportFragmentManager();
        boolean fragmentPopped = manager.popBackStackImmediate(backStateName, 0);
        if (!fragmentPopped && manager.findFragmentByTag(backStateName) == null) {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(R.id.mLandingContainer, fragment, backStateName);
            ft.commit();
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {

        switch (menuItem.getItemId()) {

            case R.id.action_home:
                Intent intent = new Intent(HomeActivity.this, CRMActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                break;
            case R.id.action_document:
                Intent intent1 = new Intent(HomeActivity.this, RelatedDocumentActivity.class);
                intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent1);
                break;
            case R.id.action_policies:
                Intent intent2 = new Intent(HomeActivity.this, PolicyBotomTabActivity.class);
                intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent2);
                finish();
                break;
            // The user tab restarts this activity with HomeActivityCalled set to the int 0, so
            // onCreate calls showAccount with startTab 0.
            case R.id.action_user:
                Intent intent3 = new Intent(HomeActivity.this, HomeActivity.class);
                intent3.putExtra("HomeActivityCalled", 0);
                intent3.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent3);
                finish();
                break;
            default:
                Intent intent4 = new Intent(HomeActivity.this, HomeActivity.class);
                intent4.putExtra("HomeActivityCalled", 0);
                intent4.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent4);
                finish();
                break;
        }

        return true;
    }

}

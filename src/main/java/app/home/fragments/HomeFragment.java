/*
 * Builds the home screen: a three-column category grid filled from the server's taxonomy list plus
 * fixed local entries, and an auto-rotating banner pager with dot indicators. onCreateView sends
 * up to three requests (taxonomies, device registration, landing banners), and all of them report
 * to the single onResponse, which tells them apart by the keys in the returned JSON. Role JSON
 * kept in SessionPrefs is read by getGatekeeperPermission to decide whether the visitor entry
 * appears and which toast a refused tap shows. Banner rotation runs on a Timer that posts to a
 * main-thread Handler. onPause stops it and onResume restarts it.
 */
package app.home.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorvarel.marathon.Admin.AdminActivity;
import com.lorvarel.marathon.Home.activity.CRMActivity;
import com.lorvarel.marathon.Home.activity.LorvarelApplication;
import com.lorvarel.marathon.R;
import com.lorvarel.marathon.ResidentUser.Visitor.activity.VisitorActivity;

import app.util.StringUtils;
import app.network.NetworkUtils;
import callbacks.listeners.ItemClickListener;
import app.network.ApiClient;
import app.prefs.SessionPrefs;
import app.state.SharedState;
import app.ui.helper.AppUtils;
import app.taxonomy.Taxonomy;
import app.banner.model.Banner;
import app.home.HomeCategoryAdapter;
import app.home.adapter.BannerPagerAdapter;
import app.model2.UserProfile;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment implements Response.Listener, Response.ErrorListener, ItemClickListener, ViewPager.OnPageChangeListener {

    public View rootView;
    public RecyclerView recyclerView;
    public ArrayList<Taxonomy> taxonomies;

    public GridLayoutManager gridLayoutManager;
    public Banner banner;

    public SharedState dataManager;
    public SessionPrefs session;
    public ApiClient bannerRequester;

    /**
     * Written only by storeScrollPosition.
     */
    public int scrollPosition;
    public ProgressBar progressBar;

    public Timer bannerTimer;
    public ArrayList<Banner> banners;
    public ViewPager bannerPager;
    public LinearLayout dotsLayout;
    public ImageView[] dotImages;
    public Handler handler;
    public Runnable bannerRunnable;

    /**
     * Number of dots built by setupBannerDots; setPagerIndicator uses it as its loop bound.
     */
    public int bannerCount;
    /**
     * Banner count plus one. It sets both the wrap point of bannerRunnable and the rotation period
     * in startBannerLoop.
     */
    public int bannerSlots;
    /**
     * Next pager index that bannerRunnable will show. It carries over between ticks and is reset
     * to 0 when it reaches bannerSlots - 1.
     */
    public int currentBanner;

    public String bannerTag = "HomeFragmentBanner";

    public RelativeLayout bannerContainer;
    /**
     * Cleared in onPause. While it is false, a banner reply fills the pager but skips the timer
     * and the dots, and onResume reads the false value to know that rotation must be restarted.
     */
    public boolean bannersActive = true;

    public String adminPermission, visitorPermission, gatekeeperFlag;
    /**
     * Copied from SessionPrefs on every resume; gates the CRM and admin routes in onItemClick.
     */
    public boolean approved;

    public String deviceType, gcmId, deviceModel, osVersion;

    @Override
    public void onPause() {
        super.onPause();
        // A cancelled Timer accepts no new tasks, which is why startBannerLoop always creates a
        // fresh one. removeCallbacks also drops any tick already posted to the handler, so no page
        // change runs while paused.
        bannerTimer.cancel();
        bannersActive = false;
        handler.removeCallbacks(bannerRunnable);
    }

    @Override
    public void onResume() {
        super.onResume();
        LorvarelApplication.getInstance().trackScreen(getString(R.string.home_screen));
        AppUtils.logEvent(getString(R.string.home_screen), getString(R.string.visited), getString(R.string.home_screen));
        // Reads the approval flag and writes it back as the society-approval setting, so both stay
        // in step each time the screen returns.
        approved = session.getApproved();
        session.setUserApprovedInSociety(approved);
        // Restarts rotation only after a pause and only once banners have loaded, since
        // bannerRunnable is created only by a non-empty banner reply.
        if (!bannersActive && bannerRunnable != null) {
            startBannerLoop();
        }
        bannersActive = true;
    }

    // Moves the banners on every two seconds per slot, on a new timer as onPause cancels the old one.
    public final void startBannerLoop() {
        bannerTimer = new Timer();
        // With 3 banners bannerSlots is 4, so the first tick fires at once and later ticks every
        // 8000 ms.
        bannerTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the timer's own thread; posting to the handler created in
                // onCreateView moves the page change onto the UI thread.
                handler.post(bannerRunnable);
            }
        }, 0, bannerSlots * 2000);
    }

    /**
     * Returns the gatekeeper permission's index value from the stored roles JSON. It walks the
     * permissions array and, for each entry whose section equals the spree_gatekeeper resource
     * string, takes the index field of its permission object, so the last match wins. The
     * blank_value resource string is returned when there is no role data, when the stored text is
     * "blank", when nothing matches, or when parsing fails before any match.
     */
    public String getGatekeeperPermission() {

        String mGatekeeper = getActivity().getResources().getString(R.string.blank_value);
        if (session.getRolesJsonResp() != null && !session.getRolesJsonResp().equals("blank")) {
            try {
                JSONObject jsonObject = new JSONObject(session.getRolesJsonResp());
                for (int i = 0; i < jsonObject.getJSONArray(getActivity().getResources().getString(R.string.permissions_value)).length(); i++) {
                    JSONObject jsonObjectPermission = (jsonObject.getJSONArray(getActivity().getResources().getString(R.string.permissions_value))).getJSONObject(i);
                    if (jsonObjectPermission.has(getActivity().getResources().getString(R.string.section_value)) && jsonObjectPermission.getString(getActivity().getResources().getString(R.string.section_value)).equals(getActivity().getResources().getString(R.string.spree_gatekeeper))) {
                        mGatekeeper = jsonObjectPermission.getJSONObject(getActivity().getResources().getString(R.string.permission_value)).getString(getActivity().getResources().getString(R.string.index_value));

                    }
                }
            } catch (JSONException e) {
                // A malformed roles string is only logged, and the value found so far is returned.
                e.printStackTrace();
            }
        }
        return mGatekeeper;
    }

    public HomeFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_home, container, false);
        // Created on the thread that runs onCreateView, so the runnables posted to it run on the
        // UI thread.
        handler = new Handler();
        // This first Timer is used only when a banner reply arrives while bannersActive is true,
        // and it is cancelled there before startBannerLoop replaces it.
        bannerTimer = new Timer();
        banners = new ArrayList<>();
        session = new SessionPrefs(getActivity());
        dataManager = SharedState.getInstance();
        ArrayList<UserProfile> mHomeItemLists = dataManager.items;
        taxonomies = new ArrayList<>();
        progressBar = (ProgressBar) rootView.findViewById(R.id.mProgressBarView);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.mRecyclerView);
        bannerPager = (ViewPager) rootView.findViewById(R.id.mImageViewCategoryItem);
        bannerPager.setOnPageChangeListener(this);
        dotsLayout = (LinearLayout) rootView.findViewById(R.id.viewPagerCountDots);

        bannerContainer = (RelativeLayout) rootView.findViewById(R.id.pagerIndicatoRelative);

        RelativeLayout categoriesContainer = (RelativeLayout) rootView.findViewById(R.id.recyclerGrid);

        // Three categories per row.
        gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setHasFixedSize(true);

        // Each request has its own connectivity check, so with no network the user can get three
        // toasts in a row.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            progressBar.setVisibility(View.VISIBLE);
            StringBuilder mUserURL = new StringBuilder();
            mUserURL.append("https://www.residential-app.example/api/taxonomies").append("?token=");
            String url = StringUtils.appendToken(session, mUserURL);
            // The reply reaches onResponse, where its "taxonomies" key identifies it.
            ApiClient.getInstance(getActivity()).addJsonRequest("HomeNavFragment", Request.Method.GET, url, null, this, this);
        } else {
            AppUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.internet_connection_error));
        }

        if(NetworkUtils.isNetworkAvailable(getActivity())) {
            progressBar.setVisibility(View.VISIBLE);
            SharedPreferences preferences = getActivity().getSharedPreferences("LORVAREL_PREFS", Activity.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();

            // Stays 0 if the package lookup fails, and the registration is still sent.
            int versionCode = 0;
            try {
                versionCode = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            deviceType = "android";
            // Falls back to the literal "blank" when no push id has been stored.
            gcmId = preferences.getString("GCMID", "blank");
            deviceModel = android.os.Build.MODEL;
            String versionRelease = android.os.Build.VERSION.RELEASE;
            int versionSDKInt = android.os.Build.VERSION.SDK_INT;
            String androidOsVersion = "Android SDK: " + versionSDKInt + " (" + versionRelease + ")";
            osVersion = androidOsVersion;

            // Body shape is {"user_device": {...}}: fixed device_id and app_id strings plus the
            // gathered device details. A JSONException only logs, and whatever fields were already
            // put are still sent.
            JSONObject jsonObject = new JSONObject();
            JSONObject userObject = new JSONObject();
            try {
                userObject.put("device_id", "1");
                userObject.put("app_id", "11");
                userObject.put("device_type", deviceType);
                userObject.put("gcm_key", gcmId);
                userObject.put("device_name", deviceModel);
                userObject.put("device_os_version", osVersion);
                userObject.put("app_version", versionCode);
                jsonObject.put("user_device", userObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            StringBuilder mUrl = StringUtils.newBuilder("https://www.residential-app.example/user_devices.json?token=");
            // Unlike the other two requests, this token is read straight from SharedPreferences,
            // with an empty string when it is absent.
            String mFinalUrl = mUrl.append(preferences.getString("Lorvarel_Token", "")).toString();
            ApiClient.getInstance(getActivity()).addJsonRequest("GCMHomeFragment", Request.Method.POST, mFinalUrl, jsonObject, this, this);
        } else {
            AppUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.internet_connection_error));
        }

        if (getActivity() != null) {

            if (NetworkUtils.isNetworkAvailable(getActivity())) {

                // Asks only for landing-type banners; the URL is completed by appendToken, as for
                // the taxonomy request.
                StringBuilder mUserURL = StringUtils.buildUrl("https://www.residential-app.example/banners.json?q[btype_eq]=landing&q[btype_id_eq]=", "&token=");
                String url = StringUtils.appendToken(session, mUserURL);
                bannerRequester = ApiClient.getInstance(getActivity());
                bannerRequester.addJsonRequest(bannerTag, Request.Method.GET, url, null, this, this);

            } else {
                AppUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.internet_connection_error));
            }
        }
        return rootView;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        setPagerIndicator(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Resets every dot to the plain circle, then marks the dot at position with the bullet
     * drawable. It does nothing when detached or before any dots exist; position must be below
     * bannerCount or the dotImages lookup throws.
     */
    private void setPagerIndicator(int position) {

        if (getActivity() != null) {
            if (bannerCount != 0) {
                for (int i = 0; i < bannerCount; i++) {
                    dotImages[i].setImageDrawable(getResources().getDrawable(R.drawable.circle_128));
                }
                dotImages[position].setImageDrawable(getResources().getDrawable(R.drawable.bullet));
            }
        }
    }

    /**
     * Creates count dot views, appends them to dotsLayout and marks the first as selected to match
     * the pager's starting page. count must be at least 1 because dotImages[0] is set; onResponse
     * calls this only for a non-empty banner array. Each dot is 15 px wide with 1 px side margins,
     * because LinearLayout.LayoutParams takes raw pixels.
     */
    public final void setupBannerDots(int count) {

        this.bannerCount = count;

        dotImages = new ImageView[count];

        for (int i = 0; i < count; i++) {
            dotImages[i] = new ImageView(getActivity());
            dotImages[i].setImageDrawable(getResources().getDrawable(R.drawable.circle_128));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(1, 0, 1, 0);
            dotsLayout.addView(dotImages[i], params);
        }
        dotImages[0].setImageDrawable(getResources().getDrawable(R.drawable.bullet));


    }

    /**
     * Keeps only position; margin and index are accepted but not stored.
     */
    public void storeScrollPosition(int position, int margin, int index) {
        scrollPosition = position;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        StringUtils.newBuilder("").append(volleyError.getMessage()).toString();
        progressBar.setVisibility(View.INVISIBLE);
        if (getActivity() != null) {
            NetworkUtils.showError(getActivity(), volleyError);
        }
    }

    @Override
    public void onResponse(Object response) {
        // The spinner is shared, so the first reply to arrive hides it even while other requests
        // are still pending.
        progressBar.setVisibility(View.INVISIBLE);
        if (getActivity() != null) {
            try {
                JSONObject responseObject = (JSONObject) response;
                // Replies are routed by key. One with "name" is saved as the roles JSON that
                // getGatekeeperPermission reads, one with "banners" builds the pager, and anything
                // else is treated as a taxonomy list.
                if (responseObject.has("name")) {
                    session.setRolesJsonResp(responseObject.toString());
                } else if (responseObject.has("banners")) {
                    if (responseObject.getJSONArray("banners").length() > 0) {
                        JSONArray bannerArray = responseObject.getJSONArray("banners");
                        for (int i = 0; i < bannerArray.length(); i++) {
                            banner = new Banner(bannerArray.getJSONObject(i));
                            banners.add(banner);
                        }
                        bannerPager.setAdapter(new BannerPagerAdapter(getActivity(), banners, true, "home"));
                        // One more than the banner count, so the wrap check in bannerRunnable
                        // fires after the last banner. With 3 banners: ticks show pages 0, 1 and
                        // 2, then currentBanner reaches 3, is reset to 0, and page 0 shows again.
                        bannerSlots = bannerArray.length() + 1;
                        bannerRunnable = new Runnable() {
                            public void run() {
                                if (currentBanner == bannerSlots - 1) {
                                    currentBanner = 0;
                                }
                                bannerPager.setCurrentItem(currentBanner++, true);
                            }
                        };
                        if (bannersActive) {
                            // The long-delay task scheduled here is discarded at once by cancel.
                            // startBannerLoop then builds a new Timer that ticks right away and
                            // every bannerSlots * 2 seconds after that.
                            bannerTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    handler.post(bannerRunnable);
                                }
                            }, bannerSlots * 10000, 5000);
                            bannerTimer.cancel();
                            startBannerLoop();
                            setupBannerDots(bannerArray.length());
                        }
                    } else {
                        // With an empty banner list the whole banner area is hidden, and no timer
                        // or dots are set up.
                        bannerContainer.setVisibility(View.GONE);
                    }
                } else {
                    try {
                        if (responseObject.has("taxonomies")) {
                                JSONArray taxonomyArray = responseObject.getJSONArray("taxonomies");
                                for (int i = 0; i < taxonomyArray.length(); i++) {
                                    // Only server taxonomies whose id is 18 are kept for the grid.
                                    if (taxonomyArray.getJSONObject(i).getInt("id") == 18) {
                                        JSONObject jsonObject = taxonomyArray.getJSONObject(i);
                                        Taxonomy taxonomy = new Taxonomy(jsonObject);
                                        taxonomies.add(taxonomy);
                                    }
                                }
                            // Assigned here, before the local visitor entry can be added, so that
                            // entry's tap handler in onItemClick finds it set.
                            visitorPermission = getGatekeeperPermission();
                            // The local Visitor Corner entry (id 103) is added only when the
                            // gatekeeper permission is the string "true" and gatekeeperFlag is
                            // non-null and not "true".
                            if (visitorPermission != null && visitorPermission.equals("true")) {
                                if (gatekeeperFlag != null && !gatekeeperFlag.equals("true")) {
                                    JSONObject jsonObject = new JSONObject("{\n" +
                                            "\n" +
                                            "\"id\": 103,\n" +
                                            "\n" +
                                            "\"name\": \"Visitor Corner\",\n" +
                                            "\n" +
                                            "\"root\": {\n" +
                                            "\"id\": 113,\n" +
                                            "\n" +
                                            "\"name\": \"Visitor Corner\",\n" +
                                            "\n" +
                                            "\"pretty_name\": \"Visitor Corner\",\n" +
                                            "\n" +
                                            "\"permalink\": \"Visitor Corner\",\n" +
                                            "\n" +
                                            "\"parent_id\": null,\n" +
                                            "\n" +
                                            "\"taxonomy_id\": 103,\n" +
                                            "\n" +
                                            "\"taxons\": []\n" +
                                            "\n" +
                                            "}\n" +
                                            "\n" +
                                            "}");
                                    Taxonomy taxonomy = new Taxonomy(jsonObject);
                                    taxonomies.add(taxonomy);
                                }
                            }
                            // A local Cab entry with id 104 is appended after the server and
                            // visitor entries on every taxonomy reply.
                            JSONObject jsonObject = new JSONObject("{\n" +
                                    "\n" +
                                    "\"id\": 104,\n" +
                                    "\n" +
                                    "\"name\": \"Cab\",\n" +
                                    "\n" +
                                    "\"root\": {\n" +
                                    "\"id\": 113,\n" +
                                    "\n" +
                                    "\"name\": \"Cab\",\n" +
                                    "\n" +
                                    "\"pretty_name\": \"Cab\",\n" +
                                    "\n" +
                                    "\"permalink\": \"Cab\",\n" +
                                    "\n" +
                                    "\"parent_id\": null,\n" +
                                    "\n" +
                                    "\"taxonomy_id\": 104,\n" +
                                    "\n" +
                                    "\"taxons\": []\n" +
                                    "\n" +
                                    "}\n" +
                                    "\n" +
                                    "}");
                            Taxonomy taxonomy = new Taxonomy(jsonObject);
                            taxonomies.add(taxonomy);


                                // The session receives the raw server array, not the filtered
                                // list.
                                session.setTaxonomyData(taxonomyArray);
                            }

                    }catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            } catch (final JSONException e) {
                e.printStackTrace();
            }

        }
        // Runs after every reply, including role and banner replies. The grid is rebuilt each time
        // from the current taxonomies list, so it stays empty until the taxonomy reply arrives.
        String[] names = new String[taxonomies.size()];
        for (int i = 0; i < names.length; i++) names[i] = taxonomies.get(i).name;
        recyclerView.setAdapter(new HomeCategoryAdapter(names, this, getActivity()));
    }

    @Override
    @SuppressLint("LongLogTag")
    public void onItemClick(View view, int position) {

            String.valueOf(taxonomies.get(position).treeId);

        // Routes by the tapped entry's treeId; ids without a case do nothing. Each permitted route
        // starts its activity with FLAG_ACTIVITY_CLEAR_TASK and then finishes the host activity.
        switch (taxonomies.get(position).treeId) {
            case 101:
                String mGatekeeper  = getGatekeeperPermission();
                // CRM opens only for a user who is in a society, is approved, and has a
                // gatekeeperFlag that is set and not the blank value. Otherwise the toast depends
                // on whether the stored gatekeeper permission is "true".
                if (!session.getSocietyId().equals(getActivity().getResources().getString(R.string.blank_value))) {
                    if (approved && gatekeeperFlag != null && !gatekeeperFlag.equals(getActivity().getResources().getString(R.string.blank_value))) {
                        Intent intent = new Intent(getActivity(), CRMActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        getActivity().finish();
                    } else {
                        if (mGatekeeper.equals("true")) {
                            AppUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.no_gatekeeper_permission_error));
                        } else {
                            AppUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.not_approved) + " or " + getActivity().getResources().getString(R.string.not_in_society));
                        }
                    }
                } else {
                    AppUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.not_in_society));
                }
                break;
            case 102:
                // Same society and approval checks as case 101, but gated by adminPermission
                // instead of gatekeeperFlag.
                if (!session.getSocietyId().equals(getActivity().getResources().getString(R.string.blank_value))) {
                    if (approved && adminPermission != null && !adminPermission.equals(getActivity().getResources().getString(R.string.blank_value))) {
                        Intent intent = new Intent(getActivity(), AdminActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        getActivity().finish();
                    } else {
                        AppUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.not_approved) + " or " + getActivity().getResources().getString(R.string.not_in_society));
                    }
                } else {
                    AppUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.not_in_society));
                }
                break;
            case 103:
                // Needs a society and a visitorPermission other than the blank value; approval is
                // not checked on this route.
                if (!session.getSocietyId().equals(getActivity().getResources().getString(R.string.blank_value))) {
                    if (!visitorPermission.equals(getActivity().getResources().getString(R.string.blank_value))) {
                        Intent intent = new Intent(getActivity(), VisitorActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        getActivity().startActivity(intent);
                        getActivity().finish();
                    } else {
                        AppUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.not_gatekeeper) + " or " + getActivity().getResources().getString(R.string.please_contact_us));
                    }
                } else {
                    AppUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.not_in_society));
                }
                break;
        }




    }

}

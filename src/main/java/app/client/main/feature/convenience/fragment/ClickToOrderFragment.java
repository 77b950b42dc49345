/*
 * Shows a screen with an auto-scrolling banner pager, page indicator dots and a grid of four order
 * categories. The view requests landing banners when it is created. When they arrive it fills the
 * pager, builds one dot per banner and starts a Timer whose tasks post slideRunnable to a handler
 * that advances the pager. onPause cancels the timer and pending posts, and onResume starts a new
 * timer if scrolling was stopped and a slide runnable exists. Tapping a category opens a
 * confirmation dialog, and continuing opens RechargeAndServicesActivity with a title and URL.
 */
package app.client.main.feature.convenience.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.lorvarel.marathon.Home.activity.LorvarelApplication;
import com.lorvarel.marathon.R;
import com.lorvarel.marathon.ResidentUser.Convineance.activity.RechargeAndServicesActivity;

import app.home.adapter.BannerPagerAdapter;
import callbacks.listeners.ItemClickListener;
import app.ui.helper.AppUtils;
import app.network.ApiClient;
import app.prefs.SessionPrefs;
import app.home.adapter2.CategoryAdapter;
import app.banner.model.Banner;
import app.util.StringUtils;
import app.network.NetworkUtils;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClickToOrderFragment  extends Fragment implements ViewPager.OnPageChangeListener,Response.ErrorListener, Response.Listener,ItemClickListener {
    public View rootView;
    public String bannerTag = "HomeFragmentBanner";
    public String[] categoryNames;

    public RecyclerView categoryRecycler;
    public ProgressBar progressBar;
    public CategoryAdapter categoryAdapter;
    /**
     * Approval flag read from session prefs on each resume and written back as the society
     * approval state.
     */
    public boolean approved = false;
    public ApiClient requestManager;
    public SessionPrefs sessionManager;

    public ViewPager bannerPager;
    public String homeTag = "home";
    public RelativeLayout indicatorLayout;
    public Context context;

    public BannerPagerAdapter bannerAdapter;
    public ArrayList<Banner> banners;

    public LinearLayout dotsLayout;
    public Banner currentBanner;
    public ImageView[] dots;
    /**
     * slideCount is the banner count plus one and sets the loop period; currentSlide is the next
     * page BannerSlideRunnable shows; dotCount is the number of indicator dots.
     */
    public int slideCount, dotCount, currentSlide;
    public Timer timer;
    public Runnable slideRunnable;
    public Handler handler;
    /**
     * True while banner scrolling may run; onPause sets it false so onResume knows a new timer is
     * needed.
     */
    public boolean autoScroll = true;



    @Override
    public void onStop() {
        super.onStop();
    }

    // Stops the banner auto-scroll.
    @Override
    public void onPause() {
        super.onPause();
        // A cancelled Timer accepts no new tasks, so onResume builds a new one; removeCallbacks
        // drops slides already posted but not yet run.
        timer.cancel();
        autoScroll = false;
        handler.removeCallbacks(slideRunnable);
    }

    @Override
    public void onResume() {
        super.onResume();
        LorvarelApplication.getInstance().trackScreen(getString(R.string.home_screen));

        AppUtils.logEvent(getString(R.string.home_screen), getString(R.string.visited), getString(R.string.home_screen));
        // Copies the approval flag between two session pref entries each time the screen is shown.
        approved = sessionManager.getApproved();
        sessionManager.setUserApprovedInSociety(approved);
        // On the first resume autoScroll is still true, so the loop starts from the banner reply
        // instead. slideRunnable exists only after a non-empty banner reply, which makes
        // slideCount at least 2 and the period positive; with 3 banners the period is 4 × 2000 =
        // 8000 ms.
        if (!autoScroll && slideRunnable != null) {
            timer = new Timer();
            timer.schedule(new BannerLoopTask(this), 0, slideCount * 2000);
        }
        autoScroll = true;
    }

    @Override
    public void onResponse(Object response) {
        JSONObject jsonObject = (JSONObject) response;
        // The bar is hidden on any reply, even when context is null.
        progressBar.setVisibility(View.INVISIBLE);
        if (context != null) {
            try {

                // A reply with a name key is stored as roles JSON in session prefs; a banners
                // reply fills the pager.
                if (jsonObject.has("name")) {
                    sessionManager.setRolesJsonResp(jsonObject.toString());
                } else if (jsonObject.has("banners")) {
                    if (jsonObject.getJSONArray("banners").length() > 0) {
                        JSONArray bannerArray = jsonObject.getJSONArray("banners");
                        // Banners are appended to the existing list, so each reply adds to what
                        // earlier replies loaded.
                        for (int i = 0; i < bannerArray.length(); i++) {
                            currentBanner = new Banner(bannerArray.getJSONObject(i));
                            banners.add(currentBanner);
                        }
                        bannerAdapter.notifyDataSetChanged();
                        // With 3 banners slideCount is 4: the runnable shows pages 0, 1 and 2,
                        // then finds currentSlide at 3, resets it to 0 and starts over.
                        slideCount = bannerArray.length() + 1;
                        slideRunnable = new BannerSlideRunnable(this);
                        // If the screen is paused when the reply arrives, no timer starts here;
                        // onResume starts the loop later because slideRunnable is now set.
                        if (autoScroll) {
                            timer.schedule(new BannerStartTask(this), (slideCount) * 10000, 5000);
                            // Cancelling discards every task on the old timer, including the start
                            // task just scheduled with its long delay and any loop from an earlier
                            // reply; the new timer runs BannerLoopTask at once and then every
                            // slideCount × 2000 ms.
                            timer.cancel();
                            timer = new Timer();
                            timer.schedule(new BannerLoopTask(this), 0, slideCount * 2000);
                            createDots(bannerArray.length());
                        }
                    } else {
                        // An empty banner array hides the indicator area.
                        indicatorLayout.setVisibility(View.GONE);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        StringUtils.newBuilder("").append(error.getMessage()).toString();
        progressBar.setVisibility(View.INVISIBLE);
        if (context != null) {
            NetworkUtils.showVolleyError(context, error);
        }
    }

    @SuppressLint("LongLogTag")
    @Override
    public void onItemClick(View view, int position) {
        String whichCategory = String.valueOf(categoryNames[position]);

        // Positions follow categoryNames: 0 Food, 1 Recharge, 2 Services, 3 Grocery; any other
        // position also gets the Food dialog.
        switch (position) {
            case 1:
                showThirdPartyDialog("Recharge", "https://paytm.com/");
                break;

            case 2:
                showThirdPartyDialog("Services", "https://www.urbanclap.com/");
                break;

            case 3:
                showThirdPartyDialog("Grocery", "https://grofers.com/");
                break;
            case 0:
            default:
                showThirdPartyDialog("Food", "https://www.zomato.com/mumbai/great-food-no-bull");
        }
    }

    /**
     * Asks for confirmation before opening an outside site. The network is checked again when
     * CONTINUE is tapped, and the title and URL travel to RechargeAndServicesActivity as the from
     * and url extras.
     */
    public final void showThirdPartyDialog(final String title, final String url) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.DialogeTheme);
        AlertDialog alertDialog = builder.setMessage(R.string.dialog_third_party_message)
                .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton("CONTINUE", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (NetworkUtils.isNetworkAvailable(context)) {
                            Intent intent = new Intent(context, RechargeAndServicesActivity.class);
                            intent.putExtra("from", title);
                            intent.putExtra("url", url);
                            startActivity(intent);
                        } else {
                            AppUtils.showToast(context, getString(R.string.internet_connection_error));
                        }
                    }
                }).create();
        alertDialog.show();
    }

    /**
     * Needs a length of at least 1, since dots[0] is highlighted at the end, and the only caller
     * passes the size of a non-empty banner array. Each dot is 15 px wide with 1 px side margins,
     * and the first one starts selected.
     */
    public final void createDots(int length) {
        dotCount = length;
        dots = new ImageView[dotCount];
        for (int i = 0; i < dotCount; i++) {
            dots[i] = new ImageView(context);
            dots[i].setImageDrawable(getResources().getDrawable(R.drawable.circle_128));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(1, 0, 1, 0);
            dotsLayout.addView(dots[i], params);
        }
        dots[0].setImageDrawable(getResources().getDrawable(R.drawable.bullet));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    // Highlights the indicator dot of the given page.
    @Override
    public void onPageSelected(int position) {
        // Resets every dot before marking the one at position; nothing happens before the dots
        // exist.
        if (context != null)
            if (dotCount != 0) {
                for (int i = 0; i < dotCount; i++) {
                    dots[i].setImageDrawable(context.getResources().getDrawable(R.drawable.circle_128));
                }
                dots[position].setImageDrawable(context.getResources().getDrawable(R.drawable.bullet));
            }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof Activity){
            // Keeps the activity as context; the response, error and page callbacks test it for
            // null before using it.
            this.context = getActivity();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_click_to_order, container, false);
        // The Handler is bound to the thread running onCreateView, so timer tasks that post
        // slideRunnable to it move the pager on that thread rather than on the timer's own thread.
        handler = new Handler();
        timer = new Timer();
        banners = new ArrayList<>();
        sessionManager = new SessionPrefs(context);
        // The order of these names fixes the positions handled in onItemClick.
        categoryNames = new String[]{"Food", "Recharge", "Services", "Grocery"};

        progressBar = (ProgressBar) rootView.findViewById(R.id.mProgressBarView);

        categoryRecycler = (RecyclerView) rootView.findViewById(R.id.mRecyclerView);
        bannerPager = (ViewPager) rootView.findViewById(R.id.mImageViewCategoryItem);
        bannerPager.addOnPageChangeListener(this);
        dotsLayout = (LinearLayout) rootView.findViewById(R.id.viewPagerCountDots);
        indicatorLayout = (RelativeLayout) rootView.findViewById(R.id.pagerIndicatoRelative);

        // Three-column vertical staggered grid for the category tiles.
        StaggeredGridLayoutManager staaggeredLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        categoryRecycler.setLayoutManager(staaggeredLayoutManager);
        bannerAdapter = new BannerPagerAdapter(context, banners, true, homeTag);
        bannerPager.setAdapter(bannerAdapter);
        categoryAdapter = new CategoryAdapter(categoryNames, getActivity(), this);
        categoryRecycler.setAdapter(categoryAdapter);
        categoryAdapter.notifyDataSetChanged();

        if (context != null) {
            if (NetworkUtils.isNetworkAvailable(context)) {
                // Requests landing-type banners, and the reply arrives in onResponse; when offline
                // an error toast shows instead.
                StringBuilder bannerUrl = StringUtils.startUrl("https://www.society-portal.example/banners.json?q[btype_eq]=landing&q[btype_id_eq]=", "&token=");
                String url = StringUtils.appendToken(sessionManager,bannerUrl);
                requestManager = ApiClient.getInstance(getActivity());
                requestManager.addJsonRequest(bannerTag,Request.Method.GET,url, null, this, this);
            } else {

                StringUtils.showErrorToast(context, R.string.internet_connection_error, context);
            }
        }
        return rootView;
    }
}

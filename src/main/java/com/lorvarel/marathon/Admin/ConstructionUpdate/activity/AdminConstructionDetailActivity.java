/*
 * Shows one construction update to an admin. onCreate reads the update id from the intent and
 * loadUpdate requests it. The JSON reply fills the subject, description, date, share label, the
 * Publish and Deny buttons, and an image pager with one dot per attachment. Publish and Deny call
 * updateStatus, whose reply arrives in the same onResponse(JSONObject) handler and redraws the screen when
 * it carries an id. Each request shows progressDialog, which both callbacks dismiss. Back and home
 * go to AdminActivity with a module name that its setupTabs turns into the tab to open.
 */
package com.lorvarel.marathon.Admin.ConstructionUpdate.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;

import com.google.gson.Gson;
import com.lorvarel.marathon.Admin.AdminActivity;
import com.lorvarel.marathon.CommonFiles.utils.ShowImage;
import com.lorvarel.marathon.R;
import com.lorvarel.marathon.ResidentUser.ConstructionUpdate.activity.CreateConstructionActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import app.network.NetworkUtils;
import app.ui.helper.AppUtils;
import app.society.construction.ConstructionAttachment;
import app.society.construction.ConstructionUpdate;
import app.network.ApiClient;
import app.prefs.SessionPrefs;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Admin Construction Detail screen
 */
public class AdminConstructionDetailActivity extends AppCompatActivity implements View.OnClickListener, Response.ErrorListener, Response.Listener<JSONObject>, ViewPager.OnPageChangeListener {
    /**
     * Publish and Deny are TextViews used as buttons, and their visibility follows the update's
     * status.
     */
    public TextView descriptionText, subjectText, createdDateText, publishButton, denyButton, shareStatusText, attachmentText;
    public String action, imageUrl;
    /**
     * Set from the id extra (0 if absent) and used in every request URL and in the edit intent.
     */
    public int updateId;
    public LinearLayout dotsLayout;
    public ImageView[] dotViews;
    public ViewPager imagePager;
    public RelativeLayout attachmentLayout;
    /**
     * Replaced by each request and dismissed by whichever callback answers it.
     */
    public ProgressDialog progressDialog;
    /**
     * Zero until a reply with attachments arrives; onPageSelected(int) checks it before using dotViews.
     */
    public int imageCount;
    public ApiClient apiRequest;
    public SessionPrefs sessionManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_construction_detail);


        ArrayList<ConstructionAttachment> constructionAttachmentArrayList = new ArrayList<>();
        ArrayList<JSONObject> jsonObjectArrayList = new ArrayList<>();
        JSONArray jsonArray = new JSONArray();

        imagePager = (ViewPager) findViewById(R.id.mImageViewCategoryItem);
        dotsLayout = (LinearLayout) findViewById(R.id.viewPagerCountDots);
        LinearLayout pagerIndicatorLayout = (LinearLayout) findViewById(R.id.pagerIndicatoRelative);
        imagePager.addOnPageChangeListener(this);
        attachmentLayout = (RelativeLayout) findViewById(R.id.mAttachmentLayout);
        sessionManager = new SessionPrefs(getApplicationContext());
        subjectText = (TextView) findViewById(R.id.mSubject);
        TextView postedByText = (TextView) findViewById(R.id.mTextPostedBy);
        createdDateText = (TextView) findViewById(R.id.createdDateText);
        TextView endDateText = (TextView) findViewById(R.id.mEndDateTime);
        descriptionText = (TextView) findViewById(R.id.mDescription);
        shareStatusText = (TextView) findViewById(R.id.mShareStatusLayout);
        attachmentText = (TextView) findViewById(R.id.mTextAttachment);
        attachmentLayout = (RelativeLayout) findViewById(R.id.mAttachmentLayout);
        denyButton = (TextView) findViewById(R.id.mDeny);
        publishButton = (TextView) findViewById(R.id.mPublish);
        ImageView imageAttachment = (ImageView) findViewById(R.id.mImageAttachment);

        denyButton.setOnClickListener(this);
        publishButton.setOnClickListener(this);
        imageAttachment.setOnClickListener(this);
        findViewById(R.id.mEdit).setOnClickListener(this);


        // Without extras no request is made and the screen stays blank. Exceptions while reading
        // the id or starting the request are swallowed.
        if (getIntent().getExtras() != null) {
            try {
                updateId = getIntent().getExtras().getInt("id");
                loadUpdate(updateId);
            } catch (Exception ignored) {
            }
        }
        setToolbarTitle("Updates");

    }
    /**
     * Issues the GET for one update when NetworkUtils.isNetworkAvailable(context) returns true. Otherwise only the
     * internet-connection error toast is shown, and no progress dialog appears.
     */
    public void loadUpdate(int updateId) {
        if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            progressDialog = ProgressDialog.show(AdminConstructionDetailActivity.this, "", "Please Wait...", false);
            // Example: id 42 requests construction_updates/42.json with the society token as the
            // token query parameter.
            String url = "https://www.realty.example/api/construction_updates/" + updateId + ".json?token=" + sessionManager.getSocietyToken();
            StringBuilder sb = new StringBuilder();
            sb.append("").append(url);

            sb.toString();
            apiRequest = ApiClient.getInstance(this);
            // This activity is passed as both listeners, so onResponse(JSONObject) or onErrorResponse(VolleyError) receives the
            // outcome.
            apiRequest.addJsonRequest("GET_TAG", Request.Method.GET, url, null, this, this);

        } else {
            AppUtils.showToast(getApplicationContext(), getApplicationContext().getResources().getString(R.string.internet_connection_error));
        }
    }
    /**
     * AdminActivity.setupTabs matches moduleName against the admin menu titles, so the name chosen
     * here decides the opening tab. The position 0 extra applies only when no title matches.
     */
    public final void navigateToAdmin() {
        Intent intent = new Intent(getApplicationContext(), AdminActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("AdminActivityPosition", 0);
        // Display view 0 maps to the Stay Updated title; every other value maps to Construction
        // Updates.
        if (sessionManager.getDisplayView() == 0) {
            intent.putExtra("moduleName", "Stay Updated");
        } else {
            intent.putExtra("moduleName", "Construction Updates");

        }
        startActivity(intent);
        finish();
    }
    public void setToolbarTitle(String text) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        getSupportActionBar().setTitle(text);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            navigateToAdmin();
            return true;
        }

        // Other menu items are not handled here and report false.
        return false;

    }
    @Override
    public void onPageScrolled(int position, float v, int i1) {

    }

    /**
     * Example: with three images and position 1, dots 0 and 2 get circle_128 and dot 1 gets
     * bullet. The imageCount check stops this from touching dotViews before any attachments have
     * loaded.
     */
    @Override
    public void onPageSelected(int position) {
        if (imageCount != 0) {
            for (int i = 0; i < imageCount; i++)
                dotViews[i].setImageDrawable(getResources().getDrawable(R.drawable.circle_128));
            dotViews[position].setImageDrawable(getResources().getDrawable(R.drawable.bullet));
        }
    }


    @Override
    public void onBackPressed() {
        navigateToAdmin();
    }
    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.mDeny:
                // The action string becomes the last path segment of the status URL built in
                // updateStatus.
                action = "disable";
                updateStatus(updateId, action);
                break;

            case R.id.mEdit:
                intent = new Intent(this, CreateConstructionActivity.class);
                intent.putExtra("from", 0);
                intent.putExtra("id", updateId);
                startActivity(intent);
                break;

            case R.id.mPublish:
                action = "publish";
                updateStatus(updateId, action);
                break;

            case R.id.mImageAttachment:
                Intent intentshowAttachment = new Intent(getApplicationContext(), ShowImage.class);
                intentshowAttachment.putExtra("imageUrlString", imageUrl);
                startActivity(intentshowAttachment);
                break;

            default:
                break;

        }
    }

    /**
     * Example: id 42 with publish requests construction_updates/42/publish with the society token.
     * The reply goes to onResponse(JSONObject), so the screen is redrawn only if the server answers with
     * the update's id.
     */
    public final void updateStatus(int updateId, String action) {
        if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            progressDialog = ProgressDialog.show(AdminConstructionDetailActivity.this, "", "Please Wait...", false);
            String url = "https://www.realty.example/api/construction_updates/" + updateId + "/" + action + "?token=" + sessionManager.getSocietyToken();
            StringBuilder sb = new StringBuilder();
            sb.append("").append(url);

            sb.toString();
            apiRequest = ApiClient.getInstance(this);
            apiRequest.addJsonRequest("PUT", Request.Method.PUT, url, null, this, this);

        } else {
            AppUtils.showToast(getApplicationContext(), getApplicationContext().getResources().getString(R.string.internet_connection_error));
        }
    }

    /**
     * Closes the dialog opened by loadUpdate or updateStatus, then passes the VolleyError, together
     * with this activity, to NetworkUtils.handleError.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        progressDialog.dismiss();
        NetworkUtils.handleError(this, error);
    }

    @Override
    public void onResponse(JSONObject response) {
        StringBuilder sb = new StringBuilder();
        sb.append("").append(response);

        sb.toString();
        progressDialog.dismiss();
        // A null or empty reply, or one without an id, only closes the dialog and leaves the
        // screen as it was.
        if (response != null && response.length() > 0 && response.has("id")) {
            ConstructionUpdate constructionUpdate = new Gson().fromJson(response.toString(), ConstructionUpdate.class);
            descriptionText.setText(constructionUpdate.getDescription());
            subjectText.setText(constructionUpdate.getTitle());
            createdDateText.setText(AppUtils.formatLongDate(constructionUpdate.getCreatedAt()));
            // A shared value of 0 shows General; any other number shows Shared.
            if (constructionUpdate.getShared() == 0) {
                shareStatusText.setText("General");
            } else shareStatusText.setText("Shared");

            String status = constructionUpdate.getStatus();
            // Draft shows only Publish, publish shows only Deny, and any other status hides both.
            switch (status) {
                case "draft":
                    publishButton.setVisibility(View.VISIBLE);
                    denyButton.setVisibility(View.GONE);
                    break;
                case "publish":
                    publishButton.setVisibility(View.GONE);
                    denyButton.setVisibility(View.VISIBLE);
                    break;
                default:
                    publishButton.setVisibility(View.GONE);
                    denyButton.setVisibility(View.GONE);
                    break;
            }

            if (constructionUpdate.getAttachments().size() != 0) {
                ImagePagerAdapter mCustomPagerAdapter = new ImagePagerAdapter(this, constructionUpdate.getAttachments());
                imagePager.setAdapter(mCustomPagerAdapter);
                mCustomPagerAdapter.notifyDataSetChanged();
                // Clears dots left by an earlier reply, for example when a publish reply reloads
                // this same screen.
                dotsLayout.removeAllViews();
                imageCount = constructionUpdate.getAttachments().size();
                imageUrl = "https://www.realty.example" + constructionUpdate.getAttachments().get(0).getDocument();
                dotViews = new ImageView[imageCount];

                for (int i = 0; i < imageCount; i++) {
                    dotViews[i] = new ImageView(this);
                    dotViews[i].setImageDrawable(getResources().getDrawable(R.drawable.circle_128));

                    // Each dot is 15 px wide with a 1 px margin on both sides.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins(1, 0, 1, 0);

                    dotsLayout.addView(dotViews[i], params);

                }
                // Marks the first dot so the indicator matches the pager's first page.
                dotViews[0].setImageDrawable(getResources().getDrawable(R.drawable.bullet));
            } else {
                // With no attachments, the image area is hidden and attachmentText is shown
                // instead.
                attachmentLayout.setVisibility(View.GONE);
                attachmentText.setVisibility(View.VISIBLE);

            }
        }

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * Each page shows one attachment image inside R.layout.multiple_image. The page view itself is
     * returned as the page object, so isViewFromObject(View, Object) matches them by identity.
     */
    public class ImagePagerAdapter extends PagerAdapter {
        public ArrayList<ConstructionAttachment> items;
        public LayoutInflater inflater;

        /**
         * The list is taken raw. Its items must be ConstructionAttachment, since instantiateItem(ViewGroup, int)
         * reads getDocument() from them.
         */
        public ImagePagerAdapter(Context context, ArrayList items) {

            this.items = items;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            View imageLayout = inflater.inflate(R.layout.multiple_image, view, false);

            ImageView imageView = (ImageView) imageLayout.findViewById(R.id.mImageEdit);

            String urlForPicaso;
            StringBuilder sb = new StringBuilder();

            // Appends the attachment's document path to the site host to form the image address.
            urlForPicaso = sb.append("https://www.realty.example").append(items.get(position).getDocument()).toString();

            RequestCreator creator = Picasso.get().load(urlForPicaso);
            creator.fit();
            creator.placeholder(R.drawable.loading);
            creator.into(imageView, null);
            view.addView(imageLayout);
            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Assumes the root of R.layout.multiple_image is a LinearLayout; otherwise this cast
            // throws.
            container.removeView((LinearLayout) object);
        }

    }

}

/*
 * Shows one construction update. onCreate reads "construct_id" from the intent, and fetchUpdate
 * requests that update over the network while a progress dialog is shown. The JSON reply arrives
 * in onResponse(JSONObject), where Gson maps it to a ConstructionUpdate that fills the subject, date, share
 * status and HTML description. Each attachment becomes a DocumentRef in mediaList, which backs the
 * media pager, and each page gets one indicator dot kept in dotViews and dotCount; onPageSelected(int)
 * re-highlights the dot for a given position. Both the reply and error handlers dismiss pDialog,
 * so fetchUpdate must show it before either runs.
 */
package com.lorvarel.marathon.ResidentUser.ConstructionUpdate.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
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

import com.google.gson.Gson;
import com.lorvarel.marathon.CommonFiles.utils.ShowImage;
import com.lorvarel.marathon.Home.activity.MySocietyActivity;
import com.lorvarel.marathon.R;

import callbacks.listeners.ItemClickListener;
import app.network.ApiClient;
import app.prefs.SessionPrefs;
import app.ui.helper.AppUtils;
import app.document.viewer.DocumentImageDialog;
import app.document.viewer.MixedAttachmentPagerAdapter;
import app.construction.listener.BackClickListener;
import app.society.construction.ConstructionAttachment;
import app.society.construction.ConstructionUpdate;
import app.society.document2.DocumentRef;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import app.network.NetworkUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity is passed twice to the network client as callbacks, once to the pager, and once to
 * the attachment adapter as its item listener.
 */
public class ConstructionDetailActivity extends AppCompatActivity implements View.OnClickListener, Response.ErrorListener, Response.Listener<JSONObject>, ViewPager.OnPageChangeListener, ItemClickListener {

    /*
components
*/
    public TextView subjectText, createdDateText, shareStatusText, descriptionText,attachmentText;
    public TextView closeText;
    public ImageView attachmentImage;
    public LinearLayout dotsLayout;

    /**
     * Session preferences. They supply the request token and the
     * display-view flag that picks the module name on back.
     */
    public SessionPrefs sessionPrefs;
    private ArrayList<ConstructionAttachment> updateList = new ArrayList<>();

    public ProgressDialog pDialog;
    public ApiClient requestManager;
    public String constructId;
    public String imageUrl;

    public ViewPager mediaPager;
    public RelativeLayout attachmentLayout;
    /**
     * Rebuilt from the attachment list on each reply. It is cleared first so that a second reply
     * does not append duplicate pages behind the old ones.
     */
    public ArrayList<DocumentRef> mediaList = new ArrayList<>();
    public ArrayList<ConstructionAttachment> constAttachList;
    ArrayList<DocumentRef> documentList = new ArrayList<>();
    public DocumentRef currentMedia;
    /**
     * After a reply with attachments this equals the length of dotViews and of mediaList. It stays
     * 0 until then, and onPageSelected(int) relies on that to skip highlighting.
     */
    public int dotCount;
    public ImageView[] dotViews;
    JSONArray documentsArray = new JSONArray();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.construction_detail_activity);
        setupToolbar("Updates");

        /*
        components
        */
        subjectText = findViewById(R.id.mSubject);
        shareStatusText = findViewById(R.id.mShareStatusLayout);
        TextView postedOnText = findViewById(R.id.mTextPostedOn);
        createdDateText = findViewById(R.id.createdDateText);
        TextView endDateTimeText = findViewById(R.id.mEndDateTime);
        descriptionText = findViewById(R.id.mDescription);
        mediaPager = (ViewPager) findViewById(R.id.mImageViewCategoryItem);
        dotsLayout = (LinearLayout) findViewById(R.id.viewPagerCountDots);
        LinearLayout pagerIndicatorLayout = (LinearLayout) findViewById(R.id.pagerIndicatoRelative);
        attachmentLayout = (RelativeLayout)findViewById(R.id.mAttachmentLayout);
        attachmentText = findViewById(R.id.mTextAttachment);
        attachmentImage = findViewById(R.id.mImageAttachment);
        // Only this view registers the activity as its click listener, so onClick needs no id
        // check.
        attachmentImage.setOnClickListener(this);
        closeText = findViewById(R.id.mClose);
        sessionPrefs = new SessionPrefs(this);
        // The close text uses its own BackClickListener rather than going through onClick.
        closeText.setOnClickListener(new BackClickListener(this));

        mediaPager.addOnPageChangeListener(this);


        // Without extras nothing is fetched, and the screen keeps its layout defaults.
        if (getIntent().getExtras() != null) {

            constructId = getIntent().getExtras().getString("construct_id");
            String from = getIntent().getExtras().getString("from");
            fetchUpdate(constructId);


        }
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(getApplicationContext(), ShowImage.class);
        intent.putExtra("imageUrlString", imageUrl);
        startActivity(intent);
    }

    public void setupToolbar(String title) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(title);
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first. MySocietyActivity is then started with
        // FLAG_ACTIVITY_CLEAR_TOP, so an existing instance in the task is brought forward and the
        // activities above it are cleared.
        super.onBackPressed();

        Intent backIntent = new Intent(ConstructionDetailActivity.this, MySocietyActivity.class);
        backIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        backIntent.putExtra("crmItemPosition", 0);

        // A display view of 0 returns to the "Stay Updated" module; any other value returns to
        // "Construction Updates". crmItemPosition is always 0.
        if(sessionPrefs.getDisplayView() == 0) {
            backIntent.putExtra("moduleName", "Stay Updated");
        } else {
            backIntent.putExtra("moduleName", "Construction Updates");
        }
        startActivity(backIntent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar home button goes through the same override, so it also relaunches
                // MySocietyActivity. All other items return false and stay unhandled.
                onBackPressed();
                return true;
        }
        return false;
    }

    public void fetchUpdate(String id) {
        // When NetworkUtils.isNetworkAvailable returns false, no request is sent and no dialog is shown; only the connection
        // message appears.
        if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            pDialog = ProgressDialog.show(ConstructionDetailActivity.this, "", "Please Wait...", false);
            // The address is built from the given id, with the stored session token added as a
            // query parameter.
            String url = "https://www.residents.example/api/construction_updates/" + id + ".json?token=" + sessionPrefs.getToken();
            requestManager = ApiClient.getInstance(ConstructionDetailActivity.this);
            // The activity is passed twice because it implements both Response.ErrorListener and Response.Listener<JSONObject>.
            // The outcome comes back in onResponse(JSONObject) or onErrorResponse(VolleyError).
            requestManager.addJsonRequest("GET_TAG", Request.Method.GET, url, null, this, this);
        } else {
            AppUtils.showToast(getApplicationContext(), getApplicationContext().getResources().getString(R.string.internet_connection_error));
        }
    }

    @Override
    public void onPageScrollStateChanged(int position) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /*
    highlight the dot of the selected page
     */
    @Override
    public void onPageSelected(int position) {
        // The dotCount guard means nothing happens before attachments load. Example: with 3 pages
        // and position 2, dots 0 and 1 get circle_128 and dot 2 gets bullet. The position must be
        // below dotCount.
        if (this.dotCount != 0) {
            for (int i = 0; i < this.dotCount; i++) {
                this.dotViews[i].setImageDrawable(getResources().getDrawable(R.drawable.circle_128));
            }
            this.dotViews[position].setImageDrawable(getResources().getDrawable(R.drawable.bullet));
        }

    }

    @Override
    public void onResponse(JSONObject response) {
        // The dialog is dismissed before any checks, so an empty or id-less reply still clears it
        // but leaves every field unchanged.
        pDialog.dismiss();
        if (response != null && response.length() > 0) {
            // A reply without an "id" key is treated as no update and ignored.
            if (response.has("id")) {

                Gson gson = new Gson();
                ConstructionUpdate update = gson.fromJson(response.toString(), ConstructionUpdate.class);

                if (update.getDescriptionTag()!= null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // For 24 and above use the flags:
                        descriptionText.setText(Html.fromHtml(update.getDescriptionTag(),Html.FROM_HTML_MODE_COMPACT));
                    } else {
                        //For below 24 user old methods.
                        descriptionText.setText(Html.fromHtml(update.getDescriptionTag()));
                    }
                }

                subjectText.setText(update.getTitle());
                createdDateText.setText(AppUtils.formatLongDate(update.getCreatedAt()));

                // Only 0 maps to "General"; every other value reads "Shared".
                if (update.getShared()==0) {
                    shareStatusText.setText("General");
                } else {
                    shareStatusText.setText("Shared");
                }

                constAttachList = update.getAttachments();

                // With no attachments, the pager area is hidden and attachmentText is shown
                // instead. The pager and dots are left as they were.
                if (constAttachList.size() != 0) {
                    if (mediaList.size() > 0)
                        mediaList.clear();

                    for (int i = 0; i < constAttachList.size(); i++) {
                        // Each attachment's document and doctype become one DocumentRef, so pager
                        // page i matches index i of constAttachList. onItemClick relies on this
                        // when it passes a position along with that list.
                        currentMedia = new DocumentRef(constAttachList.get(i).getDocument(), constAttachList.get(i).getDoctype());
                        mediaList.add(currentMedia);
                    }

                    MixedAttachmentPagerAdapter mixedAttachmentAdapter = new MixedAttachmentPagerAdapter(ConstructionDetailActivity.this,
                            mediaList, getSupportFragmentManager(), ConstructionDetailActivity.this);
                    mediaPager.setAdapter(mixedAttachmentAdapter);
                    mixedAttachmentAdapter.notifyDataSetChanged();
                    // Old dots are removed first so that a repeated reply does not stack new dots
                    // after the old ones.
                    dotsLayout.removeAllViews();
                    dotCount = mediaList.size();
                    dotViews = new ImageView[dotCount];
                    for (int i = 0; i < dotCount; i++) {
                        dotViews[i] = new ImageView(ConstructionDetailActivity.this);

                        dotViews[i].setImageDrawable(getResources().getDrawable(R.drawable.circle_128));

                        // Each dot is 15 px wide with a 1 px margin on each side. For example, 4
                        // attachments take 4 × 17 = 68 px of the row.
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.setMargins(1, 0, 1, 0);
                        dotsLayout.addView(dotViews[i], params);
                    }

                    // The first page starts highlighted. Index 0 always exists here because the
                    // list was checked to be non-empty.
                    dotViews[0].setImageDrawable(getResources().getDrawable(R.drawable.bullet));
                }else {
                    attachmentLayout.setVisibility(View.GONE);
                    attachmentText.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onItemClick(View v, int position) {
        // Only clicks on mImageEdit act. The full attachment list and the clicked position both go
        // into the bundle handed to DocumentImageDialog, with "PreviewDialog" as the tag.
        if (v.getId() == R.id.mImageEdit) {
            DocumentImageDialog dialog = new DocumentImageDialog();
            Bundle b = new Bundle();
            b.putParcelableArrayList("CONSTRUCT_DOCUMENT", constAttachList);
            b.putInt("item_position", position);
            dialog.setArguments(b);
            dialog.show(getSupportFragmentManager(),"PreviewDialog");
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Dismissing here as well keeps the dialog from staying up after a failed request. A
        // short message tells the user the update could not be loaded.
        pDialog.dismiss();
        AppUtils.showToast(getApplicationContext(), "Unable to load the update. Please try again.");
    }
}

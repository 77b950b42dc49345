/*
 * Shows one notice fetched from the server by the id passed in the "notice_id" extra. loadNotice
 * sends the request with this activity as both listeners. The JSON result arrives in
 * onResponse(JSONObject), which fills the text views, turns each attachment into a DocumentRef slide for
 * the ViewPager and builds one indicator dot per slide. Page changes reach onPageSelected(position), which
 * moves the highlighted dot and records currentPosition. The download button and the edit item
 * click use currentPosition and attachmentData. Back navigation returns to MySocietyActivity
 * unless the screen was opened with "from" set to "userlist".
 */
package com.lorvarel.marathon.ResidentUser.Notice.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.lorvarel.marathon.CommonFiles.LocalData.LorvarelDatabase;
import com.lorvarel.marathon.CommonFiles.utils.ShowImage;
import com.lorvarel.marathon.Home.activity.MySocietyActivity;
import com.lorvarel.marathon.R;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import callbacks.listeners.ItemClickListener;
import app.document.viewer.DocumentImageDialog;
import app.document.viewer.MixedAttachmentPagerAdapter;
import app.ui.helper.AppUtils;
import app.ui.helper.PermissionHelper;
import app.network.ApiClient;
import data.noticeboard.NoticeBoardRead;
import data.noticeboard.NoticeBoardReadDao;
import app.prefs.SessionPrefs;
import app.util.StringUtils;
import app.notice.listener.NoticeBackClickListener;
import app.society.document2.DocumentRef;
import app.model.society.DocumentAttachment;
import app.model.society.Notice;
import app.network.NetworkUtils;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Notice Detail Page
 */
public class NoticeDetailActivity extends AppCompatActivity implements View.OnClickListener
        , Response.ErrorListener, Response.Listener<JSONObject>, ViewPager.OnPageChangeListener, ItemClickListener {

    public TextView subjectText, shareStatusText, postedOnText, descriptionText, attachmentText, endDateText, closeText, createdDateText;
    public ImageView attachmentImage, downloadImage;
    public SessionPrefs sessionManager;

    /**
     * Holds the most recent DocumentRef built in the attachment loop.
     */
    public DocumentRef attachmentItem;
    /**
     * Slides backing the pager, one per notice document, in server order.
     */
    public ArrayList<DocumentRef> slideItems;

    /*
     The dots layout.
     */
    public LinearLayout dotsLayout;
    /*
     The dot images.
     */
    public ImageView dotImages[];
    public RelativeLayout attachmentLayout;
    /**
     * dotCount equals the number of slides once a response has been rendered, and stays 0 before
     * then. currentPosition is the pager page last reported to onPageSelected.
     */
    public int dotCount, currentPosition;
    /**
     * Replaced by the notice's documents list in onResponse(JSONObject). It is also the list handed to the
     * preview dialog.
     */
    public ArrayList<DocumentAttachment> attachmentData;
    public ViewPager viewPager;
    /**
     * fromSource holds the "from" extra, which decides the back navigation. noticeId holds the
     * "notice_id" extra.
     */
    public String imageUrl, noticeId , fromSource;
    public ApiClient requestQueue;
    /**
     * Set only in onResponse(JSONObject). It stays null until a non-empty response has been parsed.
     */
    public Notice noticeData;
    /**
     * Read marker for this notice. It is filled with the notice id and isRead = true before it is
     * inserted.
     */
    public NoticeBoardRead cacheEntry;
    public com.lorvarel.marathon.CommonFiles.LocalData.LorvarelDatabase database;
    public PermissionHelper permissionHelper;

    /**
     * Sets up the toolbar.
     */
    public void setupToolbar(String toolbarTitleText) {

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(toolbarTitleText);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // A null fromSource counts as not "userlist". For example, "from" = "userlist" only calls
        // super.onBackPressed(), while a missing extra also opens MySocietyActivity on the "Notice Board" module
        // at position 0 with CLEAR_TOP and finishes this screen.
        if(fromSource==null || !fromSource.equals("userlist")) {
            Intent lorvarelBack = new Intent(getApplicationContext(), MySocietyActivity.class);
            lorvarelBack.putExtra("crmItemPosition", 0);
            lorvarelBack.putExtra("moduleName", "Notice Board");
            lorvarelBack.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(lorvarelBack);
            finish();
        }
    }

    /**
     * Called when a view has been clicked.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.mImageAttachment:
                Intent showImage = new Intent(getApplicationContext(), ShowImage.class);
                showImage.putExtra("imageUrlString", imageUrl);
                startActivity(showImage);
                break;
            case R.id.mImageDownload:
                // Without the permission the download is not retried here; the user must tap again
                // after granting it. With the permission, the document at currentPosition is
                // downloaded, which requires noticeData to have been loaded.
                if (!permissionHelper.hasWriteStoragePermission()) {
                    permissionHelper.requestWriteStoragePermission();
                } else if (noticeData != null) {
                    AppUtils.downloadFile(this, noticeData.getDocuments().get(currentPosition).getDocument());
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_detail_activity);


        setupToolbar("Notice");
        database = com.lorvarel.marathon.CommonFiles.LocalData.LorvarelDatabase.getInstance(this);
        cacheEntry = new NoticeBoardRead();
        database.getNoticeBoardReadDao().getAllReads();

        slideItems=new ArrayList<>();
        attachmentData=new ArrayList<>();

        permissionHelper = new PermissionHelper(this);


        viewPager = findViewById(R.id.mImageViewCategoryItem);
        dotsLayout = findViewById(R.id.viewPagerCountDots);
        final LinearLayout pagerIndicator = findViewById(R.id.pagerIndicatoRelative);
        attachmentLayout = findViewById(R.id.mAttachmentLayout);
        // The activity registers itself so that page changes reach onPageScrolled, onPageSelected and
        // onPageScrollStateChanged.
        viewPager.addOnPageChangeListener(this);

        sessionManager = new SessionPrefs(this);


        subjectText = findViewById(R.id.mSubject);
        shareStatusText = findViewById(R.id.mShareStatusLayout);
        postedOnText = findViewById(R.id.mTextPostedOn);
        createdDateText = findViewById(R.id.createdDateText);
        endDateText = findViewById(R.id.mEndDateTime);
        descriptionText = findViewById(R.id.mDescription);
        attachmentText = findViewById(R.id.mTextAttachment);
        attachmentImage = findViewById(R.id.mImageAttachment);
        attachmentImage.setOnClickListener(this);
        closeText = findViewById(R.id.mClose);

        downloadImage = findViewById(R.id.mImageDownload);
        downloadImage.setOnClickListener(this);

        closeText.setOnClickListener(new NoticeBackClickListener(this));

        // Without a "notice_id" extra nothing is requested, and the screen keeps its empty views.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("notice_id")) {
            noticeId = getIntent().getExtras().getString("notice_id");
            fromSource= getIntent().getExtras().getString("from");
            loadNotice(noticeId);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:
                // Routes the toolbar home item through onBackPressed, so it follows the same
                // "userlist" rule as the back key. Other items return false without calling the
                // superclass.
                onBackPressed();
                return true;
            default:
                return false;
        }
    }

    /**
     * Loads the notice with the given id from the server.
     */
    public void loadNotice(String noticeId) {

        if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {

            AppUtils.showLoading(this, true);
            StringBuilder urlBuilder = new StringBuilder();
            // The URL is the noticeboards path plus the id and ".json?token=". For example, id
            // "42" gives ".../noticeboards/42.json?token=" followed by what StringUtils.appendToken appends,
            // then the society id after "&id_society=".
            urlBuilder.append("https://www.residentportal.example/noticeboards/");
            urlBuilder.append(noticeId);
            urlBuilder.append(".json?token=");
            StringUtils.appendToken(sessionManager, urlBuilder, "&id_society=");
            urlBuilder.append(sessionManager.getSocietyId());
            String finalUrl = urlBuilder.toString();

            requestQueue = ApiClient.getInstance(this);
            // The method argument 0, tag "GET_TAG", no request body and this activity for both
            // listeners. The reply comes back through onResponse or onErrorResponse below.
            requestQueue.addJsonRequest("GET_TAG", Request.Method.GET, finalUrl, null, this, this);

        } else {
            // The check failed, so no request is sent and the progress dialog is never shown.
            AppUtils.showToast(getApplicationContext(), getApplicationContext().getResources().getString(R.string.internet_connection_error));

        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int position) {
        currentPosition = position;
        // Skipped while dotCount is 0, so no dot array is touched before a response has built it.
        // For example, with 3 slides, moving to page 2 resets dots 0 to 2 to circle_128 and then
        // sets dot 2 to bullet.
        if (dotCount != 0) {

            for (int i = 0; i < dotCount; i++) {
                dotImages[i].setImageDrawable(getResources().getDrawable(R.drawable.circle_128));
            }
            dotImages[position].setImageDrawable(getResources().getDrawable(R.drawable.bullet));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Called when an error response is received from the server.
     */
    @Override
    public void onErrorResponse(VolleyError error) {

        // Only hides the progress dialog. The views keep their layout defaults and no message is
        // shown.
        AppUtils.showLoading(this, false);

    }

    /**
     * Called when a JSON response is received from the server.
     */
    @Override
    public void onResponse(JSONObject response) {

        AppUtils.showLoading(this, false);

        // A null or empty JSON object leaves every view unchanged. The progress dialog has already
        // been hidden above.
        if (response != null && response.length() > 0) {
            noticeData = new Gson().fromJson(response.toString(), Notice.class);
            // The notice is loaded: its read marker is stored now.
            if (noticeData != null) {
                cacheEntry.noticeBoardId = noticeData.getId();
                cacheEntry.isRead = true;
                // Stores the read marker in the local database inside a transaction
                NoticeBoardReadDao readDao = database.getNoticeBoardReadDao();
                readDao.insertAll(cacheEntry);
            }
            if (noticeData.getNoticeHeading() != null) {
                subjectText.setText(noticeData.getNoticeHeading());
            } else {
                subjectText.setText("No Data");
            }

            // Any shared value other than 0, such as 1, is shown as "Shared".
            if (noticeData.getShared() == 0) {
                shareStatusText.setText("General");
            } else {
                shareStatusText.setText("Shared");
            }
            if (noticeData.getNoticeText() != null) {
                descriptionText.setText(noticeData.getNoticeText());
            } else {
                descriptionText.setText("No data");
            }
            // The server may send the literal text "null". That value and a real null both show
            // "No Date".
            if (noticeData.getExpireTime() != null && !noticeData.getExpireTime().equals("null")) {
                endDateText.setText(AppUtils.formatDateAndTime(noticeData.getExpireTime()));
            } else {
                endDateText.setText("No Date");
            }
            // The same createdAt value feeds two formatters, one for the posted-on line and one
            // for the created date.
            postedOnText.setText(AppUtils.formatDateTime(noticeData.getCreatedAt()));
            createdDateText.setText(AppUtils.formatLongDate(noticeData.getCreatedAt()));

            attachmentData=noticeData.getDocuments();

            if (attachmentData.size() != 0) {

                // Clears slides left by an earlier response, so a repeated load does not duplicate
                // pages.
                if(slideItems.size() > 0)
                    slideItems.clear();

                for (int i = 0; i < attachmentData.size(); i++) {
                    attachmentItem = new DocumentRef(attachmentData.get(i).getDocument(),attachmentData.get(i).getDoctype());
                    slideItems.add(attachmentItem);

                }
                // The activity is passed as the item listener, so clicks inside a slide arrive in
                // onItemClick.
                MixedAttachmentPagerAdapter viewPagerAdapter = new MixedAttachmentPagerAdapter(this, slideItems, getSupportFragmentManager(), this);
                viewPager.setAdapter(viewPagerAdapter);
                viewPagerAdapter.notifyDataSetChanged();

                dotsLayout.removeAllViews();

                // One dot per slide, each 15 px wide with 1 px side margins. For example, 3
                // documents give 3 dots.
                dotCount = slideItems.size();
                dotImages = new ImageView[dotCount];

                for (int i = 0; i < dotCount; i++) {

                    dotImages[i] = new ImageView(this);
                    dotImages[i].setImageDrawable(getResources().getDrawable(R.drawable.circle_128));

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins(1, 0, 1, 0);
                    dotsLayout.addView(dotImages[i], params);
                }

                // The pager starts on page 0, so the first dot is highlighted here rather than
                // waiting for onPageSelected.
                dotImages[0].setImageDrawable(getResources().getDrawable(R.drawable.bullet));
            } else {

                // With no documents, the pager area is hidden and attachmentText is shown instead.
                // dotCount keeps its previous value.
                attachmentLayout.setVisibility(View.GONE);
                attachmentText.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    public void onItemClick(View v, int adapterPosition) {
        switch (v.getId()) {
            case R.id.mImageEdit:
                DocumentImageDialog dialog = new DocumentImageDialog();
                Bundle bundle = new Bundle();
                // The full attachment list goes under "NOTICE_DOCUMENT" and the clicked index
                // under "item_position". The bundle is handed to dialog.setArguments, and dialog.show is called
                // with getSupportFragmentManager() and the "PreviewDialog" tag.
                bundle.putParcelableArrayList("NOTICE_DOCUMENT", attachmentData);
                bundle.putInt("item_position", adapterPosition);
                dialog.setArguments(bundle);
                dialog.show(getSupportFragmentManager(), "PreviewDialog");
                break;
        }
    }
}

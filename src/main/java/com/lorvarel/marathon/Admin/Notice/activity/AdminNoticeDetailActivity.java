/*
 * Shows one notice to an admin: its text fields, a swipeable attachment carousel with a dot
 * indicator, and a deny action. The notice arrives either as a parcelable "data" extra, shown at
 * once, or as a "notice_id" extra that is fetched from the server; both paths end in
 * populateNotice. Both requests go through the shared ApiClient with this activity as success and
 * error listener, and onResponse tells them apart by the tag of the pending request.
 * populateNotice sets the noticeId that the deny request needs, and onPageSelected keeps
 * currentPage, which the download button uses to choose an attachment. A successful deny, the back
 * key and the up arrow all return to AdminActivity on the "Notice Board" module.
 */
package com.lorvarel.marathon.Admin.Notice.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.lorvarel.marathon.Admin.AdminActivity;
import com.lorvarel.marathon.CommonFiles.utils.ShowImage;
import com.lorvarel.marathon.R;

import app.document.viewer.DocumentImageDialog;
import app.document.viewer.MixedAttachmentPagerAdapter;
import app.model.society.DocumentAttachment;
import app.model.society.Notice;
import app.prefs.SessionPrefs;
import app.network.ApiClient;
import app.society.document2.DocumentRef;
import app.ui.helper.AppUtils;
import app.ui.helper.PermissionHelper;
import callbacks.listeners.ItemClickListener;
import app.network.NetworkUtils;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdminNoticeDetailActivity extends AppCompatActivity implements View.OnClickListener, Response.ErrorListener, Response.Listener<JSONObject>, ViewPager.OnPageChangeListener, ItemClickListener {

    public SessionPrefs session;

    public TextView postedByView;
    public TextView subjectView;
    public TextView createdDateView;
    public TextView endDateView;
    public TextView descriptionView;
    public TextView shareStatusView;

    public RelativeLayout attachmentLayout;

    public TextView attachmentTextView;
    public String attachmentUrl;
    public ImageView downloadButton;

    public TextView denyButton;

    public ApiClient networkRequest;
    public ProgressDialog progressDialog;
    /**
     * Set only in populateNotice, so the deny URL carries an id only after a notice has been
     * shown.
     */
    public String noticeId;

    public ViewPager imagePager;
    /**
     * Rebuilt from documentList on every populateNotice; the carousel adapter reads from this
     * list.
     */
    public ArrayList<DocumentRef> imageList;
    public LinearLayout dotsLayout;
    /**
     * Index of the visible attachment; stays 0 until the user swipes, because an int field starts
     * at 0.
     */
    public int currentPage;
    /**
     * One dot per attachment; stays 0 when the notice has no documents, which onPageSelected
     * checks before touching dotViews.
     */
    public int dotCount;
    public ImageView[] dotViews;

    public PermissionHelper permissionHelper;

    public String requestedNoticeId;
    public Notice notice;

    public DocumentRef documentRef;
    public ArrayList<DocumentAttachment> documentList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_notice_detail);

        Random r = new Random();
        imageList = new ArrayList<>();
        documentList = new ArrayList<>();
        ArrayList<DocumentRef> attachmentList = new ArrayList<>();
        ArrayList<DocumentAttachment> approvedAttachments = new ArrayList<>();
        JSONArray attachmentListJson = new JSONArray();
        permissionHelper = new PermissionHelper(this);

        imagePager = (ViewPager) findViewById(R.id.mImageViewCategoryItem);

        dotsLayout = (LinearLayout) findViewById(R.id.viewPagerCountDots);
        LinearLayout mainIndicatorLayout = (LinearLayout) findViewById(R.id.pagerIndicatoRelative);
        // Registering this activity makes swipes update both currentPage and the dot highlight.
        imagePager.addOnPageChangeListener(this);
        attachmentLayout = (RelativeLayout) findViewById(R.id.mAttachmentLayout);
        session = new SessionPrefs(getApplicationContext());

        subjectView = (TextView) findViewById(R.id.mSubject);
        postedByView = (TextView) findViewById(R.id.mTextPostedBy);
        createdDateView = (TextView) findViewById(R.id.createdDateText);
        endDateView = (TextView) findViewById(R.id.mEndDateTime);
        descriptionView = (TextView) findViewById(R.id.mDescription);
        shareStatusView = (TextView) findViewById(R.id.mShareStatusLayout);

        attachmentTextView = (TextView) findViewById(R.id.mTextAttachment);
        attachmentLayout = (RelativeLayout) findViewById(R.id.mAttachmentLayout);
        denyButton = (TextView) findViewById(R.id.mDeny);
        ImageView attachmentImageView = (ImageView) findViewById(R.id.mImageAttachment);
        downloadButton = (ImageView) findViewById(R.id.mImageDownload);

        denyButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);

        setupToolbar();

        // A "notice_id" extra takes priority over a "data" parcel; with no extras at all nothing
        // is shown.
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("notice_id")) {
                requestedNoticeId = getIntent().getExtras().getString("notice_id");
                fetchNotice(requestedNoticeId);
            } else {
                notice = getIntent().getExtras().getParcelable("data");
                populateNotice(notice);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Only this one item id is handled; any other item returns false so the selection is left
        // unconsumed.
        if (itemId == android.R.id.home) {
            goBackToAdmin();
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mDeny:
                denyNotice();
                return;
            case R.id.mImageAttachment:
                Intent intent = new Intent(getApplicationContext(), ShowImage.class);
                intent.putExtra("imageUrlString", this.attachmentUrl);
                startActivity(intent);
                return;
            case R.id.mImageDownload:
                // Without write-storage permission this only asks for it; the user must tap
                // download again once it is granted.
                if (permissionHelper.hasWriteStoragePermission()) {
                    if (notice == null) {
                        return;
                    }
                    // The document is picked by currentPage, so it matches the attachment on
                    // screen, e.g. the second item after one swipe.
                    DocumentAttachment documentAttachment = notice.getDocuments().get(currentPage);
                    AppUtils.downloadFile(this, documentAttachment.getDocument());
                } else {
                    permissionHelper.requestWriteStoragePermission();
                }
                return;
            default:
                return;
        }
    }

    @Override
    public void onBackPressed() {
        goBackToAdmin();
    }


    public void denyNotice() {
        if (NetworkUtils.isConnected(this)) {
            // The dialog is dismissed in onResponse or onErrorResponse, whichever the request ends
            // in.
            progressDialog = ProgressDialog.show(this, "", "Please Wait...", false);
            StringBuilder builder = new StringBuilder("https://www.community-portal.example/deny_noticeboards.json?id=");
            builder.append(noticeId);
            builder.append("&token=");
            builder.append(session.getToken());
            builder.append("&id_society=");
            String url = builder.append(session.getSocietyId()).toString();
            networkRequest = ApiClient.getInstance(this);
            // The "NOTICE_DISABLE" tag is what onResponse matches to treat this reply as a
            // finished deny.
            networkRequest.addJsonRequest("NOTICE_DISABLE",  Request.Method.GET, url, null, this, this);
            return;
        }
        // When offline no request is sent and no dialog is shown, only a toast.
        AppUtils.showToast(this, getResources().getString(R.string.internet_connection_error));
    }

    public final void goBackToAdmin() {
        Intent intent = new Intent(getApplicationContext(), AdminActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("AdminActivityPosition", 0);
        // These extras tell AdminActivity which position and module to open on return.
        intent.putExtra("moduleName", "Notice Board");
        startActivity(intent);
        finish();
    }

    public void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.notice);
    }

    public final void populateNotice(Notice notice) {

        // Kept as text because it is appended straight into the deny URL.
        noticeId = String.valueOf(notice.getId());

        if (null != notice.getNoticeHeading()) {
            subjectView.setText(notice.getNoticeHeading());
        } else {
            subjectView.setText("No Data");
        }

        if (notice.getShared() == 0) {
            shareStatusView.setText("General");
        } else {
            shareStatusView.setText("Shared");
        }

        if (null != notice.getNoticeText()) {
            descriptionView.setText(notice.getNoticeText());
        } else {
            descriptionView.setText("No data");
        }

        // The expiry may arrive as the literal text "null" as well as a real null; both show "No
        // Date".
        if (notice.getExpireTime() != null && !notice.getExpireTime().equals("null")) {
            endDateView.setText(AppUtils.formatDateAndTime(notice.getExpireTime()));
        } else {
            endDateView.setText("No Date");
        }
        createdDateView.setText(AppUtils.formatLongDate(notice.getCreatedAt()));

        // The poster's name is built as "first last" with one space between.
        String firstName = notice.getUser().getFirstName();
        String lastName = notice.getUser().getLastName();
        postedByView.setText(firstName + " " + lastName);

        documentList = notice.getDocuments();

        if (documentList.size() != 0) {
            // Clearing first keeps a second populate, such as after a fetch, from appending
            // duplicate attachments.
            if (imageList.size() > 0) {
                imageList.clear();
            }
            for (int i = 0; i < documentList.size(); i++) {
                // Each attachment is wrapped with its document and doctype, so the adapter can
                // tell how to show it.
                documentRef = new DocumentRef(documentList.get(i).getDocument(), documentList.get(i).getDoctype());
                imageList.add(documentRef);
            }

            PagerAdapter mCustomPagerAdapter = new MixedAttachmentPagerAdapter(this, imageList, getSupportFragmentManager(), this);
            imagePager.setAdapter(mCustomPagerAdapter);
            mCustomPagerAdapter.notifyDataSetChanged();

            // Old dots are removed so a repeated populate does not stack a second row of
            // indicators.
            dotsLayout.removeAllViews();
            dotCount = imageList.size();
            dotViews = new ImageView[dotCount];

            for (int i = 0; i < dotCount; i++) {
                dotViews[i] = new ImageView(this);
                dotViews[i].setImageDrawable(getResources().getDrawable(R.drawable.circle_128));

                // Each dot is 15 px wide with 1 px side margins; the height follows the drawable.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(15, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(1, 0, 1, 0);
                dotsLayout.addView(dotViews[i], layoutParams);
            }

            // The first dot starts highlighted because the pager opens on page 0; index 0 exists
            // since this branch needs at least one document. With three documents this gives three
            // dots, the first one filled.
            dotViews[0].setImageDrawable(getResources().getDrawable(R.drawable.bullet));
        } else {
            // With no documents the carousel is hidden and attachmentTextView is shown in its
            // place.
            attachmentLayout.setVisibility(View.GONE);
            attachmentTextView.setVisibility(View.VISIBLE);
        }
    }

    public void fetchNotice(String str) {
        if (NetworkUtils.isConnected(getApplicationContext())) {
            progressDialog = ProgressDialog.show(this, "", "Please Wait...", false);
            StringBuilder builder = new StringBuilder();
            builder.append("https://www.community-portal.example/noticeboards/");
            builder.append(str);
            builder.append(".json?token=");
            builder.append(session.getToken());
            builder.append("&id_society=");
            String url = builder.append(session.getSocietyId()).toString();
            networkRequest = ApiClient.getInstance(this);
            networkRequest.addJsonRequest("GET_PENDING_NOTICE", Request.Method.GET, url, null, this, this);
            return;
        }
        AppUtils.showToast(getApplicationContext(), getApplicationContext().getResources().getString(R.string.internet_connection_error));
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // Assumes the dialog was shown by the request that failed; both request methods show it
        // before sending.
        progressDialog.dismiss();
        NetworkUtils.handleError(this, volleyError);
    }

    @Override
    public void onResponse(JSONObject response) {
        String serverResponse = response.toString();
        progressDialog.dismiss();

        // An empty JSON object is ignored, though the dialog is still dismissed above.
        if (response.length() > 0) {
            // Which request this reply belongs to is read from the client's pending request tag,
            // so this relies on only one request being in flight at a time.
            if (networkRequest.pendingRequest.getTag().toString().equals("GET_PENDING_NOTICE")) {
                // The whole response body is mapped onto Notice by Gson field names, then rendered
                // the same way as a parcelled notice.
                notice = new Gson().fromJson(response.toString(), Notice.class);
                populateNotice(notice);

            }else if (networkRequest.pendingRequest.getTag().toString().equals("NOTICE_DISABLE")){
                // After a successful deny the screen leaves through the back path, landing on the
                // admin notice list module.
                onBackPressed();
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float v, int i2) {

    }

    @Override
    public void onPageSelected(int position) {

        currentPage = position;

        // For three pages, selecting page 2 resets all three dots to the plain drawable, then
        // fills dotViews[2]; with no attachments the loop is skipped.
        if (dotCount != 0) {
            for (int i = 0; i < dotCount; i++) {
                dotViews[i].setImageDrawable(getResources().getDrawable(R.drawable.circle_128));
            }

            dotViews[position].setImageDrawable(getResources().getDrawable(R.drawable.bullet));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onItemClick(View v, int position) {
        // Only the edit icon inside a carousel item opens the preview; it gets the full
        // documentList plus the tapped position so it can start on that document.
        if (v.getId() == R.id.mImageEdit) {
            DocumentImageDialog documentImageDialog = new DocumentImageDialog();
            Bundle mBundle = new Bundle();
            mBundle.putParcelableArrayList("NOTICE_DOCUMENT", documentList);
            mBundle.putInt("item_position", position);
            documentImageDialog.setArguments(mBundle);
            documentImageDialog.show(getSupportFragmentManager(), "PreviewDialog");
        }
    }
}

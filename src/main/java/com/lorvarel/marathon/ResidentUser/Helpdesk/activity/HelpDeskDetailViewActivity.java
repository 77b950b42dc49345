/*
 * Shows a single help-desk complaint loaded from the server and lets the resident comment on it,
 * attach a photo, reopen it or leave feedback. onCreate wires the views and, if the launching
 * intent has a "complaint_id" extra, calls loadComplaint. loadComplaint GETs the complaint JSON,
 * parses it with Gson into the shared complaint field and passes it to bindComplaint, which fills
 * the header, the attachment pager with its dot indicators and the comment list. A comment post, a
 * reopen and the Refreshable refresh callback each end in loadComplaint, so the screen is rebuilt
 * from fresh server data. Camera and gallery results go through loadSelectedImage into
 * encodedImage, which the next comment post sends.
 */
package com.lorvarel.marathon.ResidentUser.Helpdesk.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.lorvarel.marathon.CommonFiles.utils.ShowImage;
import com.lorvarel.marathon.Home.activity.MySocietyActivity;
import com.lorvarel.marathon.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.util.StringUtils;
import app.network.NetworkUtils;
import app.document.viewer.DocumentImageDialog;
import app.document.viewer.MixedAttachmentPagerAdapter;
import callbacks.Refreshable;
import callbacks.listeners.ItemClickListener;
import app.prefs.SessionPrefs;
import app.network.ApiClient;
import app.ui.helper.PermissionHelper;
import app.ui.helper.AppUtils;
import helpdesk.detail.ui.ImageClickListener;
import helpdesk.detail.ui.AttachmentOptionsListener;
import app.osr.appointment.OsrFeedbackDialog;
import complaint.model.Complaint;
import complaint.model.ComplaintLog;
import complaint.model.ComplaintDocument;
import app.society.document2.DocumentRef;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HelpDeskDetailViewActivity extends AppCompatActivity implements View.OnClickListener, Response.Listener, Response.ErrorListener, Refreshable, ItemClickListener, ViewPager.OnPageChangeListener {
    public TextView statusLabel;
    public TextView complaintTypeText;
    public TextView addCommentButton;
    public TextView issueCategory;
    public TextView relatedToText;
    public TextView attachmentText;
    public TextView complaintIdText;
    public TextView assignedToText;
    public TextView categoryText;
    public TextView postedOn;
    public TextView updatedByText;
    public TextView updatedOn;
    public TextView issueDescription;
    public TextView queryText;
    public TextView queryByText;
    public TextView queryOnText;
    public TextView reopenButton;
    public TextView errorMessage;
    public LinearLayout assignLayout;
    public LinearLayout relatedLayout;
    public LinearLayout commentLayout;

    public ProgressDialog progressDialog;

    public RelativeLayout attachmentLayout;
    public RelativeLayout commentImageLayout;

    public ImageView queryImage;
    public ImageView addQueryImage;

    public ViewPager imagePager;

    public ImageView addImageButton;
    public ImageView downloadButton;
    public ImageView commentImage;

    public Complaint complaint;


    public LinearLayout ratingImageLayout;

    public TextView addFeedbackButton;

    public LinearLayout ratingTextLayout;
    public TextView ratingText;

    public LinearLayout feedbackLayout;

    public ImageView ratingImage;
    public TextView ratingLabel;


    public ViewGroup commentRow;
    public ViewGroup commentContainer;

    public ScrollView mainScroll;

    public EditText commentEdit;

    /**
     * Server id of the complaint. It is first read from the intent extra, then replaced by the
     * parsed complaint's id in bindComplaint, and it is used in the load URL and in the comment
     * and reopen request bodies.
     */
    public String complaintId;
    /**
     * User id taken from the loaded complaint and sent as changed_by when a comment is posted.
     */
    public int changedBy;

    public JSONObject requestObject;

    public ApiClient requestManager;

    /**
     * Attachments of the loaded complaint. They are indexed by currentPage for download and passed
     * whole to the preview dialog in onItemClick.
     */
    public ArrayList<ComplaintDocument> documents;

    public ArrayList<ComplaintLog> comments;

    /**
     * Pager entries built from documents in bindComplaint. The list is cleared and refilled on
     * every bind, so a reload does not duplicate pages.
     */
    public ArrayList<DocumentRef> pagerItems;

    public DocumentRef pagerItem;

    public PermissionHelper permissionManager;

    /**
     * Encoded form of the photo attached to the pending comment. It is set by loadSelectedImage or
     * the thumbnail branch of onActivityResult and cleared to an empty string after a successful
     * post.
     */
    public String encodedImage;
    /**
     * File path that loadSelectedImage decodes. captureImage sets it before the camera starts, and
     * the gallery branch of onActivityResult sets it from the picked item.
     */
    public String imagePath;
    public String imageUrl;
    /**
     * When it equals "dissmiss", onBackPressed also opens MySocietyActivity. Both a successful
     * reopen and refresh set it to that value.
     */
    public String fromScreen = null;

    /**
     * True while a photo is attached to the pending comment. While true, the add-image button does
     * nothing and tapping the preview opens the view/change/remove menu instead.
     */
    public boolean hasImage = false;

    public SessionPrefs sessionPrefs;

    public LinearLayout dotsLayout;
    /**
     * Number of indicator dots, which equals the number of pager items after the last bind; 0
     * until any attachment has been bound.
     */
    public int dotCount;
    public ImageView dots[];
    /**
     * Index of the visible pager page, set by onPageSelected and used to choose the document to
     * download.
     */
    public int currentPage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_desk_detail_view);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.helpdesk_detail);

        // Keeps the keyboard closed on entry, even though the comment EditText is on screen.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        pagerItems = new ArrayList<>();
        documents = new ArrayList<>();

        imagePager = findViewById(R.id.mImageViewCategoryItem);
        dotsLayout = findViewById(R.id.viewPagerCountDots);
        LinearLayout pagerIndicator = findViewById(R.id.pagerIndicatoRelative);

        imagePager.addOnPageChangeListener(this);

        feedbackLayout = findViewById(R.id.layoutFeedback);

        ratingImageLayout = findViewById(R.id.layoutRatingImage);
        ratingTextLayout = findViewById(R.id.layoutRatingText);
        ratingImage = findViewById(R.id.imgRatingImage);
        ratingLabel = findViewById(R.id.getRatings);
        addFeedbackButton = findViewById(R.id.txtAddFeedback);
        ratingText = findViewById(R.id.txtRatingText);

        comments = new ArrayList<>();

        requestObject = new JSONObject();

        sessionPrefs = new SessionPrefs(this);
        permissionManager = new PermissionHelper(HelpDeskDetailViewActivity.this);

        statusLabel = findViewById(R.id.mStatusMainLable);

        errorMessage = findViewById(R.id.errorMsg);

        categoryText = findViewById(R.id.mTextCategory);
        issueCategory = findViewById(R.id.mIssueCategory);
        postedOn = findViewById(R.id.mPostedOn);
        commentContainer = findViewById(R.id.mCommentContainer);
        updatedByText = findViewById(R.id.mUpdatedBy);
        updatedOn = findViewById(R.id.mUpdatedOn);
        addCommentButton = findViewById(R.id.commentButtonAdd);
        commentEdit = findViewById(R.id.mEditCommentTitle);
        commentImage = findViewById(R.id.mComplainCommentImage);
        addImageButton = findViewById(R.id.tempAddCommentImage);
        attachmentText = findViewById(R.id.mTextAttachment);
        issueDescription = findViewById(R.id.mIssueDescription);
        complaintTypeText = findViewById(R.id.isComplaintType);
        relatedToText = findViewById(R.id.mTextRelatedTo);
        mainScroll = findViewById(R.id.mainLL);
        reopenButton = findViewById(R.id.reopenTXT);
        reopenButton.setOnClickListener(this);
        attachmentLayout = findViewById(R.id.mComplaintAttachment);
        assignLayout = findViewById(R.id.assignLayout);
        relatedLayout = findViewById(R.id.relatedLayout);
        downloadButton = findViewById(R.id.mImageDownload);
        downloadButton.setOnClickListener(this);
        complaintIdText = findViewById(R.id.mComplaintId);
        assignedToText = findViewById(R.id.mAssignedTo);
        ProgressBar progressBar = findViewById(R.id.mProgressBarView);

        commentEdit.clearFocus();

        attachmentLayout.setOnClickListener(this);
        addImageButton.setOnClickListener(this);
        commentImage.setOnClickListener(this);
        addCommentButton.setOnClickListener(this);
        addFeedbackButton.setOnClickListener(this);

        // Without a "complaint_id" extra no request is made, and the screen keeps its layout
        // defaults.
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("complaint_id")) {
                complaintId = getIntent().getExtras().getString("complaint_id");
                // May be null. onBackPressed checks for null before it compares the value.
                fromScreen = getIntent().getExtras().getString("from");

                loadComplaint();
            }
        }
    }

    /**
     * Opens the feedback dialog for the given complaint, passing its id, the source "helpdesk" and
     * the ticket number as a string under the key "tickit". The dialog's loader field is set to
     * this activity, which implements Refreshable.
     */
    public final void showFeedbackDialog(Complaint complaint) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", complaint.getId());
        bundle.putString("from", "helpdesk");
        bundle.putString("tickit", complaint.getTicketNumber() + "");

        OsrFeedbackDialog dialog = new OsrFeedbackDialog();
        dialog.setArguments(bundle);
        dialog.loader = this;
        dialog.show(getSupportFragmentManager(), "Show");
    }

    /**
     * Copies every displayed field of a parsed complaint into the views and rebuilds the
     * attachment pager, the dots and the comment rows. It runs after each successful
     * loadComplaint, so each section sets or resets its own visibility.
     */
    public final void bindComplaint(final Complaint complaint) {
        // Reopen is offered only when the server allows it and supplies a reopen status id,
        // because showReopenDialog sends that id as complaint_status_id.
        if (complaint.isReopenStatus() && complaint.getReopenStatusId() != null) {
            reopenButton.setVisibility(View.VISIBLE);
        } else {
            reopenButton.setVisibility(View.GONE);
        }

        if (complaint.getIssueType() != null) {
            relatedToText.setText(complaint.getIssueType());
            relatedLayout.setVisibility(View.VISIBLE);
        } else {
            relatedLayout.setVisibility(View.GONE);
        }

        if (complaint.getComplaintType() != null) {
            complaintTypeText.setText(complaint.getComplaintType());
            complaintTypeText.setVisibility(View.VISIBLE);
        } else {
            complaintTypeText.setVisibility(View.GONE);
        }

        complaintIdText.setText(complaint.getTicketNumber() + "");

        if (complaint.getAssignedStaff() != null) {
            assignedToText.setText(complaint.getAssignedStaff());
        } else {
            assignLayout.setVisibility(View.GONE);
        }

        issueDescription.setText(complaint.getText());

        if (complaint.getUpdatedAt() != null) {
            updatedOn.setText("Date-" + AppUtils.formatDateAndTime(complaint.getUpdatedAt()));
        }

        String fixedState = "" + complaint.getCurrentFixedState();

        // Only the first feedback entry is shown. A rating of 0 hides the whole feedback block,
        // and when the list is empty the block keeps whatever visibility it already had.
        if (complaint.getFeedbacks().size() > 0) {
            if (complaint.getFeedbacks().get(0).getRating() != 0) {
                feedbackLayout.setVisibility(View.VISIBLE);
                ratingTextLayout.setVisibility(View.VISIBLE);
                ratingImageLayout.setVisibility(View.VISIBLE);

                // The comment row is shown only for a non-null, non-empty comment. Otherwise it is
                // hidden so that text from an earlier bind does not remain.
                if (complaint.getFeedbacks().get(0).getComment() != null) {
                    if (!complaint.getFeedbacks().get(0).getComment().equals("")) {
                        ratingText.setText(complaint.getFeedbacks().get(0).getComment());
                        ratingText.setVisibility(View.VISIBLE);
                    } else {
                        ratingText.setVisibility(View.GONE);
                    }
                } else {
                    ratingText.setVisibility(View.GONE);
                }

                // Maps the 1–5 rating to an icon and a label; for example, a rating of 4 gives the
                // good drawable and "Good". Any other non-zero value leaves the previous image and
                // label unchanged.
                switch (complaint.getFeedbacks().get(0).getRating()) {
                    case 5:
                        ratingImage.setImageResource(R.drawable.great);
                        ratingLabel.setText("Great");
                        break;
                    case 4:
                        ratingImage.setImageResource(R.drawable.good);
                        ratingLabel.setText("Good");
                        break;
                    case 3:
                        ratingImage.setImageResource(R.drawable.okay);
                        ratingLabel.setText("Okay");
                        break;
                    case 2:
                        ratingImage.setImageResource(R.drawable.angry);
                        ratingLabel.setText("Bad");
                        break;
                    case 1:
                        ratingImage.setImageResource(R.drawable.terrible);
                        ratingLabel.setText("Terrible");
                        break;
                }
            } else {
                feedbackLayout.setVisibility(View.GONE);
            }
        }

        // A closed complaint with no feedback shows the add-feedback button and also opens the
        // dialog at once. This happens on every bind that meets the condition, including the
        // reload after a comment is posted.
        if (complaint.getCurrentFixedState() != null && complaint.getCurrentFixedState().equals("closed")) {
            if (complaint.getFeedbacks().size() == 0) {
                addFeedbackButton.setVisibility(View.VISIBLE);
                showFeedbackDialog(complaint);
            } else {
                addFeedbackButton.setVisibility(View.GONE);
            }
        }

        // The "By-" line is made visible only when updatedBy is non-empty; otherwise its
        // visibility is left as it was.
        if (complaint.getUpdatedBy() != null) {
            if (!complaint.getUpdatedBy().equals("")) {
                updatedByText.setVisibility(View.VISIBLE);
                updatedByText.setText("By-" + complaint.getUpdatedBy());
            }
        }

        if (complaint.getCreatedAt() != null) {
            postedOn.setText(AppUtils.formatDateAndTime(complaint.getCreatedAt()));
        }

        issueCategory.setText(complaint.getHeading());
        categoryText.setText(complaint.getCategoryType());

        // Overwrites the id taken from the intent with the server's own id, which the later
        // comment and reopen requests use.
        complaintId = String.valueOf(complaint.getId());
        changedBy = complaint.getUserId();

        // The field is replaced by the complaint's own list, and each item becomes a DocumentRef
        // of its URL and type for the pager.
        documents = complaint.getDocuments();
        if (documents.size() != 0) {
            if (pagerItems.size() > 0) {
                pagerItems.clear();
            }
            for (int i = 0; i < documents.size(); i++) {
                pagerItem = new DocumentRef(documents.get(i).getDocument(), documents.get(i).getDocType());

                pagerItems.add(pagerItem);
            }

            // A new adapter is created on every bind, with this activity as the item click
            // listener, so taps on pages reach onItemClick.
            MixedAttachmentPagerAdapter categoryPagerAdapter = new MixedAttachmentPagerAdapter(HelpDeskDetailViewActivity.this, pagerItems, getSupportFragmentManager(), this);
            imagePager.setAdapter(categoryPagerAdapter);
            categoryPagerAdapter.notifyDataSetChanged();

            // Creates one dot per attachment, each 15 px wide with a 1 px margin on each side, and
            // highlights dot 0. For example, 3 attachments give 3 dots with the first one drawn as
            // the bullet.
            dotsLayout.removeAllViews();
            dotCount = pagerItems.size();
            dots = new ImageView[dotCount];

            for (int i = 0; i < dotCount; i++) {
                dots[i] = new ImageView(this);
                dots[i].setImageDrawable(getResources().getDrawable(R.drawable.circle_128));

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, LinearLayout.LayoutParams.WRAP_CONTENT);

                params.setMargins(1, 0, 1, 0);
                dotsLayout.addView(dots[i], params);

            }

            dots[0].setImageDrawable(getResources().getDrawable(R.drawable.bullet));
        } else {
            // With no attachments, the pager area is hidden and the attachment text is shown in
            // its place.
            attachmentText.setVisibility(View.VISIBLE);
            attachmentLayout.setVisibility(View.GONE);
        }

        if (complaint.getIssueStatus() != null) {
            statusLabel.setText(complaint.getIssueStatus());
            statusLabel.setVisibility(View.VISIBLE);
        } else {
            statusLabel.setVisibility(View.INVISIBLE);
        }

        // Color.parseColor rejects unknown names and malformed values. An empty string can throw
        // StringIndexOutOfBoundsException, so both exception types fall back to orange.
        try {
            if (complaint.getColorCode() != null) {
                statusLabel.setTextColor(Color.parseColor(complaint.getColorCode()));
            }
        } catch (StringIndexOutOfBoundsException | IllegalArgumentException e) {
            statusLabel.setTextColor(getResources().getColor(R.color.orange));
        }

        // Only logs with a non-empty comment become rows. If there are logs but none has text, the
        // container is emptied and the error message is not shown.
        if (complaint.getComplaintLogs().size() > 0) {
            comments.clear();

            for (int i = 0; i < complaint.getComplaintLogs().size(); i++) {
                if (complaint.getComplaintLogs().get(i).getLogComment() != null && !complaint.getComplaintLogs().get(i).getLogComment().equals("")) {
                    comments.add(complaint.getComplaintLogs().get(i));
                }
            }

            commentContainer.removeAllViews();

            for (int i = 0; i < comments.size(); i++) {
                // Rows are inflated without attaching them (false) and added explicitly at index
                // i, which keeps the server order.
                commentRow = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.fragment_complaint_comment_row,
                        commentContainer, false);

                commentLayout = commentRow.findViewById(R.id.llComplaintLayout);
                commentImageLayout = commentRow.findViewById(R.id.mCommentImageLayout);
                queryText = commentRow.findViewById(R.id.mComplaintQuery);
                queryByText = commentRow.findViewById(R.id.mComplainQueryGeneratedBy);
                queryOnText = commentRow.findViewById(R.id.mComplainQueryGeneratedOn);
                queryImage = commentRow.findViewById(R.id.mQueryImageView);
                addQueryImage = commentRow.findViewById(R.id.tempImageAddImage);

                // The row index is stored as a tag so that click listeners can find the matching
                // comment in the comments list.
                commentLayout.setTag(i);
                queryImage.setTag(i);

                queryText.setText(comments.get(i).getLogComment());
                queryByText.setText(comments.get(i).getLogBy() + "");
                queryOnText.setText(AppUtils.formatDateAndTime(comments.get(i).getCreatedAt()) + "");

                // A row shows at most one image, the first document of that log, loaded by Picasso
                // scaled to fit with a loading placeholder.
                if (comments.get(i).getDocuments().size() == 0) {
                    addQueryImage.setVisibility(View.GONE);
                    commentImageLayout.setVisibility(View.GONE);
                } else {
                    addQueryImage.setVisibility(View.GONE);

                    RequestCreator creator = Picasso.get()
                            .load(comments.get(i).getDocuments().get(0).getDocument());

                    creator.fit();
                    creator.placeholder(R.drawable.loading);
                    creator.into(queryImage, null);
                }

                // Each row's image gets its own ImageClickListener bound to this activity.
                queryImage.setOnClickListener(new ImageClickListener(this));

                commentContainer.addView(commentRow, i);
            }

            String commentsText = "" + comments;
        } else {
            String commentsText = "" + comments;

            // Shown only when the complaint has no logs at all.
            errorMessage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * POSTs a comment body built in onClick. The loading indicator is shown before the network
     * check, which is why the offline branch has to hide it again.
     */
    public final void postComment(JSONObject jsonObject) {
        AppUtils.showLoading(HelpDeskDetailViewActivity.this, true);

        if (NetworkUtils.isNetworkAvailable(HelpDeskDetailViewActivity.this)) {
            String url = StringUtils.appendToken(sessionPrefs,
                    new StringBuilder("https://portal.example/complaint_logs.json?token="));

            requestManager = ApiClient.getInstance(HelpDeskDetailViewActivity.this);

            // On success, the pending comment state is reset: text, encodedImage, preview bitmap
            // and hasImage are cleared and the add button returns. The complaint is then reloaded
            // so the new comment appears. Failures go to this activity's onErrorResponse, which
            // hides the loader.
            requestManager.addJsonRequest("Post", Request.Method.POST, url, jsonObject, new Response.Listener() {
                        @Override
                        public void onResponse(Object response) {
                            JSONObject object = (JSONObject) response;
                            AppUtils.showLoading(HelpDeskDetailViewActivity.this, false);

                            String jsonObject = object + "";

                            commentContainer.removeAllViews();
                            commentEdit.setText("");

                            encodedImage = "";

                            commentImage.setImageBitmap(null);
                            hasImage = false;
                            addImageButton.setVisibility(View.VISIBLE);
                            loadComplaint();
                        }
                    }
                    , HelpDeskDetailViewActivity.this);
        } else {

            AppUtils.showLoading(HelpDeskDetailViewActivity.this, false);

            AppUtils.showToast(HelpDeskDetailViewActivity.this, getResources().getString(R.string.internet_connection_error));
        }
    }

    /**
     * Lets the user choose Camera or Gallery for the comment photo. The choice is matched by the
     * label text, so renaming an option means changing both the array and the comparisons.
     */
    public final void showAttachmentChoice() {
        final CharSequence[] options = {"Camera", "Gallery"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Attachment!");
        final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals("Camera")) {
                    // Camera goes through the CAMERA permission check (request code 102) before
                    // captureImage.
                    checkCameraAccess();
                } else if (options[item].equals("Gallery")) {
                    // Gallery goes through the WRITE_EXTERNAL_STORAGE check (request code 103)
                    // before pickImageFromGallery.
                    checkStorageAccess();
                }
            }
        };
        builder.setItems(options, listener);
        builder.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar's up arrow behaves like the back button, so the "dissmiss" redirect still
        // applies.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity first. The redirect below then starts the
        // society screen on the Help Desk module at item position 0, and CLEAR_TOP removes any
        // activities above an existing MySocietyActivity instance.
        super.onBackPressed();
        if (fromScreen != null) {
            if (fromScreen.equals("dissmiss")) {
                Intent i = new Intent(this, MySocietyActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.putExtra("crmItemPosition", 0);
                i.putExtra("moduleName", "Help Desk");
                startActivity(i);
            }
        }
    }

    /**
     * Fetches the complaint by complaintId and binds it. It also refreshes requestManager, which
     * showReopenDialog reuses, so a reopen request needs at least one earlier load. The reopen
     * button only becomes visible after a bind, so this holds in practice.
     */
    public final void loadComplaint() {
        if (NetworkUtils.isNetworkAvailable(HelpDeskDetailViewActivity.this)) {

            AppUtils.showLoading(HelpDeskDetailViewActivity.this, true);

            StringBuilder urlBuilder = new StringBuilder().append("https://portal.example/complaints/").append(complaintId)
                    .append(".json?token=");
            String url = StringUtils.appendToken(sessionPrefs, urlBuilder);

            requestManager = ApiClient.getInstance(HelpDeskDetailViewActivity.this);

            requestManager.addJsonRequest("HelpDeskDetailViewActivity", Request.Method.GET, url, null, new Response.Listener() {
                @Override
                public void onResponse(Object response) {
                    JSONObject jsonObject = (JSONObject) response;
                    // The scroll view is made visible again here, because a successful reopen
                    // hides it until this reload completes.
                    mainScroll.setVisibility(View.VISIBLE);
                    AppUtils.showLoading(HelpDeskDetailViewActivity.this, false);

                    Gson gson = new Gson();

                    // The full response is parsed into the shared complaint field, which onClick
                    // and showReopenDialog read later.
                    complaint = gson.fromJson(jsonObject.toString(), Complaint.class);

                    bindComplaint(complaint);
                }
            }, HelpDeskDetailViewActivity.this);
        } else {
            // The loader was not shown in this branch, so only a toast is needed.
            AppUtils.showToast(HelpDeskDetailViewActivity.this, getResources().getString(R.string.internet_connection_error));
        }
    }

    /**
     * Shows a popup that asks for a reopen reason and POSTs complaint_id, the reopen status id and
     * the trimmed reason. If the reason is empty after trimming, only a toast is shown.
     */
    public void showReopenDialog() {
        View inflate = LayoutInflater.from(this).inflate(R.layout.reopen_popup, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final AlertDialog alertDialog = builder.create();
        alertDialog.setView(inflate);

        TextView cancelTXT = inflate.findViewById(R.id.cancelTXT);
        TextView reopenPOPuTXT = inflate.findViewById(R.id.reopenPOPuTXT);
        final EditText reasonEDT = inflate.findViewById(R.id.reasonEDT);

        reopenPOPuTXT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String trim = reasonEDT.getText().toString().trim();

                if (trim.length() > 0) {

                    // This dialog is passed to StringUtils.prepareRequest, which produces the base
                    // JSON body; the response handler dismisses it if it is non-null.
                    progressDialog = new ProgressDialog(HelpDeskDetailViewActivity.this);
                    progressDialog.setMessage("Loading..");

                    JSONObject jsonObject = StringUtils.prepareRequest(progressDialog);
                    try {
                        jsonObject.put("complaint_id", complaintId);
                        jsonObject.put("complaint_status_id", complaint.getReopenStatusId());
                        jsonObject.put("comment", trim);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    String url = StringUtils.appendToken(sessionPrefs,
                            new StringBuilder("https://portal.example/complaint_log/reopen.json?token="));

                    requestManager.addJsonRequest("Post", Request.Method.POST, url, jsonObject, new Response.Listener() {
                        @Override
                        public void onResponse(Object response) {

                            JSONObject jsonObject = (JSONObject) response;

                            if (null != progressDialog) {
                                progressDialog.dismiss();
                            }

                            if (null != alertDialog) {
                                alertDialog.dismiss();
                            }

                            // The content is hidden until the reload finishes. "dissmiss" makes
                            // the next back press open the society screen instead of only closing
                            // this one.
                            mainScroll.setVisibility(View.GONE);
                            fromScreen = "dissmiss";
                            loadComplaint();
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // A failed reopen resets fromScreen to an empty string, so back simply
                            // closes the screen.
                            fromScreen = "";
                        }
                    });

                } else {
                    AppUtils.showToast(HelpDeskDetailViewActivity.this, "Write reason for reopen");
                }

            }
        });
        cancelTXT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // The request body has the form {"complaint_log": {complaint_id, changed_by, comment},
        // "complaint_comment": {"docs": [encodedImage]}}. The docs array holds exactly one entry,
        // whatever encodedImage currently contains.
        if (id == R.id.commentButtonAdd) {
            if (StringUtils.textLength(commentEdit) != 0) {
                try {
                    JSONObject jsonObject = new JSONObject();

                    JSONObject newObject = new JSONObject();

                    jsonObject.put("complaint_id", complaintId);
                    jsonObject.put("changed_by", changedBy);

                    boolean shouldUpdate = false;

                    if (commentEdit.getText().toString().length() != 0) {
                        jsonObject.put("comment", commentEdit.getText().toString());
                        shouldUpdate = true;

                        JSONObject complaintHelper = new JSONObject();

                        ArrayList<String> docs = new ArrayList<>();

                        docs.add(encodedImage);
                        complaintHelper.put("docs", new JSONArray(docs));
                        newObject.put("complaint_comment", complaintHelper);

                    }

                    newObject.put("complaint_log", jsonObject);


                    if (shouldUpdate) {
                        postComment(newObject);
                    } else {
                        AppUtils.showToast(this, "Nothing To Update");
                    }
                } catch (Exception e) {
                    String message = "" + e.getMessage();
                }
            } else {

                AppUtils.showToast(this, "Please give appropriate comment");
            }
        } else if (id == R.id.tempAddCommentImage) {
            if (!hasImage) {
                showAttachmentChoice();
            }
        } else if (id == R.id.mImageAttachment) {
            Intent intent = new Intent(getApplicationContext(), ShowImage.class);
            intent.putExtra("imageUrlString", imageUrl);

            startActivity(intent);
        } else if (id == R.id.mComplainCommentImage) {
            if (hasImage) {

                final CharSequence[] options = {
                        "View Image", "Change Image", "Remove Image"
                };
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                DialogInterface.OnClickListener listener = new AttachmentOptionsListener(this, options);
                builder.setItems(options, listener);
                builder.show();
            }
        } else if (id == R.id.mImageDownload) {
            // Without write permission the request is made and nothing is downloaded on this tap.
            // With it, the document on the visible pager page is downloaded.
            if (!permissionManager.hasWriteStoragePermission()) {
                permissionManager.requestWriteStoragePermission();
            } else {
                AppUtils.downloadFile(HelpDeskDetailViewActivity.this, complaint.getDocuments().get(currentPage).getDocument());
            }
        } else if (id == R.id.reopenTXT) {
            showReopenDialog();
        } else if (id == R.id.txtAddFeedback) {
            showFeedbackDialog(complaint);
        }
    }

    /**
     * Launches the camera to write a full-size JPEG into a new file under the app's images folder
     * on external storage. It asks for camera or storage permission first if either is missing.
     */
    public final void captureImage() {
        if (!permissionManager.hasCameraPermission()) {
            permissionManager.requestCameraPermission();
        } else if (!permissionManager.hasWriteStoragePermission()) {
            permissionManager.requestWriteStoragePermission();
        } else {
            Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);

            File mediaStorageDir = new File(Environment.getExternalStorageDirectory() + File.separator +
                    getString(R.string.directory_name_corp_chat) + File.separator +
                    getString(R.string.directory_name_images));

            if (!mediaStorageDir.exists()) {
                mediaStorageDir.mkdirs();
            }

            // The timestamp is in the pattern yyyyMMdd_HHmmss, and createTempFile adds its own
            // random digits, so two captures in the same second still get different names.
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault())
                    .format(new Date());


            try {
                File image = File.createTempFile(
                        "IMG_" + timeStamp,  /* prefix */
                        ".jpg",         /* suffix */
                        mediaStorageDir      /* directory */
                );

                // The path is saved before the camera starts, because the result for request code
                // 100 does not carry it. onActivityResult relies on this field to decode the
                // photo.
                imagePath = image.getAbsolutePath();

                // The authority must match the FileProvider declared in the manifest, or
                // getUriForFile throws IllegalArgumentException.
                Uri photoURI = FileProvider.getUriForFile(HelpDeskDetailViewActivity.this,
                        "com.lorvarel.marathon.provider", image);

                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);

                // Grants the camera app read access to the content URI it will write to.
                cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                startActivityForResult(cameraIntent, 100);

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens the system picker over external images. The result returns under request code 101.
     */
    public final void pickImageFromGallery() {
        Intent galleryIntent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        startActivityForResult(galleryIntent, 101);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so the previously attached photo, if any, stays in place.
        if (resultCode != RESULT_CANCELED) {
            if (requestCode == 100 && resultCode == RESULT_OK) {

                loadSelectedImage();

            } else if (requestCode == 101 && resultCode == RESULT_OK) {

                // The DATA column is used to turn the content URI into a file path that
                // BitmapFactory.decodeFile can read. If the query returns no cursor, the URI's own
                // path is used instead.
                Uri selectedImage = data.getData();

                String filePath = null;
                if (selectedImage != null) {
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};

                    Cursor cursor = getApplicationContext().getContentResolver()
                            .query(selectedImage, filePathColumn, null, null, null);

                    if (cursor != null) {
                        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        cursor.moveToFirst();
                        filePath = cursor.getString(column_index);
                        cursor.close();
                    } else filePath = selectedImage.getPath();
                }

                imagePath = filePath;
                loadSelectedImage();

            } else if (requestCode == 3 && resultCode == RESULT_OK) {
                // This branch reads the small thumbnail bitmap from the "data" extra rather than a
                // file, encodes it directly and shows it as the preview.
                Bitmap mImageBitmap = (Bitmap) data.getExtras().get("data");

                if (mImageBitmap != null) {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();

                    File destination = new File(Environment.getExternalStorageDirectory(),
                            System.currentTimeMillis() + ".jpg");

                    FileOutputStream fo;

                    try {
                        destination.createNewFile();

                        fo = new FileOutputStream(destination);

                        fo.write(bytes.toByteArray());
                        fo.close();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    encodedImage = AppUtils.encodeBitmap(mImageBitmap);

                    try {
                        requestObject.put("encodedImage", encodedImage);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    addImageButton.setVisibility(View.GONE);

                    commentImage.setImageBitmap(mImageBitmap);
                    hasImage = true;
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The codes 102 and 103 match those used by checkCameraAccess and checkStorageAccess. Each
        // request asks for one permission, so exactly one grant result is expected.
        if (requestCode == 102) {
            if (grantResults.length == 1 &&
                    grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // captureImage checks both permissions again through PermissionHelper, so a
                // missing storage permission triggers a second request there.
                captureImage();
            }
        } else if (requestCode == 103) {
            if (grantResults.length == 1 &&
                    grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pickImageFromGallery();
            }
        }
    }

    public final void checkCameraAccess() {
        // Before Android 6.0 (API 23), permissions are granted at install time, so the capture
        // starts without any runtime check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {

                requestPermissions(new String[]
                                {android.Manifest.permission.CAMERA},
                        102);
            } else {
                captureImage();
            }
        } else {
            captureImage();
        }
    }

    public final void checkStorageAccess() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {

                requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        103);
            } else {
                pickImageFromGallery();
            }
        } else {
            pickImageFromGallery();
        }
    }

    /**
     * Decodes imagePath at a reduced size that suits the preview view, then encodes it into
     * encodedImage and shows it. It works for both the camera path and the gallery path.
     */
    public final void loadSelectedImage() {
        int w = commentImage.getWidth();
        int h = commentImage.getHeight();

        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        // The first pass only reads the image dimensions into outWidth and outHeight without
        // allocating pixels.
        bmOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, bmOptions);

        int photoW = bmOptions.outWidth;
        int photoH = bmOptions.outHeight;

        // The sample size is the smaller of the two ratios. For example, a 4000×3000 photo shown
        // in a 400×300 view gives min(10, 10) = 10, and the decoder rounds this down to a power of
        // two, 8, so the bitmap is about 500×375.
        int scaleFactor = Math.min(photoW / w, photoH / h);

        bmOptions.inJustDecodeBounds = false;
        bmOptions.inSampleSize = scaleFactor;
        bmOptions.inPurgeable = true;

        Bitmap myBitmap = BitmapFactory.decodeFile(imagePath, bmOptions);

        // A null result, for example from an unreadable path, leaves the previous attachment state
        // unchanged.
        if (myBitmap != null) {
            encodedImage = AppUtils.encodeBitmap(myBitmap);

            try {
                requestObject.put("encodedImage", encodedImage);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            addImageButton.setVisibility(View.GONE);

            commentImage.setImageBitmap(myBitmap);
            hasImage = true;
        }
    }

    /**
     * Success listener for requests that were given this activity directly; it forwards to
     * onRefreshed.
     */
    @Override
    public void onResponse(Object response) {
        JSONObject jsonObject = (JSONObject) response;
        onRefreshed();
    }

    /**
     * Shared error handler for loadComplaint and postComment. It hides the loader that those
     * requests showed and passes the error to NetworkUtils.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        AppUtils.showLoading(HelpDeskDetailViewActivity.this, false);

        NetworkUtils.handleError(getApplication(), error);
    }

    /**
     * Refreshable callback. It reloads the complaint, resets hasImage, and sets "dissmiss" so that
     * back then opens the society screen.
     */
    @Override
    public void refresh() {
        fromScreen = "dissmiss";
        hasImage = false;
        loadComplaint();
    }

    public void onRefreshed() {
    }

    /**
     * Called by the pager adapter. A tap on the page's edit image opens the document preview at
     * that position, with the full documents list.
     */
    @Override
    public void onItemClick(View view, int position) {
        if (view.getId() == R.id.mImageEdit) {
            DocumentImageDialog fragment = new DocumentImageDialog();

            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("HELPDESK_DOCUMENT", documents);
            bundle.putInt("item_position", position);

            fragment.setArguments(bundle);
            fragment.show(getSupportFragmentManager(), "PreviewDialog");
        }
    }

    @Override
    public void onPageSelected(int position) {

        currentPage = position;

        // Skipped when no attachments have been bound, so the dots array is not touched.
        if (dotCount != 0) {
            for (int i = 0; i < dotCount; i++) {
                dots[i].setImageDrawable(getResources().getDrawable(R.drawable.circle_128));
            }

            dots[currentPage].setImageDrawable(getResources().getDrawable(R.drawable.bullet));
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}

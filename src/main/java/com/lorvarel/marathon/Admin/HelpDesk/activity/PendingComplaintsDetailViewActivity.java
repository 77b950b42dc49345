/*
 * Shows one help-desk complaint, loaded by the id passed in the intent, and lets staff change its
 * status, priority, assignee and issue type, or post a comment with an optional photo. onCreate
 * binds the views and starts three GET requests: helpdesk categories, the staff list and the
 * complaint itself. Most responses come back to the shared onResponse, which tells them apart by
 * the pending request tag or by top-level JSON keys and fills spinner adapters with matching id
 * lists. Spinner choices are kept in fields that submitUpdate reads when a button is pressed. A
 * successful post clears the comment input and calls fetchComplaint again, whose own listener
 * hands the result to bindComplaint to redraw the labels, the attachment pager and the comment
 * rows.
 */
package com.lorvarel.marathon.Admin.HelpDesk.activity;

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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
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
import com.lorvarel.marathon.Admin.AdminActivity;
import com.lorvarel.marathon.CommonFiles.utils.ShowImage;
import com.lorvarel.marathon.Home.activity.MySocietyActivity;
import com.lorvarel.marathon.R;

import app.admin.complaint.listener.ComplaintImageClickListener;
import app.admin.complaint.listener.ComplaintImageDialogListener;
import app.document.viewer.DocumentImageDialog;
import app.document.viewer.MixedAttachmentPagerAdapter;
import callbacks.MarkerListener;
import callbacks.Refreshable;
import callbacks.listeners.ItemClickListener;
import app.prefs.SessionPrefs;
import app.network.ApiClient;
import app.ui.helper.ActivityUtils;
import app.ui.helper.PermissionHelper;
import app.ui.helper.AppUtils;
import app.dashboard2.MenuPermissions;
import complaint.model.Complaint;
import complaint.model.ComplaintDocument;
import complaint.model.ComplaintLog;
import app.model.staff.StaffPage;
import app.helpdesk.model.HelpdeskConfig;
import app.society.document2.DocumentRef;
import app.model.complaint.ComplaintComment;
import app.network.NetworkUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance acts as the Volley success and error listener, the click and spinner-selection
 * handler, the pager listener and the attachment item-click target. Every request that passes
 * `this` as its listener arrives in the single onResponse below.
 */
public class PendingComplaintsDetailViewActivity extends AppCompatActivity implements MarkerListener,
        Response.ErrorListener, Response.Listener<JSONObject>, View.OnClickListener,
        AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener, ViewPager.OnPageChangeListener, Refreshable,
        ItemClickListener {

    /**
     * Set from the complaint in bindComplaint and sent as changed_by in every complaint_log body
     * built by submitUpdate.
     */
    private int userId;
    /**
     * Holds the raw issue_types array from the categories response; each element must carry "name"
     * and "id".
     */
    private JSONArray issueTypesArray;
    private TextView complaintIdText;
    private TextView issueCategory;
    private TextView categoryText;
    private TextView postedOn;
    private TextView postedBy;
    private TextView updatedOn;
    private TextView updatedBy;
    private TextView issueType;
    private TextView issueDescription;
    private TextView textAttachment;
    private ImageView imageAttachment;
    private TextView errorMessage;
    private TextView statusLabel;
    private TextView submitButton;
    private TextView priorityLabel;
    private TextView assignedToLabel;
    private TextView complaintTypeText;
    private RelativeLayout imageRelativeLayout;

    private TextView complaintQuery;
    private TextView queryGeneratedOn;
    private TextView queryGeneratedBy;
    private ImageView queryImageView;

    /**
     * Preview of the photo chosen for a new comment; tapping it offers view, change or remove only
     * once hasImage is true.
     */
    public ImageView commentImage;
    public ImageView addCommentImage;
    private ImageView downloadImage;
    /**
     * Display text of the chosen priority item. It stays null until a non-placeholder item is
     * picked, and it is only sent when the priority spinner is off position 0.
     */
    private String priority = null;
    /**
     * Staff id taken from assignToIds for the chosen assignee; 0 means nothing chosen.
     */
    private int assignedTo = 0;

    private SessionPrefs sessionPrefs;
    private ApiClient apiClient;
    private Spinner issueTypeSpinner;
    private Spinner statusSpinner;
    private Spinner assignToSpinner;
    private Spinner prioritySpinner;
    private Complaint complaint;
    private String complaintId;
    private String imageUrl;
    private RelativeLayout commentImageLayout;
    private PermissionHelper permissionHelper;
    private EditText commentEdit;
    /**
     * Turns true once a picked photo has decoded into encodedImage, and is reset after a post. It
     * decides whether the comment-image taps open the edit dialog or the attachment picker.
     */
    public boolean hasImage = false;
    /**
     * String form of the picked bitmap from AppUtils.encodeBitmap. It is set to an empty string
     * after each post and sent as the single docs entry of a comment.
     */
    public String encodedImage;
    private ProgressDialog progressDialog;

    /**
     * Receives the encoded image under the key "encodedImage" each time a photo is picked.
     */
    private JSONObject imageJson;
    /**
     * File path of the camera output file or of the gallery image; showSelectedImage decodes from
     * it.
     */
    public String imagePath;
    private LinearLayout prorityLayout;
    private LinearLayout assignLayout;
    private ViewPager imageViewPager;
    private LinearLayout dotsLayout;
    private LinearLayout pagerIndicatorLinear;
    /**
     * One indicator view per attachment page. The filled drawable marks the selected page and the
     * rest use the outline drawable.
     */
    private ImageView[] dots;
    /**
     * Replaced by the complaint's document list in bindComplaint. It backs both the download
     * action and the preview dialog in onItemClick.
     */
    private ArrayList<ComplaintDocument> complaintDocuments;
    /**
     * Index of the pager page on screen, set in onPageSelected. The download action uses it to
     * pick which document to save, and it starts at 0.
     */
    private int currentPosition;
    private TextView assignToLabel;

    /**
     * Each staff response is appended here, but only element 0 is read when building the assignee
     * list.
     */
    private ArrayList<StaffPage> staffPages;
    /**
     * Runs in parallel with assignToAdapter: index 0 holds id 0 for the placeholder and index i+1
     * holds the id of staff member i. For example, staff A (id 7) and B (id 9) give ids [0, 7, 9].
     */
    private ArrayList<Integer> assignToIds;
    /**
     * Runs in parallel with statusAdapter; index 0 is the placeholder id 0.
     */
    private ArrayList<Integer> statusIds;
    /**
     * Status colour codes aligned with statusIds; index 0 holds the text "blank" for the
     * placeholder.
     */
    private ArrayList<String> statusColors;
    /**
     * Runs in parallel with issueTypeAdapter; index 0 is the placeholder id 0.
     */
    private ArrayList<Integer> issueTypeIds;
    /**
     * Parsed statuses responses; only element 0 feeds the status spinner.
     */
    private ArrayList<HelpdeskConfig> helpdeskConfigs;
    private ArrayAdapter<String> assignToAdapter;
    private ArrayAdapter<String> statusAdapter;
    private ArrayAdapter<String> issueTypeAdapter;
    /**
     * Name of the issue type sent in the PUT. It is kept so the label can show it once the
     * PUT_ISSUE_TYPE response arrives.
     */
    private String issueTypeName;
    private int issueTypeId;
    /**
     * Complaint logs that have a non-empty comment. Each comment row's tag is an index into this
     * list.
     */
    public ArrayList<ComplaintLog> visibleLogs;

    private TextView flatNumber;
    private ImageView tempImage;
    private TextView commentAddButton;
    private ViewGroup commentRow;
    private ViewGroup commentContainer;
    private ArrayList<ComplaintComment> complaintComments;
    /**
     * Value of the "from" intent extra; onBackPressed uses it to choose which screen to return to.
     */
    private  String fromScreen =null;


    /**
     * Status id taken from statusIds for the chosen status; it is sent as complaint_status_id.
     */
    private int statusId;
    /**
     * Number of attachment dots built in bindComplaint. It stays 0 when there are no attachments,
     * and onPageSelected then skips dot updates.
     */
    private int dotCount;
    /**
     * Rebuilt from complaintDocuments on each bind and handed to the pager adapter as its pages.
     */
    private ArrayList<DocumentRef> documentRefs;
    private DocumentRef documentRef;
    private LinearLayout commentLayout;
    private ImageView ratingImage;
    private TextView ratingLabel;
    private TextView ratingText;
    private LinearLayout feedbackLayout;
    private LinearLayout ratingImageLayout;
    private LinearLayout ratingTextLayout;
    private LinearLayout relatedLayout;
    private LinearLayout urgentLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before any findViewById below; otherwise every lookup returns
        // null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pending_help_desk_detail_view);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.helpdesk_detail);
        sessionPrefs = new SessionPrefs(this);
        // These lists are created before any request starts, because the response handlers append
        // to them straight away.
        complaintDocuments = new ArrayList<>();
        documentRefs = new ArrayList<>();
        imageViewPager = (ViewPager) findViewById(R.id.mImageViewCategoryItem);
        dotsLayout = (LinearLayout) findViewById(R.id.viewPagerCountDots);
        pagerIndicatorLinear = (LinearLayout) findViewById(R.id.pagerIndicatoRelative);
        // Registering the page listener keeps currentPosition and the dots in step with swipes,
        // for any adapter set later.
        imageViewPager.addOnPageChangeListener(this);
        staffPages = new ArrayList<>();
        assignToIds = new ArrayList<>();
        assignToIds = new ArrayList<>();
        statusIds  = new ArrayList<>();
        statusColors  = new ArrayList<>();
        issueTypeIds  = new ArrayList<>();
        complaintComments  = new ArrayList<>();
        helpdeskConfigs = new ArrayList<>();
        imageJson = new JSONObject();
        issueTypeIds = new ArrayList<>();
        visibleLogs = new ArrayList<>();
        assignToSpinner = (Spinner) findViewById(R.id.mSpinnerAssignTo);
        prioritySpinner = (Spinner) findViewById(R.id.mSpinnerPriority);
        statusSpinner = (Spinner) findViewById(R.id.mSpinnerStatus);

        complaintTypeText = (TextView) findViewById(R.id.isComplaintType);
        issueTypeSpinner = (Spinner) findViewById(R.id.mSpinnerIssueType);
        commentContainer = (ViewGroup) findViewById(R.id.mCommentContainer);
        flatNumber = (TextView) findViewById(R.id.mFlatNumber);
        commentAddButton = (TextView) findViewById(R.id.commentButtonAdd);

        postedBy = (TextView) findViewById(R.id.mPostedBy);
        permissionHelper = new PermissionHelper(this);
        categoryText = (TextView) findViewById(R.id.mTextCategory);
        issueCategory = (TextView) findViewById(R.id.mIssueCategory);
        postedOn = (TextView) findViewById(R.id.mPostedOn);
        updatedOn = (TextView) findViewById(R.id.mUpdatedOn);
        issueType = (TextView) findViewById(R.id.mIssueType);
        issueDescription = (TextView) findViewById(R.id.mIssueDescription);
        textAttachment = (TextView) findViewById(R.id.mTextAttachment);
        errorMessage = (TextView) findViewById(R.id.errorMsg);
        updatedBy = (TextView) findViewById(R.id.mUpdatedBy);
        TextView isUrgentLabel = (TextView) findViewById(R.id.isUrgentTextLable);
        statusLabel = (TextView) findViewById(R.id.mStatusMainLable);
        TextView commentDateLabel = (TextView) findViewById(R.id.mTextCommentDateAndTime);
        commentEdit = (EditText) findViewById(R.id.mEditCommentTitle);
        commentImage = (ImageView) findViewById(R.id.mComplainCommentImage);
        imageAttachment = (ImageView) findViewById(R.id.mImageAttachment);
        addCommentImage = (ImageView) findViewById(R.id.tempAddCommentImage);
        complaintIdText = (TextView) findViewById(R.id.mComplaintId);
        submitButton = (TextView) findViewById(R.id.submitButton);
        priorityLabel = (TextView) findViewById(R.id.isPriorityTextLable);
        assignedToLabel = (TextView) findViewById(R.id.mAssignedTo);
        assignToLabel = (TextView) findViewById(R.id.mSpinnerAssignToText);
        imageRelativeLayout = (RelativeLayout) findViewById(R.id.mImageRelativeAttachment);
        assignLayout = (LinearLayout) findViewById(R.id.assignLayout);
        prorityLayout = (LinearLayout) findViewById(R.id.prorityLayout);
        relatedLayout = (LinearLayout) findViewById(R.id.relatedLayout);
        urgentLayout = (LinearLayout) findViewById(R.id.urgentLayout);
        feedbackLayout = (LinearLayout) findViewById(R.id.layoutFeedback);
        ratingImageLayout = (LinearLayout) findViewById(R.id.layoutRatingImage);
        ratingTextLayout = (LinearLayout) findViewById(R.id.layoutRatingText);
        ratingImage = (ImageView) findViewById(R.id.imgRatingImage);
        ratingLabel = (TextView) findViewById(R.id.getRatings);
        ratingText = (TextView) findViewById(R.id.txtRatingText);


        // Built from a fixed resource array. Both onItemSelected and submitUpdate treat position 0
        // of this array as "no priority chosen".
        ArrayAdapter<String> priorityAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_dropdown_item, getResources()
                .getStringArray(R.array.priority));
        prioritySpinner.setAdapter(priorityAdapter);

        downloadImage = (ImageView) findViewById(R.id.mImageDownload);
        downloadImage.setOnClickListener(this);

        // Spinners report an initial selection at position 0 when an adapter is set; the handler
        // ignores position 0, so loading the lists changes no stored value.
        assignToSpinner.setOnItemSelectedListener(this);
        prioritySpinner.setOnItemSelectedListener(this);
        statusSpinner.setOnItemSelectedListener(this);
        issueTypeSpinner.setOnItemSelectedListener(this);

        // Engineers get no assignee picker. The hidden spinner stays at position 0, so
        // submitUpdate never sends assigned_to for them.
        if (MenuPermissions.helpDeskEngineer) {
            assignToLabel.setVisibility(View.GONE);
            assignToSpinner.setVisibility(View.GONE);

        } else {
            assignToLabel.setVisibility(View.VISIBLE);
            assignToSpinner.setVisibility(View.VISIBLE);
        }


        commentImage.setOnClickListener(this);
        addCommentImage.setOnClickListener(this);
        imageAttachment.setOnClickListener(this);
        commentAddButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        new Random();

        // The categories response carries the statuses and issue_types keys that onResponse uses
        // to fill those two spinners.
        fetchHelpdeskCategories();
        // Staff list request. It is tagged GET_REQUEST, and its response is recognised by the
        // society_staffs key.
        if (NetworkUtils.isConnected(this)) {
            StringBuilder url = new StringBuilder();
            url.append("https://www.service.example/all_staff.json?society_id=");
            url.append(sessionPrefs.getSocietyId());
            url.append("&token=");
            url.append(sessionPrefs.getLorvarelToken());
            String sUrl = url.toString();

            apiClient = ApiClient.getInstance(this);
            apiClient.addJsonRequest("GET_REQUEST", Request.Method.GET, sUrl, null, this, this);
        } else {
            AppUtils.showToast(this,getResources().getString(R.string.internet_connection_error));
        }
        // The complaint is only fetched when the complaint_id extra is present; without it, the
        // complaint field stays null and the detail labels stay as laid out.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("complaint_id")) {

            complaintId = getIntent().getExtras().getString("complaint_id");
            // A missing "from" extra leaves fromScreen null, which onBackPressed routes to the
            // society screen.
            fromScreen  = getIntent().getExtras().getString("from");
            fetchComplaint();

        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Sorts selections by spinner id; the final else branch covers the issue type spinner.
        if (parent.getId() == R.id.mSpinnerAssignTo) {

            // Position 0 is the "Select …" placeholder in each list, so choosing it leaves the
            // stored value unchanged.
            if (position != 0) {
                String logSelection="";
                String logMessage = new StringBuilder(logSelection)
                        .append(parent.getSelectedItem())
                        .toString();

                // Adapter position and assignToIds index match because both lists start with the
                // placeholder: position 2 gives the second staff member's id.
                setAssignedTo(assignToIds.get(position));

            }
        } else if (parent.getId() == R.id.mSpinnerPriority) {
            if (position != 0 ) {
                String logSelection="";
                String logMessage = new StringBuilder(logSelection)
                        .append(parent.getSelectedItem())
                        .toString();

                // Priority is stored and later sent as the display text of the item, not as an
                // index.
                setPriority(parent.getSelectedItem().toString());

            }
        } else if (parent.getId() == R.id.mSpinnerStatus) {
            if (position != 0 ) {
                String logSelection="";
                String logMessage = new StringBuilder(logSelection)
                        .append(parent.getSelectedItem())
                        .toString();

                // statusIds is aligned with statusAdapter, so the position maps straight to the
                // server status id.
                setStatusId(statusIds.get(position));

            }
        } else {
            // Unlike the other spinners, an issue type choice is sent to the server at once and
            // does not wait for the submit button.
            if (position != 0 ) {
                issueTypeId = issueTypeIds.get(position);
                issueTypeName = parent.getSelectedItem().toString();

                if (NetworkUtils.isConnected(this)) {
                    JSONObject jsonObject = new JSONObject();
                    JSONObject jsonObjectInner = new JSONObject();
                    try {
                        // Builds the body {"complaint": {"issue_type_id": id}} for the complaint
                        // update PUT.
                        jsonObjectInner.put("issue_type_id", issueTypeId);
                        jsonObject.put("complaint", jsonObjectInner);
                        String url = "https://www.service.example/complaints/" + complaintId + ".json?token=" + sessionPrefs.getLorvarelToken();

                        apiClient = ApiClient.getInstance(this);
                        // The PUT_ISSUE_TYPE tag is what onResponse checks to swap the spinner for
                        // the text label.
                        apiClient.addJsonRequest("PUT_ISSUE_TYPE", Request.Method.PUT, url, jsonObject, this, this);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    AppUtils.showToast(this,getResources().getString(R.string.internet_connection_error));
                }

            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.mComplainCommentImage:
                // With a photo attached, offers view, change or remove.
                // ComplaintImageDialogListener receives the option labels to tell the choices
                // apart.
                if (hasImage) {
                    final CharSequence[] options = {"View Image", "Change Image", "Remove Image"};
                    AlertDialog.Builder builder = new AlertDialog.Builder(PendingComplaintsDetailViewActivity.this);
                    ComplaintImageDialogListener listener = new ComplaintImageDialogListener(this, options);
                    builder.setItems(options, listener);
                    builder.show();
                }
                break;

            case R.id.mImageAttachment:
                // Opens the full-screen viewer with whatever imageUrl holds, passed under the
                // imageUrlString key.
                Intent intent = new Intent(getApplicationContext(),ShowImage.class);
                intent.putExtra("imageUrlString",imageUrl);
                startActivity(intent);

                break;

            case R.id.tempAddCommentImage:
                if (!hasImage) {
                    showAttachmentDialog();
                }
                break;

            case R.id.mImageDownload:
                // Without write permission the first tap only asks for it; the download happens on
                // a later tap once permission is granted.
                if (!permissionHelper.hasWriteStoragePermission()) {
                    permissionHelper.requestWriteStoragePermission();
                } else {
                    // Saves the document on the pager page currently shown; this needs complaint
                    // to be bound, because it reads the complaint's own document list.
                    AppUtils.downloadFile(this, complaint.getDocuments().get(currentPosition).getDocument());
                }
                break;

            case R.id.commentButtonAdd:

                // An empty comment is rejected here, before submitUpdate(1) would otherwise answer
                // "Nothing To Update".
                if (commentEdit.getText().toString().length()==0) {
                    AppUtils.showToast(this,"Please give appropriate comment");
                } else {

                    // Code 1 sends a comment; code 0, from the submit button, sends status,
                    // priority and assignee changes.
                    submitUpdate(1);

                }

                break;

            case R.id.submitButton:

                submitUpdate(0);

                break;
        }
    }

    public void showAttachmentDialog() {
        // The listener below compares the tapped label text with these strings, so renaming an
        // option means changing both places.
        final CharSequence[] items = {"Camera", "Gallery"};

        AlertDialog.Builder builder = new AlertDialog.Builder(PendingComplaintsDetailViewActivity.this);
        builder.setTitle("Add Attachment!");
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("Camera")) {
                    checkCameraPermission();
                } else if (items[item].equals("Gallery")) {
                    checkStoragePermission();
                }
            }
        };

        builder.setItems(items, listener);
        builder.show();
    }

    /**
     * On API 23 and above, a missing camera permission is requested with code 102, and
     * onRequestPermissionsResult calls openCamera again after a grant.
     */
    private void checkCameraPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{ android.Manifest.permission.CAMERA},
                        102);
            } else {
                openCamera();
            }
        } else {
            openCamera();
        }
    }

    /**
     * Gallery access is gated on write-storage permission with request code 103; a grant then
     * reopens the gallery picker.
     */
    private void checkStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{ android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        103);
            } else {
                openGallery();
            }
        } else {
            openGallery();
        }
    }

    /**
     * Picks an image from external media; result code 101 is resolved to a file path in
     * onActivityResult.
     */
    private void openGallery() {
        Intent i = new Intent(Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(i, 101);
    }

    private void openCamera() {
        // Checks again through PermissionHelper. If camera or storage permission is missing, it
        // requests the first missing one and returns without launching the camera.
        if (!permissionHelper.hasCameraPermission()) {
            permissionHelper.requestCameraPermission();
        } else if (!permissionHelper.hasWriteStoragePermission()) {
            permissionHelper.requestWriteStoragePermission();
        } else {

            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Photos are written to a folder under external storage named by two string resources;
            // it is created if missing.
            File folder = new File(Environment.getExternalStorageDirectory()
                    + File.separator + getString(R.string.directory_name_corp_chat)
                    + File.separator + getString(R.string.directory_name_images));

            if (!folder.exists()) {
                folder.mkdirs();
            }

            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
            try {
                // createTempFile adds a unique suffix, so repeated shots in the same second do not
                // collide. The path is stored before launch because the camera result carries no
                // data and showSelectedImage reads imagePath.
                File file = File.createTempFile("IMG_" + timeStamp, ".jpg", folder);
                imagePath = file.getAbsolutePath();
                // The camera app writes through this content URI. The authority string must match
                // a provider declared in the manifest, or getUriForFile throws.
                Uri mImageCaptureUri = FileProvider.getUriForFile(this,
                        "com.lorvarel.marathon.provider",
                        file);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
                // Grants the camera app access to the provider URI for this capture.
                takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivityForResult(takePictureIntent, 100);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a single-entry grant array counts as success; a denial does nothing further.
        if (requestCode == 102) {
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            }
        } else if (requestCode == 103) {
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openGallery();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers and cameras are ignored, so imagePath and the preview keep their
        // earlier state.
        if (resultCode != RESULT_CANCELED) {
            // The camera result brings no data; the image is read from the file path saved in
            // openCamera.
            if (requestCode == 100 && resultCode == RESULT_OK) {
                showSelectedImage();
            }

            else if (requestCode == 101 && resultCode == RESULT_OK) {
                // Turns the picked content URI into a file path through the MediaStore DATA
                // column. If the query returns no cursor, it falls back to the URI's own path.
                Uri uri = data.getData();
                String path;
                if (uri == null) {
                    path = null;
                } else {
                    String[] projection = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getApplicationContext().getContentResolver()
                            .query(uri, projection, null, null, null);
                    if (cursor != null) {
                        int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        cursor.moveToFirst();
                        path = cursor.getString(columnIndex);
                        cursor.close();
                    } else {
                        path = uri.getPath();
                    }
                }
                imagePath = path;
                showSelectedImage();
            }


            else if (requestCode == 3 && resultCode == RESULT_OK) {
                Bitmap photo = (Bitmap) data.getExtras().get("data");
                if (photo != null) {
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


                    // Encodes the bitmap returned in the result extras and stores it both in
                    // encodedImage and in imageJson.
                    encodedImage = AppUtils.encodeBitmap(photo);
                    try {
                        imageJson.put("encodedImage", encodedImage);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Hides the "add image" icon and shows the bitmap in its place; hasImage then
                    // routes later taps to the edit dialog.
                    addCommentImage.setVisibility(View.GONE);
                    commentImage.setImageBitmap(photo);

                    hasImage = true;
                }
            }
        }
    }

    private void showSelectedImage() {

        // Sizes the decode to the preview view, so the view must already be laid out when this
        // runs.
        int targetW = commentImage.getWidth();
        int targetH = commentImage.getHeight();


        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        // The first pass reads only the image dimensions, without allocating pixels.
        bmOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, bmOptions);
        int photoW = bmOptions.outWidth;
        int photoH = bmOptions.outHeight;

        // For example, a 4000×3000 photo in a 400×300 view gives min(10, 10) = 10. BitmapFactory
        // rounds that down to a sample size of 8, so the decoded bitmap is 500×375.
        int scaleFactor = Math.min(photoW / targetW, photoH / targetH);

        bmOptions.inJustDecodeBounds = false;
        bmOptions.inSampleSize = scaleFactor;
        bmOptions.inPurgeable = true;

        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, bmOptions);
        // decodeFile returns null for an unreadable path; the preview and hasImage are then left
        // unchanged.
        if (bitmap != null) {
            encodedImage = AppUtils.encodeBitmap(bitmap);

            try {
                imageJson.put("encodedImage", encodedImage);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            addCommentImage.setVisibility(View.GONE);
            commentImage.setImageBitmap(bitmap);
            hasImage = true;
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the screen change depends on the intents started
        // below.
        ActivityUtils.clearActivityStack();
        // A null or "userlist" origin returns to the society screen on its Help Desk module.
        if (fromScreen == null || fromScreen.equals("userlist")){
            Intent intent = new Intent(this, MySocietyActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("crmItemPosition", 0);
            intent.putExtra("moduleName", "Help Desk");
            startActivity(intent);
        }else if (fromScreen == null || fromScreen.equals("adminlist")){
            Intent intent = new Intent(this, AdminActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("AdminActivityPosition", 0);
            intent.putExtra("moduleName", "Help Desk");
            startActivity(intent);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the toolbar up arrow is handled here; it reuses the back routing above.
        if (id != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        onBackPressed();

        return true;
    }

    private void fetchComplaint() {
        // Dismisses the dialog left open by postComplaintLog before reloading the complaint.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (NetworkUtils.isConnected(this)) {
            StringBuilder url = new StringBuilder();
            url.append("https://www.service.example/complaints/");
            url.append(complaintId);
            url.append(".json?token=");
            url.append(sessionPrefs.getLorvarelToken());
            String sUrl = url.toString();

            apiClient = ApiClient.getInstance(this);
            // Uses its own listener, so this response skips the key-based dispatch in onResponse;
            // errors still go to onErrorResponse.
            apiClient.addJsonRequest("REQUEST_TAG", Request.Method.GET, sUrl, null, new Response.Listener() {
                @Override
                public void onResponse(Object response) {
                    JSONObject jsonObject = (JSONObject) response;
                    Gson gson = new Gson();
                    // Gson maps the whole response object onto Complaint, and bindComplaint then
                    // redraws every section from it.
                    Complaint complaint = gson.fromJson(jsonObject.toString(),Complaint.class);
                    bindComplaint(complaint);
                }

            }, this);
        } else {
            AppUtils.showToast(this,getResources().getString(R.string.internet_connection_error));
        }
    }

    private void bindComplaint(final Complaint complaint) {

        // Kept in the field so the download action can reach the document list later.
        this.complaint = complaint;
        userId = complaint.getUserId();
        issueDescription.setText(complaint.getText());
        flatNumber.setText(complaint.getFlatNumber());
        postedBy.setText(complaint.getPostedBy());
        // An empty updater name hides the "By-" label instead of showing a bare prefix.
        if (!complaint.getUpdatedBy().equals("")) {
            updatedBy.setText(new StringBuilder("By-").append(complaint.getUpdatedBy()).toString());
        } else {
            updatedBy.setVisibility(View.GONE);
        }

        if (complaint.getComplaintType() != null) {
            complaintTypeText.setText(complaint.getComplaintType());
            complaintTypeText.setVisibility(View.VISIBLE);
        } else {
            complaintTypeText.setVisibility(View.GONE);
        }

        if (complaint.getPriority() != null) {
            priorityLabel.setText(complaint.getPriority());
            priorityLabel.setVisibility(View.VISIBLE);
            prorityLayout.setVisibility(View.VISIBLE);
        } else {
            priorityLabel.setVisibility(View.GONE);
            prorityLayout.setVisibility(View.GONE);
        }

        if (complaint.getAssignedStaff() != null) {
            assignedToLabel.setText(complaint.getAssignedStaff());
            assignLayout.setVisibility(View.VISIBLE);
        } else {
            assignLayout.setVisibility(View.GONE);
        }

        // The visible complaint number is the ticket number, not the complaintId used in request
        // URLs.
        complaintIdText.setText(new StringBuilder("")
                .append(complaint.getTicketNumber())
                .toString());
        updatedOn.setText(new StringBuilder("Date-")
                .append(AppUtils.formatDateAndTime(complaint.getUpdatedAt()))
                .toString());
        postedOn.setText(new StringBuilder("Date-").append(AppUtils.formatDateAndTime(complaint.getCreatedAt())).toString());
        issueCategory.setText(complaint.getHeading());
        categoryText.setText(complaint.getCategoryType());

                // Once an issue type is set, the label replaces the spinner. The spinner is only
                // offered while the type is unset, which limits the immediate PUT to unclassified
                // complaints.
                if (complaint.getIssueType() != null) {
                    issueTypeSpinner.setVisibility(View.GONE);
                    issueType.setVisibility(View.VISIBLE);
                    issueType.setText(complaint.getIssueType());
                    relatedLayout.setVisibility(View.VISIBLE);
                } else {
                    issueType.setVisibility(View.GONE);
                    issueTypeSpinner.setVisibility(View.VISIBLE);
                    relatedLayout.setVisibility(View.GONE);
                }


        complaintDocuments = complaint.getDocuments();
        // With attachments present the pager is filled; otherwise the no-attachment text replaces
        // the image area.
        if (complaintDocuments != null && complaintDocuments.size() > 0) {

            // Clearing first keeps a rebind after a post from doubling the pages.
            if (documentRefs.size() > 0) {
                documentRefs.clear();
            }

            for (int i = 0; i < complaintDocuments.size(); i++) {
                documentRef = new DocumentRef(complaintDocuments.get(i).getDocument(), complaintDocuments.get(i).getDocType());
                documentRefs.add(documentRef);
            }

            // Passing this as the item listener routes taps on page controls to onItemClick.
            MixedAttachmentPagerAdapter pagerAdapter = new MixedAttachmentPagerAdapter(this, documentRefs,getSupportFragmentManager(), this);
            imageViewPager.setAdapter(pagerAdapter);
            pagerAdapter.notifyDataSetChanged();

            // Old dots are removed for the same reason, before one dot per page is created.
            dotsLayout.removeAllViews();

            dotCount = documentRefs.size();

            dots = new ImageView[dotCount];

            for (int i = 0; i < dotCount; i++) {
                dots[i] = new ImageView(this);
                dots[i].setImageDrawable(getResources().getDrawable(R.drawable.circle_128));

                // Each dot is 15 px wide with a 1 px margin on each side.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(1, 0, 1, 0);

                dotsLayout.addView(dots[i], params);
            }

            // The first dot is filled because the first page is shown after the adapter is set.
            dots[0].setImageDrawable(getResources().getDrawable(R.drawable.bullet));


        } else {
            textAttachment.setVisibility(View.VISIBLE);
            imageRelativeLayout.setVisibility(View.GONE);
        }
        if (complaint.getIssueStatus() != null) {
            statusLabel.setText(complaint.getIssueStatus());
            statusLabel.setVisibility(View.VISIBLE);
        } else {
            statusLabel.setVisibility(View.INVISIBLE);
        }

        // A colour such as "#FF0000" tints the status red. An empty or malformed code makes
        // Color.parseColor throw, and orange is used instead.
        try {
            if (complaint.getColorCode() != null) {
                statusLabel.setTextColor(Color.parseColor(complaint.getColorCode()));
            }
        } catch (StringIndexOutOfBoundsException | IllegalArgumentException siobe) {
            statusLabel.setTextColor(getResources().getColor(R.color.orange));
        }

        // Logs are filtered to those with a comment. If there are logs but none has a comment, the
        // list is emptied and no error text is shown.
        if (complaint.getComplaintLogs().size() > 0) {
            visibleLogs.clear();
            for (int i = 0; i<complaint.getComplaintLogs().size(); i++){
                if (complaint.getComplaintLogs().get(i).getLogComment() == null || complaint.getComplaintLogs().get(i).getLogComment().equals("")){

                } else {
                    visibleLogs.add(complaint.getComplaintLogs().get(i));
                }
            }


               // Clears the previous rows so a rebind after posting does not repeat comments.
               commentContainer.removeAllViews();
                  for (int i = 0; i < visibleLogs.size(); i++) {
                commentRow = (ViewGroup) LayoutInflater.from(this)
                        .inflate(R.layout.fragment_complaint_comment_row, commentContainer, false);

                commentLayout = (LinearLayout) commentRow.findViewById(R.id.llComplaintLayout);
                commentImageLayout = (RelativeLayout) commentRow.findViewById(R.id.mCommentImageLayout);

                complaintQuery = (TextView) commentRow.findViewById(R.id.mComplaintQuery);
                queryGeneratedBy = (TextView) commentRow.findViewById(R.id.mComplainQueryGeneratedBy);
                queryGeneratedOn = (TextView) commentRow.findViewById(R.id.mComplainQueryGeneratedOn);
                queryImageView = (ImageView) commentRow.findViewById(R.id.mQueryImageView);
                tempImage = (ImageView) commentRow.findViewById(R.id.tempImageAddImage);

                // The tags hold the row's index into visibleLogs, so click handlers can find the
                // log behind a row.
                commentLayout.setTag(i);
                queryImageView.setTag(i);

                complaintQuery.setText(visibleLogs.get(i).getLogComment());
                queryGeneratedBy.setText(new StringBuilder("")
                        .append(visibleLogs.get(i).getLogBy())
                        .toString());
                queryGeneratedOn.setText(new StringBuilder("")
                        .append(AppUtils.formatDateAndTime(visibleLogs.get(i).getCreatedAt()))
                        .toString());

                // Only the first document of a log is shown, loaded by Picasso to fit the view
                // with a loading placeholder.
                if (visibleLogs.get(i).getDocuments().size() != 0){
                    tempImage.setVisibility(View.GONE);
                    RequestCreator requestCreator = Picasso.get()
                            .load(visibleLogs.get(i).getDocuments().get(0).getDocument());

                    requestCreator.fit();
                    requestCreator.placeholder(R.drawable.loading);
                    requestCreator.into(queryImageView, null);

                } else {
                    // A log without documents hides the whole image area of its row.
                    tempImage.setVisibility(View.GONE);
                    commentImageLayout.setVisibility(View.GONE);
                }
                queryImageView.setOnClickListener(new ComplaintImageClickListener(PendingComplaintsDetailViewActivity.this));
                // Inserting at index i keeps the rows in the same order as visibleLogs.
                commentContainer.addView(commentRow, i);
            }
            StringBuilder sb = new StringBuilder("");
            sb.append(visibleLogs);
        } else {
            StringBuilder sb = new StringBuilder("");
            sb.append(visibleLogs);
            // No logs at all shows the error message in place of comments.
            errorMessage.setVisibility(View.VISIBLE);
        }

        // Only the first feedback entry is read. An empty feedback list leaves the feedback layout
        // as the XML defines it, and a rating of 0 hides it.
        if (complaint.getFeedbacks().size() != 0) {
            if (complaint.getFeedbacks().get(0).getRating() != 0) {
                feedbackLayout.setVisibility(View.VISIBLE);
                ratingTextLayout.setVisibility(View.VISIBLE);
                ratingImageLayout.setVisibility(View.VISIBLE);
                if (complaint.getFeedbacks().get(0).getComment() == null || complaint.getFeedbacks().get(0).getComment().equals("")) {
                    ratingText.setVisibility(View.GONE);
                } else {
                    ratingText.setText(complaint.getFeedbacks().get(0).getComment());
                    ratingText.setVisibility(View.VISIBLE);
                }


                // Ratings 1 to 5 set a matching face image and word; any other value leaves both
                // views unchanged.
                switch (complaint.getFeedbacks().get(0).getRating()) {
                    case 1:
                        ratingImage.setImageResource(R.drawable.terrible);
                        ratingLabel.setText("Terrible");
                        break;
                    case 2:
                        ratingImage.setImageResource(R.drawable.angry);
                        ratingLabel.setText("Bad");
                        break;
                    case 3:
                        ratingImage.setImageResource(R.drawable.okay);
                        ratingLabel.setText("Okay");
                        break;
                    case 4:
                        ratingImage.setImageResource(R.drawable.good);
                        ratingLabel.setText("Good");
                        break;
                    case 5:
                        ratingImage.setImageResource(R.drawable.great);
                        ratingLabel.setText("Great");
                        break;
                }
            } else {
                feedbackLayout.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Updated first so the download action saves the page now on screen.
        currentPosition = position;
        // Resets every dot to the outline drawable, then fills the selected one; with no
        // attachments, dotCount is 0 and nothing happens.
        if (dotCount != 0) {
            for (int i = 0; i < dotCount; i++) {
                dots[i].setImageDrawable(getResources().getDrawable(R.drawable.circle_128));
            }

            dots[position].setImageDrawable(getResources().getDrawable(R.drawable.bullet));
        }

    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Dismissing here keeps a failed post from leaving the progress dialog on screen.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        NetworkUtils.handleVolleyError(getApplication(), error);

    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        // Every branch runs inside this catch, so a parsing failure in one response is printed and
        // dropped.
        try {
            Gson gson = new Gson();

            // The issue-type PUT is recognised by the tag of the client's pending request. Every
            // other response is recognised by the keys in its JSON body.
            if (apiClient.pendingRequest.getTag().equals("PUT_ISSUE_TYPE")) {
                // Swaps the spinner for a read-only label holding the chosen name, just as
                // bindComplaint does for a complaint that already has a type.
                issueType.setVisibility(View.VISIBLE);
                issueTypeSpinner.setVisibility(View.GONE);

                relatedLayout.setVisibility(View.VISIBLE);
                issueType.setText(issueTypeName);

            } else if (jsonObject.has("society_staffs")) {
                StaffPage staffPage = gson.fromJson(jsonObject.toString(), StaffPage.class);
                staffPages.add(staffPage);

                        try {
                            assignToAdapter = new ArrayAdapter<>(this,
                                    com.lorvarel.marathon.R.layout.support_simple_spinner_dropdown_item);
                            // The placeholder goes at position 0, matching the id 0 inserted at
                            // the front of assignToIds.
                            assignToAdapter.add("Select Assignee");
                            assignToIds.add(0,0);
                            for (int i = 0; i < staffPages.get(0).getSocietyStaffs().size(); i++) {
                                assignToAdapter.add(staffPages.get(0).getSocietyStaffs().get(i).getFirstName()
                                        + " "
                                        + staffPages.get(0).getSocietyStaffs().get(i).getLastName());
                                assignToIds.add(staffPages.get(0).getSocietyStaffs().get(i).getId());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                assignToSpinner.setAdapter(assignToAdapter);
            } else if (jsonObject.has("statuses")) {

                try {
                    HelpdeskConfig helpdeskConfig = gson.fromJson(jsonObject.toString(), HelpdeskConfig.class);
                    helpdeskConfigs.add(helpdeskConfig);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }

                try {
                    JSONArray jsonArray = jsonObject.getJSONArray("statuses");
                    statusAdapter = new ArrayAdapter<>(this,
                            R.layout.support_simple_spinner_dropdown_item);
                    statusAdapter.add("Select Status Type");
                    // Places the placeholder id 0 and the colour "blank" at index 0, so status i
                    // of the config lands at index i+1 in all three lists.
                    statusIds.add(0,0);
                    statusColors.add(0,"blank");
                    for (int i = 0; i < helpdeskConfigs.get(0).getStatuses().size(); i++) {
                        statusAdapter.add(helpdeskConfigs.get(0).getStatuses().get(i).getName());
                        statusIds.add(helpdeskConfigs.get(0).getStatuses().get(i).getId());
                        statusColors.add(helpdeskConfigs.get(0).getStatuses().get(i).getColorCode());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    statusSpinner.setAdapter(statusAdapter);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (jsonObject.has("id")) {

                        progressDialog.dismiss();
                        commentContainer.removeAllViews();
                        commentEdit.setText("");
                        encodedImage = "";
                        addCommentImage.setVisibility(View.VISIBLE);
                        commentImage.setImageBitmap(null);
                        complaintComments.clear();
                        hasImage = false;
                        fetchComments();

            } else if (jsonObject.has("complaint_comments")) {

                if (jsonObject.getJSONArray("complaint_comments").length() > 0) {
                    for (int i=0; i < jsonObject.getJSONArray("complaint_comments").length(); i++) {
                        ComplaintComment complaintComment = gson.fromJson((jsonObject.getJSONArray("complaint_comments")
                                .getJSONObject(i)).toString(), ComplaintComment.class);

                        complaintComments.add(complaintComment);
                    }

                    for (int i=0; i < complaintComments.size(); i++) {
                    }
                } else {
                    errorMessage.setVisibility(View.VISIBLE);
                }

            } if (jsonObject.has("issue_types")) {

                try {
                    issueTypesArray = jsonObject.getJSONArray("issue_types");
                    issueTypeAdapter = new ArrayAdapter<>(this,
                            com.lorvarel.marathon.R.layout.support_simple_spinner_dropdown_item);
                    issueTypeAdapter.add("Select Issue Type");
                    // The placeholder id 0 at index 0 keeps issueTypeIds aligned with the "Select
                    // Issue Type" entry.
                    issueTypeIds.add(0,0);
                    for (int i = 0; i < issueTypesArray.length(); i++) {
                        // An element without "name" or "id" throws. The adapter is then set with
                        // only the entries added before it.
                        issueTypeAdapter.add(issueTypesArray.getJSONObject(i).getString("name"));
                        issueTypeIds.add(issueTypesArray.getJSONObject(i).getInt("id"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                issueTypeSpinner.setAdapter(issueTypeAdapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
    /**
     * Shares the COMMENT_TAG tag with the categories request; onResponse tells them apart by the
     * complaint_comments key.
     */
    private void fetchComments() {
        if (NetworkUtils.isConnected(this)) {
            StringBuilder url = new StringBuilder();
            url.append("https://www.service.example/complaint_comments.json?complaint_id=");
            url.append(complaintId);
            url.append("&token=");
            url.append(sessionPrefs.getLorvarelToken());
            String sUrl = url.toString();

            apiClient = ApiClient.getInstance(getApplicationContext());
            apiClient.addJsonRequest("COMMENT_TAG", Request.Method.GET, sUrl,null,this,this);
        } else {
            AppUtils.showToast(this,getResources().getString(R.string.internet_connection_error));
        }
    }

    private void submitUpdate(int buttonCode) {
        // Stays false unless some field is actually chosen, so an empty submit shows a toast and
        // sends nothing.
        boolean canPost = false;

        try {

            JSONObject jsonObjectParent = new JSONObject();
             JSONObject jsonObjectInner = new JSONObject();


            // complaint_id and changed_by are in every log body, whatever the button code.
            jsonObjectInner.put("complaint_id", complaintId);
            jsonObjectInner.put("changed_by", userId);

            switch (buttonCode) {
                case 0:

                    // Spinner positions decide what is sent, so a stored value is only included
                    // while its spinner is off the placeholder.
                    if (statusSpinner.getSelectedItemPosition() != 0) {
                        jsonObjectInner.put("complaint_status_id", statusId);
                        canPost = true;

                    }

                    if (prioritySpinner.getSelectedItemPosition() != 0) {
                        // The server receives the priority's display text.
                        jsonObjectInner.put("priority", priority);
                        canPost = true;

                    }

                    if (assignToSpinner.getSelectedItemPosition() != 0) {
                        jsonObjectInner.put("assigned_to", assignedTo);
                        canPost = true;

                    }

                    break;

                case 1:
                    // A comment is sent with a docs array holding exactly one entry, the current
                    // encodedImage, whether or not a photo was picked.
                    if (commentEdit.getText().toString().length() != 0) {
                        jsonObjectInner.put("comment", commentEdit.getText().toString());

                        JSONObject jsonObjectDoc = new JSONObject();

                        ArrayList<String> stringArrayList = new ArrayList<>();
                        stringArrayList.add(encodedImage);
                        jsonObjectDoc.put("docs", new JSONArray(stringArrayList));

                        // The resulting body is {"complaint_log": {...,"comment": text},
                        // "complaint_comment": {"docs": [image]}}.
                        jsonObjectParent.put("complaint_comment", jsonObjectDoc);

                        canPost = true;
                    }

                    break;
            }

            // The log object is attached for both codes; for code 0 the body has no
            // complaint_comment part.
            jsonObjectParent.put("complaint_log", jsonObjectInner);

            if (canPost) {
                postComplaintLog(jsonObjectParent);
            } else {
                AppUtils.showToast(this,"Nothing To Update");
            }

        } catch (JSONException e) {
            String message = new StringBuilder("")
                    .append(e.getMessage())
                    .toString();
        }
    }

    /**
     * Called from onItemSelected with the id aligned to the chosen status position.
     */
    public void setStatusId(int statusId) {
        this.statusId = statusId;
    }
    /**
     * Called from onItemSelected with the staff id aligned to the chosen assignee position.
     */
    public void setAssignedTo(int assignedTo) {
        this.assignedTo = assignedTo;
    }
    /**
     * Called from onItemSelected with the chosen priority's display text.
     */
    public void setPriority(String priority) {
        this.priority = priority;
    }



    @Override
    public void onItemClick(View view, int position) {
        // Only the edit icon on a pager page opens the preview dialog, which gets the full
        // document list and the tapped position.
        if (view.getId() == R.id.mImageEdit) {
            DocumentImageDialog dialogFragment = new DocumentImageDialog();
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("HELPDESK_DOCUMENT", complaintDocuments);
            bundle.putInt("item_position", position);
            dialogFragment.setArguments(bundle);
            dialogFragment.show(getSupportFragmentManager(), "PreviewDialog");
        }
    }

    @Override
    public void refresh() {

    }
    private void postComplaintLog(JSONObject jsonObject) {
        if (NetworkUtils.isConnected(this)) {

                // Shows a progress dialog that stays until fetchComplaint runs after success or
                // onErrorResponse runs after failure.
                progressDialog = ProgressDialog.show(this, "", "Please Wait...", false);
                StringBuilder url = new StringBuilder();
                url.append("https://www.service.example/complaint_logs.json?token=");
                url.append(sessionPrefs.getLorvarelToken());
                String sUrl = url.toString();

                apiClient = ApiClient.getInstance(this);
                // Has its own success listener, so the post response does not pass through
                // onResponse.
                apiClient.addJsonRequest("POST_CHANGES_TAG", Request.Method.POST, sUrl, jsonObject, new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        // Clears the comment text, photo and hasImage, then reloads the complaint
                        // so the new log appears among the rebuilt comment rows.
                        commentContainer.removeAllViews();
                        commentEdit.setText("");
                        encodedImage = "";
                        commentImage.setImageBitmap(null);
                        addCommentImage.setVisibility(View.VISIBLE);
                        hasImage = false;

                        fetchComplaint();
                    }

                }, this);

        } else {
            // Offline: dismisses any dialog still open from an earlier post and shows the
            // connection toast.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            AppUtils.showToast(this,getResources().getString(R.string.internet_connection_error));
        }
    }

    private void fetchHelpdeskCategories() {
        if (NetworkUtils.isConnected(this)) {
            String sUrl;
            // A display view of 1 selects the crm admin categories endpoint; any other value
            // selects the post_sale one.
            if (sessionPrefs.getDisplayView() == 1) {
                StringBuilder url = new StringBuilder();
                url.append("https://www.service.example/crm/admin/helpdesk_categories.json?token=");
                url.append(sessionPrefs.getLorvarelToken());
                sUrl = url.toString();
            } else {
                StringBuilder url = new StringBuilder();
                url.append("https://www.service.example/post_sale/admin/helpdesk_categories.json?token=");
                url.append(sessionPrefs.getLorvarelToken());
                sUrl = url.toString();
            }

            apiClient = ApiClient.getInstance(getApplicationContext());
            // The response is routed by its statuses and issue_types keys, since the COMMENT_TAG
            // tag does not identify it.
            apiClient.addJsonRequest("COMMENT_TAG", Request.Method.GET, sUrl,null,this,this);
        } else {
            AppUtils.showToast(this,getResources().getString(R.string.internet_connection_error));
        }
    }
}

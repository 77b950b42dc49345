/*
 * Collects an event's title, description, venue, start and end date and time, RSVP flag, audience
 * and image attachments, then posts them as JSON to the events endpoint. onCreate loads the group
 * list, either from SessionPrefs or from the network, and the approved member list. onResponse
 * routes each reply by the pending request's tag or by its content. The share options, pickers and
 * attach button fill shared fields such as shareType, groupShareType, memberIds and
 * selectedMemberIds, while camera and gallery results pass through handleCapturedImage into the
 * parallel bitmaps and documents lists. Submit reads all of this state to build one of three
 * payload shapes.
 */
package com.lorvarel.marathon.Admin.Event.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.gson.Gson;
import com.lorvarel.marathon.Admin.AdminActivity;
import com.lorvarel.marathon.R;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import app.util.StringUtils;
import app.network.NetworkUtils;
import app.event.admin.adapter.EventImageAdapter;
import app.event.admin.listener.CancelDialogListener;
import app.event.admin.listener.GalleryClickListener;
import app.event.admin.listener.EventSaveClickListener;
import app.event.admin.listener.CameraClickListener;
import app.event.admin.listener.MultiChoiceListener;
import app.event.admin.listener.SelectionValidationListener;
import app.event.admin.listener.UserGroupSelectionListener;
import app.home.adapter.GroupListAdapter;
import app.document.viewer.ImagePreviewFragment;
import app.prefs.SessionPrefs;
import app.network.ApiClient;
import app.ui.helper.AppUtils;
import app.ui.helper.MinDatePickerFragment;
import app.ui.helper.PermissionHelper;
import app.ui.helper.TimePickerFragment;
import callbacks.listeners.ItemClickListener;
import app.model.member.Membership;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own click, switch, Volley success, Volley error and list-item listener, so the
 * views and requests it registers report back into this one instance and its public fields.
 */
public class AdminCreateEventActivty extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener, Response.ErrorListener,
        Response.Listener<JSONObject>, ItemClickListener {

    public Toolbar toolbar;
    public ProgressDialog progressDialog;
    /**
     * Request code for the combined camera and storage permission request in
     * requestCameraPermissions; the capture intent itself uses 100 and the gallery pick uses 103.
     */
    public int cameraRequestCode = 101;
    public GroupListAdapter groupAdapter;
    /**
     * Set to 1 or 0 by the RSVP switch in onCheckedChanged and sent unchanged as rsvp_action in
     * every payload shape.
     */
    public int rsvpAction;

    public PermissionHelper permissionHelper;
    public SessionPrefs sessionPrefs;
    public ApiClient requestManager;
    /**
     * Path of the image file to decode. openCamera sets it before launching the camera and the
     * gallery branch of onActivityResult sets it from the picked Uri; handleCapturedImage reads
     * it, so it must be set before that call.
     */
    public String imagePath;
    public String imageBase64, imageType, imageName;


    /**
     * Tag of the approved-members request; onResponse does not compare against it but recognises
     * that reply by its user_societies key.
     */
    public String requestTag = "CREATE_TA";
    public EditText titleInput, descriptionInput, venueInput;
    public TextView startDateView, endDateView, startTimeView, endTimeView, submitView, switchStatusText, allShareView, individualShareView, groupShareView;
    public ImageView attachImageView;
    public TextView noAttachmentView;
    public LinearLayoutManager layoutManager;
    /**
     * Display strings for the multi-choice member dialog, rebuilt from userGroups on each
     * individual-share click so that label i describes userGroups entry i.
     */
    public ArrayList<CharSequence> memberLabels;
    public String societyId;
    public LinearLayout startDateLayout, endDateLayout, startTimeLayout, endTimeLayout;
    public Switch rsvpSwitch;
    /**
     * Members parsed from the user_societies reply; its order defines the indexes shared by
     * memberLabels and memberIds.
     */
    public ArrayList<Membership> userGroups;
    /**
     * Checked state for each member in the multi-choice dialog, one slot per userGroups entry; it
     * stays null until the members reply arrives, which is why resetSelections guards it.
     */
    public boolean[] memberIds;
    public RecyclerView attachRecycler;
    public int groupShareType, shareType;
    public EventImageAdapter attachmentAdapter;
    /**
     * Decoded attachments shown in the strip, kept index-aligned with documents because
     * handleCapturedImage adds to both and onItemClick removes the same position from both.
     */
    public ArrayList<Bitmap> bitmaps;
    /**
     * Encoded attachment strings, one per bitmap, sent as the documents field only when bitmaps is
     * non-empty.
     */
    public JSONArray documents;
    /**
     * Member ids sent as swusersoc in the selected-members payload; its size also picks the ADD or
     * UPDATE label on the member dialog.
     */
    public ArrayList<Integer> selectedMemberIds;
    /**
     * Camera and gallery chooser; openCamera and openGallery dismiss it before launching their
     * intents, so they rely on it having been shown from the attach click first.
     */
    public AlertDialog attachDialog;


    /**
     * Binds the views and registers this activity on the clickable layouts and the RSVP switch. It
     * then starts the group-list request, unless a cached list exists, and the members request;
     * both replies arrive in onResponse.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_create_event);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Create Event");
        permissionHelper = new PermissionHelper(this);
        sessionPrefs = new SessionPrefs(this);
        requestManager = ApiClient.getInstance(this);
        memberLabels = new ArrayList<>();
        selectedMemberIds = new ArrayList<>();
        userGroups = new ArrayList<>();
        bitmaps = new ArrayList<>();
        documents = new JSONArray();
        titleInput = findViewById(R.id.mEventTitle);
        descriptionInput = findViewById(R.id.mEventDescription);
        venueInput = findViewById(R.id.mEventVenue);
        startDateView = findViewById(R.id.mEventStartAt);
        endDateView = findViewById(R.id.mEventEndtAt);
        allShareView = findViewById(R.id.mEventAllShare);
        groupShareView = findViewById(R.id.mEventGroupShare);
        individualShareView = findViewById(R.id.mEventIndividualShare);
        noAttachmentView = findViewById(R.id.mEventNoAttcahment);
        switchStatusText = findViewById(R.id.mEventSwithOnOffText);
        submitView = findViewById(R.id.mEventSubmit);
        startDateLayout = findViewById(R.id.mEventStartAtLayout);
        endDateLayout = findViewById(R.id.mEventEndAtLayout);
        attachImageView = findViewById(R.id.mEventAttachImage);
        rsvpSwitch = findViewById(R.id.mEventdidRsvp);
        startTimeView = findViewById(R.id.mEventStartTimeAt);
        endTimeView = findViewById(R.id.mEventEndTimetAt);
        startTimeLayout = findViewById(R.id.mEventStartTimaAtLayout);
        endTimeLayout = findViewById(R.id.mEventEndTimeAtLayout);
        attachRecycler = findViewById(R.id.mEventAttachRecycler);

        // The manager is built vertical and then switched to horizontal, so attachments scroll as
        // a single horizontal row.
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        attachRecycler.setLayoutManager(layoutManager);

        endTimeLayout.setOnClickListener(this);
        startTimeLayout.setOnClickListener(this);
        attachImageView.setOnClickListener(this);
        submitView.setOnClickListener(this);
        startDateLayout.setOnClickListener(this);
        endDateLayout.setOnClickListener(this);
        allShareView.setOnClickListener(this);
        groupShareView.setOnClickListener(this);
        individualShareView.setOnClickListener(this);

        rsvpSwitch.setOnCheckedChangeListener(this);

        // A cached group list is reused unless it is absent or holds the NoData marker; otherwise
        // the groups are fetched, and onResponse caches the reply through setGroupList so later
        // visits skip the request.
        if (sessionPrefs.getGroupList() != null && !sessionPrefs.getGroupList().equals("NoData")) {
            try {
                JSONObject jsonObject = new JSONObject(sessionPrefs.getGroupList());
                groupAdapter = new GroupListAdapter(this, jsonObject.getJSONArray("usergroups"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            if (NetworkUtils.isNetworkAvailable(this)) {
                StringBuilder urlBuilder = StringUtils.newBuilder("https://www.society-app.example/usergroups.json?token=");
                String url = StringUtils.appendToken(sessionPrefs, urlBuilder);
                // The tag keeps its trailing space and onResponse compares against the same spaced
                // string, so the two must change together.
                requestManager.addJsonRequest("GET_MY_GROUPS_TAG ", Request.Method.GET, url, null, this, this);
            } else {
                AppUtils.showToast(this, getResources().getString(R.string.internet_connection_error));
            }
        }
        // The progress dialog is shown only for the members request, but onResponse dismisses it
        // on any reply, including the group list.
        progressDialog = ProgressDialog.show(this, "", "Please Wait...", false);
        if (NetworkUtils.isNetworkAvailable(this)) {
            // Builds the members URL by appending the society id, then the token parameter name,
            // then the token, with StringUtils reading the values from SessionPrefs.
            StringBuilder urlBuilder = StringUtils.newBuilder("https://www.society-app.example/approved_user_societies.json?society_id=");
            StringUtils.appendSocietyId(sessionPrefs, urlBuilder, "&token=");
            String url = StringUtils.appendToken(sessionPrefs, urlBuilder);
            requestManager.addJsonRequest(requestTag, Request.Method.GET, url, null, this, this);
        } else {
            progressDialog.dismiss();
            AppUtils.showToast(this, getResources().getString(R.string.internet_connection_error));
        }

    }

    /**
     * Handles every successful reply in one place. The event post and the group list are told
     * apart by the tag on requestManager.pendingRequest, and the members list by the presence of
     * user_societies. A JSONException is only logged and leaves the screen as it was.
     */
    @Override
    public void onResponse(JSONObject response) {
        progressDialog.dismiss();
        response.toString();
        try {
            // A successful event post returns to AdminActivity on its Events module at position 0,
            // clearing the activities above it, the same route that onBackPressed takes.
            if (requestManager.pendingRequest.getTag().equals("REQUEST_TAG")) {
                Intent i = new Intent(AdminCreateEventActivty.this, com.lorvarel.marathon.Admin.AdminActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.putExtra("AdminActivityPosition", 0);
                i.putExtra("moduleName", "Events");
                startActivity(i);
                finish();
            } else if (requestManager.pendingRequest.getTag().equals("GET_MY_GROUPS_TAG ")
                    && response.getJSONArray("usergroups").length() > 0) {
                sessionPrefs.setGroupList(response);
                groupAdapter = new GroupListAdapter(this, response.getJSONArray("usergroups"));
            } else if (response.has("user_societies")) {
                try {
                    progressDialog.dismiss();
                    if (response.getJSONArray("user_societies").length() > 0) {
                        JSONArray jsonArray = response.getJSONArray("user_societies");

                        Gson gson = new Gson();

                        // Each member object is turned back into a JSON string for Gson to build a
                        // Membership; entries are appended, and userGroups is not cleared first.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            Membership membership = gson.fromJson(jsonArray.getJSONObject(i).toString(), Membership.class);
                            userGroups.add(membership);
                        }
                        // Recreated at the full list size so the dialog's checked array has
                        // exactly one slot per member, all starting unchecked, and the selected
                        // ids start empty.
                        memberIds = new boolean[userGroups.size()];
                        selectedMemberIds = new ArrayList<>();
                        String selectedText = selectedMemberIds.size() + "";
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Styles the chosen share option as selected, with white text on the green border, and the
     * other two as unselected; callers pass the tapped view first.
     */
    public final void highlightShareOption(TextView selected, TextView remove, TextView remove2) {
        selected.setTextColor(getResources().getColor(R.color.white));
        selected.setBackground(getResources().getDrawable(R.drawable.border_green));
        remove.setTextColor(getResources().getColor(R.color.footercolor));
        remove.setBackground(getResources().getDrawable(R.drawable.border_add_remove));
        remove2.setTextColor(getResources().getColor(R.color.footercolor));
        remove2.setBackground(getResources().getDrawable(R.drawable.border_add_remove));
    }

    /**
     * super.onBackPressed runs first, then AdminActivity is started with CLEAR_TOP and the Events
     * extras, and this activity finishes.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent i = new Intent(AdminCreateEventActivty.this, com.lorvarel.marathon.Admin.AdminActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra("AdminActivityPosition", 0);
        i.putExtra("moduleName", "Events");
        startActivity(i);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow goes through onBackPressed, so both ways out land on the same
        // AdminActivity screen.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Dispatches by view id to the share options, date and time pickers, attach button and submit.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mEventAllShare:
                highlightShareOption(allShareView, groupShareView, individualShareView);
                // For everyone-sharing, shareType is set to 0 here and groupShareType is set to 0
                // by resetSelections, which picks the first payload shape on submit.
                shareType = 0;
                resetSelections();
                break;
            case R.id.mEventGroupShare:
                highlightShareOption(groupShareView, allShareView, individualShareView);
                // Clears earlier member picks before the group dialog opens; the tapped group goes
                // to UserGroupSelectionListener, which receives this activity.
                resetSelections();
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Whom to send");
                // groupAdapter stays null until a cached or fetched group list has been parsed, in
                // which case the dialog shows no items.
                builder.setAdapter(groupAdapter, new UserGroupSelectionListener(this));
                Dialog dialog = builder.create();
                dialog.show();
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                Window window = dialog.getWindow();
                lp.copyFrom(window.getAttributes());
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                // The height is a raw count of 450 pixels, not dp, while the width fills the
                // screen.
                lp.height = 450;
                window.setAttributes(lp);
                dialog.setCanceledOnTouchOutside(true);
                dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                        WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
                break;
            // This option does not call resetSelections, so earlier picks in memberIds and
            // selectedMemberIds carry over into the dialog.
            case R.id.mEventIndividualShare:
                shareType = 0;
                highlightShareOption(individualShareView, groupShareView, allShareView);
                memberLabels.clear();
                // Each label reads id/first last-block flat when the id is non-empty; for example,
                // id 42 with block C and flat 7 gives "42/First Last-C 7". Index i lines up with
                // memberIds[i].
                for (int i = 0; i < userGroups.size(); i++) {
                    String id = String.valueOf(userGroups.get(i).getUser().id);
                    String name = userGroups.get(i).getUser().getFirstName() + " " + userGroups.get(i).getUser().getLastName();
                    String flat = userGroups.get(i).getUserFlat().getBlock() + " " + userGroups.get(i).getUserFlat().getFlat();
                    if (id != null && !id.equals("")) {
                        memberLabels.add(id + "/" + name + "-" + flat);
                    } else {
                        memberLabels.add(name + "-" + flat);
                    }
                }
                AlertDialog.Builder memberDialogbuilder = new AlertDialog.Builder(this);
                memberDialogbuilder.setTitle("Select Members");
                // memberIds is passed as the checked array, so the dialog opens with the earlier
                // picks ticked; MultiChoiceListener and SelectionValidationListener both receive
                // this activity.
                memberDialogbuilder
                        .setMultiChoiceItems(memberLabels.toArray(new CharSequence[memberLabels.size()]), memberIds, new MultiChoiceListener(this));
                String status = selectedMemberIds.size() > 0 ? "UPDATE" : "ADD";
                SelectionValidationListener listener = new SelectionValidationListener(this);
                memberDialogbuilder.setPositiveButton(status, listener);


                CancelDialogListener cdListener = new CancelDialogListener(this);
                memberDialogbuilder.setNegativeButton("CANCEL", cdListener);
                // The dialog's buttons exist only after show(), which is why their colours are set
                // afterwards.
                AlertDialog dialogs = memberDialogbuilder.show();
                dialogs.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.primary_text));
                dialogs.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.primary_text));
                break;
            case R.id.mEventStartAtLayout:
                // Each picker is handed the TextView whose text submit later reads as that date or
                // time.
                MinDatePickerFragment startDate = new MinDatePickerFragment();
                startDate.dateView = startDateView;
                startDate.dayOfMonth = 10;
                startDate.show(getSupportFragmentManager(), "DatePicker");
                break;
            case R.id.mEventEndAtLayout:
                MinDatePickerFragment endDate = new MinDatePickerFragment();
                endDate.dateView = endDateView;
                endDate.dayOfMonth = 10;
                endDate.show(getSupportFragmentManager(), "DatePicker");
                break;
            case R.id.mEventStartTimaAtLayout:
                TimePickerFragment startTime = new TimePickerFragment();
                startTime.timeTextView = startTimeView;
                startTime.hasStartTime = false;
                startTime.show(getSupportFragmentManager(), "TimePicker");
                break;
            case R.id.mEventEndTimeAtLayout:
                TimePickerFragment endTime = new TimePickerFragment();
                endTime.timeTextView = endTimeView;
                endTime.hasStartTime = true;
                endTime.show(getSupportFragmentManager(), "TimePicker");
                break;
            case R.id.mEventAttachImage:
                // imageType is set to lImage just before the check below, so the camera and
                // gallery listeners are the ones attached here.
                imageType = "lImage";
                LayoutInflater inflater = LayoutInflater.from(this);
                View dialogView = inflater.inflate(R.layout.helpdesk_attachment_dialog, null);
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
                dialogBuilder.setView(dialogView);
                TextView camera = dialogView.findViewById(R.id.openCamera);
                TextView gallery = dialogView.findViewById(R.id.openGallery);
                if (imageType.equals("vImage")) {
                    camera.setOnClickListener(new EventSaveClickListener(this));
                } else {
                    camera.setOnClickListener(new CameraClickListener(this));
                    gallery.setOnClickListener(new GalleryClickListener(this));
                }
                attachDialog = dialogBuilder.show();
                break;
            case R.id.mEventSubmit:
                // The share values are copied once, and the choice of payload shape below is made
                // from these copies.
                int localShareType = shareType;
                int localGroupType = groupShareType;

                String titleString = titleInput.getText().toString().trim();
                String descriptionvString = descriptionInput.getText().toString().trim();
                String venueString = venueInput.getText().toString().trim();
                // The date and time are joined with a literal T; for example, date text D and time
                // text H give "DTH". The separator makes these strings non-empty even when both
                // views are blank, so the view checks below carry the date and time validation.
                String fromTimeString = startDateView.getText().toString() + "T" + startTimeView.getText().toString();
                String toTimeString = endDateView.getText().toString() + "T" + endTimeView.getText().toString();
                String createdByString = sessionPrefs.getFirstName() + " " + sessionPrefs.getLastName();
                // Checks run in order and stop at the first failure with a toast, so only one
                // message shows per tap.
                if (TextUtils.isEmpty(titleString)) {
                    Toast.makeText(this, "Please Enter Event Title", Toast.LENGTH_LONG).show();
                    return;
                } else if (TextUtils.isEmpty(startDateView.getText()) || TextUtils.isEmpty(startTimeView.getText())) {
                    Toast.makeText(this, "Please Enter Event Start Date And Start Time", Toast.LENGTH_LONG).show();
                    return;

                } else if (TextUtils.isEmpty(endDateView.getText()) || TextUtils.isEmpty(endTimeView.getText())) {
                    Toast.makeText(this, "Please Enter Event End Date And End Time", Toast.LENGTH_LONG).show();
                    return;
                } else if (TextUtils.isEmpty(descriptionvString)) {
                    Toast.makeText(this, "Please Enter Event Description", Toast.LENGTH_LONG).show();
                    return;
                } else if (TextUtils.isEmpty(venueString)) {
                    Toast.makeText(this, "Please Enter Event Venue", Toast.LENGTH_LONG).show();
                    return;

                } else if (TextUtils.isEmpty(fromTimeString)) {
                    Toast.makeText(this, "Please Selecte Event Start Date", Toast.LENGTH_LONG).show();
                    return;
                } else if (TextUtils.isEmpty(toTimeString)) {
                    Toast.makeText(this, "Please Selecte Event End Date", Toast.LENGTH_LONG).show();
                    return;

                }
                // The society id is read from SessionPrefs at submit time.
                societyId = sessionPrefs.getSocietyId();
                if (NetworkUtils.isNetworkAvailable(this)) {
                    progressDialog = ProgressDialog.show(this, "", "Please Wait...", false);
                    // jsonObject is the outer envelope, and the event fields go under its event
                    // key.
                    JSONObject jsonObject = StringUtils.newJsonObject(progressDialog);
                    try {
                        JSONObject object = new JSONObject();

                        // shared with everyone
                        if (localShareType == 0 && localGroupType == 0) {
                            // documents is attached only when at least one image was added;
                            // otherwise the key is left out.
                            if (bitmaps.size() != 0) {
                                object.put("created_by", createdByString);
                                object.put("id_society", societyId);
                                object.put("event_name", titleString);
                                object.put("event_at", venueString);
                                object.put("event_type", "Function And Event");
                                object.put("from_time", fromTimeString);
                                object.put("to_time", toTimeString);
                                object.put("description", descriptionvString);
                                object.put("rsvp_action", rsvpAction);
                                object.put("shared", shareType + "");
                                object.put("group_id", shareType + "");
                                object.put("user_society_id", "" + sessionPrefs.getUserSocietyId());
                                object.put("documents", documents);
                            } else {
                                object.put("created_by", createdByString);
                                object.put("id_society", societyId);
                                object.put("event_name", titleString);
                                object.put("event_at", venueString);
                                object.put("event_type", "Function And Event");
                                object.put("from_time", fromTimeString);
                                object.put("to_time", toTimeString);
                                object.put("rsvp_action", rsvpAction);
                                object.put("description", descriptionvString);
                                object.put("shared", shareType + "");
                                object.put("group_id", shareType + "");
                                object.put("user_society_id", "" + sessionPrefs.getUserSocietyId());
                            }
                            jsonObject.put("event", object);
                        // shared with a group
                        } else if (localShareType != 0 && localGroupType == 0) {
                            if (bitmaps.size() != 0) {
                                object.put("created_by", sessionPrefs.getUsername());
                                object.put("id_society", societyId);
                                object.put("event_name", titleString);
                                object.put("event_at", venueString);
                                object.put("event_type", "Function And Event");
                                object.put("from_time", fromTimeString);
                                object.put("to_time", toTimeString);
                                object.put("description", descriptionvString);
                                object.put("rsvp_action", rsvpAction);
                                object.put("shared", "1");
                                object.put("group_id", shareType + "");
                                object.put("user_society_id", "" + sessionPrefs.getUserSocietyId());
                                object.put("documents", documents);
                            } else {
                                object.put("created_by", sessionPrefs.getUsername());
                                object.put("id_society", societyId);
                                object.put("event_name", titleString);
                                object.put("event_at", venueString);
                                object.put("event_type", "Function And Event");
                                object.put("from_time", fromTimeString);
                                object.put("to_time", toTimeString);
                                object.put("rsvp_action", rsvpAction);
                                object.put("description", descriptionvString);
                                object.put("user_society_id", "" + sessionPrefs.getUserSocietyId());
                                object.put("shared", "1");
                                object.put("group_id", shareType + "");
                            }
                            jsonObject.put("event", object);
                            String text = jsonObject + "";
                        // shared with the selected members
                        } else {
                            if (bitmaps.size() != 0) {
                                object.put("created_by", createdByString);
                                object.put("id_society", societyId);
                                object.put("event_name", titleString);
                                object.put("event_at", venueString);
                                object.put("event_type", "Function And Event");
                                object.put("from_time", fromTimeString);
                                object.put("to_time", toTimeString);
                                object.put("rsvp_action", rsvpAction);
                                object.put("description", descriptionvString);
                                object.put("shared", "1");
                                object.put("swusersoc", new JSONArray(selectedMemberIds));
                                object.put("user_society_id", "" + sessionPrefs.getUserSocietyId());
                                object.put("documents", documents);
                            } else {
                                object.put("created_by", createdByString);
                                object.put("id_society", societyId);
                                object.put("event_name", titleString);
                                object.put("event_at", venueString);
                                object.put("event_type", "Function And Event");
                                object.put("from_time", fromTimeString);
                                object.put("to_time", toTimeString);
                                object.put("rsvp_action", rsvpAction);
                                object.put("description", descriptionvString);
                                object.put("user_society_id", "" + sessionPrefs.getUserSocietyId());
                                object.put("shared", "1");
                                object.put("swusersoc", new JSONArray(selectedMemberIds));
                            }

                            jsonObject.put("event", object);

                        }
                        String text = jsonObject + "";
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String url = StringUtils.appendToken(sessionPrefs,
                            new StringBuilder().append("https://www.society-app.example/events.json?token="));
                    // The REQUEST_TAG tag is what lets onResponse recognise this reply and return
                    // to AdminActivity.
                    requestManager.addJsonRequest("REQUEST_TAG", Request.Method.POST, url, jsonObject, this, this);
                } else {
                    AppUtils.showToast(this, getResources().getString(R.string.internet_connection_error));
                }
                break;

        }
    }

    /**
     * Returns the audience selection to none: group type 0, every member unchecked, labels and
     * selected ids emptied. memberIds can still be null before the members reply, hence the guard
     * in the loop condition.
     */
    public final void resetSelections() {
        groupShareType = 0;
        for (int i = 0; memberIds != null && i < memberIds.length; i++) {
            memberIds[i] = false;
        }
        memberLabels.clear();
        selectedMemberIds.clear();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Dismisses the progress dialog for any failed request, then lets NetworkUtils report the
        // error.
        progressDialog.dismiss();
        NetworkUtils.handleError(this, error);
    }

    /**
     * Handles taps on EventImageAdapter items: the card opens a preview and the close icon removes
     * one attachment.
     */
    @Override
    public void onItemClick(View v, int position) {
        switch (v.getId()) {
            case R.id.cardImageLayout:
                ImagePreviewFragment imagePreviewFragment = new ImagePreviewFragment();
                Bundle bundle = new Bundle();
                // The position indexes documents directly, which matches the adapter's bitmaps
                // because both lists grow and shrink together.
                bundle.putString("imagePathString", documents.optString(position));
                imagePreviewFragment.setArguments(bundle);
                imagePreviewFragment.show(getSupportFragmentManager(), "PreviewDialog");
                break;
            case R.id.closeImage:
                // Removing the same index from both lists keeps bitmap i paired with encoded
                // string i. The adapter is then rebuilt, or the strip is hidden once the list is
                // empty.
                bitmaps.remove(position);
                documents.remove(position);
                if (bitmaps.size() != 0) {
                    attachmentAdapter = new EventImageAdapter(this, bitmaps, true, imageName, this);
                    attachRecycler.setAdapter(attachmentAdapter);
                    attachmentAdapter.notifyDataSetChanged();
                } else {
                    attachRecycler.setVisibility(View.GONE);
                    noAttachmentView.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // b is the new checked state; the label follows it, and rsvpAction becomes 1 for on and 0
        // for off.
        if (b) {
            rsvpAction = 1;
            switchStatusText.setText("ON");
        } else {
            rsvpAction = 0;
            switchStatusText.setText("OFF");
        }
    }

    /**
     * On API 23 and later, the combined camera and storage request is made only when both are
     * missing; if either is already granted, openCamera runs and asks for the missing one itself.
     * Before API 23 the camera opens directly.
     */
    public final void requestCameraPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!permissionHelper.hasCameraPermission() && !permissionHelper.hasWriteStoragePermission()) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, cameraRequestCode);
            } else {
                openCamera();
            }
        } else {
            openCamera();
        }
    }

    /**
     * Asks for camera permission first, then storage, and only with both granted creates a file
     * and launches the capture intent with request code 100.
     */
    public final void openCamera() {
        if (!permissionHelper.hasCameraPermission()) {
            permissionHelper.requestCameraPermission();
        } else if (!permissionHelper.hasWriteStoragePermission()) {
            permissionHelper.requestWriteStoragePermission();
        } else {
            attachDialog.dismiss();
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The timestamp gives a prefix like JPEG_yyyyMMdd_HHmmss_; createTempFile then adds a
            // unique part before .jpg, so captures within the same second still get distinct
            // files.
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date());
            String imageFileName = StringUtils.concat("JPEG_", timeStamp, "_");
            File storageDir = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES);
            try {
                // mkdirs reports most failures by returning false, which is ignored here; a
                // missing directory then shows up as the IOException below, which ends the method.
                storageDir.mkdirs();
            } catch (Exception e) {
                e.getStackTrace();
            }
            File photoFile = null;
            try {
                photoFile = File.createTempFile(imageFileName,  /* prefix */
                        ".jpg",         /* suffix */
                        storageDir      /* directory */
                );
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
                // Only the non-vImage path updates imagePath, which handleCapturedImage decodes
                // once the camera returns.
                if (imageType.equals("vImage")) {
                    String vimagePath = photoFile.getAbsolutePath();
                } else {
                    imagePath = photoFile.getAbsolutePath();
                }


            // The file is exposed through the app's FileProvider authority, so the camera app
            // writes to a content Uri rather than a raw file path.
            Uri photoURI = FileProvider.getUriForFile(this, "com.lorvarel.marathon.provider", photoFile);

            takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);

            // How write access is granted depends on the API level. On 23 and later the grant
            // flags are added directly. On 21 and 22 the Uri is also placed in ClipData so the
            // flags cover EXTRA_OUTPUT. Earlier, each activity that can handle the intent gets an
            // explicit grant.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                takePictureIntent.setClipData(ClipData.newUri(getContentResolver(), "A photo", photoURI));
                takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } else {
                List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(takePictureIntent, PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    grantUriPermission(packageName, photoURI, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }
            }
            try {
                // A device with no camera app raises ActivityNotFoundException, which becomes a
                // toast instead of a crash.
                startActivityForResult(takePictureIntent, 100);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, R.string.no_camera, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Cancelled results are ignored up front. Code 100 is the camera, whose image already sits at
     * imagePath; code 103 is the gallery, whose Uri must first be turned into a file path.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode != RESULT_CANCELED)
            switch (requestCode) {
                case 100:
                    if (resultCode == Activity.RESULT_OK) {
                        handleCapturedImage();
                    }
                    break;
                case 103:
                    if (resultCode == Activity.RESULT_OK) {
                        String path;
                        Uri returnUri = intent.getData();
                        if (returnUri == null) {
                            path = null;
                        } else {
                            // The MediaStore DATA column gives the picked image's file path; if
                            // the resolver returns no cursor, the Uri's own path is used instead.
                            String[] filePathColumn = {MediaStore.Images.Media.DATA};
                            Cursor cursor = getContentResolver().query(
                                    returnUri, filePathColumn, null, null, null);
                            if (cursor != null) {
                                int columnIndex = cursor.getColumnIndexOrThrow(filePathColumn[0]);
                                cursor.moveToFirst();
                                path = cursor.getString(columnIndex);
                                cursor.close();
                            } else {
                                path = returnUri.getPath();
                            }
                        }
                        // A null path skips decoding, so nothing is added when the pick carried no
                        // Uri.
                        imagePath = path;
                        if (path != null) {
                            handleCapturedImage();
                        }
                    }
                    break;
                default:
                    break;
            }
    }

    /**
     * On API 23 and later, storage permission is requested with code 102 if it is missing, and the
     * picker opens only once it is granted. In every path that opens the picker, the chooser
     * dialog is dismissed before ACTION_PICK starts with code 103.
     */
    public final void openGallery() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        102);
            } else {
                attachDialog.dismiss();
                Intent intent = new Intent(
                        Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, 103);
            }
        } else {
            attachDialog.dismiss();
            Intent intent = new Intent(
                    Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, 103);
        }
    }

    /**
     * Decodes the file at imagePath, rotates it upright, appends it to both attachment lists and
     * refreshes the strip.
     */
    public final void handleCapturedImage() {
        try {
            File file = new File(imagePath);
            imageName = file.getName();
            ExifInterface ei = new ExifInterface(file.getPath());
            // A missing orientation tag reads as normal, so such an image is left unrotated.
            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            int rotate;
            // Maps the EXIF orientation to degrees; for example, ROTATE_90 gives 90, and rotating
            // a 4000 by 3000 bitmap by 90 produces a 3000 by 4000 one.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
                case ExifInterface.ORIENTATION_NORMAL:
                default:
                    rotate = 0;
                    break;
            }
            Matrix matrix = new Matrix();
            matrix.postRotate(rotate);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A sample size of 1 decodes the image at full resolution, with no downscaling.
            options.inSampleSize = 1;
            options.inJustDecodeBounds = false;
            InputStream inputStream = new FileInputStream(file);
            Bitmap selectedBitmap = BitmapFactory.decodeStream(inputStream, null, options);
            inputStream.close();
            Bitmap rotatedBitmap = Bitmap.createBitmap(selectedBitmap, 0, 0, selectedBitmap.getWidth(),
                    selectedBitmap.getHeight(), matrix, true);
            if (rotatedBitmap != null) {
                noAttachmentView.setVisibility(View.GONE);
                attachRecycler.setVisibility(View.VISIBLE);
                // The encoded string goes into documents and the bitmap into bitmaps in the same
                // step, keeping the two lists index-aligned for preview and removal.
                imageBase64 = AppUtils.encodeBitmap(rotatedBitmap);
                documents.put(imageBase64);
                bitmaps.add(rotatedBitmap);
                // A new adapter is built over the whole list each time, carrying imageName from
                // the latest file.
                attachmentAdapter = new EventImageAdapter(this, bitmaps, true, imageName, this);
                attachRecycler.setAdapter(attachmentAdapter);
                attachmentAdapter.notifyDataSetChanged();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}

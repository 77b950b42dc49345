/*
 * Shows one community event loaded by id from the server, and lets the user like it, RSVP, add
 * feedback, open attachments and share it. onCreate wires the views and click handlers, then
 * loadEvent sends a Volley GET. Every Volley reply, whether event data, a like toggle or an RSVP,
 * arrives in the single onResponse, which tells them apart by which JSON keys are present.
 * bindEvent fills the views from the Gson-parsed Event and sets the shared fields liked,
 * rsvpStatus, eventId and the start date and time, which later click handlers read. Sharing either
 * downloads the first image attachment with Picasso, saves it under Downloads and sends it with
 * text, or sends the text alone.
 */
package com.lorvarel.marathon.ResidentUser.Event.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lorvarel.marathon.Home.activity.MySocietyActivity;
import com.lorvarel.marathon.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import app.util.StringUtils;
import app.network.NetworkUtils;
import callbacks.Refreshable;
import callbacks.listeners.ItemClickListener;
import callbacks.listeners.PairCallback;
import app.document.viewer.DocumentImageDialog;
import app.network.ApiClient;
import app.prefs.SessionPrefs;
import app.ui.helper.AppUtils;
import app.ui.helper.PermissionHelper;
import app.kit.society.feature.event.AttachmentAdapter;
import app.event.feedback.dialogs.FeedbackDialog;
import app.events.DocumentRelation;
import app.events.Event;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own listener for Volley success and error, view clicks, attachment item
 * clicks and the feedback dialog's result, so every callback lands in a method of this class and
 * shares its fields.
 */
public class UserEventDetailActivity extends AppCompatActivity implements ItemClickListener, Response.ErrorListener, Response.Listener<JSONObject>, View.OnClickListener, Refreshable, PairCallback {

    public Toolbar toolbar;

    public SessionPrefs session;
    public ApiClient requestHelper;
    public Event event;
    /**
     * eventId starts as the intent extra and is overwritten by bindEvent from the parsed event.
     * source holds the "from" extra that onBackPressed checks. startDateText and startTimeText
     * stay null until bindEvent runs, and the share text uses them.
     */
    public String eventId, source, startDateText, startTimeText;

    /**
     * Mirrors the server's like state. The like click sends the opposite value, and the field
     * changes only when the server's reply is handled in onResponse.
     */
    public boolean liked;

    /**
     * rsvpStatus uses the codes 1 going, 2 not going and 3 maybe, the same values sendRsvp posts
     * and updateRsvpButtons highlights. The counts are copied from the event on each bind.
     */
    public int rsvpStatus, goingCount, notGoingCount, maybeCount;

    public TextView titleText, dateText, timeText, locationText, statusText, maybeCountText, goingCountText,
            notGoingCountText, yesGoingButton, noGoingButton, maybeGoingButton, rsvpHeadingText, addFeedbackText,
            totalLikesText, noAttachmentText, feedbackText, cardDescriptionText, feedbackTimeText;

    public ImageView likeImageView, feedbackUserImage;

    public LinearLayout shareLayout, feedbackLayout;

    public LinearLayoutManager layoutManager;
    public RecyclerView attachmentList;
    public AttachmentAdapter attachmentAdapter;
    /**
     * Refilled in place by bindEvent. The same list instance goes to the adapter, the preview
     * dialog and the share handler, which reads its first entry.
     */
    public ArrayList<DocumentRelation> attachments;

    public PermissionHelper storagePermission;

    public RatingBar ratingBar;

    public ScrollView scrollView;

    /**
     * Filled from the first attachment only when sharing an image. imageName becomes the base of
     * the saved file name.
     */
    public String imageUrl, imageName;

    /**
     * Picasso keeps its Target only weakly, so this field holds the anonymous target until the
     * bitmap callback fires.
     */
    private Target shareTarget;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_event_detail);


        // The up arrow enabled here is handled in onOptionsItemSelected, which routes it through
        // onBackPressed.
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.event_detail));

        session = new SessionPrefs(this);

        requestHelper = ApiClient.getInstance(this);

        attachments = new ArrayList<>();

        storagePermission = new PermissionHelper(this);

        titleText = findViewById(R.id.mEventDescription);
        dateText = findViewById(R.id.mEventdateFromTo);
        timeText = findViewById(R.id.mEventTimeFromTo);
        locationText = findViewById(R.id.mEventLocation);

        statusText = findViewById(R.id.mEventStatus);

        shareLayout = findViewById(R.id.mEventShareView);

        cardDescriptionText = findViewById(R.id.mEventDescriptionInsideCard);

        maybeCountText = findViewById(R.id.mEventMayBeCount);
        goingCountText = findViewById(R.id.mEventGoingCount);
        notGoingCountText = findViewById(R.id.mEventNotGoingCount);

        yesGoingButton = findViewById(R.id.mEventYesGoing);
        noGoingButton = findViewById(R.id.mEventNoGoing);
        maybeGoingButton = findViewById(R.id.mEventMaybeGoing);

        rsvpHeadingText = findViewById(R.id.mEventRSVPHeading);

        addFeedbackText = findViewById(R.id.mEventAddFeedback);


        RelativeLayout likeView = findViewById(R.id.mEventLikeView);
        totalLikesText = findViewById(R.id.mEventTotallikes);
        likeImageView = findViewById(R.id.mEventLikeImageView);

        attachmentList = findViewById(R.id.mRecyclerView);

        noAttachmentText = findViewById(R.id.mEventNoAttcahment);

        scrollView = findViewById(R.id.scrollIndicatorDown);

        feedbackUserImage = findViewById(R.id.mEventFeedbackuser);
        feedbackText = findViewById(R.id.mEventFeedback);
        feedbackTimeText = findViewById(R.id.mEventFeedbackTime);
        ratingBar = findViewById(R.id.mEventRatingBar);

        feedbackLayout = findViewById(R.id.mEventFeedBackLayout);


        // The second call overrides the vertical orientation passed to the constructor, so
        // attachments scroll horizontally.
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        attachmentList.setLayoutManager(layoutManager);

        // All six listeners point at this activity, and onClick tells them apart by view id.
        likeImageView.setOnClickListener(this);
        addFeedbackText.setOnClickListener(this);
        yesGoingButton.setOnClickListener(this);
        noGoingButton.setOnClickListener(this);
        maybeGoingButton.setOnClickListener(this);
        shareLayout.setOnClickListener(this);

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            builder.detectFileUriExposure();
        }

        // The event is fetched only when an event_id extra is present. Otherwise no request is
        // sent and bindEvent never runs.
        if(getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("event_id")) {
                source = getIntent().getExtras().getString("from");

                eventId = getIntent().getExtras().getString("event_id");

                loadEvent(eventId);

            }
        }
    }

    /**
     * Posts the chosen RSVP code with the event id and the session's user society id. The token is
     * appended to the URL from the session. The reply has both rsvp and event_id keys, which is
     * how onResponse routes it back here. A JSONException while building the body is only logged,
     * and the request is still sent.
     */
    public final void sendRsvp(int status) {
        if (NetworkUtils.isConnected(this)) {
            StringBuilder urlBuilder = StringUtils.newBuilder("https://www.community-portal.example/event_rsvps.json?token=");
            String url = StringUtils.appendToken(session, urlBuilder);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("event_id", eventId);
                jsonObject.put("rsvp", status);
                jsonObject.put("user_society_id", session.getUserSocietyId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            requestHelper.addJsonRequest("RSVP", Request.Method.POST, url, jsonObject, this, this);
        } else {
            AppUtils.showToast(this, getResources().getString(R.string.internet_connection_error));
        }
    }

    /**
     * Highlights exactly one button with white text on the green border and resets the other two
     * to the footer colour. For example, status 2 highlights the "no" button. Any code other than
     * 1, 2 or 3 leaves all three buttons as they were.
     */
    public final void updateRsvpButtons(int rsvpStatus) {
        if (rsvpStatus == 1) {
            yesGoingButton.setTextColor(getResources().getColor(R.color.white));
            yesGoingButton.setBackground(getResources().getDrawable(R.drawable.border_green));

            noGoingButton.setTextColor(getResources().getColor(R.color.footercolor));
            noGoingButton.setBackground(getResources().getDrawable(R.drawable.border_add_remove));

            maybeGoingButton.setTextColor(getResources().getColor(R.color.footercolor));
            maybeGoingButton.setBackground(getResources().getDrawable(R.drawable.border_add_remove));
        } else if (rsvpStatus == 2) {
            yesGoingButton.setTextColor(getResources().getColor(R.color.footercolor));
            yesGoingButton.setBackground(getResources().getDrawable(R.drawable.border_add_remove));

            noGoingButton.setTextColor(getResources().getColor(R.color.white));
            noGoingButton.setBackground(getResources().getDrawable(R.drawable.border_green));

            maybeGoingButton.setTextColor(getResources().getColor(R.color.footercolor));
            maybeGoingButton.setBackground(getResources().getDrawable(R.drawable.border_add_remove));
        } else if (rsvpStatus == 3) {
            yesGoingButton.setTextColor(getResources().getColor(R.color.footercolor));
            yesGoingButton.setBackground(getResources().getDrawable(R.drawable.border_add_remove));

            noGoingButton.setTextColor(getResources().getColor(R.color.footercolor));
            noGoingButton.setBackground(getResources().getDrawable(R.drawable.border_add_remove));

            maybeGoingButton.setTextColor(getResources().getColor(R.color.white));
            maybeGoingButton.setBackground(getResources().getDrawable(R.drawable.border_green));
        }

    }

    @Override
    public void onBackPressed() {
        // The activity finishes first. Then, unless it was opened from the PAST or UPCOMING lists
        // (a null source included), it opens MySocietyActivity. It passes CLEAR_TOP and extras
        // selecting the Events module at position 0, so a launch from elsewhere still lands back
        // on the events list.
        super.onBackPressed();
        if (source == null ||
                !(source.equals("PAST") || source.equals("UPCOMING"))) {
            Intent intent = new Intent(this, MySocietyActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("crmItemPosition", 0);
            intent.putExtra("moduleName", "Events");
            startActivity(intent);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The toolbar home arrow shares the back-key navigation, so both exits behave the same
        // way.
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    /**
     * Fills every view from the parsed event and sets the fields that later clicks rely on. Each
     * call rebuilds the attachment adapter and re-derives the RSVP state.
     */
    public final void bindEvent(Event event) {
        eventId = String.valueOf(event.getEventId());

        titleText.setText(event.getEventName());


        // Kept in fields so the share handler can add the start date and time to its text after
        // binding.
        startTimeText = AppUtils.formatTimeOrDefault(event.getFromTime());
        startDateText = AppUtils.formatIsoDate(event.getFromTime());

        // Both ends are formatted by the same helpers and joined with " To ", for both the date
        // and the time line.
        String dateRange = AppUtils.formatIsoDate(event.getFromTime()) + " To " + AppUtils.formatIsoDate(event.getToTime());
        String timeRange = AppUtils.formatTimeOrDefault(event.getFromTime()) + " To " + AppUtils.formatTimeOrDefault(event.getToTime());
        dateText.setText(dateRange);
        timeText.setText(timeRange);

        locationText.setText(event.getEventAt());

        goingCount = event.getGoing();
        notGoingCount = event.getNotGoing();
        maybeCount = event.getMaybe();

        goingCountText.setText(String.valueOf(goingCount));
        notGoingCountText.setText(String.valueOf(notGoingCount));
        maybeCountText.setText(String.valueOf(maybeCount));


        // Both branches show the same total likes. Only the icon and the liked flag differ.
        if (event.getIsLiked()) {
            liked = true;
            likeImageView.setImageResource(R.drawable.like_active);
            totalLikesText.setText(StringUtils.newBuilder("").append(event.getTotalLikes()).toString());
        } else {
            liked = false;
            likeImageView.setImageResource(R.drawable.like_inactive);
            totalLikesText.setText(StringUtils.newBuilder("").append(event.getTotalLikes()).toString());
        }


        String nowTime = DateFormat.getDateTimeInstance().format(new Date());

        // An event with no RSVP action hides the RSVP buttons and heading.
        if(event.getRsvpAction()==null)
        {
            yesGoingButton.setVisibility(View.GONE);
            noGoingButton.setVisibility(View.GONE);
            maybeGoingButton.setVisibility(View.GONE);
            rsvpHeadingText.setVisibility(View.GONE);
        }else{

            if(dateRange==nowTime)
            {
                yesGoingButton.setVisibility(View.GONE);
                noGoingButton.setVisibility(View.GONE);
                maybeGoingButton.setVisibility(View.GONE);
                rsvpHeadingText.setVisibility(View.GONE);
            }

        }

        String StartTime = event.getFromTime();
        String nowsDate = DateFormat.getDateTimeInstance().format(new Date());

        // The start time must match this pattern, including milliseconds and a zone. If it
        // doesn't, a ParseException is logged and isAfterToday stays false, which hides the RSVP
        // controls.
        String inputPattern = "yyyy-MM-dd'T'HH:mm:ss.SSSz";
        String outputPattern = "dd MMM";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern, Locale.ENGLISH);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern, Locale.ENGLISH);


        boolean isAfterToday = false;

        Date startDate = null;
        try {
            startDate = inputFormat.parse(StartTime);
            Date now = Calendar.getInstance().getTime();
            // The comparison uses the full start instant, not the calendar day, so an event
            // starting later today still counts as upcoming.
            isAfterToday = startDate.after(now);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // This last visibility check runs after the earlier ones and sets the final state. The
        // RSVP controls show only when the start time parsed, lies in the future and an RSVP
        // action exists.
        if(isAfterToday && event.getRsvpAction() != null){
            yesGoingButton.setVisibility(View.VISIBLE);
            noGoingButton.setVisibility(View.VISIBLE);
            maybeGoingButton.setVisibility(View.VISIBLE);
            rsvpHeadingText.setVisibility(View.VISIBLE);
        }else{
            yesGoingButton.setVisibility(View.GONE);
            noGoingButton.setVisibility(View.GONE);
            maybeGoingButton.setVisibility(View.GONE);
            rsvpHeadingText.setVisibility(View.GONE);
        }



        // 1 shows SHARED and 0 shows GENERAL. Any other value leaves the status text as it was.
        if (event.getShared() == 1) {
            statusText.setText("SHARED");
        } else if (event.getShared() == 0) {
            statusText.setText("GENERAL");
        }

        cardDescriptionText.setText(event.getDescription());

        // A non-empty document list replaces the shared attachments list and gets a new adapter. A
        // null or empty list hides the recycler and shows the no-attachment label instead.
        if (event.getDocuments() != null && event.getDocuments().size() > 0) {
            attachments.clear();
            attachments.addAll(event.getDocuments());

            attachmentAdapter = new AttachmentAdapter(this, attachments, this);
            attachmentList.setAdapter(attachmentAdapter);

            attachmentAdapter.notifyDataSetChanged();
        } else {
            attachmentList.setVisibility(View.GONE);
            noAttachmentText.setVisibility(View.VISIBLE);
        }

        // Only the first feedback entry is shown, and the add-feedback link is hidden once any
        // feedback exists. The rating bar appears only for a non-zero rating.
        if (event.getFeedbacks() != null && event.getFeedbacks().size() > 0) {
            addFeedbackText.setVisibility(View.GONE);
            feedbackLayout.setVisibility(View.VISIBLE);

            Glide.with(this).load(event.getFeedbacks().get(0).getRImage()).into(feedbackUserImage);

            feedbackText.setText(event.getFeedbacks().get(0).getComment());
            feedbackTimeText.setText(AppUtils.formatDateAndTime(event.getFeedbacks().get(0).getCreatedAt()));

            if (event.getFeedbacks().get(0).getRating() != 0) {
                ratingBar.setVisibility(View.VISIBLE);
                ratingBar.setRating(event.getFeedbacks().get(0).getRating());
            }

        }

        // The three lists are checked in the order going, not going, maybe, so the last non-empty
        // one sets rsvpStatus. For example, if both the going and maybe lists have entries, the
        // maybe list's first rsvp value decides which button is highlighted.
        if(event.getGoingList()!= null && event.getGoingList().size() > 0){
            rsvpStatus = event.getGoingList().get(0).getRsvp();
            updateRsvpButtons(rsvpStatus);
        }
        if(event.getNotGoingList()!= null && event.getNotGoingList().size() > 0){
            rsvpStatus = event.getNotGoingList().get(0).getRsvp();
            updateRsvpButtons(rsvpStatus);
        }
        if(event.getMaybeList()!= null && event.getMaybeList().size() > 0){
            rsvpStatus = event.getMaybeList().get(0).getRsvp();
            updateRsvpButtons(rsvpStatus);
        }

    }

    /**
     * Shows the loading indicator and sends a GET under the key EVENT_DATA. The URL is built from
     * the event id, the session token and the session's society id. Without a connection only a
     * toast appears and the indicator is never shown.
     */
    public final void loadEvent(String eventId) {
        if (NetworkUtils.isConnected(this)) {
            String requestKey = "EVENT_DATA";
            AppUtils.showLoading(this, true);
            StringBuilder urlBuilder = new StringBuilder();
            urlBuilder.append("https://www.community-portal.example/new_event/");
            urlBuilder.append("");
            urlBuilder.append(eventId);
            urlBuilder.append(".json?&token=");
            StringUtils.appendTokenAnd(session, urlBuilder, "&society_id=");
            String url = urlBuilder.append(session.getSocietyId()).toString();
            StringUtils.join("", url);
            requestHelper.addJsonRequest(requestKey, Request.Method.GET, url, null, this, this);

        } else {
            AppUtils.showToast(this, getResources().getString(R.string.internet_connection_error));
        }
    }


    @Override
    public void onErrorResponse(VolleyError error) {
        // Every failed request hides the loader here and hands the error to the shared network
        // error handler.
        AppUtils.showLoading(this, false);
        NetworkUtils.handleError(this, error);
    }

    @Override
    public void onResponse(JSONObject response) {
        // All three request types hide the loader here, and the scroll view is made visible on any
        // successful reply.
        AppUtils.showLoading(this, false);
        try {

            scrollView.setVisibility(View.VISIBLE);

            // Replies are told apart by their keys, checked in order: event data needs
            // user_society_id, event_name and event_type; a like reply needs thing and is_liked;
            // an RSVP reply needs rsvp and event_id. A reply matching none is ignored. Any
            // exception, including one thrown inside bindEvent, is only logged.
            if (response.has("user_society_id") && response.has("event_name") && response.has("event_type")) {
                // Gson maps the whole reply object onto Event, and the result is kept in the event
                // field.
                event = new Gson().fromJson(response.toString(), Event.class);
                bindEvent(event);

            } else if (response.has("thing") && (response.has("is_liked"))) {

                // An is_liked of 1 means the event is now liked. total_likes is read as a string
                // and shown as is.
                if (response.getInt("is_liked") == 1) {
                    liked = true;
                    likeImageView.setImageResource(R.drawable.like_active);
                    totalLikesText.setText(response.getString("total_likes"));
                } else {
                    liked = false;
                    likeImageView.setImageResource(R.drawable.like_inactive);
                    totalLikesText.setText(response.getString("total_likes"));
                }
            } else if (response.has("rsvp") && (response.has("event_id"))) {

                // After an RSVP the event is fetched again so the going, not-going and maybe
                // counts refresh. That fetch shows the loader again.
                rsvpStatus = response.getInt("rsvp");
                updateRsvpButtons(rsvpStatus);
                loadEvent(eventId);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // Shows the feedback sent back by the feedback dialog.
    @Override
    public void onResult(String response, String extra) {
        // A null result is ignored, and a result without a comment key changes nothing. The keys
        // r_image, created_at and rating must all be present. A missing one throws a JSONException
        // that is logged, leaving the views already changed in place.
        if (response != null) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.has("comment")) {
                    addFeedbackText.setVisibility(View.GONE);
                    feedbackLayout.setVisibility(View.VISIBLE);

                    Glide.with(this).load(jsonObject.getString("r_image")).into(feedbackUserImage);

                    feedbackText.setText(jsonObject.getString("comment"));
                    feedbackTimeText.setText(AppUtils.formatDateAndTime(jsonObject.getString("created_at")));

                    if (jsonObject.getInt("rating") != 0) {
                        ratingBar.setVisibility(View.VISIBLE);
                        ratingBar.setRating(jsonObject.getInt("rating"));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void refresh() {

    }

    @Override
    public void onItemClick(View view, int position) {
        // Only taps on the attachment image open the preview. It receives the whole attachment
        // list and the tapped position, so it can page through every document.
        if (view.getId() == R.id.attachmentImages) {
            DocumentImageDialog documentImageDialog = new DocumentImageDialog();
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("EVENT_DOCUMENT", attachments);
            bundle.putInt("item_position", position);
            documentImageDialog.setArguments(bundle);
            documentImageDialog.show(getSupportFragmentManager(), "PreviewDialog");

        }
    }

    @Override
    public void onClick(View v) {
        // The bundle is used only by the feedback case.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.mEventLikeImageView:
                // Sends the opposite of the current liked state. The icon and count change only
                // when the server's reply is handled in onResponse.
                if (liked) {
                    if (NetworkUtils.isConnected(this)) {
                        AppUtils.showLoading(this, true);
                        StringBuilder urlBuilder = new StringBuilder().append("https://www.community-portal.example/like_things.json?token=");
                        String url = StringUtils.appendToken(session, urlBuilder);
                        JSONObject jsonObject = new JSONObject();
                        JSONObject likeThing = new JSONObject();
                        try {
                            likeThing.put("thing_id", eventId);
                            likeThing.put("thing", "Event");
                            likeThing.put("is_liked", 0);
                            jsonObject.put("like_thing", likeThing);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        requestHelper.addJsonRequest("Like_Event", Request.Method.POST, url, jsonObject, this, this);
                    } else {
                        AppUtils.showToast(this, getResources().getString(R.string.internet_connection_error));
                    }

                } else {
                    if (NetworkUtils.isConnected(this)) {
                        AppUtils.showLoading(this, true);
                        StringBuilder urlBuilder = new StringBuilder().append("https://www.community-portal.example/like_things.json?token=");
                        String url = StringUtils.appendToken(session, urlBuilder);
                        JSONObject jsonObject = new JSONObject();
                        JSONObject likeThing = new JSONObject();
                        try {
                            likeThing.put("thing_id", eventId);
                            likeThing.put("thing", "Event");
                            likeThing.put("is_liked", 1);
                            jsonObject.put("like_thing", likeThing);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        requestHelper.addJsonRequest("Like_Event", Request.Method.POST, url, jsonObject, this, this);
                    } else {
                        AppUtils.showToast(this, getResources().getString(R.string.internet_connection_error));
                    }

                }
                break;

            case R.id.mEventAddFeedback:
                // eventId must hold a numeric string here, because it is parsed to an int for the
                // dialog.
                bundle.putInt("event_id", Integer.parseInt(eventId));
                FeedbackDialog feedbackDialog = new FeedbackDialog();
                feedbackDialog.setArguments(bundle);
                // Setting the callback lets the dialog's result reach onResult, which shows the
                // new feedback without reloading.
                feedbackDialog.callback = this;
                feedbackDialog.show(getSupportFragmentManager(), "Show");
                break;

            case R.id.mEventYesGoing:
                // The codes 1, 2 and 3 posted here are the same ones updateRsvpButtons uses to
                // pick the highlighted button.
                sendRsvp(1);
                break;

            case R.id.mEventNoGoing:
                sendRsvp(2);
                break;

            case R.id.mEventMaybeGoing:
                sendRsvp(3);
                break;

            case R.id.mEventShareView:

                // Without write-storage permission the handler only requests it and returns, so
                // the user must tap share again once it is granted.
                if (!storagePermission.hasWriteStoragePermission()) {
                    storagePermission.requestWriteStoragePermission();
                    return;
                }

                // The image path is taken only when the first attachment is a JPEG or PNG. Other
                // attachments, and an empty list, fall back to sharing text alone.
                if (attachments.size() > 0 && (attachments.get(0).getDoctype().equals("image/jpeg") || attachments.get(0).getDoctype().equals("image/jpg") || attachments.get(0).getDoctype().equals("image/png"))) {

                    if (attachments.size() > 0) {
                        if (attachments.get(0).getDoctype().equals("image/jpeg") || attachments.get(0).getDoctype().equals("image/jpg") || attachments.get(0).getDoctype().equals("image/png")) {
                            // The file name is the last segment of the document URL's path. For
                            // example, a URL ending in /docs/photo.png gives photo.png.
                            Uri uri = Uri.parse(attachments.get(0).getDocument());
                            imageUrl = attachments.get(0).getDocument();
                            String path = uri.getPath();
                            File file = new File(path);
                            imageName = file.getName();
                        }
                    }

                    // Built from the views' current text plus the start date and time saved by
                    // bindEvent, so it reflects the last bound event.
                    final String shareText = "Event -" + titleText.getText().toString() + "in" + locationText.getText().toString() + "." + "\n" + "Description -" + cardDescriptionText.getText().toString() + "." + "\n" + "Scheduled On-" + startDateText + " " + startTimeText + ".";

                    Target target = new Target() {
                        @Override
                        public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                            String image = imageName;

                            // saveBitmap returns null when writing fails, and the share is then
                            // abandoned with a toast.
                            Uri imageUri = saveBitmap(bitmap, imageName);
                            if (imageUri == null) {
                                AppUtils.showToast(UserEventDetailActivity.this, "Unable to save image");
                                return;
                            }
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("image/*");
                            intent.putExtra(Intent.EXTRA_TEXT, shareText);
                            intent.putExtra(Intent.EXTRA_STREAM, imageUri);
                            // Lets the receiving app read the saved image through the stream URI.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            startActivity(Intent.createChooser(intent, "Share Image"));
                        }

                        @Override
                        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                        }

                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {
                        }
                    };

                    // Stored in the field so the weakly held target survives until Picasso
                    // delivers the bitmap.
                    shareTarget = target;
                    Picasso.get().load(imageUrl).into(shareTarget);

                } else {
                    // Same text as the image branch, sent as plain text through the chooser.
                    final String shareText = "Event -" + titleText.getText().toString() + "in" + locationText.getText().toString() + "." + "\n" + "Description -" + cardDescriptionText.getText().toString() + "." + "\n" + "Scheduled On-" + startDateText + " " + startTimeText + ".";
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("text/plain");
                    share.putExtra(Intent.EXTRA_TEXT, shareText);
                    startActivity(Intent.createChooser(share, "Share Image"));
                }

                break;
        }
    }

    /**
     * Writes the bitmap as a PNG to the public Downloads folder and returns a file URI for it, or
     * null on an IOException. The name is imageName followed by the current milliseconds and .png;
     * for example, photo.png with millis 1234 gives photo.png1234.png. PNG is lossless, so the
     * quality argument of 90 is ignored.
     */
    public Uri saveBitmap(Bitmap bitmap, String imageName) {
        Uri bmpUri = null;
        try {
            File file = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS), imageName + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
            bmpUri = Uri.fromFile(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmpUri;
    }

}

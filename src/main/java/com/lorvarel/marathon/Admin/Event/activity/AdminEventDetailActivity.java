/*
 * Admin screen for one event's details. onCreate reads the event id and the "from" extra, then
 * sends a GET through the shared ApiClient with this activity as both success and error listener.
 * onResponse handles every request the screen sends (event data, like toggle, reject) and chooses
 * what to do by which keys the JSON holds. It fills the views and the document, feedback, RSVP and
 * liked-user lists, which click handlers later pass to dialogs. The liked flag set there decides
 * whether a like tap sends 1 or 0, and sharing builds text from the filled views and may attach
 * the first image document.
 */
package com.lorvarel.marathon.Admin.Event.activity;

import android.app.ProgressDialog;
import android.content.Context;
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.lorvarel.marathon.Admin.AdminActivity;
import com.lorvarel.marathon.R;

import app.util.StringUtils;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import app.network.NetworkUtils;
import app.document.viewer.DocumentImageDialog;
import callbacks.Refreshable;
import callbacks.listeners.ItemClickListener;
import app.prefs.SessionPrefs;
import app.network.ApiClient;
import app.ui.helper.PermissionHelper;
import app.ui.helper.AppUtils;
import app.ui.helper.DividerItemDecoration;
import app.kit.society.feature.event.AttachmentAdapter;
import app.ui.helper.ActivityUtils;
import app.event.feedback.dialogs.RsvpDialog;
import app.event.feedback.dialogs.FeedbackListDialog;
import app.event.feedback.adapters.FeedbackListAdapter;
import app.events.RsvpAttendee;
import app.events.RsvpAttendee;
import app.events.MaybeRsvp;
import app.events.NotGoingRsvp;
import app.events.DocumentRelation;
import app.events.EventFeedback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdminEventDetailActivity extends AppCompatActivity implements Response.ErrorListener, ItemClickListener, Response.Listener<JSONObject>, View.OnClickListener, Refreshable {

    /**
     * Read from the "event_id" extra; it goes into the event-data URL path, the like request's
     * thing_id and the reject URL's id.
     */
    public String eventId;
    /**
     * Mirrors the server's like state: set only in onResponse, from the event load or a like
     * reply, and read by onClick to pick the is_liked value to send.
     */
    public boolean liked;
    /**
     * Value of the "from" extra; onBackPressed compares it with the two admin list screens to
     * choose how to leave.
     */
    public String sourceScreen = null;
    public RecyclerView attachmentList, feedbackRecycler;
    public ImageView likeImageView;
    public RelativeLayout likeView;
    /**
     * Attachments parsed from the "documents" array; the first one, if it is an image, supplies
     * the share picture, and the whole list feeds the attachment row and the preview dialog.
     */
    public ArrayList<DocumentRelation> documentList;
    /**
     * Feedbacks from the event load, shown inline and handed in full to the feedback list dialog.
     */
    public ArrayList<EventFeedback> feedbackList;
    /**
     * Attendees from "going_list"; the first six fill the avatar slots, and the list goes to the
     * RSVP dialog with the not-going and maybe lists.
     */
    public ArrayList<RsvpAttendee> goingList;
    public Toolbar toolbar;
    public TextView descriptionView, dateRangeView, timeRangeView, locationView, statusView, descriptionInsideCardView, rejectView;
    public TextView mayBeCountView, goingCountView, notGoingCountView, totalLikesView, noAttachmentView, feedbackHeadingView, goingHeadingView, goingExtraCountView, moreFeedbacksView;
    public ArrayList<NotGoingRsvp> notGoingList;
    public ArrayList<MaybeRsvp> mayBeList;
    /**
     * Users from "liked_users", shown by the liked-users dialog that likeView opens.
     */
    public ArrayList<RsvpAttendee> likedList;
    public LinearLayoutManager attachmentLayoutManager, feedbackLayoutManager;
    public AttachmentAdapter attachmentAdapter;
    public FeedbackListAdapter feedbackAdapter;
    public DividerItemDecoration dividerDecoration;
    /**
     * Avatar slots filled in order from goingList; a slot with no matching attendee is hidden.
     */
    public ImageView goingOneImage, goingTwoImage, goingThreeImage, goingFourImage, goingFiveImage, goingSixImage;
    /**
     * Shown only while a like request is in flight; the like reply or onErrorResponse dismisses
     * it.
     */
    public ProgressDialog progressDialog;
    public SessionPrefs userSession;
    public ApiClient networkHelper;
    public LinearLayout goingLayout, shareView;
    public ProgressBar progressBar;
    public PermissionHelper permissionHelper;
    /**
     * imageFileName comes from the first image document's URL path; the two date and time texts
     * come from the event's from_time and are reused in the share text.
     */
    public String imageFileName,fromDateText,fromTimeText;
    public ScrollView scrollIndicatorDown;
    /**
     * Set when a share finds an image as the first document; it is never cleared, so later shares
     * in this activity reuse it.
     */
    public String shareImageUrl;
    /**
     * Picasso keeps only a weak reference to a Target, so the field holds the share callback until
     * the image arrives.
     */
    private Target shareTarget;

    /**
     * No-op: the Refreshable callback does nothing on this screen.
     */
    @Override
    public void refresh() {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * Also reached from onResponse when the server reports the event as Rejected, so a rejection
     * ends the screen through the same rule.
     */
    @Override
    public void onBackPressed() {
        ActivityUtils.onBack();
        // Opened from the upcoming or past admin list: normal back pops to that list. Any other
        // source, including no "from" extra, opens AdminActivity at position 0 on the "Events"
        // module instead; FLAG_ACTIVITY_CLEAR_TOP removes the activities above an AdminActivity
        // already in the task.
        if (sourceScreen != null && (sourceScreen.equals("ADMIN_UPCOMING") || sourceScreen.equals("ADMIN_PAST"))) {
            super.onBackPressed();
        } else {
            Intent mEventAdmin = new Intent(this, AdminActivity.class);
            mEventAdmin.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mEventAdmin.putExtra("AdminActivityPosition", 0);//for event admin
            mEventAdmin.putExtra("moduleName", "Events");
            startActivity(mEventAdmin);
        }
    }

    @Override
    public void onClick(View view) {
        // The six views registered in onCreate all arrive here and are told apart by id.
        switch (view.getId()) {
            // Opening Feedback List
            case R.id.mEventMoreFeedbacks:
                // The dialog gets the full feedback list under "FeedbackList" and the tag
                // "FeedBackList", which it reads to know what to show.
                FeedbackListDialog feedbackListDialog = new FeedbackListDialog();
                Bundle bundle1 = new Bundle();
                bundle1.putString("TAG", "FeedBackList");
                bundle1.putParcelableArrayList("FeedbackList", feedbackList);
                feedbackListDialog.setArguments(bundle1);

                feedbackListDialog.show(getSupportFragmentManager(), "Show");

                break;
            case R.id.mEventLikeImageView:

                // Both branches send the same like_things POST and differ only in is_liked: 1 when
                // not yet liked, 0 when liked. liked is not flipped here; it changes only when the
                // reply reaches onResponse's thing/is_liked branch.
                if (!liked) {
                    if (NetworkUtils.isNetworkAvailable(this)) {
                        // The dialog stays up until the like reply or an error dismisses it, which
                        // keeps the user from firing overlapping toggles.
                        progressDialog = progressDialog.show(this, "", "Please Wait...", false);

                        String endUrl = "https://www.eventhub.example/like_things.json?token=";
                        // The base URL ends with "token=", and StringUtils.appendToken completes
                        // it from the session.
                        String url = StringUtils.appendToken(userSession, new StringBuilder().append(endUrl)).toString();

                        // Body sent:
                        // {"like_thing":{"thing_id":eventId,"thing":"Event","is_liked":1}}; with a
                        // null eventId, org.json's put drops the thing_id key.
                        JSONObject object = new JSONObject();
                        JSONObject likeThing = new JSONObject();
                        try {
                            likeThing.put("thing_id", eventId);
                            likeThing.put("thing", "Event");
                            likeThing.put("is_liked", 1);
                            object.put("like_thing", likeThing);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Tagged "Like_Event"; this activity handles both the reply and any error.
                        networkHelper.addJsonRequest("Like_Event", Request.Method.POST, url, object, this, this);

                    } else {
                        AppUtils.showToast(this, getResources().getString(R.string.internet_connection_error));
                    }
                } else {
                    if (NetworkUtils.isNetworkAvailable(this)) {
                        progressDialog = progressDialog.show(this, "", "Please Wait...", false);

                        String endUrl = "https://www.eventhub.example/like_things.json?token=";
                        String url = StringUtils.appendToken(userSession, new StringBuilder().append(endUrl)).toString();

                        JSONObject object = new JSONObject();
                        JSONObject likeThing = new JSONObject();
                        try {
                            likeThing.put("thing_id", eventId);
                            likeThing.put("thing", "Event");
                            likeThing.put("is_liked", 0);
                            object.put("like_thing", likeThing);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        networkHelper.addJsonRequest("Like_Event", Request.Method.POST, url, object, this, this);

                    } else {
                        // Offline: only a toast is shown, and the like state stays as it was.
                        AppUtils.showToast(this, getResources().getString(R.string.internet_connection_error));
                    }
                }

                break;


            // likeView is enabled only when the event load reports more than zero likes, so this
            // dialog opens only when someone has liked the event.
            case R.id.mEventLikeView:
                FeedbackListDialog likedListDialog = new FeedbackListDialog();
                Bundle bundle2 = new Bundle();
                bundle2.putString("TAG", "LikedList");
                bundle2.putParcelableArrayList("Likedlist", likedList);
                likedListDialog.setArguments(bundle2);

                likedListDialog.show(getSupportFragmentManager(), "Show");

                break;

            case R.id.mEventGoingLayout:
                // Any dialog already shown under the "dialog" tag is removed, and the transaction
                // is put on the back stack, so at most one RSVP dialog is up and Back closes it.
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
                if (prev != null) {
                    ft.remove(prev);
                }
                ft.addToBackStack(null);

                // The RSVP dialog receives all three lists; not-going and maybe are filled only
                // here for this dialog, never shown on the screen itself.
                RsvpDialog dialog = new RsvpDialog();
                Bundle args = new Bundle();
                args.putParcelableArrayList("GoingList", goingList);
                args.putParcelableArrayList("NotGoingList", notGoingList);
                args.putParcelableArrayList("MayBeList", mayBeList);
                dialog.setArguments(args);
                dialog.show(ft, "dialog");
                break;

            case R.id.mEventShareView:

                // Without write-storage permission this tap only asks for it; the user must tap
                // Share again once it is granted.
                if (permissionHelper.hasWriteStoragePermission()) {
                    if (documentList != null && documentList.size() > 0) {
                        if (documentList.size() > 0) {
                            // Only the first document counts, and only when its type is jpeg, jpg
                            // or png. Its URL path's last segment becomes the file name: a
                            // document at /uploads/abc.png gives imageFileName "abc.png".
                            if (documentList.get(0).getDoctype().equals("image/jpeg") || documentList.get(0).getDoctype().equals("image/jpg") || documentList.get(0).getDoctype().equals("image/png")) {
                                Uri imageType = Uri.parse(documentList.get(0).getDocument());
                                shareImageUrl = documentList.get(0).getDocument();
                                String mImagePath = imageType.getPath();
                                File imagePath = new File(mImagePath);
                                imageFileName = imagePath.getName();
                            }
                        }
                        // Share text is assembled from the literal pieces "Event -", name, "in",
                        // location, ".\nDescription -", description, ".\nScheduled On-", start
                        // date and a space, then StringUtils.joinText adds the start time and ".";
                        // before the event data arrives the date is null and StringBuilder writes
                        // it as the text null.
                        String shareEventText = StringUtils.joinText(new StringBuilder().append("Event -" + descriptionView.getText().toString()).append("in").append(locationView.getText().toString()).append(".\nDescription -")
                                .append(descriptionInsideCardView.getText().toString()).append(".\nScheduled On-")
                                .append(fromDateText).append(" "), fromTimeText, ".");
                        // No image document was found in this or an earlier tap, so a text-only
                        // share goes out; the break leaves the switch.
                        if (shareImageUrl == null) {
                            shareText(shareEventText);
                            break;
                        }
                        // Picasso loads asynchronously, so the share happens later in a callback;
                        // assigning shareTarget keeps that callback reachable.
                        Picasso.get().load(shareImageUrl).into(shareTarget = new Target() {
                            @Override
                            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
                                String imageName = imageFileName;
                                // Writes the bitmap to the public Downloads folder; a null Uri
                                // means the write failed, and the share falls back to text only.
                                Uri imageUri = saveBitmapToFile(bitmap, imageFileName);
                                if (imageUri == null) {
                                    shareText(shareEventText);
                                    return;
                                }
                                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                shareIntent.setType("image/*");
                                shareIntent.putExtra(Intent.EXTRA_TEXT, shareEventText);
                                shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                startActivity(Intent.createChooser(shareIntent, "Share Image"));
                            }

                            @Override
                            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                                // A failed download still shares, as text only.
                                shareText(shareEventText);
                            }

                            @Override
                            public void onPrepareLoad(Drawable placeHolderDrawable) {

                            }
                        });
                    } else {
                        // No documents at all: a plain-text share built the same way as above.
                        String shareEventText = StringUtils.joinText(new StringBuilder().append("Event -" + descriptionView.getText().toString()).append("in").append(locationView.getText().toString()).append(".\nDescription -")
                                .append(descriptionInsideCardView.getText().toString()).append(".\nScheduled On-")
                                .append(fromDateText).append(" "), fromTimeText, ".");
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("text/plain");
                        shareIntent.putExtra(Intent.EXTRA_TEXT, shareEventText);
                        startActivity(Intent.createChooser(shareIntent, "Share Image"));
                    }
                } else {
                    permissionHelper.requestWriteStoragePermission();
                }

                break;

            case R.id.rejectView:
                // Reject URL: the deny endpoint, then StringUtils.appendParam with the session and
                // "&id=", and finally eventId.
                String rejectLink = "https://www.eventhub.example/deny_events.json?token=";
                StringBuilder rejectBuilder = new StringBuilder().append(rejectLink);
                StringUtils.appendParam(userSession, rejectBuilder, "&id=");
                String rejectUrl = rejectBuilder.append(eventId).toString();
                String tag_string_req = new StringBuilder().append("").append(eventId).toString();
                // The reply arrives in onResponse; if it carries status "Rejected", the activity
                // backs out through onBackPressed.
                rejectEvent(this, null, rejectUrl);
                break;

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_event_detail);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.event_detail));

        // ApiClient is obtained with getInstance, and its request methods are what this screen
        // uses throughout.
        userSession = new SessionPrefs(this);
        networkHelper = ApiClient.getInstance(this);
        permissionHelper = new PermissionHelper(this);
        // All lists start empty, not null, so dialogs opened before the event data arrives receive
        // empty lists.
        documentList = new ArrayList<>();
        feedbackList = new ArrayList<>();
        goingList = new ArrayList<>();
        notGoingList = new ArrayList<>();
        mayBeList = new ArrayList<>();
        likedList = new ArrayList<>();
        new ArrayList<>();

        descriptionView = (TextView) findViewById(R.id.mEventDescription);
        dateRangeView = (TextView) findViewById(R.id.mEventdateFromTo);
        timeRangeView = (TextView) findViewById(R.id.mEventTimeFromTo);
        locationView = (TextView) findViewById(R.id.mEventLocation);
        statusView = (TextView) findViewById(R.id.mEventStatus);
        shareView = (LinearLayout) findViewById(R.id.mEventShareView);
        descriptionInsideCardView = (TextView) findViewById(R.id.mEventDescriptionInsideCard);
        mayBeCountView = (TextView) findViewById(R.id.mEventMayBeCount);
        goingCountView = (TextView) findViewById(R.id.mEventGoingCount);
        notGoingCountView = (TextView) findViewById(R.id.mEventNotGoingCount);
        likeView = (RelativeLayout) findViewById(R.id.mEventLikeView);
        totalLikesView = (TextView) findViewById(R.id.mEventTotallikes);
        rejectView = (TextView) findViewById(R.id.rejectView);

        likeImageView = (ImageView) findViewById(R.id.mEventLikeImageView);
        attachmentList = (RecyclerView) findViewById(R.id.mRecyclerView);

        goingOneImage = (ImageView) findViewById(R.id.mEventGoingOne);
        goingTwoImage = (ImageView) findViewById(R.id.mEventGoingTwo);
        goingThreeImage = (ImageView) findViewById(R.id.mEventGoingThree);
        goingFourImage = (ImageView) findViewById(R.id.mEventGoingFour);
        goingFiveImage = (ImageView) findViewById(R.id.mEventGoingFive);
        goingSixImage = (ImageView) findViewById(R.id.mEventGoingSix);
        goingExtraCountView = (TextView) findViewById(R.id.mEventNoOfGoingCount);
        moreFeedbacksView = (TextView) findViewById(R.id.mEventMoreFeedbacks);
        goingHeadingView = (TextView) findViewById(R.id.mEventGoingHeading);
        feedbackHeadingView = (TextView) findViewById(R.id.mEventFeedbackHeading);
        goingLayout = (LinearLayout) findViewById(R.id.mEventGoingLayout);
        feedbackRecycler = (RecyclerView) findViewById(R.id.mRecyclerViewFeedback);
        noAttachmentView = (TextView) findViewById(R.id.mEventNoAttcahment);
        scrollIndicatorDown = (ScrollView) findViewById(R.id.scrollIndicatorDown);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);


        // Recycler View For Attachment List
        attachmentLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // Built vertical and then switched to horizontal, so attachments scroll sideways in one
        // row.
        attachmentLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        attachmentList.setLayoutManager(attachmentLayoutManager);


        // Recycler View For Feedback List
        feedbackLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        feedbackLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        dividerDecoration = new DividerItemDecoration(this, feedbackLayoutManager
                .getOrientation());
        feedbackRecycler.setLayoutManager(feedbackLayoutManager);
        feedbackRecycler.addItemDecoration(dividerDecoration);

        // Each of these six views routes its clicks to onClick, which tells them apart by id.
        moreFeedbacksView.setOnClickListener(this);
        likeImageView.setOnClickListener(this);
        likeView.setOnClickListener(this);
        goingLayout.setOnClickListener(this);
        shareView.setOnClickListener(this);
        rejectView.setOnClickListener(this);


        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            builder.detectFileUriExposure();
        }

        // With no extras no request is sent and eventId stays null.
        if (getIntent().getExtras() != null) {
            eventId = getIntent().getExtras().getString("event_id");
            sourceScreen = getIntent().getExtras().getString("from");

            // first we check internet connection

            if (NetworkUtils.isNetworkAvailable(this)) {
                // The content is hidden behind the progress bar until onResponse shows it;
                // onErrorResponse only hides the bar, so after a failed load the content stays
                // hidden.
                progressBar.setVisibility(View.VISIBLE);
                scrollIndicatorDown.setVisibility(View.GONE);
                // Event URL: the event id as the path segment before ".json?&token=", then
                // StringUtils.appendParam with the session and "&society_id=", then the session's
                // society id and "&side=admin"; tagged "EVENT_DATA".
                String endUrl = new StringBuilder().append("https://www.eventhub.example/new_event/").append("").append(eventId).append(".json?&token=").toString();

                StringBuilder urlBuilder = new StringBuilder().append(endUrl);
                StringUtils.appendParam(userSession, urlBuilder, "&society_id=");
                String url = urlBuilder.append(userSession.getSocietyId()).append("&side=admin").toString();
                StringUtils.log("", url);
                networkHelper.addJsonRequest("EVENT_DATA", Request.Method.GET, url, null, AdminEventDetailActivity.this, AdminEventDetailActivity.this);

            } else {
                // Offline: only a toast is shown; the progress bar was never shown and no request
                // is queued.
                AppUtils.showToast(this, getResources().getString(R.string.internet_connection_error));
            }

        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:

                // Toolbar Up follows the same rules as the Back button.
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    @Override
    public void onItemClick(View view, int possition) {
        // Called by AttachmentAdapter, which got this activity as its listener; only taps on the
        // attachment image open the preview, starting at the tapped position within the full
        // document list.
        if (view.getId() == R.id.attachmentImages) {
            DocumentImageDialog documentImageDialog = new DocumentImageDialog();
            Bundle args = new Bundle();
            args.putParcelableArrayList("EVENT_DOCUMENT", documentList);
            args.putInt("item_position", possition);
            documentImageDialog.setArguments(args);
            documentImageDialog.show(getSupportFragmentManager(), "PreviewDialog");
        }
    }


    @Override
    public void onErrorResponse(VolleyError error) {
        // Shared by the event load, like and reject requests: hides whichever progress indicator
        // is up, then reports the Volley error.
        progressBar.setVisibility(View.GONE);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        NetworkUtils.showVolleyError(this, error);

    }

    @Override
    public void onResponse(JSONObject response) {
        String debug_data = new StringBuilder().append("").append(response.toString()).toString();
        progressBar.setVisibility(View.GONE);
        try {
            // Content is made visible for every reply, whichever branch below runs.
            scrollIndicatorDown.setVisibility(View.VISIBLE);
            // The order of checks matters: a reply with status "Rejected" leaves the screen even
            // if it also has event keys. The event-data shape (id and user_society_id) comes next,
            // and then the like-reply shape (thing and is_liked).
            if (response.has("status") && response.getString("status") != null && response.getString("status").equals("Rejected")) {
                onBackPressed();
            } else if (response.has("id") && response.has("user_society_id")) {

                // Lists are appended to and never cleared; each activity sends the event request
                // once, from onCreate. A getString or getJSONArray on a missing or mistyped key
                // throws into the catch at the end, so the steps after it are skipped and the
                // views stay partly filled.
                Gson gson = new Gson();
                descriptionView.setText(response.getString("event_name"));
                // from_time is formatted twice, as time and as date, and the results are kept for
                // the share text.
                fromTimeText = AppUtils.formatTimeOrDefault(response.getString("from_time"));
                fromDateText = AppUtils.formatIsoDate(response.getString("from_time"));
                String dateRange = new StringBuilder().append(AppUtils.formatIsoDate(response.getString("from_time"))).append(" To ").append(AppUtils.formatIsoDate(response.getString("to_time"))).toString();
                String timeRange = new StringBuilder().append(AppUtils.formatTimeOrDefault(response.getString("from_time"))).append(" To ").append(AppUtils.formatTimeOrDefault(response.getString("to_time"))).toString();
                dateRangeView.setText(dateRange);
                timeRangeView.setText(timeRange);
                locationView.setText(response.getString("event_at"));
                goingCountView.setText(response.getString("going"));
                notGoingCountView.setText(response.getString("not_going"));
                mayBeCountView.setText(response.getString("maybe"));

                // Here is_liked is read as a boolean, while the like reply below carries it as an
                // int.
                if (response.getBoolean("is_liked")) {
                    liked = true;
                    likeImageView.setImageResource(R.drawable.like_active);
                    totalLikesView.setText(String.valueOf(response.getInt("total_likes")));
                } else {
                    liked = false;
                    likeImageView.setImageResource(R.drawable.like_inactive);
                    totalLikesView.setText(String.valueOf(response.getInt("total_likes")));
                }

                // Zero likes disables likeView, so the liked-users dialog cannot open on an empty
                // list.
                if (response.getInt("total_likes") > 0) {
                    likeView.setEnabled(true);
                } else {
                    likeView.setEnabled(false);
                }

                // Setting text for share and general
                if (response.getInt("shared") == 1) {
                    // shared 1 shows SHARED and 0 shows GENERAL; any other value leaves the status
                    // text as it was.
                    statusView.setText("SHARED");
                } else if (response.getInt("shared") == 0) {
                    statusView.setText("GENERAL");
                }

                if (response.getInt("shared") == 1) {
                    statusView.setText("SHARED");
                } else if (response.getInt("shared") == 0) {
                    statusView.setText("GENERAL");
                }

                descriptionInsideCardView.setText(response.getString("description"));


                // Each document object is mapped to DocumentRelation by Gson. The adapter gets
                // this activity as click listener so taps reach onItemClick. With no documents,
                // the list is hidden and the no-attachment note shown.
                if (response.has("documents") && response.getJSONArray("documents").length() > 0) {
                    JSONArray mDocumentArray = response.getJSONArray("documents");
                    for (int i = 0; i < mDocumentArray.length(); i++) {
                        String decrement = mDocumentArray.length() + "";
                        JSONObject attachmentObj = mDocumentArray.getJSONObject(i);

                        DocumentRelation document = gson.fromJson(attachmentObj.toString(), DocumentRelation.class);
                        documentList.add(document);
                    }

                    String first = documentList.size() + "";
                    attachmentAdapter = new AttachmentAdapter(AdminEventDetailActivity.this, documentList, this);
                    attachmentList.setAdapter(attachmentAdapter);
                    attachmentAdapter.notifyDataSetChanged();
                } else {
                    attachmentList.setVisibility(View.GONE);
                    noAttachmentView.setVisibility(View.VISIBLE);
                }

                if (response.has("feedbacks") && response.getJSONArray("feedbacks").length() > 0) {
                    JSONArray mTicketArray = response.getJSONArray("feedbacks");
                    String decrement = mTicketArray.length() + "";
                    for (int i = 0; i < mTicketArray.length(); i++) {
                        JSONObject attachmentObj = mTicketArray.getJSONObject(i);
                        EventFeedback ticket = gson.fromJson(attachmentObj.toString(), EventFeedback.class);
                        feedbackList.add(ticket);
                    }
                    // The full list goes to the adapter either way; only the "more" link differs.
                    // Two feedbacks hide it, and three leave it visible to open the dialog.
                    if (feedbackList.size() <= 2) {
                        moreFeedbacksView.setVisibility(View.GONE);
                        feedbackAdapter = new FeedbackListAdapter(AdminEventDetailActivity.this, feedbackList, false);
                        feedbackRecycler.setAdapter(feedbackAdapter);
                    } else {
                        feedbackAdapter = new FeedbackListAdapter(AdminEventDetailActivity.this, feedbackList, false);
                        feedbackRecycler.setAdapter(feedbackAdapter);
                    }

                } else {
                    feedbackHeadingView.setVisibility(View.GONE);
                    feedbackRecycler.setVisibility(View.GONE);
                    moreFeedbacksView.setVisibility(View.GONE);
                }


                // With no going list, both the heading and the tappable layout are hidden, so the
                // RSVP dialog can't be opened even when the not-going or maybe lists have entries.
                if (response.has("going_list") && response.getJSONArray("going_list").length() > 0) {
                    JSONArray mGoingArray = response.getJSONArray("going_list");
                    String decrement = mGoingArray.length() + "";
                    for (int i = 0; i < mGoingArray.length(); i++) {
                        JSONObject goingObj = mGoingArray.getJSONObject(i);
                        RsvpAttendee goingAttendee = gson.fromJson(goingObj.toString(), RsvpAttendee.class);
                        goingList.add(goingAttendee);
                    }

                    if (goingList.size() != 0) {
                        // The extra count shows attendees beyond the six avatar slots: 9 going
                        // gives "+3", and 6 or fewer hides the count.
                        if (goingList.size() > 6) {
                            String extraCount = String.valueOf(goingList.size() - 6);
                            goingExtraCountView.setText("+" + extraCount);
                        } else {
                            goingExtraCountView.setVisibility(View.GONE);
                        }

                        // Slot n loads the n-th attendee's image when at least n are going and is
                        // hidden otherwise: with 4 going, slots one to four load and five and six
                        // are hidden.
                        if (goingList.size() >= 1) {
                            Picasso.get().load(goingList.get(0).getRImg()).into(goingOneImage, null);
                        } else {
                            goingOneImage.setVisibility(View.GONE);
                        }

                        if (goingList.size() >= 2) {
                            Picasso.get().load(goingList.get(1).getRImg()).into(goingTwoImage, null);
                        } else {
                            goingTwoImage.setVisibility(View.GONE);
                        }

                        if (goingList.size() >= 3) {
                            Picasso.get().load(goingList.get(2).getRImg()).into(goingThreeImage, null);
                        } else {
                            goingThreeImage.setVisibility(View.GONE);
                        }

                        if (goingList.size() >= 4) {
                            Picasso.get().load(goingList.get(3).getRImg()).into(goingFourImage, null);
                        } else {
                            goingFourImage.setVisibility(View.GONE);
                        }

                        if (goingList.size() >= 5) {
                            Picasso.get().load(goingList.get(4).getRImg()).into(goingFiveImage, null);
                        } else {
                            goingFiveImage.setVisibility(View.GONE);
                        }

                        if (goingList.size() >= 6) {
                            Picasso.get().load(goingList.get(5).getRImg()).into(goingSixImage, null);
                        } else {
                            goingSixImage.setVisibility(View.GONE);
                        }
                    }

                } else {
                    goingHeadingView.setVisibility(View.GONE);
                    goingLayout.setVisibility(View.GONE);
                }

                // The not-going and maybe lists feed only the RSVP dialog; their counts on screen
                // come from the separate not_going and maybe fields.
                if (response.has("not_going_list") && response.getJSONArray("not_going_list").length() > 0) {
                    JSONArray mGoingArray = response.getJSONArray("not_going_list");

                    for (int i = 0; i < mGoingArray.length(); i++) {
                        JSONObject goingObj = mGoingArray.getJSONObject(i);
                        NotGoingRsvp notGoingAttendee = gson.fromJson(goingObj.toString(), NotGoingRsvp.class);
                        notGoingList.add(notGoingAttendee);
                    }
                }

                if (response.has("maybe_list") && response.getJSONArray("maybe_list").length() > 0) {
                    JSONArray mGoingArray = response.getJSONArray("maybe_list");

                    for (int i = 0; i < mGoingArray.length(); i++) {
                        JSONObject goingObj = mGoingArray.getJSONObject(i);
                        MaybeRsvp mayBeAttendee = gson.fromJson(goingObj.toString(), MaybeRsvp.class);
                        mayBeList.add(mayBeAttendee);
                    }
                }

                // Liked users feed the dialog opened from likeView.
                if (response.has("liked_users") && response.getJSONArray("liked_users").length() > 0) {
                    JSONArray likedArray = response.getJSONArray("liked_users");
                    String decrement = likedArray.length() + "";
                    for (int i = 0; i < likedArray.length(); i++) {
                        JSONObject likeObj = likedArray.getJSONObject(i);
                        RsvpAttendee likedUser = gson.fromJson(likeObj.toString(), RsvpAttendee.class);
                        likedList.add(likedUser);
                    }
                }

            } else if (response.has("thing") && response.has("is_liked")) {
                // Like reply: the dialog is dismissed and the like state taken from the server's
                // int is_liked, 1 meaning liked; likeView's enabled state is left as the event
                // load set it.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (response.getInt("is_liked") == 1) {
                    liked = true;
                    likeImageView.setImageResource(R.drawable.like_active);
                    totalLikesView.setText(response.getString("total_likes"));
                } else {
                    liked = false;
                    likeImageView.setImageResource(R.drawable.like_inactive);
                    totalLikesView.setText(response.getString("total_likes"));
                }
            }

        } catch (Exception e) {
            // Any failure while reading the reply lands here; the views keep whatever was set
            // before it, and the progress bar is already hidden.
            e.printStackTrace();
        }

    }

    public void rejectEvent(Context context, JSONObject object, String url) {
        // A null context does nothing, and offline shows an error toast. Otherwise a GET with the
        // given body goes out, and this activity receives the reply or error.
        if (context != null) {
            if (NetworkUtils.isNetworkAvailable(context)) {
                ApiClient.getInstance(context).addJsonRequest("RejectEvent", Request.Method.GET, url, object, this, this);
            } else {
                StringUtils.showErrorToast(context, R.string.internet_connection_error, context);
            }
        }
    }

    // For Sharing Bitmap Image
    public Uri saveBitmapToFile(Bitmap image, String fileName) {
        Uri bmpUri = null;

        try {

            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), fileName + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            image.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
            bmpUri = Uri.fromFile(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmpUri;
    }

    private void shareText(String text) {
        // Plain-text share through a chooser, used when there is no image or the image could not
        // be loaded or saved.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        startActivity(Intent.createChooser(shareIntent, "Share Image"));
    }

}

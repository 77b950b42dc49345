/*
 * Shows one service booking to an admin or staff user and lets them comment on it, change its
 * priority, assignee or status, cancel it, schedule a second visit, or check staff in and out.
 * onCreate binds the views and reads the stored roles JSON into indexPermission. It then starts
 * GET requests for the setup statuses, the staff list and, when an "osr_id" extra is present, the
 * booking details. Every response comes back to the single onResponse, which tells them apart by
 * the keys the JSON carries. It fills the status spinner, fills the assignee spinner, or calls
 * parseData for the details. Spinner picks are stored in staffId, priority and statusId, which
 * sendLog reads to build the log payload that sendUpdate posts; the dialogs get this activity so
 * they can call refresh, which reloads the details.
 */
package com.lorvarel.marathon.Admin.Osr.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.lorvarel.marathon.Admin.AdminActivity;
import com.lorvarel.marathon.R;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import app.network.NetworkUtils;
import app.network.ApiClient;
import app.ui.helper.AppUtils;
import callbacks.Refreshable;
import app.state.SharedState;
import app.prefs.SessionPrefs;
import app.ui.helper.ActivityUtils;

import app.osr.appointment.CancelDialogFragment;
import app.osr.appointment.OsrOtpDialog;
import app.osr.appointment.SecondScheduleDialog;
import app.osr.booking.Booking;
import app.osr.booking.BookingLog;
import app.model.osr.OsrResponse;
import app.model.staff.StaffPage;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * OsrAdminAppointmentDetailActivity is use to show details of appointment
 * You can put comments, update status and priority
 */
public class OsrAdminAppointmentDetailActivity extends AppCompatActivity implements View.OnClickListener, Refreshable, Response.ErrorListener, Response.Listener<JSONObject>, AdapterView.OnItemSelectedListener {

    /**
     * Detail text views, written by parseData each time a booking details response arrives.
     */
    public TextView titleText, dateTimeText, updatedByText, statusText, updatedOnText,
            idText, typeText, descriptionText, scheduleDateText,
            scheduleTimeText, assignedToText, paymentMethodText, secondDateText,
            secondTimeText, staffCheckInText, staffCheckOutText;

    /**
     * queryText and generatedByText are reassigned for every inflated comment row in parseData, so
     * after a rebuild they point at the last row's views.
     */
    public TextView commentAddButton, queryText, generatedByText;


    /**
     * complaintLayout is reassigned per comment row like queryText; the other layouts are shown or
     * hidden by parseData and updateStaffLayout.
     */
    public LinearLayout complaintLayout, cancelLayout, secondVisitLayout, feedbackLayout, assignLayout, assignSpinnerLayout, updatedOnLayout;
    public RelativeLayout secondAptLayout, staffCheckLayout;


    /**
     * Re-fetched from ApiClient.getInstance before each request; every request passes this
     * activity as both success and error listener, so all replies meet in onResponse or
     * onErrorResponse.
     */
    public ApiClient requestQueue;


    /**
     * statusAdapter and assigneeAdapter start empty and are filled in onResponse with a "Select
     * ..." placeholder at position 0, so adapter position i lines up with index i of statusIds or
     * assigneeIds; priorityAdapter is filled from R.array.priority in onCreate.
     */
    public ArrayAdapter<String> statusAdapter, assigneeAdapter, priorityAdapter;
    public SessionPrefs session;
    /**
     * Value of the "index" permission in the "osr_staff" section; only the exact string "true"
     * switches updateStaffLayout to check-in/check-out mode, while null or any other value shows
     * the assign spinner.
     */
    public String indexPermission;

    public OsrResponse statusData;
    /**
     * Parallel id lists for the spinners, holding 0 at index 0 for the placeholder. For example,
     * if the staff response lists ids 7 and 9, assigneeIds becomes [0, 7, 9] and picking position
     * 2 sets staffId to 9.
     */
    public ArrayList<Integer> statusIds, assigneeIds;
    /**
     * Each staff response is appended here, and onResponse reads only element 0.
     */
    public ArrayList<StaffPage> staffList;
    /**
     * Logs that have a non-null comment, cleared and refilled on every parseData call; row i in
     * commentContainer shows element i.
     */
    public ArrayList<BookingLog> comments;
    public EditText commentEdit;
    /**
     * Stays null until the details response is parsed; sendLog returns early while it is null, and
     * the dialogs receive it as the "data" Parcelable.
     */
    public Booking appointment;

    public ImageView ratingImage;
    public TextView ratingLabel, ratingText;

    public LinearLayout commentContainer;
    public ViewGroup commentRow;

    public TextView placedByText, userFlatText;
    /**
     * Status id from the last non-placeholder status pick, sent as "osr_status_id".
     */
    public int statusId;
    public TextView scheduleSecondButton;
    public TextView submitButton, errorMessageText, cancelAppointmentButton;
    /**
     * The "from" extra; onBackPressed uses it to choose between normal back and opening
     * AdminActivity.
     */
    public String fromSource;
    public LinearLayout checkInLayout, checkOutLayout, staffCheckInLayout, staffCheckOutLayout;
    public Spinner assignToSpinner, prioritySpinner, statusSpinner;
    /**
     * Created only by sendUpdate; dismissed by both onResponse and onErrorResponse, so whichever
     * reply arrives first closes it.
     */
    public ProgressDialog progressDialog;
    /**
     * Label text of the last non-placeholder priority pick; stays null until the user picks one.
     */
    public String priority = null;
    /**
     * Id of the last assignee picked; 0 until a staff member is chosen.
     */
    public int staffId = 0;

    /**
     * Parse detail of appointment from jsonObject
     *
     * @param jsonObject appointment
     */
    private void parseData(JSONObject jsonObject) {
        // Gson maps the whole details response onto Booking, and the rest of the method copies its
        // fields into the views.
        Gson gson = new Gson();
        appointment = gson.fromJson(jsonObject.toString(), Booking.class);
        // osrId is reset from the parsed booking, so a later refresh reloads the booking that is
        // actually on screen.
        osrId = String.valueOf(appointment.getBookingId());
        titleText.setText(appointment.getHeading());
        dateTimeText.setText(AppUtils.formatDateAndTime(appointment.getCreatedAt()));
        statusText.setText(appointment.getStatusText());
        updatedOnText.setText(AppUtils.formatDateAndTime(appointment.getUpdatedAt()));
        idText.setText("#" + appointment.getBookingId());
        typeText.setText(appointment.getCategoryName());
        descriptionText.setText(appointment.getSubCategoryName());
        scheduleDateText.setText(appointment.getScheduleDate());
        scheduleTimeText.setText(appointment.getScheduleSlot());
        // String concatenation turns a null assignee into the text "null"; assignLayout is hidden
        // further down in that case.
        assignedToText.setText("" + appointment.getAssignedTo());
        paymentMethodText.setText(appointment.getPaymentMethod());
        placedByText.setText(appointment.getPlacedBy());
        userFlatText.setText(appointment.getFlatNumber());
        ratingText.setText(appointment.getRatingText());
        /**
         * Set rating image and text according to rating value
         */
        int rating = appointment.getRating();
        // A rating of 0 means no feedback and hides the block. Ratings 1 to 5 each pick an image
        // and label. Any other non-zero value shows the block but leaves the image and label as
        // they were.
        if (rating != 0) {
            feedbackLayout.setVisibility(View.VISIBLE);
            // A null or empty rating text hides ratingText even though the block itself is
            // visible.
            if (appointment.getRatingText() != null && !appointment.getRatingText().equals("")) {
                ratingText.setText(appointment.getRatingText());
                ratingText.setVisibility(View.VISIBLE);
            } else {
                ratingText.setVisibility(View.GONE);
            }
            switch (rating) {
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

        /**
         * Check Permissions to show spinner staff layout to assigned or show check in check out button
         * according to permissions
         */
        updateStaffLayout();

        // When no updater is given, updatedByText keeps its previous text.
        if (appointment.getLastUpdatedBy() != null) {
            updatedByText.setText(appointment.getLastUpdatedBy());
        }

        // Check-in and check-out times are written only when non-empty; otherwise the earlier text
        // stays.
        if (appointment.getStaffCheckIn() != null && !"".equals(appointment.getStaffCheckIn())) {

            staffCheckInText.setText(AppUtils.formatDateAndTime(appointment.getStaffCheckIn()));
        }

        if (appointment.getStaffCheckOut() != null && !"".equals(appointment.getStaffCheckOut())) {

            staffCheckOutText.setText(AppUtils.formatDateAndTime(appointment.getStaffCheckOut()));
        }


        // canCancel also controls cancelAppointmentButton further down.
        if (appointment.isCanCancel()) {
            cancelLayout.setVisibility(View.VISIBLE);
        } else {
            cancelLayout.setVisibility(View.GONE);
        }
        if (appointment.isCanScheduleSecond()) {
            secondVisitLayout.setVisibility(View.VISIBLE);
        } else {
            secondVisitLayout.setVisibility(View.GONE);

        }

        // The updated-on row is shown only when the server sent an update time.
        if (appointment.getUpdatedAt() != null) {
            updatedOnLayout.setVisibility(View.VISIBLE);

        } else {
            updatedOnLayout.setVisibility(View.GONE);

        }

        if (appointment.getAssignedTo() != null) {
            assignLayout.setVisibility(View.VISIBLE);

        } else {
            assignLayout.setVisibility(View.GONE);

        }


        // With an empty log list only the error message is shown, and commentContainer is not
        // touched here.
        if (appointment.getOsrLogs().size() > 0) {

            // Clearing first keeps a refresh from adding the same logs twice.
            comments.clear();

            errorMessageText.setVisibility(View.GONE);
            for (int i = 0; i < appointment.getOsrLogs().size(); i++) {
                // Logs whose comment is null are skipped, so only entries with comment text become
                // rows.
                if (appointment.getOsrLogs().get(i).getComment() != null) {
                    comments.add(appointment.getOsrLogs().get(i));
                }
            }
            // Old rows are removed before inflating, so a refresh rebuilds the list rather than
            // appending to it.
            commentContainer.removeAllViews();
            for (int i = 0; i < comments.size(); i++) {

                // The row is inflated without attaching it to the container, and it is added
                // explicitly at index i so the row order follows comments.
                commentRow = (ViewGroup) LayoutInflater.from(
                        this).inflate(R.layout.osr_comment_row,
                        commentContainer, false);
                complaintLayout = (LinearLayout) commentRow.findViewById(R.id.llComplaintLayout);
                queryText = (TextView) commentRow.findViewById(R.id.mComplaintQuery);
                generatedByText = (TextView) commentRow.findViewById(R.id.mComplainQueryGeneratedBy);
                TextView generatedOnText = (TextView) commentRow.findViewById(R.id.mComplainQueryGeneratedOn);
                // The tag records the row's position in comments.
                complaintLayout.setTag(i);

                String generatedby = "" + comments.get(i).getComment();
                queryText.setText(comments.get(i).getComment());
                generatedByText.setText(comments.get(i).getLogBy());
                commentContainer.addView(commentRow, i);

            }

        } else {
            errorMessageText.setVisibility(View.VISIBLE);
        }

        String secondBookingDate = "" + appointment.getSecondDate();

        // The second-visit block appears only when a second date is present.
        if (appointment.getSecondDate() != null) {

            secondAptLayout.setVisibility(View.VISIBLE);
            secondDateText.setText(appointment.getSecondDate());
            secondTimeText.setText(appointment.getSecondSlot());


        } else {
            secondAptLayout.setVisibility(View.GONE);
        }
        if (appointment.isCanCancel()) {
            cancelAppointmentButton.setVisibility(View.VISIBLE);
        } else {
            cancelAppointmentButton.setVisibility(View.GONE);
        }
        // Runs the staff-layout check again after every other visibility change has been made.
        updateStaffLayout();
    }

    /**
     * Chooses between the assign spinner and the check-in/check-out controls. In check mode, with
     * no timestamps only the check-in button shows. With a check-in but no check-out, the
     * check-out button and check-in time show. Otherwise both times show and neither button does.
     * It reads appointment, so it must run only after parseData has set it.
     */
    public final void updateStaffLayout() {
        if (indexPermission != null && indexPermission.equals("true")) {
            assignSpinnerLayout.setVisibility(View.GONE);
            staffCheckLayout.setVisibility(View.VISIBLE);

            String checkIn = "" + appointment.getStaffCheckIn();
            String checkOut = "" + appointment.getStaffCheckOut();
            // These branches test only for null, while parseData also treats empty strings as
            // absent. For example, a check-in of "" with a null check-out lands in the second
            // branch.
            if (appointment.getStaffCheckIn() == null && appointment.getStaffCheckOut() == null) {
                checkInLayout.setVisibility(View.VISIBLE);
                checkOutLayout.setVisibility(View.GONE);
                staffCheckInLayout.setVisibility(View.GONE);
                staffCheckOutLayout.setVisibility(View.GONE);

            } else if (appointment.getStaffCheckIn() != null && appointment.getStaffCheckOut() == null) {
                checkInLayout.setVisibility(View.GONE);
                checkOutLayout.setVisibility(View.VISIBLE);
                staffCheckInLayout.setVisibility(View.VISIBLE);
                staffCheckOutLayout.setVisibility(View.GONE);

            } else {
                checkInLayout.setVisibility(View.GONE);
                checkOutLayout.setVisibility(View.GONE);
                staffCheckInLayout.setVisibility(View.VISIBLE);
                staffCheckOutLayout.setVisibility(View.VISIBLE);

            }
        } else {
            // Without the "true" index permission the user assigns staff from the spinner and
            // never sees check-in or check-out.
            assignSpinnerLayout.setVisibility(View.VISIBLE);
            staffCheckLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Link all views and also check permission to show actions on osr
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_appointment_detail);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because the toolbar was set as the action bar on
        // the line before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.osr);

        session = new SessionPrefs(this);
        titleText = (TextView) findViewById(R.id.txtAppointmentTitle);
        dateTimeText = (TextView) findViewById(R.id.txtAppointmentDateTime);
        updatedByText = (TextView) findViewById(R.id.txtAppointmentUpdatedBy);
        statusText = (TextView) findViewById(R.id.txtAppointmentStatus);
        updatedOnText = (TextView) findViewById(R.id.txtAppointmentUpdatedOn);
        idText = (TextView) findViewById(R.id.txtAppointmentId);
        typeText = (TextView) findViewById(R.id.txtAppointmentType);
        descriptionText = (TextView) findViewById(R.id.txtAppointmentDescription);
        scheduleDateText = (TextView) findViewById(R.id.txtAppointmentScheduleDate);
        scheduleTimeText = (TextView) findViewById(R.id.txtAppointmentScheduleTime);
        assignedToText = (TextView) findViewById(R.id.txtAppointmentAssignedTo);
        paymentMethodText = (TextView) findViewById(R.id.txtAppointmentPaymentMethod);

        secondDateText = (TextView) findViewById(R.id.txtAppointmentSecondDate);
        secondTimeText = (TextView) findViewById(R.id.txtAppointmentSecondTime);
        TextView secondVisitAcceptText = (TextView) findViewById(R.id.txtAppointmentSecondVisitAccept);
        TextView secondVisitEditText = (TextView) findViewById(R.id.txtAppointmentSecondVisitEdit);
        commentAddButton = (TextView) findViewById(R.id.commentButtonAdd);
        submitButton = (TextView) findViewById(R.id.submitButton);
        cancelAppointmentButton = (TextView) findViewById(R.id.mCancelAppointment);
        errorMessageText = (TextView) findViewById(R.id.errorMsg);
        scheduleSecondButton = (TextView) findViewById(R.id.txtScheduleSecondApt);
        TextView assignedLabel = (TextView) findViewById(R.id.mAssignedTo);
        TextView priorityLabel = (TextView) findViewById(R.id.isPriorityTextLable);

        placedByText = (TextView) findViewById(R.id.txtAppointntmentPlacedBy);
        userFlatText = (TextView) findViewById(R.id.txtAppointntmentUserFlat);

        ratingImage = (ImageView) findViewById(R.id.imgRatingImage);
        ratingLabel = (TextView) findViewById(R.id.getRatings);
        ratingText = (TextView) findViewById(R.id.txtRatingText);
        assignLayout = (LinearLayout) findViewById(R.id.assignLayout);
        LinearLayout createdLayout = (LinearLayout) findViewById(R.id.createdLayout);
        assignSpinnerLayout = (LinearLayout) findViewById(R.id.layoutAssignSpinner);

        staffCheckInLayout = (LinearLayout) findViewById(R.id.staffCheckInLayout);
        staffCheckOutLayout = (LinearLayout) findViewById(R.id.staffCheckOutLayout);
        checkInLayout = (LinearLayout) findViewById(R.id.checkInLayout);
        checkOutLayout = (LinearLayout) findViewById(R.id.checkOutLayout);
        feedbackLayout = (LinearLayout) findViewById(R.id.layoutFeedback);
        staffCheckInText = (TextView) findViewById(R.id.txtstaffCheckIn);
        staffCheckOutText = (TextView) findViewById(R.id.txtstaffCheckOut);
        TextView txtCheckOut = (TextView) findViewById(R.id.txtCheckOut);
        TextView txtCheckIn = (TextView) findViewById(R.id.txtCheckIn);
        assignToSpinner = (Spinner) findViewById(R.id.mSpinnerAssignTo);
        prioritySpinner = (Spinner) findViewById(R.id.mSpinnerPriority);
        statusSpinner = (Spinner) findViewById(R.id.mSpinnerStatus);
        // These two adapters stay empty until their responses arrive; onResponse attaches them to
        // the spinners only after filling them.
        statusAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item);
        statusAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        assigneeAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item);
        assigneeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // The priority spinner is ready at once; position 0 of R.array.priority is treated as
        // "nothing chosen" by both onItemSelected and sendLog.
        priorityAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.priority));
        prioritySpinner.setAdapter(priorityAdapter);
        LinearLayout layoutUpdatedBy = (LinearLayout) findViewById(R.id.layoutUpdatedBy);
        updatedOnLayout = (LinearLayout) findViewById(R.id.layoutUpdatedOn);
        statusIds = new ArrayList<Integer>();
        assigneeIds = new ArrayList<Integer>();
        staffList = new ArrayList<StaffPage>();
        comments = new ArrayList<BookingLog>();
        SharedState.getInstance();
        commentEdit = (EditText) findViewById(R.id.mEditCommentTitle);
        commentContainer = (LinearLayout) findViewById(R.id.mCommentContainer);
        secondVisitLayout = (LinearLayout) findViewById(R.id.linearScheduleSecondVisit);
        cancelLayout = (LinearLayout) findViewById(R.id.linearCancelAppointment);
        secondAptLayout = (RelativeLayout) findViewById(R.id.relativeSecondAptLayout);
        staffCheckLayout = (RelativeLayout) findViewById(R.id.relativeStaffCheck);
        // All clickable views go to onClick, which switches on the view id; all three spinners
        // report to onItemSelected, which switches on the spinner id.
        scheduleSecondButton.setOnClickListener(this);
        assignToSpinner.setOnItemSelectedListener(this);
        prioritySpinner.setOnItemSelectedListener(this);
        statusSpinner.setOnItemSelectedListener(this);
        submitButton.setOnClickListener(this);
        commentAddButton.setOnClickListener(this);
        cancelAppointmentButton.setOnClickListener(this);
        checkInLayout.setOnClickListener(this);
        checkOutLayout.setOnClickListener(this);
        // The string "blank" marks that no roles response is stored, so the permission scan is
        // skipped and indexPermission stays null.
        if (session.getRolesJsonResp() != null && !session.getRolesJsonResp().equals("blank")) {

            try {
                JSONObject taskRespObj = new JSONObject(session.getRolesJsonResp());
                // Scans the permissions array for entries whose section is "osr_staff". The
                // entry's permission object must contain the key named by R.string.index_value
                // before the literal "index" key is read. If several entries match, the last one
                // wins.
                for (int i = 0; i < taskRespObj.getJSONArray(
                        getResources().getString(R.string.permissions_value)).length(); i++) {
                    JSONObject object = taskRespObj.getJSONArray(
                            getResources().getString(R.string.permissions_value)).getJSONObject(i);
                    if (object.has(getResources().getString(R.string.section_value))) {
                        if (object.getString(
                                getResources().getString(R.string.section_value)).equals("osr_staff")) {
                            JSONObject permObj = object.getJSONObject(getResources().getString(R.string.permission_value));
                            if (permObj.has(getResources().getString(R.string.index_value))) {
                                if (object.getJSONObject(getResources().getString(R.string.permission_value)).has("create")) {
                                    boolean create = object.getJSONObject(getResources().getString(R.string.permission_value)).getString("create")
                                            .equals("true");
                                }
                                if (object.getJSONObject(getResources().getString(R.string.permission_value)).has("index")) {
                                    indexPermission = object.getJSONObject(getResources().getString(R.string.permission_value)).getString("index");
                                }
                                if (object.getJSONObject(getResources().getString(R.string.permission_value)).has("update")) {
                                    boolean update = object.getJSONObject(getResources().getString(R.string.permission_value)).getString("update")
                                            .equals("true");
                                }
                                if (object.getJSONObject(getResources().getString(R.string.permission_value)).has("edit")) {
                                    boolean edit = object.getJSONObject(getResources().getString(R.string.permission_value)).getString("edit")
                                            .equals("true");
                                }
                                if (object.getJSONObject(getResources().getString(R.string.permission_value)).has("show")) {
                                    boolean show = object.getJSONObject(getResources().getString(R.string.permission_value)).getString("show")
                                            .equals("true");
                                }
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                // A malformed roles JSON stops the scan, and indexPermission keeps whatever was
                // read before the error, or null.
                e.printStackTrace();
            }
        }

        // Requests go out in this order: setup, staff, then details. Replies may arrive in any
        // order, which is why onResponse routes by the keys present and not by sequence.
        loadSetup();
        if (NetworkUtils.isNetworkAvailable(this)) {
            StringBuilder stringBuilder = new StringBuilder();
            // The staff list is scoped by the session's society id, and the auth token goes as a
            // query parameter.
            stringBuilder.append("https://www.service.example/all_staff.json?");
            stringBuilder.append("society_id=");
            stringBuilder.append(session.getSocietyId());
            stringBuilder.append("&token=");
            stringBuilder.append(session.getAuthToken());
            String urlBs = stringBuilder.toString();
            urlBs += "";

            requestQueue = ApiClient.getInstance(this);
            // The reply carries "society_staffs", which routes it to the assignee spinner branch
            // of onResponse.
            requestQueue.addJsonRequest("GET_REQUEST", Request.Method.GET, urlBs, null, this, this);
        } else {
            AppUtils.showToast(this,
                    getResources().getString(R.string.internet_connection_error));
        }

        String extras = "" + getIntent().getExtras();
        // Details load only when the extras contain "osr_id"; otherwise parseData never runs and
        // appointment stays null, so sendLog does nothing.
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("osr_id")) {
                osrId = getIntent().getExtras().getString("osr_id");
                // fromSource is null when "from" is missing, and onBackPressed then opens
                // AdminActivity.
                fromSource = getIntent().getExtras().getString("from");
                loadBookingDetails();
            }
        }
    }


    /**
     * Booking id used in the details URL; set from the intent extra and overwritten by parseData.
     */
    public String osrId;

    /**
     * Method to load appointment details
     */
    public final void loadBookingDetails() {
        String url;

        if (NetworkUtils.isNetworkAvailable(this)) {
            StringBuilder stringBuilder = new StringBuilder();
            // The booking id goes in the path and the token in the query string.
            stringBuilder.append("https://www.service.example/crm/osr_bookings/").append(osrId)
                    .append(".json?").append("token=")
                    .append(session.getAuthToken());
            url = stringBuilder.toString();
            url += "";


            requestQueue = ApiClient.getInstance(this);
            // The details reply carries "osr_schedule_id" and "osr_logs", which routes it to
            // parseData; refresh reuses this call.
            requestQueue.addJsonRequest("GET_REQUEST", Request.Method.GET, url, null, this, this);


        } else {
            AppUtils.showToast(this,
                    getResources().getString(R.string.internet_connection_error));
        }

    }

    /**
     * response from server
     */
    @Override
    public void onResponse(JSONObject response) {
        Gson gson = new Gson();
        // Every reply dismisses the progress dialog, including the background GETs; the dialog
        // exists only after sendUpdate has run.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // Replies are told apart by their keys. One carrying none of the three key sets only
        // dismisses the progress dialog.
        if (response.has("society_staffs")) {
            StaffPage staffPage = gson
                    .fromJson(response.toString(), StaffPage.class);
            staffList.add(staffPage);
            try {
                assigneeAdapter.add("Select Assignee");
                // The placeholder id 0 is inserted at the front so ids stay aligned with the
                // adapter's "Select Assignee" entry.
                assigneeIds.add(0, 0);
                // Only the first staff page in staffList is read.
                for (int i = 0; i < staffList.get(0).getSocietyStaffs().size(); i++) {
                    assigneeAdapter.add(staffList.get(0).getSocietyStaffs().get(i).getFirstName() + " "
                            + staffList.get(0).getSocietyStaffs().get(i).getLastName());
                    assigneeIds.add(staffList.get(0).getSocietyStaffs().get(i).getId());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            assignToSpinner.setAdapter(assigneeAdapter);
        } else if (response.has("osr_statuses") && response.has("osr_categories")) {
            // Placeholder text and id 0 are added before parsing, keeping position 0 in step
            // between adapter and statusIds.
            statusAdapter.add("Select Status");
            statusIds.add(0);
            statusData = gson
                    .fromJson(response.toString(), OsrResponse.class);
            // With no statuses the adapter is never attached, so the status spinner stays empty.
            if (statusData.getOsrStatuses().size() == 0) {

            } else {
                for (int i = 0; i < statusData.getOsrStatuses().size(); i++) {
                    statusAdapter.add(statusData.getOsrStatuses().get(i).getName());
                    statusIds.add(statusData.getOsrStatuses().get(i).getId());
                }
                statusSpinner.setAdapter(statusAdapter);
                statusAdapter.notifyDataSetChanged();
            }
        } else if (response.has("osr_schedule_id") && response.has("osr_logs")) {
            parseData(response);
        }
    }


    /**
     * Handle click of views
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.txtScheduleSecondApt:
                Bundle bundle = new Bundle();
                // appointment is null if details have not loaded yet; each dialog receives it
                // under "data".
                bundle.putParcelable("data", appointment);
                SecondScheduleDialog dialogSecond = new SecondScheduleDialog();
                dialogSecond.setArguments(bundle);
                // The dialog gets this activity through its loader field; the activity implements
                // Refreshable, whose refresh reloads the details.
                dialogSecond.loader = this;
                dialogSecond.show(getSupportFragmentManager(), "Show");
                break;

            case R.id.submitButton:
                // Type 0 sends only the spinner-based changes: priority, assignee and status.
                sendLog(0, null);
                break;

            case R.id.mCancelAppointment:
                Bundle bundle2 = new Bundle();
                bundle2.putParcelable("data", appointment);
                CancelDialogFragment dialogFragment = new CancelDialogFragment();
                dialogFragment.setArguments(bundle2);
                // The cancel dialog gets this activity through its listener field rather than a
                // loader field.
                dialogFragment.listener = this;
                dialogFragment.show(getSupportFragmentManager(), "Show");
                break;

            case R.id.checkInLayout:
                Bundle bundle3 = new Bundle();
                // Check-in and check-out share OsrOtpDialog; the "from" value "check_in" or
                // "check_out" tells it which action to perform.
                bundle3.putString("from", "check_in");
                bundle3.putParcelable("data", appointment);
                OsrOtpDialog dialogOtp = new OsrOtpDialog();
                dialogOtp.setArguments(bundle3);
                dialogOtp.loader = this;
                dialogOtp.show(getSupportFragmentManager(), "Show");
                break;

            case R.id.checkOutLayout:
                Bundle bundle4 = new Bundle();
                bundle4.putString("from", "check_out");
                bundle4.putParcelable("data", appointment);
                OsrOtpDialog dialogOtp1 = new OsrOtpDialog();
                dialogOtp1.setArguments(bundle4);
                dialogOtp1.loader = this;
                dialogOtp1.show(getSupportFragmentManager(), "Show");
                break;

            case R.id.commentButtonAdd:
                String comment = commentEdit.getText().toString();
                // The field is cleared before sendLog checks the text, so the typed comment is
                // gone even when nothing is sent, for example offline.
                commentEdit.setText("");
                sendLog(1, comment);
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The toolbar's up arrow goes through onBackPressed so the same custom navigation
            // applies.
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);

        }

    }

    /**
     * Send logs of osr with different types
     *
     * @param type    type of action
     * @param comment comment
     */
    public final void sendLog(int type, String comment) {
        // Becomes true only when at least one field is added; otherwise the user sees "Nothing To
        // Update" and no request is made.
        boolean canSend = false;

        // Nothing is sent before the booking details have loaded.
        if (appointment == null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        JSONObject tempObj = new JSONObject();


        try {

            // Every log names the booking it belongs to through "about" and "about_id".
            jsonObject.put("about", "OsrAppointment");
            jsonObject.put("about_id", appointment.getBookingId());

            // Type 1 sends the comment text and type 0 sends the spinner changes; any other type
            // adds nothing and ends in the "Nothing To Update" toast.
            switch (type) {
                case 1:
                    if (!TextUtils.isEmpty(comment)) {
                        canSend = true;
                        jsonObject.put("comment", comment);
                    }
                    break;

                case 0:
                    // Each spinner adds its field only when it is off the placeholder. For
                    // example, priority at position 2 with assignee and status at 0 sends only
                    // "priority".
                    if (prioritySpinner.getSelectedItemPosition() != 0) {
                        jsonObject.put("priority", priority);
                        canSend = true;
                    }
                    // Assignee uses "> 0" while priority and status use "!= 0"; both skip the
                    // placeholder at position 0.
                    if (assignToSpinner.getSelectedItemPosition() > 0) {
                        jsonObject.put("osr_staff_id", staffId);
                        canSend = true;
                    }
                    if (statusSpinner.getSelectedItemPosition() != 0) {
                        jsonObject.put("osr_status_id", statusId);
                        canSend = true;
                    }
                    break;
            }

            // The payload is wrapped under "osr_log", for example
            // {"osr_log":{"about":"OsrAppointment","about_id":12,"comment":"hi"}}.
            tempObj.put("osr_log", jsonObject);
            if (canSend) {
                sendUpdate(tempObj);
            } else {
                AppUtils.showToast(this, "Nothing To Update");
            }
        } catch (JSONException e) {
            String errorMessage = "" + e.getMessage();
        }
    }

    /**
     * Create osr log
     *
     * @param json data to send in a request
     */
    public final void sendUpdate(JSONObject json) {
        String url;
        if (NetworkUtils.isNetworkAvailable(this)) {
            // The non-cancelable progress dialog stays up until onResponse or onErrorResponse
            // dismisses it; offline, only a toast is shown and no dialog appears.
            progressDialog = ProgressDialog.show(this, "", "Please Wait...", false);
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("https://www.service.example/crm/create_osr_log.json?");
            stringBuilder.append("token=");
            stringBuilder.append(session.getAuthToken());
            url = stringBuilder.toString();
            url += "";
            requestQueue = ApiClient.getInstance(this);
            // The body is sent with Request.Method.POST; the tag string is just the label handed
            // to ApiClient.
            requestQueue.addJsonRequest("PUT_REQUEST", Request.Method.POST, url, json, this, this);

        } else {
            AppUtils.showToast(this,
                    getResources().getString(R.string.internet_connection_error));
        }
    }

    /**
     * load api to fetch statuses
     */
    public void loadSetup() {
        // The setup reply carries "osr_statuses" and "osr_categories", which routes it to the
        // status spinner branch of onResponse.
        if (NetworkUtils.isNetworkAvailable(this)) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("https://www.service.example/crm/admin/osr_setup.json?");
            stringBuilder.append("token=");
            stringBuilder.append(session.getAuthToken());
            String urlBs = stringBuilder.toString();
            urlBs += "";

            requestQueue = ApiClient.getInstance(this);
            requestQueue.addJsonRequest("GET_REQUEST", Request.Method.GET, urlBs, null, this, this);
        } else {
            AppUtils.showToast(this, getResources().getString(R.string.internet_connection_error));
        }
    }

    @Override
    public void refresh() {
        // Only the booking details are reloaded; the spinners and their id lists are left as they
        // are.
        loadBookingDetails();
    }

    @Override
    public void onBackPressed() {
        // ActivityUtils.onBackNavigation runs on every back press, before choosing where to go.
        ActivityUtils.onBackNavigation();
        Intent i;
        // Because && binds tighter than ||, this means null, or neither "userlist" nor
        // "adminlist". For example, "adminlist" gives a normal back, while null or "push" opens
        // AdminActivity.
        if (fromSource == null || !fromSource.equals("userlist") && !fromSource.equals("adminlist")) {
            i = new Intent(this, AdminActivity.class);
            // FLAG_ACTIVITY_CLEAR_TOP removes activities stacked above an existing AdminActivity;
            // the extras ask it to show position 0 of the "Osr" module.
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.putExtra("AdminActivityPosition", 0);
            i.putExtra("moduleName", "Osr");
            startActivity(i);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Any failed request, background GETs included, closes the dialog if one is up and shows
        // the same generic toast.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        AppUtils.showToast(this, "Something went wrong, please try again");
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // Position 0 is the placeholder and is ignored, so going back to it keeps the old stored
        // value; sendLog still skips that field because it checks the spinner position.
        if (adapterView.getId() == R.id.mSpinnerAssignTo) {
            if (i != 0) {
                String logData = "" + adapterView.getSelectedItem();
                // Spinner position i maps straight into assigneeIds because both lists start with
                // the placeholder entry.
                setStaffId(assigneeIds.get(i));
            }
        } else if (adapterView.getId() == R.id.mSpinnerPriority) {
            if (i != 0) {
                String logData = "" + adapterView.getSelectedItem();
                // The priority label text itself is what sendLog sends as "priority".
                setPriority(adapterView.getSelectedItem().toString());
            }
        } else if (adapterView.getId() == R.id.mSpinnerStatus) {
            if (i != 0) {
                String logData = "" + adapterView.getSelectedItem();
                // Spinner position i maps into statusIds, which holds 0 for the placeholder at
                // index 0.
                setStatusId(statusIds.get(i));
            }
        }
    }

    public void setStaffId(int staffId) {
        this.staffId = staffId;
    }

    /**
     * Nothing happens here, so the stored staffId, priority and statusId keep their last values.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public void setStatusId(int statusId) {
        this.statusId = statusId;
    }

}

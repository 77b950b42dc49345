/*
 * Shows the details of one OSR booking and lets the resident comment on it, cancel it, or
 * schedule, edit and accept a second visit. loadAppointment fetches the booking by osrId, and
 * onResponse parses the reply with Gson into the appointment field. It then fills the views, shows
 * or hides sections from the booking's fields, rebuilds the comment rows, and asks for feedback
 * when the booking is closed and unrated. Clicks in onClick either post a log through
 * createOsrLog, open a dialog that receives this activity and the current booking, or send
 * ss_accepted through loadAppointment. Every request reports back to this activity's own
 * onResponse and onErrorResponse, and most click actions read appointment, so the booking must be
 * loaded first.
 */
package com.lorvarel.marathon.ResidentUser.Osr.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.lorvarel.marathon.Home.activity.MySocietyActivity;
import com.lorvarel.marathon.R;

import app.util.StringUtils;
import app.network.NetworkUtils;
import callbacks.Refreshable;
import app.ui.helper.AppUtils;
import app.osr.appointment.OsrFeedbackDialog;
import app.osr.appointment.CancelDialogFragment;
import app.osr.appointment.SecondScheduleDialog;
import app.osr.booking.Booking;
import app.osr.booking.BookingLog;
import app.prefs.SessionPrefs;
import app.network.ApiClient;
import app.state.SharedState;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click, Volley success and Volley error listener, so every request started here,
 * whatever its tag or method, ends up in the same onResponse.
 */
public class OsrAppointmentDetailActivity extends AppCompatActivity implements View.OnClickListener, Refreshable,
    Response.ErrorListener, Response.Listener<JSONObject> {

  /**
   * osrId is the booking id used in the detail URL, and from is the caller tag read from the
   * intent; only the value "userlist" stops onBackPressed from relaunching MySocietyActivity.
   */
  public String osrId, from = null;
  public SessionPrefs session;
  public TextView titleView;
  public TextView dateTimeView;
  public TextView updatedByView;
  public TextView statusView;
  public TextView updatedOnView;
  public TextView appointmentIdView;
  public TextView typeView;
  public TextView descriptionView;
  public TextView scheduleDateView;
  public TextView scheduleTimeView;
  public TextView assignedToView;
  public TextView paymentMethodView;
  public TextView secondDateView;
  public TextView secondTimeView;
  public TextView addCommentButton;
  public ImageView ratingImageView;
  public TextView ratingLabelView;
  public TextView ratingTextView;
  public LinearLayout updatedOnLayout;
  public LinearLayout assignLayout;
  public LinearLayout feedbackLayout;
  public RelativeLayout commentLayout;
  public EditText commentEditText;
  public LinearLayout commentContainer;
  public LinearLayout scheduleSecondLayout;
  public LinearLayout cancelAppointmentLayout;
  public RelativeLayout secondAptLayout;
  /**
   * Holds only the log entries whose comment is non-null, rebuilt from scratch on each response
   * that has logs.
   */
  public ArrayList<BookingLog> comments;
  public TextView errorMsgView;
  /**
   * The last booking parsed in onResponse; it stays null until a booking reply arrives, and the
   * click handlers and dialogs read it.
   */
  public Booking appointment;
  public TextView secondAptButton;
  public TextView cancelAppointmentButton;
  /**
   * These row fields are reassigned for every inflated comment row, so after a redraw they point
   * at the views of the last row only.
   */
  public ViewGroup commentRowView;
  public TextView queryView;
  public TextView generatedByView;
  public LinearLayout complaintLayout;
  public LinearLayout acceptLayout;
  public TextView acceptButton;
  public LinearLayout editLayout;
  public TextView editButton;
  public LinearLayout changeLayout;
  @Override
  public void onResponse(JSONObject resultUpdate) {
    AppUtils.showLoading(this, false);
    Gson gson = new Gson();
    if (resultUpdate.has("osr_schedule_id") && resultUpdate.has("osr_logs")) {
      appointment = gson.fromJson(resultUpdate.toString(), Booking.class);
      // Overwrites osrId with the id from the reply, so later reloads use the id the server
      // returned.
      osrId = String.valueOf(appointment.getBookingId());
      titleView.setText(appointment.getHeading());
      dateTimeView.setText(AppUtils.formatDateAndTime(appointment.getCreatedAt()));
      statusView.setText(appointment.getStatusText());
      updatedOnView.setText(AppUtils.formatDateAndTime(appointment.getUpdatedAt()));
      // The id is shown with a leading "#", so booking 42 is displayed as "#42".
      appointmentIdView.setText(StringUtils.newBuilder("#").append(appointment.getBookingId()).toString());
      typeView.setText(appointment.getCategoryName());
      descriptionView.setText(appointment.getSubCategoryName());
      scheduleDateView.setText(appointment.getScheduleDate());
      scheduleTimeView.setText(appointment.getScheduleSlot());
      assignedToView.setText(StringUtils.newBuilder("").append(appointment.getAssignedTo()).toString());
      paymentMethodView.setText(appointment.getPaymentMethod());
      // A rating of 0 means no feedback yet and hides the feedback section. The values 1 to 5 each
      // map to an icon and a label; any other non-zero value shows the section but leaves the icon
      // and label unchanged.
      if(appointment.getRating() != 0) {
        feedbackLayout.setVisibility(View.VISIBLE);
        if (appointment.getRatingText() != null && !appointment.getRatingText().equals("")) {
          ratingTextView.setText(appointment.getRatingText());
          ratingTextView.setVisibility(View.VISIBLE);
        } else {
          ratingTextView.setVisibility(View.GONE);
        }

        switch (appointment.getRating()) {
          case 1:
            ratingImageView.setImageResource(R.drawable.terrible);
            ratingLabelView.setText("Terrible");
            break;
          case 2:
            ratingImageView.setImageResource(R.drawable.angry);
            ratingLabelView.setText("Bad");
            break;
          case 3:
            ratingImageView.setImageResource(R.drawable.okay);
            ratingLabelView.setText("Okay");
            break;
          case 4:
            ratingImageView.setImageResource(R.drawable.good);
            ratingLabelView.setText("Good");
            break;
          case 5:
            ratingImageView.setImageResource(R.drawable.great);
            ratingLabelView.setText("Great");
            break;
        }
      }else{
        feedbackLayout.setVisibility(View.GONE);
      }
      if (appointment.getLastUpdatedBy() != null) {
        updatedByView.setText(appointment.getLastUpdatedBy());
      }
      if (appointment.getUpdatedAt() != null) {
        updatedOnLayout.setVisibility(View.VISIBLE);
      } else {
        updatedOnLayout.setVisibility(View.GONE);
      }
      // The second-visit controls appear only when the admin proposed the visit and ss_accepted is
      // not 1. The else branch hides only changeLayout, so editLayout and acceptLayout keep
      // whatever visibility they already had.
      if((appointment.getSecondScheduleByText()!=null) && (appointment.getSecondScheduleByText().equals("admin"))
          && (appointment.getSsAccepted() != 1)){
        changeLayout.setVisibility(View.VISIBLE);
        editLayout.setVisibility(View.VISIBLE);
        acceptLayout.setVisibility(View.VISIBLE);
      }else{
        changeLayout.setVisibility(View.GONE);
      }
      // Each section below is shown or hidden from its own field, so a reply that lacks the field
      // also hides anything left on screen from an earlier reply.
      if (appointment.getAssignedTo() != null) {
        assignLayout.setVisibility(View.VISIBLE);
      } else {
        assignLayout.setVisibility(View.GONE);
      }
      if (appointment.getPaymentMethod() != null) {
        commentLayout.setVisibility(View.VISIBLE);
      } else {
        commentLayout.setVisibility(View.GONE);
      }
      if(appointment.isCanScheduleSecond()){
        scheduleSecondLayout.setVisibility(View.VISIBLE);
      }else{
        scheduleSecondLayout.setVisibility(View.GONE);
      }
      if(appointment.isCanCancel()){
        cancelAppointmentLayout.setVisibility(View.VISIBLE);
      }else{
        cancelAppointmentLayout.setVisibility(View.GONE);
      }
      // When logs exist, comments is cleared and the container emptied before refilling, so a
      // reload does not add a second copy of every row. If every log has a null comment, the
      // container ends up empty while the error message stays hidden.
      if (appointment.getOsrLogs().size() > 0) {
        comments.clear();
        errorMsgView.setVisibility(View.GONE);
        for (int i = 0; i < appointment.getOsrLogs().size(); i++) {
          if (appointment.getOsrLogs().get(i).getComment() != null) {
            comments.add(appointment.getOsrLogs().get(i));
          }
        }
        commentContainer.removeAllViews();
        // Each row is inflated without being attached and then added at its index, so rows keep
        // the log order; the row's tag is its position in comments.
        for (int index = 0; index < comments.size(); index++) {
          commentRowView = (ViewGroup) LayoutInflater.from(this)
              .inflate(R.layout.osr_comment_row, commentContainer, false);

          complaintLayout = commentRowView.findViewById(R.id.llComplaintLayout);
          queryView = commentRowView.findViewById(R.id.mComplaintQuery);
          generatedByView = commentRowView.findViewById(R.id.mComplainQueryGeneratedBy);
          TextView generatedOnView = (TextView) commentRowView.findViewById(R.id.mComplainQueryGeneratedOn);

          complaintLayout.setTag(index);

          queryView.setText(comments.get(index).getComment());
          generatedByView.setText(comments.get(index).getLogBy());

          commentContainer.addView(commentRowView, index);
        }
      } else {
        errorMsgView.setVisibility(View.VISIBLE);
      }
      // The second-visit date and slot are shown only when a second date exists.
      if(appointment.getSecondDate() != null){
        secondAptLayout.setVisibility(View.VISIBLE);
        secondDateView.setText(appointment.getSecondDate());
        secondTimeView.setText(appointment.getSecondSlot());
      }else{
        secondAptLayout.setVisibility(View.GONE);
      }
      // A closed booking with rating 0 opens the feedback dialog on every such reply. For example,
      // each refresh before feedback is given opens it again. The dialog gets the booking id, the
      // "osr" origin and this activity as its loader.
      if(appointment.getCurrentStatus() != null && appointment.getCurrentStatus().equals("closed")){
        String curentStatus = appointment.getCurrentStatus();
        String rating = String.valueOf(appointment.getRating());

        // A closed appointment without a rating asks for feedback
        if(appointment.getRating() == 0){
          Bundle bundleStat = new Bundle();
          bundleStat.putInt("id", appointment.getBookingId());
          bundleStat.putString("from", "osr");
          OsrFeedbackDialog dialogFeed = new OsrFeedbackDialog();
          dialogFeed.setArguments(bundleStat);
          dialogFeed.loader = this;
          dialogFeed.show(getSupportFragmentManager(), "Show");
        }
      }
    }
  }

  @Override
  public void refresh() {
    // Reloads the booking with no body as a GET, the same call onCreate makes, and redraws the
    // whole screen through onResponse.
    loadAppointment(null, Request.Method.GET);
  }

  @Override
  public void onErrorResponse(VolleyError error) {
    // Failures only hide the progress indicator: no message is shown, and the views keep their
    // previous content.
    AppUtils.showLoading(this, false);
  }

  public ApiClient apiClient;

  @Override
  public void onBackPressed() {
    // Runs the dispatcher's back handling first. Then, unless the screen was opened with from
    // "userlist", it also starts MySocietyActivity with CLEAR_TOP and the same extras that
    // OSRActivity uses.
    getOnBackPressedDispatcher().onBackPressed();
    if (from == null || !from.equals("userlist")) {
      Intent intent = new Intent(this, MySocietyActivity.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      intent.putExtra("crmItemPosition", 0);
      intent.putExtra("moduleName", "Osr");
      startActivity(intent);
    }
  }

  @Override
  public void onClick(View v) {
    String comment;
    switch (v.getId()) {
      // Sends {"osr_log": {"about": "OsrAppointment", "about_id": id, "comment": text}} and clears
      // the box before sending. Empty text only shows "Nothing To Update" and sends no request.
      // about_id reads appointment, so the booking must already be loaded.
      case R.id.commentButtonAdd:
        comment = commentEditText.getText().toString();
        commentEditText.setText("");
        try {
          boolean isCommentAvailable = false;
          JSONObject postData = new JSONObject();
          JSONObject data = new JSONObject();
          postData.put("about", "OsrAppointment");
          postData.put("about_id", appointment.getBookingId());
          if (!TextUtils.isEmpty(comment)) {
            isCommentAvailable = true;
            postData.put("comment", comment);
          }

          data.put("osr_log", postData);

          String postDatString = data.toString();

          if (isCommentAvailable) {
            createOsrLog(data);
          } else {
            AppUtils.showToast(this, "Nothing To Update");
          }

        } catch (JSONException e) {
          String postDatString = StringUtils.newBuilder("").append(e.getMessage()).toString();
        }
        break;
      case R.id.txtScheduleSecondApt:
        // Opens the schedule dialog with 0 as its "from" argument, while the edit button passes 1
        // to the same dialog.
        showScheduleDialog(0);
        break;
      case R.id.mCancelAppointment:
        Bundle bundle = new Bundle();
        // The cancel dialog gets the current booking as a Parcelable and this activity as its
        // listener.
        bundle.putParcelable("data", appointment);
        CancelDialogFragment dialogFragment = new CancelDialogFragment();
        dialogFragment.setArguments(bundle);
        dialogFragment.setListener(this);
        dialogFragment.show(getSupportFragmentManager(), "Show");
        break;
      case R.id.acceptButton:
        JSONObject json = new JSONObject();
        try {
          // Accepting sends ss_accepted 1 through loadAppointment as a PUT instead of a GET. If the
          // reply carries the booking keys, the screen is redrawn from it.
          json.put("ss_accepted", 1);
        } catch (JSONException e) {
          e.printStackTrace();
        }
        loadAppointment(json, Request.Method.PUT);
        break;
      case R.id.editButton:
        showScheduleDialog(1);
        break;
    }
  }

  /**
   * Shows progress before sending, and onResponse or onErrorResponse hides it again. The request
   * goes out with tag PUT_REQUEST as a POST to the log creation path, with the session token
   * appended to the URL. Without a network only the connection error message is shown.
   */
  public final void createOsrLog(JSONObject postData) {
    if (NetworkUtils.isNetworkAvailable(this)) {
      AppUtils.showLoading(this, true);
      StringBuilder uriBuilder = new StringBuilder("https://www.service.example/crm/create_osr_log.json?token=");
      String urlString = StringUtils.appendToken(session, uriBuilder);
      String logUrlString = new StringBuilder("").append(urlString).toString();
      apiClient = ApiClient.getInstance(this);
      apiClient.addJsonRequest("PUT_REQUEST", Request.Method.POST, urlString, postData, this, this);
    } else {
      AppUtils.showToast(OsrAppointmentDetailActivity.this, getResources().getString(R.string.internet_connection_error));
    }

  }

  /**
   * isEdit becomes the dialog's "from" argument: 0 from the schedule button and 1 from the edit
   * button. The dialog also receives the current booking and this activity as its loader.
   */
  public final void showScheduleDialog(int isEdit) {
    Bundle bundle = new Bundle();
    bundle.putParcelable("data", appointment);
    bundle.putInt("from", isEdit);
    SecondScheduleDialog scheduleDialog = new SecondScheduleDialog();
    scheduleDialog.setArguments(bundle);
    scheduleDialog.loader = this;
    scheduleDialog.show(getSupportFragmentManager(), "Show");
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_user_appointment_detail);
    Toolbar toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setDisplayShowHomeEnabled(true);
    getSupportActionBar().setTitle(R.string.osr);
    // The session supplies the token that both request URLs append.
    session = new SessionPrefs(this);
    titleView = findViewById(R.id.txtAppointmentTitle);
    dateTimeView = findViewById(R.id.txtAppointmentDateTime);
    updatedByView = findViewById(R.id.txtAppointmentUpdatedBy);
    statusView = findViewById(R.id.txtAppointmentStatus);
    updatedOnView = findViewById(R.id.txtAppointmentUpdatedOn);
    appointmentIdView = findViewById(R.id.txtAppointmentId);
    typeView = findViewById(R.id.txtAppointmentType);
    descriptionView = findViewById(R.id.txtAppointmentDescription);
    scheduleDateView = findViewById(R.id.txtAppointmentScheduleDate);
    scheduleTimeView = findViewById(R.id.txtAppointmentScheduleTime);
    assignedToView = findViewById(R.id.txtAppointmentAssignedTo);
    paymentMethodView = findViewById(R.id.txtAppointmentPaymentMethod);
    secondDateView = findViewById(R.id.txtAppointmentSecondDate);
    secondTimeView = findViewById(R.id.txtAppointmentSecondTime);
    TextView secondVisitAcceptView = findViewById(R.id.txtAppointmentSecondVisitAccept);
    TextView secondVisitEditView = findViewById(R.id.txtAppointmentSecondVisitEdit);
    addCommentButton = findViewById(R.id.commentButtonAdd);
    cancelAppointmentButton = findViewById(R.id.mCancelAppointment);
    ratingImageView = findViewById(R.id.imgRatingImage);
    ratingLabelView = findViewById(R.id.getRatings);
    ratingTextView = findViewById(R.id.txtRatingText);
    LinearLayout updatedByLayout = findViewById(R.id.layoutUpdatedBy);
    updatedOnLayout = findViewById(R.id.layoutUpdatedOn);
    assignLayout = findViewById(R.id.assignLayout);
    feedbackLayout = findViewById(R.id.layoutFeedback);
    commentLayout = findViewById(R.id.commentLayout);
    acceptLayout = findViewById(R.id.layoutAccept);
    editLayout = findViewById(R.id.layoutEdit);
    errorMsgView = findViewById(R.id.errorMsg);
    secondAptButton = findViewById(R.id.txtScheduleSecondApt);
    // Every view that onResponse writes to must be bound before the load below starts, since the
    // reply can arrive any time after.
    comments = new ArrayList<>();

    SharedState.getInstance();
    changeLayout = findViewById(R.id.changeLayout);
    acceptButton = findViewById(R.id.acceptButton);
    editButton = findViewById(R.id.editButton);
    commentEditText = findViewById(R.id.mEditCommentTitle);
    commentContainer = findViewById(R.id.mCommentContainer);
    scheduleSecondLayout = findViewById(R.id.linearScheduleSecondVisit);
    cancelAppointmentLayout = findViewById(R.id.linearCancelAppointment);
    secondAptLayout = findViewById(R.id.relativeSecondAptLayout);
    secondAptButton.setOnClickListener(this);
    addCommentButton.setOnClickListener(this);
    cancelAppointmentButton.setOnClickListener(this);
    acceptButton.setOnClickListener(this);
    editButton.setOnClickListener(this);

    // Without an osr_id extra nothing is loaded, so the screen stays empty and appointment stays
    // null.
    Bundle extras = getIntent().getExtras();
    if (extras != null) {
      if (extras.containsKey("osr_id")) {
        osrId = extras.getString("osr_id");
        from = extras.getString("from");
        loadAppointment(null, Request.Method.GET);
      }
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int itemId = item.getItemId();
    if (itemId == android.R.id.home) {
      // The home button goes through the overridden onBackPressed, so the "userlist" rule applies
      // to it as well.
      onBackPressed();
      return true;
    } return super.onOptionsItemSelected(item);
  }

  /**
   * method is passed to ApiClient along with the GET_APPOINTMENT_DETAIL tag. Callers use GET with no
   * body for a plain fetch and PUT with a body to accept a second visit. Unlike createOsrLog, this
   * method shows no progress indicator.
   */
  public final void loadAppointment(JSONObject postData, int method) {
    if (NetworkUtils.isNetworkAvailable(this)) {
      // The URL is the booking path followed by osrId and ".json?token=", with the session token
      // added by appendToken, so osrId must be set before this call.
      StringBuilder linkBuilder = StringUtils.newBuilder("https://www.service.example/crm/osr_bookings/").append(osrId).append(".json?token=");

      String urlString = StringUtils.appendToken(session, linkBuilder);
      String logUrlString = new StringBuilder("").append(urlString).toString();
      apiClient = ApiClient.getInstance(this);
      apiClient.addJsonRequest("GET_APPOINTMENT_DETAIL", method, urlString, postData, this, this);
    } else {
      AppUtils.showToast(OsrAppointmentDetailActivity.this, getResources().getString(R.string.internet_connection_error));
    }
  }
}

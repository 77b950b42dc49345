/*
 * Shows the details of one facility booking. The booking comes either from a Booking passed in the
 * launching intent or from a JSON response fetched by booking id. onCreate finds every view and
 * then picks one source: with a "facility_id" extra it calls fetchFacilityDetail, whose Volley
 * callback onResponse parses the JSON with Gson into bookingData and calls bindBooking; otherwise
 * it binds the parcelable "data" extra directly. bindBooking fills the text fields, decides which
 * sections are visible and sums the per-person amounts. The cancel dialog calls back through
 * refresh, which fetches the booking again by id.
 */
package com.lorvarel.marathon.ResidentUser.Facility.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.lorvarel.marathon.Home.activity.MySocietyActivity;
import com.lorvarel.marathon.R;

import app.util.StringUtils;
import app.network.NetworkUtils;
import callbacks.Refreshable;
import app.ui.helper.ActivityUtils;
import app.ui.helper.AppUtils;
import app.network.ApiClient;
import app.prefs.SessionPrefs;
import app.facility.fragment.CancelBookingDialog;
import app.booking.Booking;

import org.json.JSONObject;

/**
 * Implements Volley's listener pair so the activity can be both success and error callback of its
 * own request, View.OnClickListener for the share and cancel views, and Refreshable so the cancel
 * dialog can reload it.
 */
public class FacilityBookedDetailActivity extends AppCompatActivity implements Response.ErrorListener, Response.Listener<JSONObject>, View.OnClickListener, Refreshable {

    /**
     * Created in onCreate and handed to StringUtils.appendToken whenever the request URL is built.
     */
    public SessionPrefs sessionPrefs;
    public ApiClient requestManager;
    /**
     * Text views filled by bindBooking; shareButton and cancelButton are TextViews used as buttons
     * and wired to onClick.
     */
    public TextView facilityIdText, titleText, createdAtText, typeText, bookedByText, paymentStatusText, slotText, currentStatusText, memberCountText, paymentModeText, amountPaidText,
            transactionNoText, dateText, shareButton, memberAdultText, memberChildText, nonMemberAdultText, nonMemberChildText, guestAdultText, guestChildText,
            tenantAdultText, tenantChildText, totalPriceText, adultTotalText, childTotalText, cancelButton, notesText, cancelReasonText, noOfPersonText, tentativePriceText,
            cancelledByText, cancelledOnText;
    public RecyclerView memberRecyclerView;
    /**
     * Booking id as text, set from the "facility_id" extra or by bindBooking from the bound
     * booking; onClick parses it as an int, so it must hold a numeric id before any click.
     */
    public String facilityId;
    /**
     * Section containers whose visibility bindBooking sets from the booking's status, type and
     * member entries.
     */
    public LinearLayout memberLayout, nonMemberLayout, guestLayout, tenantLayout, shareLayout, requestedFacilityLayout, cancelReasonLayout;
    public RelativeLayout fourAptLayout, notesLayout, cancelRelativeLayout;
    /**
     * Sums built in bindBooking from the booked member amounts: adult kinds add to
     * adultTotalAmount, child kinds to childTotalAmount, and totalAmount is their sum.
     */
    public float adultTotalAmount, childTotalAmount, totalAmount;
    public static final String TAG = FacilityBookedDetailActivity.class.getSimpleName();
    /**
     * Last bound booking; the share text in onClick reads from it, so it must be set by the intent
     * extra or onResponse before share is tapped.
     */
    public Booking bookingData;

    @Override
    public void refresh() {
        fetchFacilityDetail();
    }

    @Override
    public void onBackPressed() {
        ActivityUtils.applyBackTransition();
        Intent intent = new Intent(FacilityBookedDetailActivity.this, MySocietyActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("crmItemPosition", 0);
        intent.putExtra("crmItemPosition_child", 1);
        intent.putExtra("moduleName", "My Club");
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        // The bundle is built before the switch on every click, so facilityId must parse even when
        // share is tapped; a null or non-numeric id makes Integer.parseInt throw
        // NumberFormatException.
        Bundle bundle = new Bundle();
        bundle.putInt("id", Integer.parseInt(facilityId));
        switch (view.getId()) {
            case R.id.txtCancel:
                CancelBookingDialog cancelBookingDialog = new CancelBookingDialog();
                cancelBookingDialog.setArguments(bundle);
                // The dialog gets the booking id in its arguments and this activity as its
                // refreshable, so after it acts it can call refresh to reload this screen.
                cancelBookingDialog.refreshable = FacilityBookedDetailActivity.this;
                cancelBookingDialog.show(getSupportFragmentManager(), "Show");
                break;
            case R.id.txtShare: {
                //share the booking details as plain text
                String shareBody = "Hi,\n" +
                        bookingData.getPlacedBy() + " / " + bookingData.getFlatNumber() + " has booked " + bookingData.getFacilityName()
                        + " for you on " + AppUtils.formatShortDate(bookingData.getStartDate()) + " from " + bookingData.getShowSchedule() + " at Club House." +
                        " Your booking id is " + bookingData.getId() + ". Kindly present this message to the attendant at the time of your visit.\n\n" +
                        "We look forward to seeing you  soon.\n\n" +
                        "Thanks,\n" +
                        "Team Example";
                // ACTION_SEND with type text/plain lets any app that accepts plain text receive
                // the message; createChooser always shows the app picker with the share_message
                // title instead of going to a default app.
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                sharingIntent.setType("text/plain");
                startActivity(Intent.createChooser(sharingIntent, getResources().getText(R.string.share_message)));
            }
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booked_facility_detail);

        //Set Toolbar
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Facility Detail");

        // Must exist before fetchFacilityDetail runs, since building the URL reads from it.
        sessionPrefs = new SessionPrefs(this);
        //Initialize
        facilityIdText = findViewById(R.id.txtFacilityId);
        titleText = findViewById(R.id.txtFacilityTitle);
        createdAtText = findViewById(R.id.txtFacilityCreatedAt);
        typeText = findViewById(R.id.txtFacilityType);
        bookedByText = findViewById(R.id.txtFacilityBookedBy);
        paymentModeText = findViewById(R.id.txtPaymentMode);
        paymentStatusText = findViewById(R.id.txtPaymentStatus);
        dateText = findViewById(R.id.txtFacilityDate);
        amountPaidText = findViewById(R.id.txtAmountPaid);
        transactionNoText = findViewById(R.id.txtTransactionNo);
        slotText = findViewById(R.id.txtFacilitySlot);
        currentStatusText = findViewById(R.id.txtCurrentStatus);
        memberCountText = findViewById(R.id.txtMemberCount);
        noOfPersonText = findViewById(R.id.txtNoOfPerson);
        tentativePriceText = findViewById(R.id.txtTentativePrice);
        shareButton = findViewById(R.id.txtShare);
        memberRecyclerView = findViewById(R.id.mMemberRecyclerView);
        cancelButton = findViewById(R.id.txtCancel);

        //initialize bookedFor members
        memberLayout = findViewById(R.id.memberLayout);
        nonMemberLayout = findViewById(R.id.nonMemberLayout);
        guestLayout = findViewById(R.id.guestLayout);
        tenantLayout = findViewById(R.id.tenantLayout);
        memberAdultText = findViewById(R.id.txtMemberAdult);
        memberChildText = findViewById(R.id.txtMemberChild);
        nonMemberAdultText = findViewById(R.id.txtNonMemberAdult);
        nonMemberChildText = findViewById(R.id.txtNonMemberChild);
        guestAdultText = findViewById(R.id.txtGuestAdult);
        guestChildText = findViewById(R.id.txtGuestChild);
        tenantAdultText = findViewById(R.id.txtTenantAdult);
        tenantChildText = findViewById(R.id.txtTenantChild);
        totalPriceText = findViewById(R.id.txtTotalPrice);
        adultTotalText = findViewById(R.id.adultTotal);
        childTotalText = findViewById(R.id.childTotal);
        cancelRelativeLayout = findViewById(R.id.relativeCancel);
        cancelReasonText = findViewById(R.id.txtCancelReason);
        fourAptLayout = findViewById(R.id.relativeFourAptLayout);
        notesLayout = findViewById(R.id.relativeNotesLayout);
        shareLayout = findViewById(R.id.linearShare);
        notesText = findViewById(R.id.txtNotes);

        requestedFacilityLayout = findViewById(R.id.linearRequestedFacility);

        cancelledByText = findViewById(R.id.txtCancelledBy);
        cancelledOnText = findViewById(R.id.txtCancelledOn);

        cancelReasonLayout = findViewById(R.id.cancelReasonLayout);

        //Set Listeners
        cancelButton.setOnClickListener(FacilityBookedDetailActivity.this);
        shareButton.setOnClickListener(FacilityBookedDetailActivity.this);

        //set recycler view
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        // A RecyclerView lays out no items until it has a layout manager.
        memberRecyclerView.setLayoutManager(layoutManager);


        //get booking data basis on current object passed
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("facility_id")) {
                facilityId = getIntent().getExtras().getString("facility_id");
                fetchFacilityDetail();
            } else {
                bookingData = getIntent().getExtras().getParcelable("data");
                String screenName = getIntent().getExtras().getString("from");
                bindBooking(bookingData);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow takes the same route as the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Requests the booking by id over GET only when a connection is available. Offline it shows a
     * toast and leaves the screen as it is. The URL ends in an empty token parameter and is then
     * passed with sessionPrefs to StringUtils.appendToken.
     */
    public void fetchFacilityDetail() {
        if (NetworkUtils.isConnected(this)) {
            String url = "https://www.booking-service.example/crm/facility_bookings/" + facilityId + ".json" + "?token=";
            url = StringUtils.appendToken(sessionPrefs, new StringBuilder(url));
            requestManager = ApiClient.getInstance(this);
            // This activity is passed as both listener and error listener, so the result arrives
            // in onResponse or onErrorResponse; TAG is the request tag.
            requestManager.addJsonRequest(TAG, Request.Method.GET, url, null, FacilityBookedDetailActivity.this, FacilityBookedDetailActivity.this);
        } else {
            AppUtils.showToast(this, getResources().getString(R.string.internet_connection_error));
        }
    }

    /**
     * Sets facilityId first so later cancels and refreshes use this booking's id. Fields joined
     * with "" show a null value as the text "null" instead of throwing.
     */
    public final void bindBooking(Booking bookingData) {
        facilityId = String.valueOf(bookingData.getId());
        facilityIdText.setText(bookingData.getId() + "");
        noOfPersonText.setText(bookingData.getPersonNo() + "");
        tentativePriceText.setText(bookingData.getTentativePrice() + "");
        titleText.setText(bookingData.getFacilityName());
        // Dates are formatted only when present; when absent the view keeps whatever it showed
        // before.
        if (bookingData.getCreatedAt() != null) {
            createdAtText.setText(AppUtils.formatDateAndTime(bookingData.getCreatedAt()));
        }
        typeText.setText(bookingData.getFacType() + "");
        bookedByText.setText(bookingData.getPlacedBy() + "");
        paymentStatusText.setText(bookingData.getPgState() + "");
        slotText.setText(bookingData.getShowSchedule() + "");
        currentStatusText.setText(bookingData.getCurrentStatus() + "");
        memberCountText.setText(bookingData.getMemberCount() + "");
        paymentModeText.setText(bookingData.getPaymentMethod() + "");
        transactionNoText.setText(bookingData.getPgTransactionId() + "");
        // The amount is followed by a space and the rupees symbol, e.g. 500 shows as 500, a space,
        // then the symbol.
        amountPaidText.setText(bookingData.getAmountPaid() + " " + getResources().getString(R.string.rupees_symbol));
        dateText.setText(AppUtils.formatShortDate(bookingData.getStartDate()));

        if (bookingData.getCanceledBy() != null) {
            cancelledByText.setText(bookingData.getCanceledBy() + "");
        }

        if (bookingData.getCancelledOn() != null) {
            cancelledOnText.setText(AppUtils.formatDateAndTime(bookingData.getCancelledOn()));
        }

        // Replaces the value set above, so a missing transaction id shows "NA" and not "null".
        if (bookingData.getPgTransactionId() != null) {
            transactionNoText.setText(bookingData.getPgTransactionId());
        } else {
            transactionNoText.setText("NA");
        }

        // Known server codes map to labels, e.g. "postpaid" shows as "PostPaid". Any other code is
        // shown as sent, and a null method shows "NA".
        if (bookingData.getPaymentMethod() != null) {
            String str = bookingData.getPaymentMethod() + "";
            switch (bookingData.getPaymentMethod()) {
                case "pay_on_facility":
                    paymentModeText.setText("Pay On Facility");
                    break;

                case "postpaid":
                    paymentModeText.setText("PostPaid");
                    break;

                default:
                    paymentModeText.setText(bookingData.getPaymentMethod());
                    break;
            }
        } else {
            paymentModeText.setText("NA");
        }

        // Share is offered only for a booking that has not timed out and whose status is exactly
        // "Confirmed" (case-sensitive); a null status hides it.
        if (!bookingData.getTimeOut() && bookingData.getCurrentStatus() != null && bookingData.getCurrentStatus().equals("Confirmed")) {
            shareLayout.setVisibility(View.VISIBLE);
        } else {
            shareLayout.setVisibility(View.GONE);
        }

        // Only the type "Bookable" with a non-null status hides the requested-facility section;
        // any other type, a null type or a null status shows it.
        if (bookingData.getFacType() != null && bookingData.getCurrentStatus() != null && bookingData.getFacType().equals("Bookable")) {
            requestedFacilityLayout.setVisibility(View.GONE);
        } else {
            requestedFacilityLayout.setVisibility(View.VISIBLE);
        }

        // Cancel is shown only when the booking allows it and its status is neither "Cancelled"
        // nor "Rejected"; a null status hides it.
        if (bookingData.getCanCancel()+""!= null && bookingData.getCanCancel() && bookingData.getCurrentStatus() != null &&
                !bookingData.getCurrentStatus().equals("Cancelled") && !bookingData.getCurrentStatus().equals("Rejected")) {
            cancelButton.setVisibility(View.VISIBLE);
        } else {
            cancelButton.setVisibility(View.GONE);
        }

        // Notes appear only for a non-null, non-empty booking purpose.
        if (bookingData.getBookPurpose() != null && !bookingData.getBookPurpose().equals("")) {
            notesLayout.setVisibility(View.VISIBLE);
            notesText.setText(bookingData.getBookPurpose());
        } else {
            notesLayout.setVisibility(View.GONE);
        }

        // The cancellation block shows only for status "Cancelled". Inside it, the reason row is
        // hidden when the comment is null, empty or the literal text "null".
        if (bookingData.getComment() + "" != null && bookingData.getCurrentStatus() != null && bookingData.getCurrentStatus().equals("Cancelled")) {
            cancelRelativeLayout.setVisibility(View.VISIBLE);
            if (bookingData.getComment() != null && !bookingData.getComment().equals("") && !bookingData.getComment().equals("null")) {
                cancelReasonText.setText(bookingData.getComment());
                cancelReasonLayout.setVisibility(View.VISIBLE);
            } else {
                cancelReasonLayout.setVisibility(View.GONE);
            }
        } else {
            cancelRelativeLayout.setVisibility(View.GONE);
        }

        // Each member entry is matched by its type string to one of eight adult or child kinds.
        // Its count goes to that kind's view, its amount to the adult or child sum, and its group
        // row is shown. Null or unknown types are skipped. A repeated type overwrites the count
        // but adds its amount again. Example: adult_member with amount 300 and child_guest with
        // amount 100 give totals shown as 300.0, 100.0 and 400.0.
        adultTotalAmount = 0;
        childTotalAmount = 0;
        totalAmount = 0;
        if (bookingData.getBookedMembers().size() > 0) {
            fourAptLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < bookingData.getBookedMembers().size(); i++) {
                //Adult Member
                if (bookingData.getBookedMembers().get(i).getOfType() != null && bookingData.getBookedMembers().get(i).getOfType().equals("adult_member")) {
                    memberAdultText.setText(bookingData.getBookedMembers().get(i).getTotal() + "");
                    adultTotalAmount += bookingData.getBookedMembers().get(i).getTotalCharge();
                    memberLayout.setVisibility(View.VISIBLE);
                }

                //Child Member
                if (bookingData.getBookedMembers().get(i).getOfType() != null && bookingData.getBookedMembers().get(i).getOfType().equals("child_member")) {
                    memberChildText.setText(bookingData.getBookedMembers().get(i).getTotal() + "");
                    childTotalAmount += bookingData.getBookedMembers().get(i).getTotalCharge();
                    memberLayout.setVisibility(View.VISIBLE);
                }

                //Adult Non Member
                if (bookingData.getBookedMembers().get(i).getOfType() != null && bookingData.getBookedMembers().get(i).getOfType().equals("adult_non_member")) {
                    nonMemberAdultText.setText(bookingData.getBookedMembers().get(i).getTotal() + "");
                    adultTotalAmount += bookingData.getBookedMembers().get(i).getTotalCharge();
                    nonMemberLayout.setVisibility(View.VISIBLE);
                }

                //Child Non Member
                if (bookingData.getBookedMembers().get(i).getOfType() != null && bookingData.getBookedMembers().get(i).getOfType().equals("child_non_member")) {
                    nonMemberChildText.setText(bookingData.getBookedMembers().get(i).getTotal() + "");
                    childTotalAmount += bookingData.getBookedMembers().get(i).getTotalCharge();
                    nonMemberLayout.setVisibility(View.VISIBLE);
                }

                //Adult Guest
                if (bookingData.getBookedMembers().get(i).getOfType() != null && bookingData.getBookedMembers().get(i).getOfType().equals("adult_guest")) {
                    guestAdultText.setText(bookingData.getBookedMembers().get(i).getTotal() + "");
                    adultTotalAmount += bookingData.getBookedMembers().get(i).getTotalCharge();
                    guestLayout.setVisibility(View.VISIBLE);
                }

                //Child Guest
                if (bookingData.getBookedMembers().get(i).getOfType() != null && bookingData.getBookedMembers().get(i).getOfType().equals("child_guest")) {
                    guestChildText.setText(bookingData.getBookedMembers().get(i).getTotal() + "");
                    childTotalAmount += bookingData.getBookedMembers().get(i).getTotalCharge();
                    guestLayout.setVisibility(View.VISIBLE);
                }

                //Adult Tenant
                if (bookingData.getBookedMembers().get(i).getOfType() != null && bookingData.getBookedMembers().get(i).getOfType().equals("adult_tenant")) {
                    tenantAdultText.setText(bookingData.getBookedMembers().get(i).getTotal() + "");
                    adultTotalAmount += bookingData.getBookedMembers().get(i).getTotalCharge();
                    tenantLayout.setVisibility(View.VISIBLE);
                }

                //Child Tenant
                if (bookingData.getBookedMembers().get(i).getOfType() != null && bookingData.getBookedMembers().get(i).getOfType().equals("child_tenant")) {
                    tenantChildText.setText(bookingData.getBookedMembers().get(i).getTotal() + "");
                    childTotalAmount += bookingData.getBookedMembers().get(i).getTotalCharge();
                    tenantLayout.setVisibility(View.VISIBLE);
                }

                // The totals are redrawn on every pass, so after the last entry they include all
                // matched amounts.
                adultTotalText.setText(adultTotalAmount + "");
                childTotalText.setText(childTotalAmount + "");
                totalAmount = adultTotalAmount + childTotalAmount;
                totalPriceText.setText(totalAmount + "");
            }
        } else {
            // An empty member list hides the whole breakdown section.
            fourAptLayout.setVisibility(View.GONE);
        }
    }


    @Override
    public void onErrorResponse(VolleyError error) {
        // Failures go to NetworkUtils.handleError; the views keep their current values.
        NetworkUtils.handleError(this, error);
    }

    @Override
    public void onResponse(JSONObject response) {

        Gson gson = new Gson();
        // Gson maps the response fields onto Booking, and the result replaces bookingData so
        // sharing uses the fetched booking.
        bookingData = gson.fromJson(response.toString(), Booking.class);
        bindBooking(bookingData);
    }
}

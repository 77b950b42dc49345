/*
 * Shows one facility booking to an admin. The booking arrives either as a parcelable in the
 * launching intent or, when only an id is given, is fetched as JSON through ApiClient and then
 * passed to showBooking. showBooking fills every text view and decides which sections are visible
 * from the booking's status, facility type, payment method and booked-member entries. The activity
 * is the listener for its own request (onResponse on success, onErrorResponse on failure), and it is
 * handed to the cancel and status dialogs, so refresh() reloads the same booking through
 * facilityId. Where back navigation leads depends on the source extra.
 */
package com.lorvarel.marathon.Admin.Facility.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.lorvarel.marathon.Home.activity.MySocietyActivity;
import com.lorvarel.marathon.R;

import app.util.StringUtils;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import callbacks.Refreshable;
import app.network.ApiClient;
import app.prefs.SessionPrefs;
import app.ui.helper.AppUtils;
import app.facility.fragment.CancelBookingDialog;
import app.facility.fragment.UpdateStatusDialog;
import app.booking.Booking;
import app.network.NetworkUtils;

import org.json.JSONObject;

/**
 * Registered as both listeners of every request it queues, and as the click listener for the edit,
 * cancel and share views.
 */
public class AdminFacilityBookedDetailActivity extends AppCompatActivity implements Response.ErrorListener, Response.Listener<JSONObject>, View.OnClickListener, Refreshable {

    public final static String LOG_TAG = AdminFacilityBookedDetailActivity.class
            .getSimpleName();
    /**
     * Booking currently on screen. It is null until an intent extra or a server response supplies
     * one, and onClick reads it to build the share text.
     */
    public Booking booking;

    /**
     * Handed, with a fresh StringBuilder, to the helper whose result is appended after ?token= in
     * the request URL.
     */
    public SessionPrefs sessionPrefs;
    public ApiClient requestQueue;
    /**
     * facilityId holds the booking id as a string. It comes from the facility_id extra or is
     * rewritten by showBooking from booking.getId(), and onClick parses it to int, so it must stay
     * numeric. source is only set on the parcelable launch path.
     */
    public String facilityId, source;
    public TextView facilityIdText, titleText, createdAtText, typeText, bookedByText, paymentModeText, paymentStatusText, dateText,
            amountPaidText, transactionNoText, slotText, currentStatusText, memberCountText, noOfPersonText, cancelledByText, cancelledOnText,
            cancelText, shareText, cancelReasonText, tentativePriceText, memberAdultText, memberChildText, nonMemberAdultText,
            nonMemberChildText, guestAdultText, guestChildText, tenantAdultText, tenantChildText, adultTotalText, childTotalText, totalPriceText, notesText;


    public ImageView editImage;
    public RelativeLayout cancelRelativeLayout, fourAptLayout, notesLayout;
    public LinearLayout cancelReasonLayout, memberLayout, nonMemberLayout, guestLayout, tenantLayout, shareLayout, requestedFacilityLayout;
    public RecyclerView memberRecycler;
    /**
     * Running sums built by showBooking from the booked-member charges. grandTotal is adultTotal
     * plus childTotal; all three start at 0.
     */
    public float adultTotal, childTotal, grandTotal;

    /* -------------------------
     * Reloads the booking shown here
     * ------------------------
     */
    @Override
    public void refresh() {
        // Reloads from the server with the id last stored in facilityId. This activity is placed
        // in the refreshable field of both dialogs opened from onClick.
        loadBooking(facilityId);
    }


    @Override
    public void onBackPressed() {

        // source is non-null only when the booking came as a parcelable. admin_role callers return
        // to MySocietyActivity at position 0 with module My Club; every other caller returns to
        // the My Zone tabs at tab 0. CLEAR_TOP closes the screens above the target only if that
        // target is already in this task.
        if(source != null && source.equals("admin_role")) {
            Intent goToMySociety = new Intent(getApplicationContext(), MySocietyActivity.class);
            goToMySociety.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            goToMySociety.putExtra("crmItemPosition", 0);
            goToMySociety.putExtra("moduleName", "My Club");
            startActivity(goToMySociety);
        } else {
            Intent goToMyZone = new Intent(this, AdminMyZoneTabActivity.class);
            goToMyZone.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            goToMyZone.putExtra("AdminMyZone", 0);
            startActivity(goToMyZone);
        }
    }

    @Override
    public void onClick(View view) {
        // Both dialogs receive the booking id in a Bundle under the key id. parseInt throws
        // NumberFormatException if facilityId is null or not numeric, so this relies on onCreate
        // or showBooking having set it.
        Bundle bundle = new Bundle();
        bundle.putInt("id", Integer.parseInt(facilityId));

        switch (view.getId()) {
            case R.id.txtCancel:
                CancelBookingDialog cancelBookingDialog = new CancelBookingDialog();
                cancelBookingDialog.setArguments(bundle);
                // The dialog's refreshable field receives this activity, which implements
                // Refreshable.
                cancelBookingDialog.refreshable = this;
                cancelBookingDialog.show(getSupportFragmentManager(), "Show");
                break;

            case R.id.imgEdit:
                UpdateStatusDialog updateStatusDialog = new UpdateStatusDialog();
                updateStatusDialog.setArguments(bundle);
                // Same wiring as the cancel dialog: the id bundle plus this activity in refreshable.
                updateStatusDialog.refreshable = this;
                updateStatusDialog.show(getSupportFragmentManager(), "Show");
                break;

            case R.id.txtShare:
                // Built from the booking currently held, so it reflects the last load. The start
                // date goes through AppUtils.formatShortDate and the slot comes from getShowSchedule,
                // matching what the screen shows.
                String message = "Hi,\n" + booking.getPlacedBy() + " / " + booking.getFlatNumber() + " has booked "
                        + booking.getFacilityName() + " for you on " + AppUtils.formatShortDate(booking.getStartDate()) + " from "
                        + booking.getShowSchedule() + " at Club House. Your booking id is " + booking.getId() + ". Kindly present this message to " +
                        "the attendant at the time of your visit.\n\nWe look forward to seeing you  soon.\n\nThanks,\nTeam Example Homes";
                // A plain-text ACTION_SEND wrapped in a chooser titled with
                // R.string.share_message, so the user picks which app receives the message.
                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                share.putExtra(Intent.EXTRA_TEXT, message);
                share.setType("text/plain");
                startActivity(Intent.createChooser(share, getResources().getText(R.string.share_message)));

            default:
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_admin_booked_facility_detail);

        this.setSupportActionBar((Toolbar) this.findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Facility Detail");

        // Built on this context. It is only read when loadBooking builds the token part of the
        // URL.
        this.sessionPrefs = new SessionPrefs(this);

        this.facilityIdText = (TextView) this.findViewById(R.id.txtFacilityId);
        this.titleText = (TextView) this.findViewById(R.id.txtFacilityTitle);
        this.createdAtText = (TextView) this.findViewById(R.id.txtFacilityCreatedAt);
        this.typeText = (TextView) this.findViewById(R.id.txtFacilityType);
        this.bookedByText = (TextView) this.findViewById(R.id.txtFacilityBookedBy);
        this.paymentModeText = (TextView) this.findViewById(R.id.txtPaymentMode);
        this.paymentStatusText = (TextView) this.findViewById(R.id.txtPaymentStatus);
        this.dateText = (TextView) this.findViewById(R.id.txtFacilityDate);
        this.amountPaidText = (TextView) this.findViewById(R.id.txtAmountPaid);
        this.transactionNoText = (TextView) this.findViewById(R.id.txtTransactionNo);
        this.slotText = (TextView) this.findViewById(R.id.txtFacilitySlot);
        this.currentStatusText = (TextView) this.findViewById(R.id.txtCurrentStatus);
        this.memberCountText = (TextView) this.findViewById(R.id.txtMemberCount);
        this.cancelReasonText = (TextView) this.findViewById(R.id.txtCancelReason);
        this.noOfPersonText = (TextView) this.findViewById(R.id.txtNoOfPerson);
        this.tentativePriceText = (TextView) this.findViewById(R.id.txtTentativePrice);
        this.cancelText = (TextView) this.findViewById(R.id.txtCancel);

        this.editImage = (ImageView) this.findViewById(R.id.imgEdit);
        this.cancelRelativeLayout = (RelativeLayout) this.findViewById(R.id.relativeCancel);

        this.fourAptLayout = (RelativeLayout) this.findViewById(R.id.relativeFourAptLayout);
        this.memberRecycler = (RecyclerView) this.findViewById(R.id.mMemberRecyclerView);

        this.requestedFacilityLayout = (LinearLayout) this.findViewById(R.id.linearRequestedFacility);
        this.memberLayout = (LinearLayout) this.findViewById(R.id.memberLayout);
        this.nonMemberLayout = (LinearLayout) this.findViewById(R.id.nonMemberLayout);
        this.guestLayout = (LinearLayout) this.findViewById(R.id.guestLayout);
        this.tenantLayout = (LinearLayout) this.findViewById(R.id.tenantLayout);
        this.shareLayout = (LinearLayout) this.findViewById(R.id.linearShare);
        this.memberAdultText = (TextView) this.findViewById(R.id.txtMemberAdult);
        this.memberChildText = (TextView) this.findViewById(R.id.txtMemberChild);
        this.nonMemberAdultText = (TextView) this.findViewById(R.id.txtNonMemberAdult);
        this.nonMemberChildText = (TextView) this.findViewById(R.id.txtNonMemberChild);
        this.guestAdultText = (TextView) this.findViewById(R.id.txtGuestAdult);
        this.guestChildText = (TextView) this.findViewById(R.id.txtGuestChild);
        this.tenantAdultText = (TextView) this.findViewById(R.id.txtTenantAdult);
        this.tenantChildText = (TextView) this.findViewById(R.id.txtTenantChild);
        this.totalPriceText = (TextView) this.findViewById(R.id.txtTotalPrice);
        this.shareText = (TextView) this.findViewById(R.id.txtShare);

        this.adultTotalText = (TextView) this.findViewById(R.id.adultTotal);
        this.childTotalText = (TextView) this.findViewById(R.id.childTotal);


        this.cancelledByText = (TextView) this.findViewById(R.id.txtCancelledBy);
        this.cancelledOnText = (TextView) this.findViewById(R.id.txtCancelledOn);

        this.cancelReasonLayout = (LinearLayout) this.findViewById(R.id.cancelReasonLayout);

        this.notesLayout = (RelativeLayout) this.findViewById(R.id.relativeNotesLayout);
        this.notesText = (TextView) this.findViewById(R.id.txtNotes);


        // Gives memberRecycler a default vertical LinearLayoutManager.
        LinearLayoutManager linearLayoutManagerMember = new LinearLayoutManager(getApplicationContext());
        this.memberRecycler.setLayoutManager(linearLayoutManagerMember);

        // All three clickable views route to onClick, which tells them apart by view id.
        this.editImage.setOnClickListener(this);
        this.cancelText.setOnClickListener(this);
        this.shareText.setOnClickListener(this);

        // Two launch modes. With a facility_id extra, a network load starts and the fields stay
        // empty until the response arrives. Otherwise the booking is read from the data parcelable
        // and shown at once, and the from extra is kept for onBackPressed. With no extras, nothing
        // is loaded.
        if (this.getIntent().getExtras() != null) {
            if (this.getIntent().getExtras().containsKey("facility_id")) {
                this.facilityId = this.getIntent().getExtras().getString("facility_id");
                this.loadBooking(this.facilityId);
            } else {
                // showBooking needs a non-null booking, so this path expects the data extra to be
                // present.
                this.booking = this.getIntent().getExtras().getParcelable("data");
                this.source = this.getIntent().getExtras().getString("from");
                String data = "" + this.source;

                showBooking(this.booking);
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

            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * Stores the booking's id in facilityId so that refresh and the dialogs act on the same
     * booking, then fills the views. The equals calls on getCurrentStatus and getFacType, and the
     * size call on getBookedMembers, require those values to be non-null.
     */
    public final void showBooking(final Booking booking) {
        this.facilityId = String.valueOf(booking.getId());
        this.facilityIdText.setText("" + booking.getId());
        this.titleText.setText(booking.getFacilityName());
        this.noOfPersonText.setText(""+booking.getPersonNo());
        this.tentativePriceText.setText(""+booking.getTentativePrice());
        this.createdAtText.setText(AppUtils.formatDateTime(booking.getCreatedAt()));
        this.typeText.setText(booking.getFacType());
        this.bookedByText.setText(booking.getPlacedBy() + " / " + booking.getFlatNumber());
        this.paymentStatusText.setText(booking.getPgState());
        this.slotText.setText(booking.getShowSchedule());
        this.currentStatusText.setText(booking.getCurrentStatus());
        this.memberCountText.setText("" + booking.getMemberCount());
        // Replaced further down by the payment-method switch, which maps known codes to labels and
        // null to NA.
        this.paymentModeText.setText(booking.getPaymentMethod());
        this.transactionNoText.setText(booking.getPgTransactionId());
        // Set here for every status. It is set again below, and its row is only revealed for
        // cancelled bookings that carry a usable comment.
        this.cancelReasonText.setText(booking.getComment());

        // The amount is followed by a space and the rupees_symbol string resource.
        this.amountPaidText.setText(booking.getAmountPaid() + " " + getResources().getString(R.string.rupees_symbol));

        this.dateText.setText(AppUtils.formatShortDate(booking.getStartDate()));
        String data = "";

        // Cancelled-by and cancelled-on are only written when present; with null values these
        // views keep whatever text they already had.
        if (booking.getCanceledBy() != null) {
            this.cancelledByText.setText("" + booking.getCanceledBy());
        }

        if (booking.getCancelledOn() != null) {
            this.cancelledOnText.setText(AppUtils.formatDateTime(booking.getCancelledOn()));
        }

        // A null transaction id shows NA, replacing the raw value written above.
        if(booking.getPgTransactionId() != null)
        {
            this.transactionNoText.setText(booking.getPgTransactionId());
        } else {
            this.transactionNoText.setText("NA");
        }

        // Share is offered only when getTimeOut() is false and the status is exactly Confirmed,
        // case included.
        if (!booking.getTimeOut() && booking.getCurrentStatus().equals("Confirmed")) {
            shareLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            shareLayout.setVisibility(View.GONE);
        }

        // Bookable facilities hide the requested-facility section; any other type shows it.
        if(booking.getFacType().equals("Bookable"))
        {
            requestedFacilityLayout.setVisibility(View.GONE);
        }
        else
        {
            requestedFacilityLayout.setVisibility(View.VISIBLE);
        }

        if (booking.getPaymentMethod() != null) {
            data = "" + booking.getPaymentMethod();

            // Two known codes get readable labels; for example, pay_on_facility shows Pay On
            // Facility. Any other value is shown unchanged, and null shows NA.
            switch (booking.getPaymentMethod()) {
                case "postpaid":
                    this.paymentModeText.setText("PostPaid");
                    break;

                case "pay_on_facility":
                    this.paymentModeText.setText("Pay On Facility");
                    break;

                default:
                    this.paymentModeText.setText(booking.getPaymentMethod());
                    break;
            }
        } else {
            this.paymentModeText.setText("NA");
        }

        data = "" + booking.getCanCancel();

        // Cancel shows when getCanCancel() is true and the status is neither Cancelled nor
        // Rejected. For example, canCancel true with status Confirmed shows it, while the same
        // flag with status Rejected hides it.
        if (booking.getCanCancel() && !booking.getCurrentStatus().equals("Cancelled") && !booking.getCurrentStatus().equals("Rejected")) {
            this.cancelText.setVisibility(View.VISIBLE);
        } else {
            this.cancelText.setVisibility(View.GONE);
        }

        // Notes appear only for a non-null, non-empty book purpose.
        if(booking.getBookPurpose() != null && !booking.getBookPurpose().equals("")){
            this.notesLayout.setVisibility(View.VISIBLE);
            this.notesText.setText(booking.getBookPurpose());

        }
        else{
            this.notesLayout.setVisibility(View.GONE);
        }



        data = "" + booking.getComment();

        // A cancelled booking hides the edit icon and shows the cancellation block. The reason row
        // also requires a comment that is not null, not empty and not the literal text null.
        if (booking.getCurrentStatus().equals("Cancelled")) {

            this.editImage.setVisibility(View.GONE);
            this.cancelRelativeLayout.setVisibility(View.VISIBLE);

            if(booking.getComment() != null && !booking.getComment().equals("") && !booking.getComment().equals("null")){
                this.cancelReasonLayout.setVisibility(View.VISIBLE);

                this.cancelReasonText.setText(booking.getComment());

            }
            else {
                this.cancelReasonLayout.setVisibility(View.GONE);
            }

        } else {
            this.cancelRelativeLayout.setVisibility(View.GONE);
        }

        // Each entry is matched by its getOfType() code to one of eight rows. The adult_ or child_
        // prefix picks the column and decides whether getTotalCharge() is added to adultTotal or
        // childTotal. The member, non_member, guest or tenant suffix picks which row layout
        // becomes visible. An entry with any other code changes nothing.
        if(booking.getBookedMembers().size() > 0) {
            this.fourAptLayout.setVisibility(View.VISIBLE);
            adultTotal = 0;
            childTotal = 0;
            grandTotal = 0;

            for(int i = 0; i < booking.getBookedMembers().size(); i++)
            {
                if(booking.getBookedMembers().get(i).getOfType().equals("adult_member"))
                {
                    this.memberAdultText.setText(""+ booking.getBookedMembers().get(i).getTotal());
                    adultTotal += booking.getBookedMembers().get(i).getTotalCharge();
                    this.memberLayout.setVisibility(View.VISIBLE);
                }
                if(booking.getBookedMembers().get(i).getOfType().equals("child_member"))
                {
                    this.memberChildText.setText(""+ booking.getBookedMembers().get(i).getTotal());
                    childTotal += booking.getBookedMembers().get(i).getTotalCharge();
                    this.memberLayout.setVisibility(View.VISIBLE);
                }
                if(booking.getBookedMembers().get(i).getOfType().equals("adult_non_member"))
                {
                    this.nonMemberAdultText.setText(""+ booking.getBookedMembers().get(i).getTotal());
                    adultTotal += booking.getBookedMembers().get(i).getTotalCharge();
                    this.nonMemberLayout.setVisibility(View.VISIBLE);
                }
                if(booking.getBookedMembers().get(i).getOfType().equals("child_non_member"))
                {
                    this.nonMemberChildText.setText(""+ booking.getBookedMembers().get(i).getTotal());
                    childTotal += booking.getBookedMembers().get(i).getTotalCharge();
                    this.nonMemberLayout.setVisibility(View.VISIBLE);
                }
                if(booking.getBookedMembers().get(i).getOfType().equals("adult_guest"))
                {
                    this.guestAdultText.setText(""+ booking.getBookedMembers().get(i).getTotal());
                    adultTotal += booking.getBookedMembers().get(i).getTotalCharge();
                    this.guestLayout.setVisibility(View.VISIBLE);
                }
                if(booking.getBookedMembers().get(i).getOfType().equals("child_guest"))
                {
                    this.guestChildText.setText(""+ booking.getBookedMembers().get(i).getTotal());
                    childTotal += booking.getBookedMembers().get(i).getTotalCharge();
                    this.guestLayout.setVisibility(View.VISIBLE);
                }
                if(booking.getBookedMembers().get(i).getOfType().equals("adult_tenant"))
                {
                    this.tenantAdultText.setText(""+ booking.getBookedMembers().get(i).getTotal());
                    adultTotal += booking.getBookedMembers().get(i).getTotalCharge();
                    this.tenantLayout.setVisibility(View.VISIBLE);
                }
                if(booking.getBookedMembers().get(i).getOfType().equals("child_tenant"))
                {
                    this.tenantChildText.setText(""+ booking.getBookedMembers().get(i).getTotal());
                    childTotal += booking.getBookedMembers().get(i).getTotalCharge();
                    this.tenantLayout.setVisibility(View.VISIBLE);
                }

                // The totals are rewritten after every entry, so the last pass leaves the final
                // sums. For example, an adult_member charge of 200 and a child_guest charge of 50
                // show adult 200.0, child 50.0 and total 250.0.
                this.adultTotalText.setText(""+ adultTotal);
                this.childTotalText.setText(""+childTotal);

                grandTotal = adultTotal + childTotal;

                this.totalPriceText.setText(""+ grandTotal);

            }

        } else {
            // With no entries the whole breakdown section is hidden and the totals are not
            // touched.
            this.fourAptLayout.setVisibility(View.GONE);

        }
    }


    /**
     * Builds a GET URL from facilityId and a token query parameter, then queues it on
     * ApiClient.getInstance under LOG_TAG with this activity as both listeners. The result later
     * arrives in onResponse or onErrorResponse.
     */
    public void loadBooking(final String facilityId) {
        // When NetworkUtils.isNetworkAvailable(this) is false, no request is made and the internet_connection_error message
        // is shown instead.
        if (NetworkUtils.isNetworkAvailable(this)) {
            String url = "https://www.app-host.example/crm/admin/facility_bookings/" + facilityId + ".json"
                    + "?token=" + StringUtils.appendToken(this.sessionPrefs, new StringBuilder());
            String data = "" + url;

            this.requestQueue = ApiClient.getInstance(this);
            // 0 is the GET request method
            this.requestQueue.addJsonRequest(LOG_TAG, Request.Method.GET,
                    url, null, this, this);
        } else {
            AppUtils.showToast(this, this.getResources().getString(R.string.internet_connection_error));
        }
    }

    /**
     * Request failures are passed to NetworkUtils.handleError together with this activity; the screen keeps whatever
     * it showed before.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        NetworkUtils.handleError(this, error);
    }

    @Override
    public void onResponse(final JSONObject response) {
        // The response's JSON text and Booking.class go to Gson. The resulting Booking replaces
        // the held one, so the share text in onClick uses the fresh data.
        this.booking = new Gson().fromJson(response.toString(), Booking.class);

        this.showBooking(this.booking);
    }
}

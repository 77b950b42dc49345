/*
 * Drives a screen for booking a society facility. The user picks a facility (either passed in the
 * launching intent or chosen from a spinner filled by a setups request), a date, a slot, and
 * either member counts or a person count, then submits. Bookable facilities charge per adult and
 * per child across four categories, and the counters feed updateAdultTotal, updateChildTotal and
 * updatePaymentView; request facilities take a person count and the tapped slot's tentative price.
 * Every network reply arrives in the single onResponse, which routes it by the pending request's
 * tag or by keys in the JSON. A prepaid booking is posted first, and the server's reply then
 * starts a gateway flow whose result is posted back before control returns to the society screen.
 */
package com.lorvarel.marathon.ResidentUser.Facility.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.lorvarel.marathon.R;
import com.lorvarel.marathon.CommonFiles.CCAvenueUtility.activity.WebViewActivity;
import com.lorvarel.marathon.Home.activity.MySocietyActivity;

import app.booking.Booking;
import app.dashboard2.FeatureFlags;
import app.dashboard2.MenuPermissions;
import app.dashboard2.ModuleType;
import app.dashboard2.PaymentGateway;
import app.facility.adapter.MemberAdapter;
import app.facility.adapter.MemberSelectListener;
import app.facility.adapter.SlotAdapter;
import app.facility.adapter.SwipeCallback;
import app.facility.fragment.AddMemberFragment;
import app.facility.fragment.TermsDialogFragment;
import app.facility.model.Facility;
import app.facility.model.FacilityCharge;
import app.facility.model.FacilitySetupResponse;
import app.facility.model.BookingMember;
import app.fee.FeeRule;
import app.model2.UserProfile;
import app.network.ApiClient;
import app.prefs.SessionPrefs;
import app.state.SharedState;
import app.timeslot.TimeSlot;
import app.ui.helper.AppUtils;
import app.ui.helper.MinDatePickerFragment;
import app.util.StringUtils;
import app.network.NetworkUtils;
import callbacks.Receiver;
import callbacks.Refreshable;
import callbacks.listeners.ItemClickListener;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import facility.create.AdultDecrementListener;
import facility.create.AdultIncrementListener;
import facility.create.ChildDecrementListener;
import facility.create.ChildIncrementListener;
import facility.create.CreateFacilityCallback;
import facility.create.PersonLimitWatcher;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class to Book Facility ( request type Facility can be booked to request our team for that we have to send request facility ).
 *
 */
public class CreateFacilityActivity extends AppCompatActivity implements Response.ErrorListener, Response.Listener<JSONObject>,
        View.OnClickListener, TextWatcher,
        AdapterView.OnItemSelectedListener, ItemClickListener, SwipeCallback.SwipeListener, MemberSelectListener, Receiver, Refreshable, CompoundButton.OnCheckedChangeListener {

    /**
     * Holds the same value as BOOKING_TAG, because both take the simple class name, so onResponse
     * cannot use it to tell slot and booking replies apart and checks JSON keys instead.
     */
    public static final String SLOTS_TAG = CreateFacilityActivity.class.getSimpleName();

    /**
     * Tags booking posts and checksum requests alike; their replies are told apart by the
     * payment_status or CHECKSUMHASH key.
     */
    public static final String BOOKING_TAG = CreateFacilityActivity.class.getSimpleName();

    /**
     * TextView shown when there are no slots.
     */
    public TextView noDataView;

    /**
     * Response recieved from server.
     */
    public FacilitySetupResponse facilitySetups;

    /**
     * Facility Selected by user.
     */
    public Facility facilityInfo;

    /**
     * List of Members selected.
     */
    public ArrayList<BookingMember> selectedMembers;

    /**
     * List of requestable Time Slots.
     */
    public ArrayList<app.timeslot2.TimeSlot> requestableSlots;
    /**
     * Filled from the booking reply in onResponse before startPayment runs; the gateway setup and
     * cancelBooking read its id and amount.
     */
    public Booking booking;
    /**
     * Set from the CHECKSUMHASH reply and placed into the gateway order by startPaytmPayment.
     */
    public String checksumHash;
    /**
     * Written by requestChecksum and read by sendChecksumRequest, so requestChecksum has to run
     * first.
     */
    public String checksumUrl;
    /**
     * Built in startPayment as booking id, "-fcbooking-" and a random suffix; for example, booking
     * 57 with a draw of 42 gives "57-fcbooking-42".
     */
    public String orderId;
    public Random random;
    /**
     * Kept parallel to the spinner entries: index 0 holds the placeholder id 0 for "Select
     * Facility", so spinner position n maps to facilityIds.get(n) and to entry n-1 of the setups
     * list.
     */
    public ArrayList<Integer> facilityIds;
    /**
     * Shared singleton state; startPayment takes its first item as the paying user's profile, so
     * it must hold at least one item by then.
     */
    public SharedState userStore;
    public UserProfile userProfile;
    /**
     * Adapter for Member List.
     */
    public MemberAdapter memberAdapter;
    /**
     * A value of 0 means no facility; resetSelection zeroes it and the spinner or intent sets it
     * again.
     */
    public int facilityId;
    public RecyclerView memberRecyclerView, slotsRecyclerView;
    public RecyclerView.LayoutManager slotLayoutManager;
    /**
     * A value of 0 means no slot has been picked, and submit refuses in that case; onItemClick
     * sets it, while date changes, resetSelection and each new slot reply clear it.
     */
    public int slotId = 0;
    /**
     * Random suffix from 0 to 999 that keeps order ids distinct when the same booking is paid more
     * than once.
     */
    public int bookingRef = 0;
    /**
     * Created in startPaytmPayment, only on the SDK payment path.
     */
    public com.paytm.pgsdk.PaytmPGService paytmService = null;
    public TextView submitView, policyView, convenienceChargeView, totalAmountView, subTotalView;
    /**
     * The number of payment methods the facility enables (0 to 3), recounted on each submit to
     * decide between a direct post and the method screen.
     */
    public int paymentCount = 0;
    /**
     * Each is set to true on submit when the matching facility flag is 1, and all are forwarded to
     * the payment method screen.
     */
    public boolean prepaid, postpaid, payOnFacility;
    /**
     * Raw 0/1 values copied from the facility on submit; only 1 counts as enabled.
     */
    public int postpaidFlag, prepaidFlag, payOnFacilityFlag;
    public EditText personCountEdit;
    /**
     * For request facilities this comes from the person field; otherwise it is totalMemberCount.
     * It is checked against the facility's maximum on submit.
     */
    public int personCount;
    /**
     * facilityType is "bookable" or "request" for the flows here and stays null until a facility
     * is known, which submit checks first; chargeType "fixed" means a flat fee, and any other
     * value means a percentage.
     */
    public String subAccountId, facilityType, chargeType;
    /**
     * Either a flat fee amount or a percentage, depending on chargeType, as read from the module's
     * fee rule in onCreate.
     */
    public float chargeValue;
    public CheckBox termsCheckBox;
    /**
     * Number of days in advance the facility can be booked.
     */
    public int advanceDays = 0;
    /**
     * The person count row is shown only for request facilities; the charge breakup row is shown
     * only while there is a positive amount.
     */
    public LinearLayout personCountLayout, chargeBreakLayout;
    /**
     * TextView for Member Selection.
     */
    public TextView addMemberView;
    /**
     * Recreated for every non-empty slot reply, built on either slots or requestableSlots; it
     * stays null until the first such reply, which the null checks elsewhere rely on.
     */
    public SlotAdapter slotAdapter;
    /**
     * Base amount without the convenience fee. For bookable facilities it is the adult plus child
     * totals (via updatePaymentView); for request facilities it is the tapped slot's tentative
     * price (via onItemClick).
     */
    public double totalPayment;
    /**
     * Bookable slots from the schedules reply. Only one of slots and requestableSlots is filled at
     * a time, and onItemClick uses that to tell which kind of slot was tapped.
     */
    public ArrayList<TimeSlot> slots;
    public SessionPrefs session;
    public ApiClient apiClient;
    /**
     * Ids of the selected time slots.
     */
    public JSONArray selectedSlotsArray;
    /**
     * Shown by the payment callback and cancel requests, and dismissed in onResponse or
     * onErrorResponse.
     */
    public ProgressDialog progressDialog;
    /**
     * Facility Date Selected by user.
     */
    public String selectedDate;
    /**
     * Has no adapter until the setups reply arrives; position 0 is the "Select Facility"
     * placeholder.
     */
    public Spinner facilitySpinner;
    /**
     * Field for input the date on which user wants to book the facility.
     */
    public TextView dateView;
    /**
     * Anchor view for the undo snackbar shown in onSwipe.
     */
    public LinearLayout rootLayout;
    public LinearLayout memberContainer, addMemberLayout;
    /**
     * Refers to the row most recently inflated by addMemberRow.
     */
    public ViewGroup memberView;

    /**
     * Tapping it fetches slots for the chosen facility and date.
     */
    public TextView getSlotsView;

    /**
     * Starts with the placeholder entry and is rebuilt from the setups list in onResponse.
     */
    public ArrayAdapter<String> spinnerAdapter;

    /**
     * Show the running adult and child totals as plain numbers.
     */
    public TextView adultTotalView, childTotalView;
    /**
     * Sums of charge times count across the four categories, recalculated by updateAdultTotal and
     * updateChildTotal.
     */
    public float adultTotalAmount, childTotalAmount;
    /**
     * Per-category counts changed by the row listeners. submitBooking sends only the counts that
     * are not zero, and resetSelection zeroes them all.
     */
    public int adultMemberCount, adultNonMemberCount, adultGuestCount, adultTenantCount;
    public int childMemberCount, childNonMemberCount, childGuestCount, childTenantCount;
    /**
     * Total number of members added.
     */
    public int totalMemberCount;

    /**
     * Recalculates the total payment from the adult and child totals and updates the payment views.
     */
    public static void updatePaymentView(CreateFacilityActivity activity) {
        // Static so the counter listener classes can call it with the activity. The total is
        // always the sum of the two per-age totals, so both must be current; for example, adults
        // 300 plus children 100 gives 400.
        activity.totalPayment = activity.adultTotalAmount + activity.childTotalAmount;
        if (activity.totalPayment > 0) {
            activity.chargeBreakLayout.setVisibility(View.VISIBLE);
            activity.totalPaymentLayout.setVisibility(View.VISIBLE);
            activity.paymentView.setVisibility(View.VISIBLE);
            // updateChargeBreakup on the next line overwrites this text with the amount that
            // includes the convenience fee.
            activity.paymentView.setText(activity.getString(R.string.rupees_symbol) + " " + activity.totalPayment);
            activity.updateChargeBreakup(activity.totalPayment);
        } else {
            // A total of zero hides the breakup, the total row and the payment text.
            activity.chargeBreakLayout.setVisibility(View.GONE);
            activity.totalPaymentLayout.setVisibility(View.GONE);
            activity.paymentView.setVisibility(View.GONE);
            activity.paymentView.setText(activity.getString(R.string.rupees_symbol) + " 0");
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The views and adapters set up below must exist before resetSelection runs further down,
        // because it writes to the total views, clears the slot lists and notifies memberAdapter.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_facility);

        // toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // setSupportActionBar has just installed the toolbar, so the action bar is not null here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Book Facility");

        // Source of the order id suffix used in startPayment.
        random = new Random();
        facilityIds = new ArrayList<>();
        // Placeholder array; submitBooking replaces it with a fresh one on each submit.
        selectedSlotsArray = new JSONArray();


        userStore = SharedState.getInstance();



        // These lists must be created before resetSelection clears them and before memberAdapter
        // is built on selectedMembers.
        selectedMembers = new ArrayList<>();
        slots = new ArrayList<>();
        requestableSlots = new ArrayList<>();
        session = new SessionPrefs(this);
        facilitySpinner = (Spinner) this.findViewById(R.id.spinnerFacility);
        dateView = (TextView) this.findViewById(R.id.txtFacilityDate);

        addMemberView = (TextView) this.findViewById(R.id.txtAddMember);
        submitView = (TextView) this.findViewById(R.id.txtSubmit);
        personCountEdit = (EditText) findViewById(R.id.edtNumberOfPerson);

        paymentView = (TextView) this.findViewById(R.id.txtPayment);
        addMemberView = (TextView) this.findViewById(R.id.txtAddMember);
        getSlotsView = (TextView) findViewById(R.id.txtGetSlots);
        dateImage = (ImageView) this.findViewById(R.id.mImageDate);
        termsCheckBox = (CheckBox) this.findViewById(R.id.checkTerms);
        personCountLayout = (LinearLayout) findViewById(R.id.linearPersonCount);

        // recyclerView
        slotsRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
        // recyclerView
        memberRecyclerView = (RecyclerView) this.findViewById(R.id.mMemberRecyclerView);
        noDataView = (TextView) this.findViewById(R.id.noData);
        policyView = (TextView) this.findViewById(R.id.mPolicy);
        rootLayout = (LinearLayout) this.findViewById(R.id.linear_layout);
        memberContainer = (LinearLayout) this.findViewById(R.id.memberContainer);
        adultTotalView = (TextView) this.findViewById(R.id.adultTotal);
        childTotalView = (TextView) this.findViewById(R.id.childTotal);
        notesEdit = (EditText) this.findViewById(R.id.mEdtNotes);
        addMemberLayout = (LinearLayout) this.findViewById(R.id.linearAddMemberLayout);
        totalPaymentLayout = (LinearLayout) this.findViewById(R.id.totalPayment);
        // Keeps termsAccepted in step with the box; submit refuses while it is false.
        termsCheckBox.setOnCheckedChangeListener(this);

        subTotalView=(TextView) findViewById(R.id.mTxtSubTotal);
        convenienceChargeView=(TextView) findViewById(R.id.mTxtConvenienceCharge);
        totalAmountView=(TextView) findViewById(R.id.mTxtTotalAmount);
        chargeBreakLayout=(LinearLayout)findViewById(R.id.linearChargeBreak);


        // paint underline on policyView
        policyView.setPaintFlags(policyView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);


        // The placeholder sits at index 0 so that spinner positions line up with facilityIds; the
        // adapter is attached to the spinner only once the setups reply arrives.
        spinnerAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerAdapter.add("Select Facility");

        // Slots are laid out two to a row.
        slotLayoutManager = new GridLayoutManager(this, 2);
        slotsRecyclerView.setLayoutManager(slotLayoutManager);
        slotsRecyclerView.setHasFixedSize(true);


        LinearLayoutManager memberLayoutManager = new LinearLayoutManager(getApplicationContext());
        memberRecyclerView.setLayoutManager(memberLayoutManager);
        // The adapter is given selectedMembers, so onMemberSelected only has to add to the list
        // and notify.
        memberAdapter = new MemberAdapter(this, selectedMembers);
        memberRecyclerView.setAdapter(memberAdapter);

        // 4 = swipe to the left
        SwipeCallback swipeCallback = new SwipeCallback(0, ItemTouchHelper.LEFT, this);
        // A left swipe on a member row reaches onSwipe, which removes the member and offers undo.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(swipeCallback);
        itemTouchHelper.attachToRecyclerView(memberRecyclerView);

        // 13 = swipe up, left and right
        CreateFacilityCallback callback = new CreateFacilityCallback(this, 0, ItemTouchHelper.UP | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
        ItemTouchHelper itemTouchHelper2 = new ItemTouchHelper(callback);
        itemTouchHelper2.attachToRecyclerView(memberRecyclerView);


        // listeners
        dateImage.setOnClickListener(this);
        // Each click is routed through onClick by view id.
        getSlotsView.setOnClickListener(this);
        paymentView.setOnClickListener(this);
        submitView.setOnClickListener(this);
        addMemberView.setOnClickListener(this);
        // Each date change clears loaded slots in onTextChanged and checks the advance-booking
        // window in afterTextChanged.
        dateView.addTextChangedListener(this);
        facilitySpinner.setOnItemSelectedListener(this);

        // TextView Listener For Policy/rules
        policyView.setOnClickListener(this);
        // to set max person limit attach the listener
        personCountEdit.addTextChangedListener(new PersonLimitWatcher(this));




        // populate the data
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("data")) {
            // Runs before facilityInfo is assigned; its call to onFacilityChanged passes false, so
            // no setups list is needed yet.
            resetSelection();
            facilityInfo = getIntent().getParcelableExtra("data");
            // Only the day part of the advance window is kept, and it drives the date check in
            // afterTextChanged.
            if (facilityInfo.getAdvanceBookDhm().getDays() != 0) {
                advanceDays = facilityInfo.getAdvanceBookDhm().getDays();
            }

            if (facilityInfo.getAdvanceBookDhm().getHours() != 0) {
                facilityInfo.getAdvanceBookDhm().getHours();
            }
            if (facilityInfo.getAdvanceBookDhm().getMinutes() != 0) {
                facilityInfo.getAdvanceBookDhm().getMinutes();
            }

            // Set directly here because the spinner path, which reads facilityIds, is not used
            // when a facility is passed in.
            facilityId = facilityInfo.getFacilityId();

            // With no type, the layout is left as is, and submit later stops at "Please Select
            // Facility".
            if (facilityInfo.getFacilityType() != null) {
                facilityType = facilityInfo.getFacilityType();
            // The branches below set the same visibility again: bookable hides the person field
            // and any other type shows it.
            personCountLayout.setVisibility(facilityType.equals("request") ? View.VISIBLE : View.GONE);
                if (facilityType.equals("bookable")) {
                    personCountLayout.setVisibility(View.GONE);
                    // Member rows exist only when the facility has charge settings; otherwise the
                    // add-member section is hidden.
                    if (facilityInfo.getFacilityCharge() != null) {
                        populateMembers(facilityInfo);
                        addMemberLayout.setVisibility(View.VISIBLE);
                    } else {
                        addMemberLayout.setVisibility(View.GONE);
                    }

                } else {
                    personCountLayout.setVisibility(View.VISIBLE);
                }

            }
        } else {
            // opened without a facility (the admin's add button): the spinner offers the society's facilities
            apiClient = ApiClient.getInstance(this);
            // The reply carries "facility_setups" and fills the spinner in onResponse.
            apiClient.addJsonRequest(SLOTS_TAG, Request.Method.GET, "https://www.society-app.example/crm/admin/facility_setups.json?token=" + session.getToken(), null, this, this);
        }
        // The fee rule for the CMS module supplies the convenience fee settings used by
        // updateChargeBreakup and the sub-account id sent to the web gateway.
        FeeRule feeRule = FeatureFlags.getInstance().findFeature(ModuleType.CMS);

        subAccountId = feeRule.getCcaSubAccount();
        chargeType = feeRule.getFeeType();
        chargeValue = feeRule.getRate();


    }

    /**
     * {@inheritDoc}
     */
    @Override
    @SuppressLint("LongLogTag")
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Only the facility spinner is handled here; other adapter views fall to the default case.
        switch (parent.getId()) {
            case R.id.spinnerFacility:
                // Clears counts, totals and slots left over from the previous facility before the
                // new one is applied.
                resetSelection();
                if (position != 0) {
                    // get the facility Id
                    facilityId = facilityIds.get(position);
                    // The setups list has no placeholder entry, so position 2 maps to setups entry
                    // 1.
                    onFacilityChanged(position - 1, true);
                }

                break;
            default:
                break;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void onClick(View view) {
        // All clickable views from onCreate come through here; each case checks its own
        // preconditions and shows a toast when one fails.
        switch (view.getId()) {


            case R.id.mImageDate:
                // The picker writes the chosen date into dateView, which triggers the text
                // watchers.
                MinDatePickerFragment datePickerFragment = new MinDatePickerFragment();
                datePickerFragment.dateView = dateView;
                datePickerFragment.show(getSupportFragmentManager(), "DatePicker");
                break;
            case R.id.txtAddMember:
                // Position 0 is the placeholder, so no facility has been chosen.
                if (facilitySpinner.getSelectedItemPosition() == 0) {
                    AppUtils.showToast(this, "Please Select Facility");
                } else {
                    if (facilityInfo != null) {
                        Bundle data = new Bundle();
                        data.putParcelable("data", facilityInfo);
                        AddMemberFragment addMemberFragment = new AddMemberFragment();
                        addMemberFragment.setArguments(data);
                        // The fragment reports each chosen member back through onMemberSelected.
                        addMemberFragment.memberListener = this;
                        addMemberFragment.show(getSupportFragmentManager(), "PreviewDialog");
                    }
                }

                break;
            case R.id.mPolicy:
                // Terms are shown only once a facility is known.
                if (this.facilityInfo != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("term", this.facilityInfo.getTerms());
                    TermsDialogFragment termsDialogFragment = new TermsDialogFragment();
                    termsDialogFragment.setArguments(bundle);
                    termsDialogFragment.show(getSupportFragmentManager(), "Show");
                }
                break;
            case R.id.txtGetSlots:

                // "Select Date" is the placeholder text, which also means no date has been chosen.
                selectedDate = dateView.getText().toString();
                if (facilitySpinner.getSelectedItemPosition() == 0) {
                    AppUtils.showToast(this, "Please Select Facility");
                } else if (selectedDate.equals("Select Date")) {
                    AppUtils.showToast(this, "Please Select Date");
                } else {
                    fetchSlots();
                }

                break;
            case R.id.txtSubmit:
                // Checks run in order and stop at the first failure, so the toast names only one
                // problem at a time.
                selectedDate = dateView.getText().toString();
                if (facilityType == null) {
                    AppUtils.showToast(this, "Please Select Facility");
                    break;
                }
                // For example, a request facility with "5" typed gives 5; an empty field, or any
                // bookable facility, falls back to totalMemberCount.
                if (facilityType.equals("request") && personCountEdit.getText().length() != 0)
                    personCount = Integer.parseInt(personCountEdit.getText().toString());
                else
                    personCount = totalMemberCount;
                // facilityInfo is not null here, because facilityType is assigned only together
                // with it.
                if (personCount > facilityInfo.getMaxPeople()) {
                    AppUtils.showToast(this, "You exceeded your maximum person limit");
                } else if (facilityType.equals("request") && personCount == 0) {
                    AppUtils.showToast(this, "Please Enter Number of Person");
                } else if (facilitySpinner.getSelectedItemPosition() == 0) {
                    AppUtils.showToast(this, "Please Select Facility");
                } else if (selectedDate.equals("Select Date")) {
                    AppUtils.showToast(this, "Please Select Date");
                } else if (slotId == 0) {
                    AppUtils.showToast(this, "Please Select Slot");
                } else if (facilityType.equals("bookable") && totalMemberCount == 0) {
                    AppUtils.showToast(this, "Please Add Atleast 1 Member");
                } else if (!termsAccepted) {
                    AppUtils.showToast(this, "Please agree to Terms & Conditions to proceed");
                } else {
                    // Request bookings post without a payment method; the server reply decides
                    // what happens next.
                    if (facilityType.equals("request")) {
                        if (personCount > 0)
                            submitBooking(null);
                    } else {
                        // The count of enabled methods is rebuilt from the facility flags on every
                        // submit.
                        paymentCount = 0;
                        postpaidFlag = facilityInfo.getPostpaid();
                        prepaidFlag = facilityInfo.getPrepaid();
                        payOnFacilityFlag = facilityInfo.getPayOnFacility();
                        if (postpaidFlag == 1) {
                            postpaid = true;
                            paymentCount++;
                        }
                        if (prepaidFlag == 1) {
                            prepaid = true;
                            paymentCount++;
                        }
                        if (payOnFacilityFlag == 1) {
                            payOnFacility = true;
                            paymentCount++;
                        }
                        // For example, postpaid alone gives a count of 1 and posts with
                        // "postpaid"; prepaid together with pay-on-facility gives 2 and opens the
                        // method screen; no enabled method gives 0, which also opens the method
                        // screen.
                        if (totalPayment > 0) { // if slot is paid
                            if (facilityType.equals("bookable")) {
                                if (paymentCount == 1) {
                                    // A null method marks a prepaid post; onResponse then starts
                                    // the gateway payment from the reply.
                                    if (prepaid)
                                        submitBooking(null);
                                    else if (payOnFacility)
                                        submitBooking("pay_on_facility");
                                    else
                                        submitBooking("postpaid");
                                } else {
                                    openPaymentMethod();
                                }
                            } else // for request we prepaid
                                submitBooking(null);
                        } else if (totalPayment == 0) {// if slot is free
                            submitBooking(null);
                        }
                    }
                }


                break;
        }
    }


    /**
     * Populate members in list.
     *
     * @param dataBean
     */
    public final void populateMembers(Facility dataBean) {
        // delete previous added views ( if spinner changed )
        memberContainer.removeAllViews();
        String memberEnabled = "" + dataBean.getFacilityCharge().isMember();
        String nonMemberEnabled = "" + dataBean.getFacilityCharge().isNonMember();
        String guestEnabled = "" + dataBean.getFacilityCharge().isGuest();
        String tenantEnabled = "" + dataBean.getFacilityCharge().isTenant();
        // One row is added per enabled category in a fixed order: Member 1, Non-Member 2, Guest 3,
        // Tenant 4. The number becomes the row's tag, and the container was emptied above, so
        // switching facilities never stacks rows.
        FacilityCharge charge;
        charge = dataBean.getFacilityCharge();
        if (charge.isMember()) {
            String adultMemberPrice = "" + charge.getAdultMemberCharge();
            String childMemberPrice = "" + charge.getChildMemberCharge();
            addMemberRow(charge, "Member", charge.isAdultMember(), charge.isChildMember(), 1);
        }
        charge = dataBean.getFacilityCharge();
        if (charge.isNonMember()) {
            String adultNonMemberPrice = "" + charge.getAdultNonMemberCharge();
            String childNonMemberPrice = "" + charge.getChildNonMemberCharge();
            addMemberRow(charge, "Non-Member", charge.isAdultNonMember(), charge.isChildNonMember(), 2);

        }
        charge = dataBean.getFacilityCharge();
        if (charge.isGuest()) {
            String adultGuestPrice = "" + charge.getAdultGuestCharge();
            String childGuestPrice = "" + charge.getChildGuestCharge();
            addMemberRow(charge, "Guest", charge.isAdultGuest(), charge.isChildGuest(), 3);

        }
        charge = dataBean.getFacilityCharge();
        if (charge.isTenant()) {
            String adultTenantPrice = "" + charge.getAdultTenantCharge();
            String childTenantPrice = "" + charge.getChildTenantCharge();
            addMemberRow(charge, "Tenant", charge.isAdultTenant(), charge.isChildTenant(), 4);
        }
    }

    /**
     * Add member row with the given parameters.
     *
     * @param charge
     * @param option
     * @param adult
     * @param child
     * @param type
     */
    public final void addMemberRow(FacilityCharge charge, String option, boolean adult, boolean child, int type) {
        //set layout inflater
        memberView = (ViewGroup) LayoutInflater.from(this)
                .inflate(R.layout.facility_member_child, memberContainer, false);
        // The row is inflated without attaching it, then added to memberContainer below once it is
        // bound.
        LinearLayout priceLayout = memberView.findViewById(R.id.mMemberLayout);
        TextView name = memberView.findViewById(R.id.txtName);
        LinearLayout adultLayout = memberView.findViewById(R.id.linearAdult);
        TextView noAdult = memberView.findViewById(R.id.noAdult);
        ImageView removeAdult = memberView.findViewById(R.id.removeAdult);
        TextView adultCount = memberView.findViewById(R.id.adultCount);
        ImageView addAdult = memberView.findViewById(R.id.addAdult);
        LinearLayout childLayout = memberView.findViewById(R.id.linearChild);
        TextView noChild = memberView.findViewById(R.id.noChild);
        ImageView removeChild = memberView.findViewById(R.id.removeChild);
        TextView childCount = memberView.findViewById(R.id.childCount);
        ImageView addChild = memberView.findViewById(R.id.addChild);
        // bind values
        name.setText(option);
        // A disabled age group shows the "no" placeholder in place of its counter controls.
        if (adult) {//if adult is enabled
            adultLayout.setVisibility(View.VISIBLE);
            noAdult.setVisibility(View.GONE);
        } else {
            adultLayout.setVisibility(View.GONE);
            noAdult.setVisibility(View.VISIBLE);
        }
        if (child) {
            childLayout.setVisibility(View.VISIBLE);
            noChild.setVisibility(View.GONE);
        } else {
            childLayout.setVisibility(View.GONE);
            noChild.setVisibility(View.VISIBLE);
        }
        // Every view in the row carries the category number 1 to 4; the listeners below are built
        // from only the activity and the shared charge, so the tag is what differs from row to
        // row.
        memberView.setTag(type);
        priceLayout.setTag(type);
        name.setTag(type);
        adultLayout.setTag(type);
        noAdult.setTag(type);
        removeAdult.setTag(type);
        adultCount.setTag(type);
        addAdult.setTag(type);
        childLayout.setTag(type);
        noChild.setTag(type);
        removeChild.setTag(type);
        childCount.setTag(type);
        addChild.setTag(type);
        memberContainer.addView(memberView);
        // set click listeners
        //adult section
        removeAdult.setOnClickListener(new AdultDecrementListener(this, charge));

        addAdult.setOnClickListener(new AdultIncrementListener(this, charge));

        removeChild.setOnClickListener(new ChildDecrementListener(this, charge));
        addChild.setOnClickListener(new ChildIncrementListener(this, charge));
    }

    /**
     * Update or delete total when adult or child is added or removed
     */
    public void updateChildTotal(FacilityCharge charge) {
        // Sums charge times count over the four categories; for example, child member 50 × 2 plus
        // child guest 80 × 1 gives 180.0. totalPayment changes only when updatePaymentView adds
        // the two totals.
        float tempChildTotal1 = charge.getChildMemberCharge() * childMemberCount;
        float tempChildTotal2 = tempChildTotal1 + (charge.getChildNonMemberCharge() * childNonMemberCount);
        float tempChildTotal3 = tempChildTotal2 + (charge.getChildGuestCharge() * childGuestCount);
        childTotalAmount = tempChildTotal3 + charge.getChildTenantCharge() * childTenantCount;
        childTotalView.setText("" + childTotalAmount);
    }

    /**
     * Update or delete total when adult or child is added or removed
     *
     * @param charge
     */
    public void updateAdultTotal(FacilityCharge charge) {
        // update value
        float tempAdultTotal1 = charge.getAdultMemberCharge() * adultMemberCount;
        // Same sum for adults; for example, adult member 100 × 2 plus adult tenant 150 × 1 gives
        // 350.0, and the other categories contribute 0 when their counts are 0.
        float tempAdultTotal2 = tempAdultTotal1 + (charge.getAdultNonMemberCharge() * adultNonMemberCount);
        float tempAdultTotal3 = tempAdultTotal2 + (charge.getAdultGuestCharge() * adultGuestCount);
        adultTotalAmount = tempAdultTotal3 + charge.getAdultTenantCharge() * adultTenantCount;
        adultTotalView.setText("" + adultTotalAmount);

    }


    /**
     * Post booking to our server.
     *
     * @param paymentType The type of payment i.e pay_on_facility, postpaid
     */
    public final void submitBooking(String paymentType) {
        // The body has the form {"facility_booking": {...}}, with every field built from the
        // current screen state.
        JSONObject requestobj = new JSONObject();
        JSONObject facilityBookingObj = new JSONObject();
        try {

            // A null method (prepaid, free or request) leaves out payment_method; the reply still
            // has to carry one for onResponse to read.
            if (paymentType != null) {
                facilityBookingObj.put("payment_method", paymentType);
            }

            // person_no is sent only for request facilities; bookable ones send member counts
            // instead.
            if (facilityType.equals("request"))
                facilityBookingObj.put("person_no", personCount);
            facilityBookingObj.put("society_id", session.getSocietyId());
            facilityBookingObj.put("user_society_id", session.getUserSocietyId());
            // amount_full is the base amount; the convenience fee shown by updateChargeBreakup is
            // not added to it.
            facilityBookingObj.put("amount_full", totalPayment);
            // A new array on each call keeps repeated submits from piling up slot ids;
            // JSONArray.put returns the same array, so the field holds just [slotId].
            selectedSlotsArray = new JSONArray();
            facilityBookingObj.put("selected_slots", selectedSlotsArray.put(slotId));

            String selectedSlots = selectedSlotsArray.toString();
            // Booking is made by slot, so the time fields go as empty strings and the slot is
            // given through book_by and book_by_id.
            facilityBookingObj.put("start_hour", "");
            facilityBookingObj.put("start_minute", "");
            facilityBookingObj.put("end_hour", "");
            facilityBookingObj.put("end_minute", "");
            facilityBookingObj.put("book_by_id", slotId);
            facilityBookingObj.put("book_by", "slot");
            facilityBookingObj.put("facility_id", facilityId);
            facilityBookingObj.put("fac_type", facilityType);
            facilityBookingObj.put("book_purpose", notesEdit.getText().toString());
            // The date is sent exactly as shown, in the yyyy-MM-dd form that afterTextChanged
            // parses.
            facilityBookingObj.put("startdate", dateView.getText().toString());

            // set the selected member
            JSONArray bookMembersObj = new JSONArray();

            // Only counts that are not zero are listed; for example, 2 adult members and 1 child
            // guest give [{"oftype":"adult_member","total":2},{"oftype":"child_guest","total":1}].
            if (adultMemberCount != 0) {
                JSONObject adultMemberObj = new JSONObject();
                adultMemberObj.put("oftype", "adult_member");
                adultMemberObj.put("total", adultMemberCount);
                bookMembersObj.put(adultMemberObj);
            }

            if (childMemberCount != 0) {
                JSONObject childMemberObj = new JSONObject();
                childMemberObj.put("oftype", "child_member");
                childMemberObj.put("total", childMemberCount);
                bookMembersObj.put(childMemberObj);
            }

            if (adultNonMemberCount != 0) {
                JSONObject adultNonMemberObj = new JSONObject();
                adultNonMemberObj.put("oftype", "adult_non_member");
                adultNonMemberObj.put("total", adultNonMemberCount);
                bookMembersObj.put(adultNonMemberObj);
            }


            if (childNonMemberCount != 0) {
                JSONObject childNonMemberObj = new JSONObject();
                childNonMemberObj.put("oftype", "child_non_member");
                childNonMemberObj.put("total", childNonMemberCount);
                bookMembersObj.put(childNonMemberObj);
            }


            if (adultGuestCount != 0) {
                JSONObject adultGuestObj = new JSONObject();
                adultGuestObj.put("oftype", "adult_guest");
                adultGuestObj.put("total", adultGuestCount);
                bookMembersObj.put(adultGuestObj);
            }


            if (childGuestCount != 0) {
                JSONObject childGuestobj = new JSONObject();
                childGuestobj.put("oftype", "child_guest");
                childGuestobj.put("total", childGuestCount);
                bookMembersObj.put(childGuestobj);
            }

            if (adultTenantCount != 0) {
                JSONObject adultTenantObj = new JSONObject();
                adultTenantObj.put("oftype", "adult_tenant");
                adultTenantObj.put("total", adultTenantCount);
                bookMembersObj.put(adultTenantObj);
            }

            if (childTenantCount != 0) {
                JSONObject childTenantObj = new JSONObject();
                childTenantObj.put("oftype", "child_tenant");
                childTenantObj.put("total", childTenantCount);
                bookMembersObj.put(childTenantObj);
            }


            facilityBookingObj.put("booked_members_attributes", bookMembersObj);


            requestobj.put("facility_booking", facilityBookingObj);
            String object = "" + requestobj;
            // ApiCall function call here
            postBooking(requestobj);
        } catch (JSONException e) {
            // When building the JSON throws, nothing is posted.
            e.printStackTrace();
        }
    }

    /**
     * reset all variables
     */
    public final void resetSelection() {


        // Zeroes every counter and total and drops the chosen slot, but leaves the payment views
        // and member rows to be refreshed by the code that follows.
        paymentCount = 0;
        adultTotalAmount = 0;
        childTotalAmount = 0;
        adultMemberCount = 0;
        adultNonMemberCount = 0;
        adultGuestCount = 0;
        adultTenantCount = 0;
        childMemberCount = 0;
        childNonMemberCount = 0;
        childGuestCount = 0;
        childTenantCount = 0;
        adultTotalView.setText("0");
        childTotalView.setText("0");
        totalPayment = 0;
        slotId = 0;
        slots.clear();
        requestableSlots.clear();
        facilityId = 0;
        // With isSelected false this call changes nothing, so it works before any setups list has
        // loaded.
        onFacilityChanged(0, false);
        // The slot adapter exists only after the first non-empty slot reply.
        if (slotAdapter != null)
            slotAdapter.notifyDataSetChanged();

        selectedMembers.clear();
        // memberAdapter was built on selectedMembers, so a full refresh empties the visible list.
        memberAdapter.notifyDataSetChanged();
    }

    /**
     * Fetch Slots of the particular Facility
     */
    public void fetchSlots() {
        // Offline, only a toast is shown and nothing is requested.
        if (NetworkUtils.isConnected(this)) {
            String url = null;
            // Bookable facilities ask for the day's schedule and request facilities ask for their
            // requestable slots; the replies carry "slots" or "requestable_slots" respectively.
            if (facilityType.equals("bookable"))
                url = "https://www.society-app.example/get_facility_schedules.json?q[facility_id]=" + facilityId + "&q[on_date]=" + dateView.getText().toString() + "&token=" + session.getToken();
            else if (facilityType.equals("request"))
                url = "https://www.society-app.example/requestable_slots.json?id=" + facilityId + "&q[on_date]=" + dateView.getText().toString() + "&token=" + session.getToken();


            String value = "" + url;
            // ApiCall function call here
            apiClient = ApiClient.getInstance(this);
            apiClient.addJsonRequest(SLOTS_TAG, Request.Method.GET, url, null, this, this);
        } else {
            AppUtils.showToast(this, getResources().getString(R.string.internet_connection_error));
        }
    }


    /**
     * Posts the paytm response to the server.
     *
     * @param bodyObj The paytm response object
     */
    public final void sendPaymentCallback(JSONObject bodyObj) {
        // show progress dialog
        progressDialog = ProgressDialog.show(this, "", "Please Wait...", false);

        // Posts the gateway result with the "PAYMENT_SUCCESS" tag, which onResponse turns into a
        // return to the society screen.
        String url = "https://www.society-app.example/paytm_network_callback.json?" + "token=";

        url = url + session.getToken();

        // ApiCall function call here

        ApiClient.getInstance(this).addJsonRequest("PAYMENT_SUCCESS", Request.Method.POST, url, bodyObj, this, this);
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void onResponse(JSONObject response) {
        // Any reply first dismisses the dialog shown by the payment callback or cancel request.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        try {
            // Branch order matters: the request tags are checked first, then the booking reply,
            // the checksum, setups, bookable slots and requestable slots; a reply matching none of
            // them is ignored.
            Gson gson = new Gson();
            // The payment callback and the cancel PUT both end the flow by returning to the
            // society screen.
            if (apiClient.pendingRequest.getTag().toString().equals("PAYMENT_SUCCESS")) {
                openMySociety();
            } else if (apiClient.pendingRequest.getTag().toString().equals("PUT_REQUEST")) {
                openMySociety();
            } else if (response.has("payment_status") && response.has("booked_members")) {
                // The user returns home at once when the booking needs no online payment:
                // pay-on-facility, postpaid, a fac_type of "Request", or an amount of 0 or less.
                // If payment_method or fac_type is missing, getString throws and the catch below
                // drops the reply.
                if (response.getString("payment_method").equals("pay_on_facility") || response.getString("payment_method").equals("postpaid")
                        || response.getString("fac_type").equals("Request") || response.getInt("amount_full") <= 0)
                    openMySociety();
                else {
                    // Only prepaid, paid bookings reach this point; the parsed booking supplies
                    // the id and amount for the gateway.
                    booking = gson.fromJson(response.toString(), Booking.class);

                    startPayment();
                }

            } else if (response.has("CHECKSUMHASH")) {
                // The checksum reply continues the SDK path that started in requestChecksum.
                checksumHash = response.getString("CHECKSUMHASH");
                // call the Paytm startService function here
                startPaytmPayment();
            } else if (response.has("facility_setups")) {
                // The spinner list is rebuilt with the placeholder first, so positions keep lining
                // up with facilityIds.
                spinnerAdapter.clear();
                spinnerAdapter.add("Select Facility");
                // put the dummy id initially
                facilityIds.add(0);
                facilitySetups = gson.fromJson(response.toString(), FacilitySetupResponse.class);
                // An empty setups list leaves the spinner without an adapter.
                if (facilitySetups.getFacilitySetups().size() != 0) {
                    // set list of facility
                    for (int i = 0; i < facilitySetups.getFacilitySetups().size(); i++) {
                        spinnerAdapter.add(facilitySetups.getFacilitySetups().get(i).getFacilityName());
                        facilityIds.add(facilitySetups.getFacilitySetups().get(i).getFacilityId());
                    }
                    facilitySpinner.setAdapter(spinnerAdapter);
                    spinnerAdapter.notifyDataSetChanged();
                }


            } else if (response.has("slots")) {
                // A new slot list discards any earlier choice and rebuilds the adapter with a null
                // requestable list, which puts SlotAdapter in bookable mode.
                if (response.getJSONArray("slots").length() > 0) {
                    slotId = 0;
                    slots.clear();
                    JSONArray slotArray = response.getJSONArray("slots");

                    for (int i = 0; i < slotArray.length(); i++) {
                        TimeSlot timeSlot = gson.fromJson(response.getJSONArray("slots").get(i).toString(), TimeSlot.class);
                        slots.add(timeSlot);
                    }

                    slotAdapter = new SlotAdapter(null, slots, this, this);
                    slotsRecyclerView.setAdapter(slotAdapter);
                    slotAdapter.notifyDataSetChanged();
                    if (slots.size() == 0) {
                        noDataView.setVisibility(View.VISIBLE);
                        slotsRecyclerView.setVisibility(View.GONE);
                    } else {
                        noDataView.setVisibility(View.GONE);
                        slotsRecyclerView.setVisibility(View.VISIBLE);
                    }


                } else {
                    // An empty array shows the no-data message in place of the grid.
                    noDataView.setVisibility(View.VISIBLE);
                    slotsRecyclerView.setVisibility(View.GONE);
                }
            } else if (response.has("requestable_slots")) {
                // Mirror of the slots branch for request facilities; passing null for the bookable
                // list puts SlotAdapter in requestable mode, and onItemClick reads this list.
                if (response.getJSONArray("requestable_slots").length() > 0) {
                    slotId = 0;
                    requestableSlots.clear();
                    JSONArray slotArray = response.getJSONArray("requestable_slots");

                    for (int i = 0; i < slotArray.length(); i++) {
                        app.timeslot2.TimeSlot timeSlot = gson.fromJson(response.getJSONArray("requestable_slots").get(i).toString(), app.timeslot2.TimeSlot.class);
                        requestableSlots.add(timeSlot);
                    }

                    slotAdapter = new SlotAdapter(requestableSlots, null, this, this);
                    slotsRecyclerView.setAdapter(slotAdapter);
                    slotAdapter.notifyDataSetChanged();
                    if (requestableSlots.size() == 0) {
                        noDataView.setVisibility(View.VISIBLE);
                        slotsRecyclerView.setVisibility(View.GONE);
                    } else {
                        noDataView.setVisibility(View.GONE);
                        slotsRecyclerView.setVisibility(View.VISIBLE);
                    }

                } else {
                    noDataView.setVisibility(View.VISIBLE);
                    slotsRecyclerView.setVisibility(View.GONE);
                }
            }


        } catch (Exception e) {
            // Any parse or key error in the branches above is swallowed, and the screen stays as
            // it was.
            String exception = "" + e.getMessage();

        }


    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        // The dialog is dismissed before NetworkUtils reports the failure.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        NetworkUtils.handleError(this, error);
    }

    /**
     * Shows the payable amount; updateChargeBreakup overwrites it with the total including the
     * fee.
     */
    public TextView paymentView;
    /**
     * Row holding the payable total, shown only while the total is above 0.
     */
    public LinearLayout totalPaymentLayout;

    /**
     * Start the payment with the configured payment gateway.
     */
    public final void startPayment() {
        // random suffix for the order id
        bookingRef = random.nextInt(1000);
        // The first stored profile supplies the customer id, mobile number and email on the SDK
        // path.
        userProfile = userStore.items.get(0);
        orderId = booking.getId() + "-fcbooking-" + bookingRef;
        // check for which payment mode the user is set
        if (MenuPermissions.sideMenuType.equals(PaymentGateway.ccavenue)) {
            //Start CC Avenue
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("from", "FACILITY");
            intent.putExtra("id", booking.getId());
            String accessCode = this.getResources().getString(R.string.ccavenue_access_code);
            accessCode = (accessCode == null ? "" : accessCode);
            intent.putExtra("access_code", accessCode.toString().trim());
            String merchantId = this.getResources().getString(R.string.ccavenue_merchant_id);
            merchantId = (merchantId == null ? "" : merchantId);
            intent.putExtra("merchant_id", merchantId.toString().trim());
            String orderId1 = this.orderId;
            orderId1 = (orderId1 == null ? "" : orderId1);
            intent.putExtra("order_id", orderId1.toString().trim());
            String currency = this.getResources().getString(R.string.ccavenue_currency);
            currency = (currency == null ? "" : currency);
            intent.putExtra("currency", currency.toString().trim());
            // The amount comes from the server's booking reply, not from the locally computed
            // total.
            Object object = this.booking.getAmountFull();
            object = (object == null ? "" : object);
            intent.putExtra("amount", object.toString().trim());
            String redirectUrl = "https://society-app.example/ccavenue_network_callback";
            intent.putExtra("redirect_url", redirectUrl.toString().trim());
            String cancelUrl = "https://society-app.example/ccavenue_network_callback";
            intent.putExtra("cancel_url", cancelUrl.toString().trim());
            String rsaUrl = "https://chat.society-app.example/ccavenue/GetRSA.php";
            intent.putExtra("rsa_key_url", rsaUrl.toString().trim());
            String subAccountIdvalue = "" + subAccountId;
            // This replaces the string built on the line above, so a null sub-account is sent as
            // an empty string.
            subAccountIdvalue = (subAccountId == null ? "" : subAccountId);
            intent.putExtra("sub_account_id", subAccountIdvalue.toString().trim());


            startActivity(intent);
        } else
            // send request call to get checksum
            requestChecksum();

    }

    /**
     * Opens the date picker when tapped.
     */
    public ImageView dateImage;


    /**
     * Runs from onResponse once the checksum arrives, so orderId, userProfile and booking have
     * already been set by startPayment. The parameter map repeats the values that requestChecksum
     * put into the checksum URL and adds the returned hash.
     */
    public void startPaytmPayment() {
        // initialize paytm services
        paytmService = com.paytm.pgsdk.PaytmPGService.getProductionService();
        // create hashmap and add value, this value should be same as in our server
        Map paramMap = new HashMap();
        paramMap.put("ORDER_ID", "" + orderId);
        paramMap.put("MID", "YOUR_PAYTM_MID");
        paramMap.put("CUST_ID", "" + userProfile.getId());
        paramMap.put("CHANNEL_ID", "WAP");
        paramMap.put("INDUSTRY_TYPE_ID", "Retail108");
        paramMap.put("WEBSITE", "YOUR_PAYTM_WEBSITE");
        paramMap.put("TXN_AMOUNT", "" + booking.getAmountFull());
        paramMap.put("REQUEST_TYPE", "DEFAULT");
        paramMap.put("THEME", "merchant");
        paramMap.put("MOBILE_NO", userProfile.getMobile());
        paramMap.put("EMAIL", userProfile.getEmail());
        paramMap.put("CHECKSUMHASH", checksumHash);
        paramMap.put("CALLBACK_URL", "https://securegw.paytm.in/theia/paytmCallback?ORDER_ID=" + orderId);
        // create the order
        com.paytm.pgsdk.PaytmOrder order = new com.paytm.pgsdk.PaytmOrder(paramMap);
        String temp = "" + checksumUrl;
        // No client certificate is passed, so the order alone sets up the service.
        paytmService.initialize(order, null);
        // Success posts the result to the server, failure shows an alert and returns home, and a
        // back press cancels the booking; the other callbacks only show a toast.
        paytmService.startPaymentTransaction(this, true, true, new com.paytm.pgsdk.PaytmPaymentTransactionCallback() {
            @Override
            public void onTransactionResponse(Bundle inResponse) {
                String callback = "" + inResponse;

                // callback when the payment is done
                if (inResponse != null) {

                    // create json object from bundle
                    JSONObject objbody = new JSONObject();
                    try {
                        // put the value of bundle to JSONObject
                        objbody.put("STATUS", inResponse.getString("STATUS"));
                        objbody.put("BANKNAME", inResponse.getString("BANKNAME"));
                        objbody.put("ORDERID", inResponse.getString("ORDERID"));
                        objbody.put("TXNAMOUNT", inResponse.getString("TXNAMOUNT"));
                        objbody.put("TXNDATE", inResponse.getString("TXNDATE"));
                        objbody.put("MID", inResponse.getString("MID"));
                        objbody.put("TXNID", inResponse.getString("TXNID"));
                        objbody.put("RESPCODE", inResponse.getString("RESPCODE"));
                        objbody.put("PAYMENTMODE", inResponse.getString("PAYMENTMODE"));
                        objbody.put("BANKTXNID", inResponse.getString("BANKTXNID"));
                        objbody.put("CURRENCY", inResponse.getString("CURRENCY"));
                        objbody.put("GATEWAYNAME", inResponse.getString("GATEWAYNAME"));
                        objbody.put("IS_CHECKSUM_VALID", inResponse.getString("IS_CHECKSUM_VALID"));
                        objbody.put("RESPMSG", inResponse.getString("RESPMSG"));
                        String response = "" + objbody;

                    } catch (JSONException e) {
                        e.printStackTrace();

                        String error = "" + e.getMessage();

                    }
                    // Statuses other than TXN_SUCCESS and TXN_FAILURE are not acted on.
                    if (inResponse.getString("STATUS").equals("TXN_SUCCESS")) {
                        // start the network call to post callback response to server
                        sendPaymentCallback(objbody);
                    } else if (inResponse.getString("STATUS").equals("TXN_FAILURE")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(CreateFacilityActivity.this);
                        builder.setMessage("TRANSECTION FAILURE\n  # 256");
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // The user is sent home only after dismissing the failure alert.
                                openMySociety();
                            }
                        });
                        builder.create().show();
                    }
                }
            }

            @Override
            public void networkNotAvailable() {
                // A connection loss during payment only shows a toast, and the booking stays as
                // posted.
                AppUtils.showToast(CreateFacilityActivity.this, CreateFacilityActivity.this.getResources().getString(R.string.connection_error));
            }

            @Override
            public void someUIErrorOccurred(String s) {
                String error = "called " + s;

                AppUtils.showToast(CreateFacilityActivity.this, s);
            }

            @Override
            @SuppressLint("LongLogTag")
            public void clientAuthenticationFailed(String s) {
                String me = "called " + s;

                AppUtils.showToast(CreateFacilityActivity.this, s);
            }

            @Override
            public void onErrorLoadingWebPage(int i, String s, String s1) {
                String me = "called " + s;

                AppUtils.showToast(CreateFacilityActivity.this, s);
            }

            @Override
            @SuppressLint("LongLogTag")
            public void onBackPressedCancelTransaction() {
                // Leaving the gateway with back marks the posted booking as cancelled on the
                // server.
                cancelBooking();
            }


        });

    }

    /**
     * When the payment is cancelled we send the details as cancelled.
     */
    public final void cancelBooking() {
        // create required json
        JSONObject requestobj = new JSONObject();
        // The body has the form {"facility_booking": {"pg_state": "FAILED", "current_status":
        // "Cancelled"}} and is sent as a PUT to this booking's id.
        JSONObject facilityBookingObj = new JSONObject();
        try {

            facilityBookingObj.put("pg_state", "FAILED");
            facilityBookingObj.put("current_status", "Cancelled");
            requestobj.put("facility_booking", facilityBookingObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (NetworkUtils.isConnected(this)) {
            // show progress dialog
            progressDialog = ProgressDialog.show(this, "", "Please Wait...", false);
            String url = "https://society-app.example/crm/admin/facility_bookings/" + booking.getId() + ".json?token=";
            url = url + session.getToken();
            String value = "" + url;
            // ApiCall function call here
            apiClient = ApiClient.getInstance(this);
            // The "PUT_REQUEST" tag makes onResponse return to the society screen.
            apiClient.addJsonRequest("PUT_REQUEST", Request.Method.PUT, url, requestobj, this, this);
        } else {
            AppUtils.showToast(this, getResources().getString(R.string.internet_connection_error));
        }

    }


    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves the same as the back button.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Slots are tied to a date, so any edit to the date clears the lists the adapter was built
        // on, along with the chosen slot.
        if (slotAdapter != null) {
            slotId = 0;
            requestableSlots.clear();
            slots.clear();
            slotAdapter.notifyDataSetChanged();
        }

        // The no-data message is hidden until the next slot reply decides it again.
        noDataView.setVisibility(View.GONE);

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void afterTextChanged(Editable s) {


        String dateString = String.valueOf(s);
        String dateText = "" + dateString + " " + advanceDays;

        boolean isValidDate = false;
        // The window is enforced only when the facility sets a day limit.
        if (advanceDays != 0) {
            SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            Date dateObj = null;
            try {
                // Dates are parsed as yyyy-MM-dd at midnight; the placeholder text fails to parse,
                // which leaves isValidDate false.
                dateObj = curFormater.parse(dateString);

                Date currentDate = Calendar.getInstance().getTime();
                // Whole days are computed with truncation toward zero; for example, a date 3 days
                // ahead picked at 10:00 gives about 2.58, stored as 2, which passes a limit of 2,
                // and any time earlier today gives 0.
                int days = (int) ((dateObj.getTime() - currentDate.getTime()) / (1000 * 60 * 60 * 24f));
                isValidDate = days <= advanceDays;

            } catch (ParseException e) {
                e.printStackTrace();

            }
            if (!isValidDate) {
                // This check stops recursion: setting the placeholder re-enters the method and
                // fails to parse again, but it does not call setText a second time.
                if (!dateView.getText().toString().equals("Select Date"))
                    dateView.setText("Select Date");
                AppUtils.showToast(this, "You can advance book facility only before " + advanceDays + " days");
            }
        }
    }


    /**
     * Shows the member rows of the selected facility.
     *
     * @param position
     */
    public final void onFacilityChanged(int position, boolean isSelected) {
        // position is an index into the setups list (spinner position minus 1), and it is used
        // only when isSelected is true, which needs the setups reply to have loaded.
        if (isSelected) {
            facilityInfo = facilitySetups.getFacilitySetups().get(position);
            facilityType = facilityInfo.getFacilityType();
            // The person field is shown only for request facilities; other types rely on member
            // counts.
            personCountLayout.setVisibility(facilityType.equals("request") ? View.VISIBLE : View.GONE);
            if (facilityInfo.getFacilityCharge() != null) {
                // populateMembers empties the container first, so rows from the previous facility
                // are replaced.
                populateMembers(facilityInfo);
                addMemberLayout.setVisibility(View.VISIBLE);
            } else {
                addMemberLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * POST Booking to our Server
     */
    public void postBooking(JSONObject requestobj) {
        // Offline, a toast is shown and the booking is not sent.
        if (NetworkUtils.isConnected(this)) {
            String url = "https://www.society-app.example/crm/facility_bookings.json?token=";
            url = url + session.getToken();
            String value = "" + url;

            apiClient = ApiClient.getInstance(this);
            // Tagged with BOOKING_TAG; the reply is recognized by its payment_status and
            // booked_members keys.
            apiClient.addJsonRequest(BOOKING_TAG, Request.Method.POST, url, requestobj, this, this);
        } else {
            AppUtils.showToast(this, getResources().getString(R.string.internet_connection_error));
        }
    }

    /**
     * Request checksum from server.
     */
    public void requestChecksum() {
        // All order values go in the query string; only the mobile number and email pass through
        // StringUtils.encodeParam, and the other values are inserted as they are.
        String url = "https://www.society-app.example/api/generate_checksum?"
                + "ORDER_ID=" + orderId + "&MID=" + "YOUR_PAYTM_MID"
                + "&CUST_ID=" + userProfile.getId() + "&CHANNEL_ID=" + "WAP"
                + "&INDUSTRY_TYPE_ID=" + "Retail108" + "&WEBSITE=" + "YOUR_PAYTM_WEBSITE"
                + "&TXN_AMOUNT=" + booking.getAmountFull() + "&REQUEST_TYPE=" + "DEFAULT"
                + "&THEME=" + "merchant" + "&MOBILE_NO=" + StringUtils.encodeParam(userProfile.getMobile())
                + "&EMAIL=" + StringUtils.encodeParam(userProfile.getEmail()) + "&CALLBACK_URL=https://securegw.paytm.in/theia/paytmCallback?ORDER_ID=" + orderId
                + "&token=";

        url = url + session.getToken();
        // Stored so that sendChecksumRequest can post to it.
        checksumUrl = url;
        // send request to server for getting checksum
        sendChecksumRequest();
    }

    /**
     * Send network request to get Paytm checksum from server.
     */
    public void sendChecksumRequest() {
        // The request is a POST with no body, because every parameter is already in the URL.
        if (NetworkUtils.isConnected(this)) {
            String url = checksumUrl;
            String value = "" + url;
            // ApiCall function call here
            apiClient = ApiClient.getInstance(this);
            // The reply's CHECKSUMHASH key routes it to startPaytmPayment in onResponse.
            apiClient.addJsonRequest(BOOKING_TAG, Request.Method.POST, url, null, this, this);
        } else {
            AppUtils.showToast(this, getResources().getString(R.string.internet_connection_error));
        }
    }


    /**
     * Opens the payment method screen.
     */
    public void openPaymentMethod() {
        // The method screen receives the counts, totals, enabled methods, slot, facility, type and
        // date it needs to finish the booking; the totals passed do not include the convenience
        // fee.
        Intent paymentIntent = new Intent(this, FacilityPaymentMethodActivity.class);
        paymentIntent.putExtra("adult_member_count", adultMemberCount);
        paymentIntent.putExtra("child_member_count", childMemberCount);
        paymentIntent.putExtra("adult_non_member_count", adultNonMemberCount);
        paymentIntent.putExtra("child_non_member_count", childNonMemberCount);
        paymentIntent.putExtra("adult_guest_count", adultGuestCount);
        paymentIntent.putExtra("child_guest_count", childGuestCount);
        paymentIntent.putExtra("adult_tenant_count", adultTenantCount);
        paymentIntent.putExtra("child_tenant_count", childTenantCount);
        paymentIntent.putExtra("adultTotalAmount", adultTotalAmount);
        paymentIntent.putExtra("childTotalAmount", childTotalAmount);
        paymentIntent.putExtra("totalPayment", totalPayment);
        paymentIntent.putExtra("prepaid", prepaid);
        paymentIntent.putExtra("postpaid", postpaid);
        paymentIntent.putExtra("payonfacility", payOnFacility);
        paymentIntent.putExtra("slotId", slotId);
        paymentIntent.putExtra("facility_id", facilityId);
        paymentIntent.putExtra("fac_type", facilityType);
        paymentIntent.putExtra("startdate", dateView.getText().toString());
        startActivity(paymentIntent);

    }

    /**
     * notes for the booking.
     */
    public EditText notesEdit;

    @Override
    public void refresh() {

    }

    @Override
    public void onItemClick(View v, int position) {
        // Only taps on a slot cell are handled here; position indexes whichever slot list is
        // currently filled.
        switch (v.getId()) {
            case R.id.linearLayoutSlot:
                String temp = "" + slotId;
                // Request slots set the total from their tentative price; for example, a price of
                // 500 with a 2 percent fee shows a subtotal of 500.0, a fee of 10.0 and a payment
                // of 510.0.
                if (requestableSlots.size() > 0) {
                    slotId = requestableSlots.get(position).getSlotId();
                    totalPayment = 0;
                    if (requestableSlots.get(position).getTentativePrice() != 0)
                        totalPayment = Double.parseDouble(String.valueOf(requestableSlots.get(position).getTentativePrice()));
                    if (totalPayment > 0) {
                        chargeBreakLayout.setVisibility(View.VISIBLE);
                        totalPaymentLayout.setVisibility(View.VISIBLE);
                        paymentView.setVisibility(View.VISIBLE);
                        paymentView.setText(getString(R.string.rupees_symbol) + " " + totalPayment);
                        updateChargeBreakup(totalPayment);
                    } else {
                        chargeBreakLayout.setVisibility(View.GONE);
                        totalPaymentLayout.setVisibility(View.GONE);
                        paymentView.setVisibility(View.GONE);
                        paymentView.setText(getString(R.string.rupees_symbol) + " 0");
                    }
                } else {
                    // A bookable slot sets only slotId; its amount comes from the member counters.
                    slotId = slots.get(position).getId();

                }
                break;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onSwipe(RecyclerView.ViewHolder holder, int direction, int position) {
        // The name and item are captured before removal, so the snackbar can name the member and
        // undo can put it back at the same index.
        if (holder instanceof MemberAdapter.MemberViewHolder) {
            final String name = selectedMembers.get(holder.getAdapterPosition()).name;
            final BookingMember deletedItem = selectedMembers.get(holder.getAdapterPosition());
            final int deletedIndex = holder.getAdapterPosition();

            int removedIndex = holder.getAdapterPosition();
            memberAdapter.members.remove(removedIndex);
            memberAdapter.notifyItemRemoved(removedIndex);

            // Removing a member changes neither the counters nor totalPayment; only the button
            // label is refreshed.
            resetTotalText();

            // showing snack bar with Undo option
            Snackbar snackbar = Snackbar.make(rootLayout, name + " removed from Member List!", Snackbar.LENGTH_LONG);
            View.OnClickListener undoListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // undo is selected, restore the deleted item
                    memberAdapter.members.add(deletedIndex, deletedItem);
                    memberAdapter.notifyItemInserted(deletedIndex);

                }
            };
            snackbar.setAction("UNDO", undoListener);
            // yellow action text
            snackbar.setActionTextColor(Color.YELLOW);
            snackbar.show();


        }
    }

    /**
     * This method get call on successful selection of member.
     *
     * @param member
     */
    @Override
    public void onMemberSelected(BookingMember member) {
        // selected member
        selectedMembers.add(member);
        // Called by AddMemberFragment; the adapter is built on this list, so a full refresh shows
        // the new member.
        memberAdapter.notifyDataSetChanged();
        resetTotalText();
    }

    /**
     * Shows the total payment on the submit button.
     */
    public final void resetTotalText() {
        // For example, a total of 350.0 gives "PAY", the rupee symbol resource and "350.0"; a
        // total of 0 gives "SUBMIT".
        if (totalPayment > 0) {
            submitView.setText("PAY " + getString(R.string.rupees_symbol) + " " + totalPayment);
        } else {
            submitView.setText("SUBMIT");
        }
    }


    /**
     * Mirrors the terms checkbox; submit refuses while it is false.
     */
    public boolean termsAccepted = false;

    /**
     * Switch on terms n conditions
     *
     * @param buttonView
     * @param isChecked
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Records the box's current state each time it changes.
        if (isChecked)
            termsAccepted = true;
        else
            termsAccepted = false;
    }

    /**
     * Opens the society screen with FLAG_ACTIVITY_CLEAR_TOP, which closes any activities stacked
     * above an existing copy, and passes the item positions and module name shown.
     */
    public final void openMySociety() {
        Intent intent = new Intent(this, MySocietyActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("crmItemPosition", 0);
        intent.putExtra("crmItemPosition_child", 1);
        intent.putExtra("moduleName", "My Club");
        startActivity(intent);

    }

    /**
     * Adds the module's convenience fee to a base amount, fills the subtotal, fee and total views,
     * and puts the fee-inclusive total into paymentView. The fee is only displayed here;
     * totalPayment and the amount_full sent in submitBooking stay without it.
     */
    public final void updateChargeBreakup(double totalAmount) {
        if (totalAmount != 0) {
            // The double goes through its string form to become a float, so every amount shown
            // below is a float.
            float totalAmountValue = Float.parseFloat(String.valueOf(totalAmount));

            chargeBreakLayout.setVisibility(View.VISIBLE);
            // A "fixed" type adds chargeValue as is; for example, a 20 fee on 400 gives a fee of
            // 20.0 and a total of 420.0.
            if (chargeType != null && chargeType.equals("fixed")) {
                float fixedCharge = chargeValue;
                float totalWithCharge;
                if (fixedCharge != 0) {
                    totalWithCharge = totalAmountValue + fixedCharge;
                } else {
                    totalWithCharge = totalAmountValue + 0;
                    fixedCharge = 0;
                }
                subTotalView.setText(getString(R.string.rupees_symbol) + " " + totalAmountValue + "/-");
                convenienceChargeView.setText(getString(R.string.rupees_symbol) + " " + fixedCharge + "/-");
                totalAmountView.setText(getString(R.string.rupees_symbol) + " " + totalWithCharge + "/-");
                paymentView.setText(getString(R.string.rupees_symbol) + " " + totalWithCharge);
            } else {
                float convenienceCharge = 0;

                // the charge value is a percentage of the amount
                if (chargeValue != 0)
                    convenienceCharge = totalAmountValue * chargeValue / 100;
                float totalAmountAfterPer = totalAmountValue + convenienceCharge;
                subTotalView.setText(getString(R.string.rupees_symbol) + " " + totalAmountValue + "/-");
                convenienceChargeView.setText(getString(R.string.rupees_symbol) + " " + convenienceCharge + "/-");
                totalAmountView.setText(getString(R.string.rupees_symbol) + " " + totalAmountAfterPer + "/-");
                paymentView.setText(getString(R.string.rupees_symbol) + " " + totalAmountAfterPer);

            }
        } else {
            // A zero amount resets every view to 0 and hides the breakup.
            subTotalView.setText(getString(R.string.rupees_symbol) + " 0.0/-");
            convenienceChargeView.setText(getString(R.string.rupees_symbol) + "0.0/-");
            totalAmountView.setText(getString(R.string.rupees_symbol) + " 0.0/-");
            paymentView.setText(getString(R.string.rupees_symbol) + " 0");
            chargeBreakLayout.setVisibility(View.GONE);

        }
    }
}

/*
 * Lets a resident pick how to pay for a facility slot booking and posts the booking. When the
 * booking needs online payment, it runs a gateway payment before returning to the My Club screen.
 * Counts, amounts, allowed payment modes and slot details arrive as intent extras, and the modes
 * decide which options are shown. Every network reply reaches onResponse, which dispatches first
 * on the tag of the last request and then on which keys the reply contains. The fields data,
 * ORDER_ID, user and Checksum carry state between these steps, so the payment methods can only run
 * after a booking reply has set data.
 */
package com.lorvarel.marathon.ResidentUser.Facility.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.lorvarel.marathon.CommonFiles.CCAvenueUtility.activity.WebViewActivity;
import com.lorvarel.marathon.Home.activity.MySocietyActivity;
import com.lorvarel.marathon.R;

import app.network.ApiClient;
import app.prefs.SessionPrefs;
import app.state.SharedState;
import app.ui.helper.AppUtils;
import app.booking.Booking;
import app.fee.FeeRule;
import app.model2.UserProfile;
import app.dashboard2.ModuleType;
import app.dashboard2.FeatureFlags;
import app.dashboard2.MenuPermissions;
import app.dashboard2.PaymentGateway;
import app.util.StringUtils;
import app.network.NetworkUtils;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FacilityPaymentMethodActivity extends AppCompatActivity implements Response.ErrorListener, Response.Listener<JSONObject>, RadioGroup.OnCheckedChangeListener, CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    public SessionPrefs appSetting;
    public ApiClient backendOpsVolley;
    public ProgressDialog progressDialog;
    /**
     * CHECKSUMHASH taken from the checksum reply in onResponse; startPaymentOnPayTM sends it with
     * the order parameters.
     */
    public String Checksum;
    /**
     * Random suffix from 0 to 999, appended to the booking id to build ORDER_ID, for example
     * booking 57 with suffix 312 gives "57-fcbooking-312".
     */
    public int CUSTID = 0;
    public String ORDER_ID;
    public PaytmPGService service = null;
    /**
     * Full checksum request URL built by generateCheckSum and sent by generate_checksum.
     */
    public String paytm_payment_url;

    /**
     * Per-category head counts from the intent; submitBooking sends only the non-zero ones.
     */
    public int adult_member, child_member, adult_non_member, child_non_member, adult_guest, child_guest, adult_tenant, child_tenant;
    public float adultTotalAmount, childTotalAmount;
    public double totalPayment;
    /**
     * Which payment modes the facility allows; each flag shows or hides its option layout.
     */
    public boolean prepaid, postpaid, payonfacility;
    public RadioGroup radioPaymentMethod;
    public RadioButton radioPayOnline, radioPayOnFacility, radioPayLater;
    public LinearLayout pay_online_layout, pay_on_facility_layout, pay_later_layout;
    public TextView txtPayment, txtSubmit;
    public int id, facility_id;
    public String fcm_msg = null, startdate = null;
    public Random rand;

    /**
     * Sub-account read from the CMS feature at creation; it is passed to the web view as
     * sub_account_id.
     */
    public String paytmSubAccountId;
    public UserProfile user;
    public SharedState userStore;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_facility_payment_method);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Payment Method");
        rand = new Random();
        appSetting = new SessionPrefs(FacilityPaymentMethodActivity.this);
        userStore = SharedState.getInstance();
        txtPayment = findViewById(R.id.txtPayment);
        txtSubmit = findViewById(R.id.txtSubmit);
        radioPaymentMethod = findViewById(R.id.radioGroup);
        radioPayOnline = findViewById(R.id.radio0);
        radioPayOnFacility = findViewById(R.id.radio1);
        radioPayLater = findViewById(R.id.radio2);
        pay_online_layout = findViewById(R.id.pay_online_layout);
        pay_on_facility_layout = findViewById(R.id.pay_on_facility_layout);
        pay_later_layout = findViewById(R.id.pay_later_layout);

        txtSubmit.setOnClickListener(this);
        radioPayOnline.setOnCheckedChangeListener(this);
        radioPaymentMethod.setOnCheckedChangeListener(this);

        // Each extra falls back to the field's current value (0, 0f, false or null) when missing,
        // and the layouts are only toggled when extras exist.
        if (getIntent().getExtras() != null) {
            adult_member = getIntent().getIntExtra("adult_member_count", adult_member);
            child_member = getIntent().getIntExtra("child_member_count", child_member);
            adult_non_member = getIntent().getIntExtra("adult_non_member_count", adult_non_member);
            child_non_member = getIntent().getIntExtra("child_non_member_count", child_non_member);
            adult_guest = getIntent().getIntExtra("adult_guest_count", adult_guest);
            child_guest = getIntent().getIntExtra("child_guest_count", child_guest);

            adult_tenant = getIntent().getIntExtra("adult_tenant_count", adult_tenant);
            child_tenant = getIntent().getIntExtra("child_tenant_count", child_tenant);

            adultTotalAmount = getIntent().getFloatExtra("adultTotalAmount", adultTotalAmount);
            childTotalAmount = getIntent().getFloatExtra("childTotalAmount", childTotalAmount);
            totalPayment = getIntent().getDoubleExtra("totalPayment", totalPayment);

            prepaid = getIntent().getBooleanExtra("prepaid", prepaid);
            postpaid = getIntent().getBooleanExtra("postpaid", postpaid);
            payonfacility = getIntent().getBooleanExtra("payonfacility", payonfacility);
            id = getIntent().getIntExtra("slotId", id);
            facility_id = getIntent().getIntExtra("facility_id", facility_id);
            fcm_msg = getIntent().getStringExtra("fac_type");
            startdate = getIntent().getStringExtra("startdate");

            if (prepaid) {
                pay_online_layout.setVisibility(View.VISIBLE);
            } else {
                pay_online_layout.setVisibility(View.GONE);
            }
            if (postpaid) {
                pay_later_layout.setVisibility(View.VISIBLE);
            } else {
                pay_later_layout.setVisibility(View.GONE);
            }
            if (payonfacility) {
                pay_on_facility_layout.setVisibility(View.VISIBLE);
            } else {
                pay_on_facility_layout.setVisibility(View.GONE);
            }

            // The double is appended as is, so a total of 450 is displayed as "450.0" after the
            // currency symbol and a space.
            txtPayment.setText(getString(R.string.rupees_symbol) + " " + totalPayment);
        }

        // Looked up once here, so a change to the feature settings after this screen opens is not
        // seen.
        FeeRule fdm = FeatureFlags.getInstance().findFeature(ModuleType.CMS);
        paytmSubAccountId = fdm.getCcaSubAccount();

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }

    /**
     * Highlights the chosen option's layout with the selected drawable, resets the other two to
     * the accent colour, and unchecks their buttons so only the clicked one stays checked; an
     * unchecked click changes nothing.
     */
    public void onRadioButtonClicked(View view) {
        boolean checked = ((RadioButton) view).isChecked();

        switch (view.getId()) {
            case R.id.radio0:
                if (checked) {
                    pay_online_layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.payment_method_selected));
                    pay_on_facility_layout.setBackgroundColor(getResources().getColor(R.color.accent));
                    pay_later_layout.setBackgroundColor(getResources().getColor(R.color.accent));
                    radioPayOnFacility.setChecked(false);
                    radioPayLater.setChecked(false);
                }
                break;
            case R.id.radio1:
                if (checked) {
                    pay_on_facility_layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.payment_method_selected));
                    pay_online_layout.setBackgroundColor(getResources().getColor(R.color.accent));
                    pay_later_layout.setBackgroundColor(getResources().getColor(R.color.accent));
                    radioPayOnline.setChecked(false);
                    radioPayLater.setChecked(false);
                }
                break;
            case R.id.radio2:
                if (checked) {
                    pay_later_layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.payment_method_selected));
                    pay_online_layout.setBackgroundColor(getResources().getColor(R.color.accent));
                    pay_on_facility_layout.setBackgroundColor(getResources().getColor(R.color.accent));
                    radioPayOnline.setChecked(false);
                    radioPayOnFacility.setChecked(false);
                }
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

    }


    /**
     * Maps the checked option to the payment_method value: online sends null, pay on facility
     * sends "pay_on_facility", and anything else, including no option checked, sends "postpaid".
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txtSubmit:
                if (radioPayOnline.isChecked()) {
                    submitBooking(null);
                } else {
                    if (radioPayOnFacility.isChecked()) {
                        submitBooking("pay_on_facility");
                    } else {
                        submitBooking("postpaid");
                    }
                }
                break;
        }
    }

    /**
     * Builds the body {"facility_booking": {...}} for a slot booking (book_by "slot", book_by_id
     * the slot id) with blank start and end times, and posts it. A null payment is passed to
     * JSONObject.put, which removes the key, so online bookings carry no payment_method.
     */
    public final void submitBooking(String payment) {
        int adult_total, child_total;
        JSONObject jsonObject = new JSONObject();
        JSONObject facilityData = new JSONObject();
        try {
            facilityData.put("society_id", appSetting.getSocietyId());
            facilityData.put("user_society_id", appSetting.getUserSocietyId());
            facilityData.put("amount_full", totalPayment);
            facilityData.put("start_hour", "");
            facilityData.put("start_minute", "");
            facilityData.put("end_hour", "");
            facilityData.put("end_minute", "");
            facilityData.put("book_by_id", id);
            facilityData.put("book_by", "slot");
            facilityData.put("facility_id", facility_id);
            facilityData.put("payment_method", payment);
            facilityData.put("fac_type", fcm_msg);
            facilityData.put("startdate", startdate);

            // Adds one {oftype, total} entry per non-zero count, in a fixed order; for example
            // adult_member 2 and adult_guest 1 give
            // [{"oftype":"adult_member","total":2},{"oftype":"adult_guest","total":1}].
            JSONArray membersArray = new JSONArray();
            if (adult_member != 0) {
                adult_total = adult_member;
                JSONObject adultMembers = new JSONObject();
                adultMembers.put("oftype", "adult_member");
                adultMembers.put("total", adult_total);
                membersArray.put(adultMembers);
            }
            if (child_member != 0) {
                child_total = child_member;
                JSONObject childMembers = new JSONObject();
                childMembers.put("oftype", "child_member");
                childMembers.put("total", child_total);
                membersArray.put(childMembers);
            }

            if (adult_non_member != 0) {
                adult_total = adult_non_member;
                JSONObject childMembers = new JSONObject();
                childMembers.put("oftype", "adult_non_member");
                childMembers.put("total", adult_total);
                membersArray.put(childMembers);
            }
            if (child_non_member != 0) {
                child_total = child_non_member;
                JSONObject childMembers = new JSONObject();
                childMembers.put("oftype", "child_non_member");
                childMembers.put("total", child_total);
                membersArray.put(childMembers);
            }

            if (adult_guest != 0) {
                adult_total = adult_guest;
                JSONObject childMembers = new JSONObject();
                childMembers.put("oftype", "adult_guest");
                childMembers.put("total", adult_total);
                membersArray.put(childMembers);
            }
            if (child_guest != 0) {
                child_total = child_guest;
                JSONObject childMembers = new JSONObject();
                childMembers.put("oftype", "child_guest");
                childMembers.put("total", child_total);
                membersArray.put(childMembers);
            }

            if (adult_tenant != 0) {
                adult_total = adult_tenant;
                JSONObject tenantAdultMembers = new JSONObject();
                tenantAdultMembers.put("oftype", "adult_tenant");
                tenantAdultMembers.put("total", adult_total);
                membersArray.put(tenantAdultMembers);
            }

            if (child_tenant != 0) {
                child_total = child_tenant;
                JSONObject tenantChildMembers = new JSONObject();
                tenantChildMembers.put("oftype", "child_tenant");
                tenantChildMembers.put("total", child_total);
                membersArray.put(tenantChildMembers);
            }

            facilityData.put("booked_members_attributes", membersArray);
            jsonObject.put("facility_booking", facilityData);

            // Only reached if every put succeeded; a JSONException skips the post and leaves the
            // user on this screen.
            postBooking(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the booking as a POST tagged "POST_REQUEST_TAG", or shows a connection toast and sends
     * nothing when offline. The reply goes to onResponse or onErrorResponse.
     */
    public void postBooking(JSONObject data_object) {
        if (NetworkUtils.isNetworkAvailable(FacilityPaymentMethodActivity.this)) {
            StringBuilder urlBuilder = new StringBuilder();
            urlBuilder.append("https://www.service.example/crm/facility_bookings.json?token=");
            // The builder ends in "token=" and is finished by StringUtils.appendToken with the
            // session settings; the result is the request URL.
            String backendopsAuthorityURL = StringUtils.appendToken(appSetting, urlBuilder);
            // Kept in a field because onResponse reads the tag of its pending request to decide
            // which call a reply belongs to.
            backendOpsVolley = ApiClient.getInstance(FacilityPaymentMethodActivity.this);
            // request method 1 is POST
            backendOpsVolley.addJsonRequest("POST_REQUEST_TAG", Request.Method.POST, backendopsAuthorityURL, data_object, FacilityPaymentMethodActivity.this, FacilityPaymentMethodActivity.this);
        } else {
            AppUtils.showToast(FacilityPaymentMethodActivity.this, getResources().getString(R.string.internet_connection_error));
        }
    }

    /**
     * Builds the checksum request URL from the booking in data and the first stored user profile,
     * then sends it. It sets ORDER_ID and user, which startPaymentOnPayTM reuses so the order it
     * starts matches the checksummed values.
     */
    public void generateCheckSum() {
        CUSTID = new Random().nextInt(1000);
        user = userStore.items.get(0);
        ORDER_ID = data.getId() + "-fcbooking-" + CUSTID;

        StringBuilder checkSum = new StringBuilder();
        checkSum.append("https://www.service.example/api/generate_checksum?" + "ORDER_ID=");

        checkSum.append(ORDER_ID + "&MID=");
        checkSum.append("YOUR_PAYTM_MERCHANT_ID" + "&CUST_ID=");
        checkSum.append(user.getId() + "&CHANNEL_ID=");
        checkSum.append("WAP" + "&INDUSTRY_TYPE_ID=");
        checkSum.append("Retail108" + "&WEBSITE=");


        checkSum.append("YOUR_PAYTM_WEBSITE" + "&TXN_AMOUNT=");
        checkSum.append(data.getAmountFull() + "&REQUEST_TYPE=");

        checkSum.append("DEFAULT" + "&THEME=");
        checkSum.append("merchant" + "&MOBILE_NO=");
        // Mobile and email are encoded for the query string here, while startPaymentOnPayTM puts
        // them into the parameter map as they are.
        checkSum.append(StringUtils.encodeParam(user.getMobile()) + "&EMAIL=");
        checkSum.append(StringUtils.encodeParam(user.getEmail()) + "&CALLBACK_URL=");

        checkSum.append("https://securegw.paytm.in/theia/paytmCallback?ORDER_ID=");
        checkSum.append(ORDER_ID + "&token=");

        paytm_payment_url = StringUtils.appendToken(appSetting, checkSum);
        generate_checksum();
    }

    /**
     * Posts with a null body because every parameter is already in the URL query. It uses the same
     * "POST_REQUEST_TAG" as the booking post, so onResponse tells the two replies apart by their
     * keys.
     */
    public void generate_checksum() {
        if (NetworkUtils.isNetworkAvailable(FacilityPaymentMethodActivity.this)) {
            String url = paytm_payment_url;
            backendOpsVolley = ApiClient.getInstance(FacilityPaymentMethodActivity.this);
            backendOpsVolley.addJsonRequest("POST_REQUEST_TAG", Request.Method.POST, url, null, FacilityPaymentMethodActivity.this, FacilityPaymentMethodActivity.this);
        } else {
            AppUtils.showToast(FacilityPaymentMethodActivity.this, getResources().getString(R.string.internet_connection_error));
        }
    }

    /* Initiate PAYTM payment */
    public void startPaymentOnPayTM() {
        service = PaytmPGService.getProductionService();
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("ORDER_ID", StringUtils.builderOf("").append(ORDER_ID).toString());
        paramMap.put("MID", "YOUR_PAYTM_MERCHANT_ID");
        paramMap.put("CUST_ID", "" + user.getId());
        paramMap.put("CHANNEL_ID", "WAP");
        paramMap.put("INDUSTRY_TYPE_ID", "Retail108");
        paramMap.put("WEBSITE", "YOUR_PAYTM_WEBSITE");
        paramMap.put("TXN_AMOUNT", "" + data.getAmountFull());
        paramMap.put("REQUEST_TYPE", "DEFAULT");
        paramMap.put("THEME", "merchant");
        paramMap.put("MOBILE_NO", user.getMobile());
        paramMap.put("EMAIL", user.getEmail());
        paramMap.put("CHECKSUMHASH", Checksum);
        paramMap.put("CALLBACK_URL", "https://securegw.paytm.in/theia/paytmCallback?ORDER_ID=" + ORDER_ID);
        PaytmOrder Order = new PaytmOrder(paramMap);
        StringBuilder sb = new StringBuilder();
        sb.append(paytm_payment_url);
        sb.toString();
        service.initialize(Order, null);
        service.startPaymentTransaction(this, true, true, new PaytmPaymentTransactionCallback() {

            @Override
            public void onTransactionResponse(Bundle bundle) {
                // A null bundle is ignored, so the screen stays as it is.
                if (bundle != null) {
                    JSONObject data = new JSONObject();
                    try {
                        // Copies the gateway's result fields into a JSON object so it can be
                        // posted to the server on success.
                        data.put("STATUS", bundle.getString("STATUS"));
                        data.put("BANKNAME", bundle.getString("BANKNAME"));
                        data.put("ORDERID", bundle.getString("ORDERID"));
                        data.put("TXNAMOUNT", bundle.getString("TXNAMOUNT"));
                        data.put("TXNDATE", bundle.getString("TXNDATE"));
                        data.put("MID", bundle.getString("MID"));
                        data.put("TXNID", bundle.getString("TXNID"));
                        data.put("RESPCODE", bundle.getString("RESPCODE"));
                        data.put("PAYMENTMODE", bundle.getString("PAYMENTMODE"));
                        data.put("BANKTXNID", bundle.getString("BANKTXNID"));
                        data.put("CURRENCY", bundle.getString("CURRENCY"));
                        data.put("GATEWAYNAME", bundle.getString("GATEWAYNAME"));
                        data.put("IS_CHECKSUM_VALID", bundle.getString("IS_CHECKSUM_VALID"));
                        data.put("RESPMSG", bundle.getString("RESPMSG"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Only TXN_SUCCESS is reported to the server. Any other status shows a dialog
                    // whose OK button returns to My Club without reporting.
                    if (bundle.getString("STATUS").equals("TXN_SUCCESS")) {
                        postPaymentResult(data);
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(FacilityPaymentMethodActivity.this);
                        // TXN_FAILURE gets a fixed failure message; any other status is shown as
                        // received.
                        builder.setMessage(bundle.getString("STATUS").equals("TXN_FAILURE") ? "TRANSECTION FAILURE\n  # 256" : "TRANSACTION STATUS: " + bundle.getString("STATUS"));
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The anonymous listener reaches the activity's instance method
                                // through the static helper.
                                FacilityPaymentMethodActivity.goToMyClubFrom(FacilityPaymentMethodActivity.this);
                            }
                        });
                        AlertDialog aleart = builder.create();
                        aleart.show();
                    }
                }
            }

            @Override
            public void networkNotAvailable() {
                AppUtils.showToast(FacilityPaymentMethodActivity.this, getResources().getString(R.string.connection_error));
            }

            @Override
            public void someUIErrorOccurred(String s) {
                StringUtils.concat("called ", s);
                AppUtils.showToast(FacilityPaymentMethodActivity.this, s);
            }

            @SuppressLint("LongLogTag")
            @Override
            public void clientAuthenticationFailed(String s) {
                StringUtils.concat("called ", s);
                AppUtils.showToast(FacilityPaymentMethodActivity.this, s);
            }

            @Override
            public void onErrorLoadingWebPage(int i, String s, String s1) {
                StringUtils.concat("called ", s);
                AppUtils.showToast(FacilityPaymentMethodActivity.this, s);
            }

            @SuppressLint("LongLogTag")
            @Override
            public void onBackPressedCancelTransaction() {
                // Backing out of the payment screen marks the booking as failed and cancelled on
                // the server. The PUT's reply then returns to My Club.
                FacilityPaymentMethodActivity.cancelBookingFrom(FacilityPaymentMethodActivity.this);
            }
        });
    }


    /* To initiate request for ccavenue payment */
    public final void startPaymentOnCCAvenue() {
        CUSTID = rand.nextInt(1000);
        user = userStore.items.get(0);
        ORDER_ID = data.getId() + "-fcbooking-" + CUSTID;
        if (MenuPermissions.sideMenuType.equals(PaymentGateway.ccavenue)) {
            Intent intent = new Intent(FacilityPaymentMethodActivity.this, WebViewActivity.class);
            intent.putExtra("from", "FACILITY");
            intent.putExtra("id", data.getId());
            String accessCode = this.getResources().getString(R.string.ccavenue_access_code);
            // Each string extra is null-guarded and trimmed, so a missing resource is sent as an
            // empty string.
            intent.putExtra("access_code", (accessCode == null ? "" : accessCode).trim());
            String merchantId = this.getResources().getString(R.string.ccavenue_merchant_id);
            intent.putExtra("merchant_id", (merchantId == null ? "" : merchantId).trim());
            intent.putExtra("order_id", (ORDER_ID == null ? "" : ORDER_ID).trim());
            String currency = this.getResources().getString(R.string.ccavenue_currency);
            intent.putExtra("currency", (currency == null ? "" : currency).trim());
            // Held as Object so a null amount can be checked and any numeric type turned into text
            // the same way.
            Object amount = data.getAmountFull();
            intent.putExtra("amount", (amount == null ? "" : amount).toString().trim());
            intent.putExtra("redirect_url", "https://service.example/ccavenue_network_callback".trim());
            intent.putExtra("cancel_url", "https://service.example/ccavenue_network_callback".trim());
            intent.putExtra("rsa_key_url", "https://chat.service.example/ccavenue/GetRSA.php".trim());
            intent.putExtra("sub_account_id", (paytmSubAccountId == null ? "" : paytmSubAccountId).trim());
            FacilityPaymentMethodActivity.this.startActivity(intent);
        } else {
            generateCheckSum();
        }
    }


    /* for sending payment result to server */
    public void postPaymentResult(JSONObject data) {
        progressDialog = ProgressDialog.show(this, "", "Please Wait...", false);
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append("https://www.service.example/paytm_network_callback.json?" + "token=");
        String backendopsAuthorityURL = StringUtils.appendToken(appSetting, urlBuilder);
        backendOpsVolley = ApiClient.getInstance(FacilityPaymentMethodActivity.this);
        backendOpsVolley.addJsonRequest("PAYMENT_SUCCESS", Request.Method.POST, backendopsAuthorityURL, data, FacilityPaymentMethodActivity.this, FacilityPaymentMethodActivity.this);
    }

    /* Marks the current booking as failed and cancelled on the server */
    public final void cancelBooking() {
        JSONObject jsonObject = new JSONObject();
        JSONObject facilityData = new JSONObject();
        try {
            facilityData.put("pg_state", "FAILED");
            facilityData.put("current_status", "Cancelled");
            jsonObject.put("facility_booking", facilityData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (NetworkUtils.isNetworkAvailable(FacilityPaymentMethodActivity.this)) {
            progressDialog = ProgressDialog.show(FacilityPaymentMethodActivity.this, "", "Please Wait...", false);
            StringBuilder urlBuilder = new StringBuilder();
            urlBuilder.append("https://service.example/crm/admin/facility_bookings/").append(data.getId()).append(".json?token=");
            String backendopsAuthorityURL = StringUtils.appendToken(appSetting, urlBuilder);
            backendOpsVolley = ApiClient.getInstance(FacilityPaymentMethodActivity.this);
            // request method 2 is PUT
            backendOpsVolley.addJsonRequest("PUT_REQUEST", Request.Method.PUT, backendopsAuthorityURL, jsonObject, FacilityPaymentMethodActivity.this, FacilityPaymentMethodActivity.this);
        } else {
            AppUtils.showToast(FacilityPaymentMethodActivity.this, getResources().getString(R.string.internet_connection_error));
        }
    }

    /* To return to my club screen */
    public final void goToMyClub() {
        Intent intent = new Intent(FacilityPaymentMethodActivity.this, MySocietyActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("crmItemPosition", 0);
        intent.putExtra("crmItemPosition_child", 1);
        intent.putExtra("moduleName", "My Club");
        FacilityPaymentMethodActivity.this.startActivity(intent);
    }


    /**
     * Dismisses any progress dialog first, since this handles replies from every request.
     */
    @Override
    public void onResponse(JSONObject response) {
        try {
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
            Gson gson = new Gson();
            // the tag of the last request tells which call this response belongs to
            if (backendOpsVolley.pendingRequest.getTag().toString().equals("PAYMENT_SUCCESS") || backendOpsVolley.pendingRequest.getTag().toString().equals("PUT_REQUEST")) {
                goToMyClub();
            } else if (response.has("payment_status") && response.has("booked_members")) {
                // No gateway step is needed for pay-on-facility or postpaid bookings, for fac_type
                // "Request", or when amount_full is 0. For example, an online booking with
                // amount_full 450 goes on to payment.
                if (response.getString("payment_method").equals("pay_on_facility") || response.getString("payment_method").equals("postpaid") || response.getString("fac_type").equals("Request") || response.getInt("amount_full") == 0) {
                    goToMyClub();
                } else {
                    String bookingData = response.toString();
                    // data must be set before startPaymentOnCCAvenue, because both gateway paths
                    // and cancelBooking read it.
                    data = gson.fromJson(bookingData, Booking.class);
                    startPaymentOnCCAvenue();
                }
            } else if (response.has("CHECKSUMHASH")) {
                Checksum = response.getString("CHECKSUMHASH");
                startPaymentOnPayTM();
            } else if (response.has("payment_method") && response.getString("payment_method") != null && !response.getString("payment_method").equals("NA")) {
                goToMyClub();
            }
        } catch (JSONException e) {
            // A missing or mistyped key ends handling here, so the user stays on this screen.
            StringUtils.builderOf("").append(e.getMessage()).toString();
        }
    }

    /**
     * Booking parsed from the server's booking reply; shared by the payment, checksum and cancel
     * steps.
     */
    public Booking data;


    @Override
    public void onErrorResponse(VolleyError error) {
        // Dismisses any open progress dialog, then passes the error to NetworkUtils.handleError.
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
        NetworkUtils.handleError(FacilityPaymentMethodActivity.this, error);
    }

    /**
     * Static bridges used by the Paytm callbacks and the dialog listener to call the instance
     * methods.
     */
    public static void goToMyClubFrom(FacilityPaymentMethodActivity activity) {
        activity.goToMyClub();
    }

    public static void cancelBookingFrom(FacilityPaymentMethodActivity activity) {
        activity.cancelBooking();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow behaves like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

/*
 * Lets a user pick an appointment category, sub-category, date and slot, book it, and pay for it.
 * Every network call is a Volley JSON request through ApiClient with this fragment as both
 * listener and error listener, so onResponse tells replies apart by the keys each JSON object
 * carries, not by which request was sent. The category and sub-category spinners are backed by
 * parallel id lists, and categoryId, subCategoryId and slotScheduleId hold the current choices
 * that the booking body is built from. After the booking reply, a non-zero amount leads to
 * startPayment, which either opens a web view activity for the ccavenue gateway or asks the server
 * for a checksum and then runs the Paytm SDK transaction. A zero amount goes straight to the
 * success fragment.
 */
package app.osr.appointment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lorvarel.marathon.CommonFiles.CCAvenueUtility.activity.WebViewActivity;
import com.lorvarel.marathon.Home.activity.MySocietyActivity;
import com.lorvarel.marathon.R;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;

import app.network.ApiClient;
import app.prefs.SessionPrefs;
import app.state.SharedState;
import callbacks.listeners.ItemClickListener;
import app.ui.helper.AppUtils;
import app.util.StringUtils;
import app.ui.helper.MinDatePickerFragment;
import app.dashboard2.FeatureFlags;
import app.dashboard2.MenuPermissions;
import app.dashboard2.ModuleType;
import app.dashboard2.PaymentGateway;
import app.osr.slot.AppointmentSlotAdapter;
import app.fee.FeeRule;
import servicerequest.ServiceRequest;
import app.model.osr.OsrResponse;
import app.osr.schedule.OsrSchedule;
import app.osr.schedule.ScheduleList;
import app.model.osrsub.OsrSubCategoriesResponse;
import app.model2.UserProfile;
import app.network.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class OsrScheduleFragment extends Fragment implements Response.ErrorListener, Response.Listener, AdapterView.OnItemSelectedListener, View.OnClickListener, ItemClickListener, TextWatcher {

    public View rootView;
    public TextView titleText, dateText, priceText, getSlotsButton, noDataText;
    public Spinner categorySpinner, subCategorySpinner;
    public RecyclerView slotRecyclerView;
    public ImageView dateImage;
    public OsrResponse categoryResponse;
    public OsrSubCategoriesResponse subCategoryResponse;
    /**
     * Parallel to the spinner adapters: index i holds the server id of the item at spinner
     * position i, and index 0 is the placeholder's id 0.
     */
    public ArrayList<Integer> categoryIds, subCategoryIds;
    /**
     * Last non-placeholder ids chosen in the spinners. They stay 0 until a real item is picked and
     * are sent as-is in the booking body.
     */
    public int categoryId = 0, subCategoryId = 0;
    public SharedState sessionManager;
    public RelativeLayout payLayout;
    public ScheduleList scheduleResponse;
    public ArrayList<OsrSchedule> slots;
    public ArrayAdapter<String> categoryAdapter, subCategoryAdapter;
    public String selectedDate;
    public SessionPrefs tokenStore;
    public ProgressDialog progressDialog;
    public ApiClient requestManager;
    public RecyclerView.LayoutManager layoutManager;
    /**
     * Checksum returned by the server for the current order. startPaytmTransaction reads it, so it
     * must be set before that call.
     */
    public String CHECKSUMHASH;
    private static final String TAG_PAYTM_FRAGMENT = "PayTmPaymentFragment";
    public String orderId;
    public UserProfile userProfile;
    public ServiceRequest appointment;
    /**
     * Schedule id of the tapped slot. Zero means no slot is chosen, and the Pay handler refuses to
     * book while it is zero.
     */
    public int slotScheduleId = 0;
    public Random random;
    /**
     * Suffix for orderId, drawn from 0 to 999 on each startPayment call.
     */
    public int randomOrderNumber = 0;
    public AppointmentSlotAdapter slotAdapter;
    public String paymentUrl;
    public PaytmPGService paytmService = null;
    /**
     * Gateway sub-account from the fee rule of the OSR module. It is passed to the ccavenue
     * activity, with null sent as an empty string.
     */
    public String subAccountId;

    @Override
    public void onStart() {
        super.onStart();

        // categoryResponse stays null until a setup reply has been parsed. A restart before that
        // reply arrives therefore requests the setup again.
        if (categoryResponse == null) {
            fetchOsrSetup();
        }
    }

    /**
     * Needs appointment parsed from the booking reply, random set in onCreateView and at least one
     * profile in the shared state. It builds orderId, then picks the gateway from
     * MenuPermissions.sideMenuType. The ccavenue branch hands off to an activity and gets no reply
     * here. The other branch POSTs a checksum request whose reply comes back to onResponse through
     * the CHECKSUMHASH key.
     */
    public final void startPayment() {

        // For example, request id 57 and draw 342 give the order id 57-osrapnt-342.
        randomOrderNumber = random.nextInt(1000);
        // Uses the first profile in the shared session state as the paying customer, for its id,
        // mobile and email.
        userProfile = sessionManager.items.get(0);

        // a random suffix keeps repeated payment attempts for the same request apart
        orderId = appointment.getRequestId() + "-osrapnt-" + Integer.toString(randomOrderNumber);

        // Any gateway value other than ccavenue falls through to the Paytm flow below.
        if (MenuPermissions.sideMenuType.equals(PaymentGateway.ccavenue)) {
            Intent intentccAvenue = new Intent(getActivity(), WebViewActivity.class);

            intentccAvenue.putExtra("from", "OSR");
            intentccAvenue.putExtra("id", appointment.getRequestId());
            intentccAvenue.putExtra("access_code", getResources().getString(R.string.ccavenue_access_code).toString().trim());
            intentccAvenue.putExtra("merchant_id", getResources().getString(R.string.ccavenue_merchant_id).toString().trim());
            intentccAvenue.putExtra("order_id", orderId.toString().trim());
            intentccAvenue.putExtra("currency", getResources().getString(R.string.ccavenue_currency).toString().trim());
            intentccAvenue.putExtra("amount", String.valueOf(appointment.getAmountFull()).trim());
            intentccAvenue.putExtra("redirect_url", "https://osr-portal.example/ccavenue_network_callback".toString().trim());
            intentccAvenue.putExtra("cancel_url", "https://osr-portal.example/ccavenue_network_callback".toString().trim());
            intentccAvenue.putExtra("rsa_key_url", "https://chat.osr-portal.example/ccavenue/GetRSA.php".toString().trim());
            // trim() on the chosen string means a null sub-account reaches the activity as an
            // empty extra instead of throwing.
            intentccAvenue.putExtra("sub_account_id", (subAccountId == null ? "" : subAccountId).trim());

            startActivity(intentccAvenue);
        } else {
            // Paytm: the server has to generate the checksum before the transaction can start
            StringBuilder sb = new StringBuilder("https://www.osr-portal.example/api/generate_checksum?");
            // The query carries the same order fields that startPaytmTransaction later puts in the
            // SDK params, so the checksum covers the values actually sent.
            sb.append("ORDER_ID=");
            sb.append(orderId);
            sb.append("&");
            sb.append("MID=");
            sb.append("YOUR_PAYTM_MID");
            sb.append("&");
            sb.append("CUST_ID=");
            sb.append(userProfile.getId());
            sb.append("&");
            sb.append("CHANNEL_ID=");
            sb.append("WAP");
            sb.append("&");
            sb.append("INDUSTRY_TYPE_ID=");
            sb.append("Retail108");
            sb.append("&");
            sb.append("WEBSITE=");
            sb.append("YOUR_PAYTM_WEBSITE");
            sb.append("&");
            sb.append("TXN_AMOUNT=");
            sb.append(appointment.getAmountFull());
            sb.append("&");
            sb.append("REQUEST_TYPE=");
            sb.append("DEFAULT");
            sb.append("&");
            sb.append("THEME=");
            sb.append("merchant");
            sb.append("&");
            sb.append("MOBILE_NO=");
            // Only mobile and email go through encodeParam. Order id, ids, amount and token are
            // appended as they are.
            sb.append(StringUtils.encodeParam(userProfile.getMobile()));
            sb.append("&");
            sb.append("EMAIL=");
            sb.append(StringUtils.encodeParam(userProfile.getEmail()));
            sb.append("&");
            sb.append("CALLBACK_URL=");
            sb.append("https://securegw.paytm.in/theia/paytmCallback?ORDER_ID=").append(orderId);
            sb.append("&");
            sb.append("token=");
            sb.append(tokenStore.getToken());

            paymentUrl = sb.toString();

            if (getActivity() != null) {
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    String URL = paymentUrl;
                    String TAG = "POST_APPOINTMENT";
                    StringBuilder append = new StringBuilder().append("");
                    append.append(URL);

                    requestManager = ApiClient.getInstance(getActivity());
                    int REQUEST_TYPE = Request.Method.POST;
                    // POST with a null body, because all fields travel in the query string. The
                    // reply is routed by onResponse to the CHECKSUMHASH branch.
                    requestManager.addJsonRequest(TAG, REQUEST_TYPE, URL, null, this, this);
                } else {
                    AppUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.internet_connection_error));
                }
            }
        }


    }

    /**
     * Builds the adapters with their placeholder rows, finds the views, wires every listener to
     * this fragment, starts the setup request and reads the fee rule's sub-account.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.create_osr_schedule, container, false);

        random = new Random();
        categoryAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item);
        categoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Position 0 is the placeholder, so a selected position of 0 means nothing is chosen.
        categoryAdapter.add("Select Category");

        subCategoryAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item);
        subCategoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        subCategoryAdapter.add("Select SubCategory");

        categoryIds = new ArrayList<>();
        subCategoryIds = new ArrayList<>();
        slots = new ArrayList<>();

        // Shared session state. startPayment reads the user profile from its items list.
        sessionManager = SharedState.getInstance();
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please Wait..");
        tokenStore = new SessionPrefs(getActivity());

        slotRecyclerView = (RecyclerView) rootView.findViewById(R.id.mRecyclerView);

        titleText = (TextView) rootView.findViewById(R.id.txtOsrAppointmentTitle);
        dateText = (TextView) rootView.findViewById(R.id.txtOsrDate);
        TextView paymentText = (TextView) rootView.findViewById(R.id.txtOsrPayment);
        priceText = (TextView) rootView.findViewById(R.id.txtOsrPrice);
        getSlotsButton = (TextView) rootView.findViewById(R.id.txtGetSlots);
        noDataText = (TextView) rootView.findViewById(R.id.noData);

        categorySpinner = (Spinner) rootView.findViewById(R.id.spinnerOsrCategory);
        subCategorySpinner = (Spinner) rootView.findViewById(R.id.spinnerOsrSubCategory);

        dateImage = (ImageView) rootView.findViewById(R.id.mImageDate);
        payLayout = (RelativeLayout) rootView.findViewById(R.id.layoutPay);

        // Slots are shown two per row.
        layoutManager = new GridLayoutManager(getActivity(), 2);
        slotRecyclerView.setLayoutManager(layoutManager);
        slotRecyclerView.setHasFixedSize(true);

        categorySpinner.setOnItemSelectedListener(this);
        subCategorySpinner.setOnItemSelectedListener(this);

        dateImage.setOnClickListener(this);
        getSlotsButton.setOnClickListener(this);
        payLayout.setOnClickListener(this);

        // Any change to the date text, including one made by the date picker, runs onTextChanged
        // and drops the current slot choice.
        dateText.addTextChangedListener(this);

        // Requests categories here as well as from onStart, so the first display may issue two
        // setup requests before either reply is parsed.
        fetchOsrSetup();
        FeeRule feeRule = FeatureFlags.getInstance().findFeature(ModuleType.OSR);
        // findFeature must return a rule for ModuleType.OSR, since its result is used without a
        // null check.
        subAccountId = feeRule.getCcaSubAccount();
        feeRule.getFeeType();
        feeRule.getRate();

        return rootView;

    }

    /**
     * GETs the setup JSON, which carries osr_statuses and osr_categories, and keeps the progress
     * dialog up until onResponse or onErrorResponse dismisses it. Nothing happens once the
     * fragment is detached, and a toast is shown when offline.
     */
    public void fetchOsrSetup() {
        if (getActivity() != null) {
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                progressDialog.show();
                String URL = "https://www.osr-portal.example/crm/admin/osr_setup.json?token=" + tokenStore.getToken();
                String TAG = "GET_TAG";
                requestManager = ApiClient.getInstance(getActivity());
                int REQUEST_TYPE = Request.Method.GET;
                requestManager.addJsonRequest(TAG, REQUEST_TYPE, URL, null, this, this);
            } else {
                AppUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.internet_connection_error));
            }
        }
    }

    /**
     * Single handler for every request this fragment sends. The else-if order matters: a key
     * present in two reply shapes is claimed by the earlier branch. For example, a Paytm callback
     * reply with payment_method Paytm reaches the success screen before the booking branch, which
     * also checks payment_method, is ever tried. A reply that matches no branch only dismisses the
     * dialog.
     */
    @Override
    public void onResponse(Object response) {
        JSONObject jsonObject = (JSONObject) response;
        Gson gson = new Gson();
        try {

            // getString throws when the value is not convertible, and the outer catch then skips
            // the rest, including the dismiss at the end.
            if (jsonObject.has("payment_method") && jsonObject.getString("payment_method") != null && jsonObject.getString("payment_method").equals("Paytm")) {

                progressDialog.show();
                showPaytmFragment();

            } else if (jsonObject.has("CHECKSUMHASH")) {
                // The checksum reply to startPayment's request. Its value is stored for
                // startPaytmTransaction to read.
                CHECKSUMHASH = jsonObject.getString("CHECKSUMHASH");
                startPaytmTransaction();

            } else if (jsonObject.has("payment_method") && jsonObject.has("osr_schedule_id")) {
                // Booking reply, detected by payment_method together with osr_schedule_id. Gson
                // maps the whole object onto ServiceRequest, which supplies the request id and
                // amount for payment.
                appointment = gson.fromJson(jsonObject.toString(), ServiceRequest.class);

                // A zero amount needs no payment and shows the success fragment directly.
                if (appointment.getAmountFull() != 0) {
                    startPayment();
                } else {
                    showPaytmFragment();
                }

            } else if (jsonObject.has("osr_statuses") && jsonObject.has("osr_categories")) {

                progressDialog.dismiss();

                categoryAdapter.clear();
                categoryAdapter.add("Select Category");
                // Pairs the placeholder with id 0 so that categoryIds.get(position) lines up with
                // spinner positions.
                categoryIds.add(0);

                categoryResponse = gson.fromJson(jsonObject.toString(), OsrResponse.class);

                // With an empty category list the spinner keeps whatever adapter it had and gains
                // no entries.
                if (categoryResponse.getCategories().size() != 0) {

                    for (int i = 0; i < categoryResponse.getCategories().size(); i++) {
                        categoryAdapter.add(categoryResponse.getCategories().get(i).getName());
                        categoryIds.add(categoryResponse.getCategories().get(i).getId());
                    }

                    categorySpinner.setAdapter(categoryAdapter);
                    categoryAdapter.notifyDataSetChanged();
                }

            } else if (jsonObject.has("osr_sub_category")) {
                try {
                    // get("price") throws if the key is absent, and getDouble throws on a JSON
                    // null. Both end in the catch below, leaving the price text empty.
                    if (jsonObject.getJSONObject("osr_sub_category") != null) {

                        priceText.setText("");
                        if (jsonObject.getJSONObject("osr_sub_category").get("price") != null) {
                            // The cast drops the fraction: a price of 499.75 shows as the rupee
                            // symbol followed by 499/-.
                            int osrSubCategoryPrice = (int) jsonObject.getJSONObject("osr_sub_category").getDouble("price");
                            priceText.setText(getActivity().getString(R.string.rupees_symbol) + " " + osrSubCategoryPrice + "/-");
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (jsonObject.has("osr_sub_categories")) {
                try {
                    if (jsonObject.getJSONArray("osr_sub_categories") != null) {

                        // onItemSelected cleared the adapter and id list before this request, so
                        // the placeholder and its id 0 start a fresh pair of lists. For example,
                        // sub-categories 12 A and 15 B give rows Select SubCategory, A, B and ids
                        // 0, 12, 15.
                        subCategoryAdapter.add("Select SubCategory");
                        subCategoryIds.add(0);

                        subCategoryResponse = gson.fromJson(jsonObject.toString(), OsrSubCategoriesResponse.class);
                        if (subCategoryResponse.getSubCategories().size() != 0) {

                            for (int i = 0; i < subCategoryResponse.getSubCategories().size(); i++) {
                                subCategoryAdapter.add(subCategoryResponse.getSubCategories().get(i).getName());
                                subCategoryIds.add(subCategoryResponse.getSubCategories().get(i).getId());
                            }

                            subCategorySpinner.setAdapter(subCategoryAdapter);
                            subCategoryAdapter.notifyDataSetChanged();
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (jsonObject.has("osr_schedules")) {
                // An empty schedule array hides the list and shows the no-data text instead.
                if (jsonObject.getJSONArray("osr_schedules").length() > 0) {
                    scheduleResponse = null;
                    scheduleResponse = gson.fromJson(jsonObject.toString(), ScheduleList.class);
                    // The adapter is built over this list, and onItemClick reads ids from
                    // scheduleResponse by the same positions.
                    slots = scheduleResponse.getSchedules();
                    slotAdapter = new AppointmentSlotAdapter(slots, this, getActivity());

                    slotRecyclerView.setVisibility(View.VISIBLE);
                    noDataText.setVisibility(View.GONE);

                    slotRecyclerView.setAdapter(slotAdapter);
                } else {
                    slotRecyclerView.setVisibility(View.GONE);
                    noDataText.setVisibility(View.VISIBLE);
                }
            }
            // Runs for every branch that completes without a JSONException, closing whichever
            // dialog the request opened.
            progressDialog.dismiss();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Any failed request, whatever its kind, only closes the dialog and shows a connection error
     * toast.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        progressDialog.dismiss();
        if (getActivity() != null) {
            AppUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.connection_error));
        }
    }

    /**
     * One handler serves Get Slots, Pay and the date icon, and views are told apart by id.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.txtGetSlots:

                selectedDate = dateText.getText().toString();

                // Checks run in order and only the first missing choice is reported. Position 0 is
                // the placeholder row in each spinner.
                if (categorySpinner.getSelectedItemPosition() == 0) {
                    AppUtils.showToast(getActivity(), "Please Select Category");
                } else if (subCategorySpinner.getSelectedItemPosition() == 0) {
                    AppUtils.showToast(getActivity(), "Please Select Subcategory");
                } else if (selectedDate.equals("Select Date")) {
                    AppUtils.showToast(getActivity(), "Please Select Date");
                } else {

                    if (getActivity() != null) {
                        if (NetworkUtils.isNetworkAvailable(getActivity())) {
                            // The schedule query sends the category id and the date text as typed
                            // by the picker. The reply is handled by the osr_schedules branch of
                            // onResponse.
                            String URL = "https://www.osr-portal.example/get_schedules.json?" +
                                    "token=" + tokenStore.getToken() +
                                    "&q[osr_category_id]=" + categoryId +
                                    "&q[on_date]=" + dateText.getText().toString();

                            String TAG = "GET_TAG";

                            StringBuilder append = new StringBuilder().append("");
                            append.append(URL);

                            requestManager = ApiClient.getInstance(getActivity());
                            int REQUEST_TYPE = Request.Method.GET;
                            requestManager.addJsonRequest(TAG, REQUEST_TYPE, URL, null, this, this);
                        } else {
                            AppUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.internet_connection_error));
                        }
                    }
                }

                break;

            case R.id.layoutPay:

                titleText.getText().toString();
                selectedDate = dateText.getText().toString();

                // Same checks as Get Slots, plus a chosen slot.
                if (categorySpinner.getSelectedItemPosition() == 0) {
                    AppUtils.showToast(getActivity(), "Please Select Category");
                } else if (subCategorySpinner.getSelectedItemPosition() == 0) {
                    AppUtils.showToast(getActivity(), "Please Select Subcategory");
                } else if (selectedDate.equals("Select Date")) {
                    AppUtils.showToast(getActivity(), "Please Select Date");
                } else if (slotScheduleId == 0) {
                    AppUtils.showToast(getActivity(), "Please Select Slot");
                } else {

                    try {
                        JSONObject params = new JSONObject();

                        // Request body shape: {"osr_appointment": {heading, osr_schedule_id,
                        // on_date, osr_category_id, osr_sub_category_id}}. The heading is read
                        // from the title view's text.
                        JSONObject serviceRequestList = new JSONObject();
                        serviceRequestList.put("heading", titleText.getText().toString());
                        serviceRequestList.put("osr_schedule_id", slotScheduleId);
                        serviceRequestList.put("on_date", dateText.getText().toString());
                        serviceRequestList.put("osr_category_id", categoryId);
                        serviceRequestList.put("osr_sub_category_id", subCategoryId);

                        params.put("osr_appointment", serviceRequestList);

                        if (getActivity() != null) {
                            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                                progressDialog.show();
                                String URL = "https://www.osr-portal.example/crm/osr_bookings.json?token=" + tokenStore.getToken();
                                String TAG = "GET_TAG";

                                StringBuilder append = new StringBuilder().append("");
                                append.append(URL);

                                requestManager = ApiClient.getInstance(getActivity());
                                int REQUEST_TYPE = Request.Method.POST;
                                // The reply carries payment_method and osr_schedule_id, so
                                // onResponse parses it as a ServiceRequest and moves on to
                                // payment.
                                requestManager.addJsonRequest(TAG, REQUEST_TYPE, URL, params, this, this);
                            } else {
                                AppUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.internet_connection_error));
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                break;

            case R.id.mImageDate:

                MinDatePickerFragment datePicker = new MinDatePickerFragment();
                // The picker writes the chosen date into dateText, which in turn runs
                // onTextChanged.
                datePicker.dateView = dateText;
                datePicker.show(getActivity().getSupportFragmentManager(), "DatePicker");
                break;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Runs for every edit of the date text.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // a new date invalidates the slots listed so far
        if (slotAdapter != null) {
            // Forces a new slot choice, since the old schedule id belonged to the previous date.
            slotScheduleId = 0;

            slots.clear();
            slotAdapter.notifyDataSetChanged();
        }

        // Hidden even when no slot adapter exists yet, so a new date clears an earlier no-data
        // message.
        noDataText.setVisibility(View.GONE);
    }

    /**
     * Slot tap callback from AppointmentSlotAdapter. Only taps on the slot row view change the
     * selection.
     */
    @Override
    public void onItemClick(View view, int pos) {

        if (view.getId() == R.id.linearLayoutSlot) {
            // Position pos indexes the schedules of the last parsed schedule reply, the list the
            // adapter was built over.
            slotScheduleId = scheduleResponse.getSchedules().get(pos).getScheduleId();

            StringBuilder slotText = new StringBuilder().append("");
            slotText.append(slotScheduleId);

        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Both spinners report here. A category change resets the sub-category list and price and
     * fetches new sub-categories. A sub-category change fetches that sub-category's price.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getId() == R.id.spinnerOsrCategory) {

            // Cleared before the request, so the reply rebuilds the adapter and id list from empty
            // with its own placeholder.
            subCategoryAdapter.clear();
            subCategoryIds.clear();
            subCategoryAdapter.notifyDataSetChanged();
            priceText.setText("");

            if (position != 0) {
                StringBuilder selectedText = new StringBuilder().append("");
                selectedText.append(parent.getSelectedItem());

                // Index by spinner position into categoryIds, where position 0 maps to the
                // placeholder id.
                int selectedCategoryId = categoryIds.get(position);

                // An id of 0 keeps the previous categoryId rather than overwriting it.
                if (selectedCategoryId != 0) {
                    categoryId = selectedCategoryId;
                }

                if (getActivity() != null) {
                    if (NetworkUtils.isNetworkAvailable(getActivity())) {
                        // The reply has an osr_sub_categories key and fills the sub-category
                        // spinner.
                        String URL = "https://www.osr-portal.example/get_osr_sub_categories.json?token=" + tokenStore.getToken() +
                                "&id=" + categoryId;

                        String TAG = "GET_TAG";

                        StringBuilder append = new StringBuilder().append("");
                        append.append(URL);

                        requestManager = ApiClient.getInstance(getActivity());
                        int REQUEST_TYPE = Request.Method.GET;
                        requestManager.addJsonRequest(TAG, REQUEST_TYPE, URL, null, this, this);
                    } else {
                        AppUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.internet_connection_error));
                    }
                }

                subCategoryAdapter.notifyDataSetChanged();
            }
        } else if (parent.getId() == R.id.spinnerOsrSubCategory) {

            // Selecting the placeholder clears the shown price and leaves subCategoryId unchanged.
            if (position != 0) {
                StringBuilder selectedText = new StringBuilder().append("");
                selectedText.append(parent.getSelectedItem());

                // subCategoryIds was rebuilt alongside the adapter, so position 2 in the 12, 15
                // example gives id 15.
                int selectedSubCategoryId = subCategoryIds.get(position);

                if (selectedSubCategoryId != 0) {
                    subCategoryId = selectedSubCategoryId;
                }

                if (getActivity() != null) {
                    if (NetworkUtils.isNetworkAvailable(getActivity())) {
                        // The reply has an osr_sub_category key and sets the price text.
                        String URL = "https://www.osr-portal.example/get_sub_cat.json?token=" + tokenStore.getToken() +
                                "&id=" + subCategoryId;

                        String TAG = "GET_TAG";

                        StringBuilder append = new StringBuilder().append("");
                        append.append(URL);

                        requestManager = ApiClient.getInstance(getActivity());
                        int REQUEST_TYPE = Request.Method.GET;
                        requestManager.addJsonRequest(TAG, REQUEST_TYPE, URL, null, this, this);
                    } else {
                        AppUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.internet_connection_error));
                    }
                }
            } else {
                priceText.setText("");
            }
        }
    }

    /**
     * Adds PaymentSuccessFragment into mOsrContainer, tagged with its class name. It is an add and
     * not a replace, so this fragment stays in the container beneath it. It needs an attached
     * activity.
     */
    public final void showPaytmFragment() {
        PaymentSuccessFragment fragment = new PaymentSuccessFragment();
        FragmentTransaction sActivity = getActivity().getSupportFragmentManager().beginTransaction();
        sActivity.add(R.id.mOsrContainer, fragment, PaymentSuccessFragment.class.getName());
        sActivity.commit();
    }

    /**
     * Runs after the checksum reply. It builds the SDK order from the same fields as the checksum
     * query plus the checksum itself, then starts the transaction. The callback forwards a
     * successful result to the server, whose reply comes back to onResponse.
     */
    public void startPaytmTransaction() {
        // Uses the SDK's production environment.
        paytmService = PaytmPGService.getProductionService();
        Map<String, String> params = new HashMap<String, String>();
        // orderId and the other values must match those in startPayment's query, since the
        // checksum was issued for them.
        params.put("ORDER_ID", new StringBuilder("").append(orderId).toString());
        params.put("MID", "YOUR_PAYTM_MID");
        params.put("CUST_ID", "" + userProfile.getId());
        params.put("CHANNEL_ID", "WAP");
        params.put("INDUSTRY_TYPE_ID", "Retail108");
        params.put("WEBSITE", "YOUR_PAYTM_WEBSITE");
        params.put("TXN_AMOUNT", "" + appointment.getAmountFull());
        params.put("REQUEST_TYPE", "DEFAULT");
        params.put("THEME", "merchant");
        params.put("MOBILE_NO", userProfile.getMobile());
        params.put("EMAIL", userProfile.getEmail());
        // Set by onResponse from the server's checksum reply.
        params.put("CHECKSUMHASH", CHECKSUMHASH);
        params.put("CALLBACK_URL", "https://securegw.paytm.in/theia/paytmCallback?ORDER_ID=" + orderId);

        PaytmOrder paytmOrder = new PaytmOrder(params);
        paytmService.initialize(paytmOrder, null);

        // The callback runs after the SDK's own payment screen returns, and this fragment is the
        // context for its dialogs and toasts.
        paytmService.startPaymentTransaction(getActivity(), true, true, new PaytmPaymentTransactionCallback() {
            @Override
            public void onTransactionResponse(Bundle bundle) {
                // A null bundle does nothing. Statuses other than TXN_SUCCESS and TXN_FAILURE also
                // fall through with no action.
                if (bundle != null) {
                    // Copies the gateway result fields into a JSON body for the server callback.
                    // Keys missing from the bundle are added as null, which a JSONObject drops.
                    JSONObject json = new JSONObject();

                    try {
                        json.put("STATUS", bundle.getString("STATUS"));
                        json.put("BANKNAME", bundle.getString("BANKNAME"));
                        json.put("ORDERID", bundle.getString("ORDERID"));
                        json.put("TXNAMOUNT", bundle.getString("TXNAMOUNT"));
                        json.put("TXNDATE", bundle.getString("TXNDATE"));
                        json.put("MID", bundle.getString("MID"));
                        json.put("TXNID", bundle.getString("TXNID"));
                        json.put("RESPCODE", bundle.getString("RESPCODE"));
                        json.put("PAYMENTMODE", bundle.getString("PAYMENTMODE"));
                        json.put("BANKTXNID", bundle.getString("BANKTXNID"));
                        json.put("CURRENCY", bundle.getString("CURRENCY"));
                        json.put("GATEWAYNAME", bundle.getString("GATEWAYNAME"));
                        json.put("IS_CHECKSUM_VALID", bundle.getString("IS_CHECKSUM_VALID"));
                        json.put("RESPMSG", bundle.getString("RESPMSG"));

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // The whole result is posted to the server. A reply with payment_method Paytm
                    // then makes onResponse show the success fragment.
                    if (bundle.getString("STATUS").equals("TXN_SUCCESS")) {

                        progressDialog.show();

                        StringBuilder sb = new StringBuilder("https://www.osr-portal.example/paytm_network_callback.json?");
                        sb.append("token=");
                        sb.append(tokenStore.getToken());

                        String paymentUrl2 = sb.toString();

                        int REQUEST_TYPE = Request.Method.POST;
                        // Uses the outer fragment as listener, so this reply goes through the same
                        // onResponse dispatch as every other request.
                        ApiClient.getInstance(getActivity()).addJsonRequest(TAG_PAYTM_FRAGMENT, REQUEST_TYPE, paymentUrl2, json, OsrScheduleFragment.this, OsrScheduleFragment.this);

                    } else if (bundle.getString("STATUS").equals("TXN_FAILURE")) {

                        // The dialog shows the gateway response code under a failure heading.
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setMessage(new StringBuilder("TRANSECTION FAILURE\n").append(bundle.getString("RESPCODE")).toString());
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // CLEAR_TOP returns to an existing MySocietyActivity if one is in
                                // the task, opened at item 0 of the Osr module.
                                Intent intent = new Intent(getActivity(), MySocietyActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("crmItemPosition", 0);
                                intent.putExtra("moduleName", "Osr");
                                startActivity(intent);
                            }
                        });

                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                    }
                }
            }

            // The SDK callbacks below report problems only as toasts, and none of them dismisses
            // the progress dialog or changes the booking.
            @Override
            public void networkNotAvailable() {
                AppUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.connection_error));
            }

            @Override
            public void someUIErrorOccurred(String s) {
                AppUtils.showToast(getActivity(), s);
            }

            @SuppressLint("LongLogTag")
            @Override
            public void clientAuthenticationFailed(String s) {
                AppUtils.showToast(getActivity(), s);
            }

            @Override
            public void onErrorLoadingWebPage(int i, String s, String s1) {
                AppUtils.showToast(getActivity(), s);
            }

            // A user cancelling with back gets no message and the booking state stays as it was.
            @Override
            public void onBackPressedCancelTransaction() {
            }
        });
    }
}

/*
 * Shows one invoice in detail and lets a resident pay it or download its PDF. The invoice arrives
 * in one of two ways: fetched by id from the server, or passed in as a parcelable, and bindInvoice
 * fills the views from it either way. Every request except the PDF fetch is answered through this
 * activity's single onResponse, which tells the replies apart by their top-level JSON keys. Paying
 * runs onClick, then onResult, then either the web-view gateway or buildChecksumUrl,
 * requestChecksum, onResponse, startPaytmPayment and sendPaymentSuccess. Along the way it keeps
 * invoiceData, orderId, paymentAmount, checksumHash and progressDialog in shared fields.
 */
package com.lorvarel.marathon.ResidentUser.BillPayment.activity;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import app.state.SharedState;
import callbacks.listeners.PairCallback;
import app.network.ApiClient;
import app.prefs.SessionPrefs;
import app.ui.helper.AppUtils;
import app.util.StringUtils;
import app.ui.helper.PermissionHelper;
import app.dashboard2.FeatureFlags;
import app.dashboard2.MenuPermissions;
import app.dashboard2.ModuleType;
import app.dashboard2.PaymentGateway;
import app.invoice.fragments.BreakdownDialogFragment;
import app.invoice.fragments.PartPaymentDialog;
import app.fee.FeeRule;
import app.invoice.Invoice;
import app.model2.UserProfile;
import app.network.NetworkUtils;
import com.google.gson.Gson;
import com.lorvarel.marathon.CommonFiles.CCAvenueUtility.activity.WebViewActivity;
import com.lorvarel.marathon.Home.activity.MySocietyActivity;
import com.lorvarel.marathon.R;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InvoiceDetailActivity extends AppCompatActivity
        implements View.OnClickListener,
        PairCallback, Response.ErrorListener, Response.Listener<JSONObject> {

    /**
     * The invoice on screen; bindInvoice, the payment URLs and the download paths all read it, and
     * server responses replace it.
     */
    public Invoice invoiceData;
    public TextView txtBuildingNameView,
            txtBuildingAddressView,
            txtFlatNoView,
            txtFlatNamesView,
            txtFlatAddressView;
    public TextView invoiceIdView, dueDateView, totalDueView;
    public LinearLayout particularsContainer;
    public TextView totalAmountDueView, totalAmountPaidView, totalInvoiceAmountView;
    public TextView previousAmountDueView;
    public TextView interestOnPreviousView;
    public TextView netPayableAmountView;
    public TextView billPeriodView;
    public LinearLayout makePaymentLayout;
    public LinearLayout downloadInvoiceLayout;
    public PermissionHelper connectionChecker;
    public Menu menu;
    /**
     * fromScreen stays null unless the invoice came in as a parcelable, and onBackPressed reads it
     * to pick where to go.
     */
    public String invoiceId, fromScreen = null;
    /**
     * Shared by every request; each starter replaces it, and onResponse, onErrorResponse or the
     * PDF listener dismisses it.
     */
    public ProgressDialog progressDialog;
    public ApiClient requestManager;
    public SessionPrefs sessionPrefs;
    public TextView paymentStatusView;
    public UserProfile userInfo;
    public Random random;
    /**
     * Random part of orderId in the range 0 to 999, redrawn on every payment attempt.
     */
    public int orderSuffix = 0;
    /**
     * Process-wide shared state; onResult takes the paying user from its first item.
     */
    public SharedState paymentSetup;
    public String paymentAmount;
    public Gson gson;
    public PaytmPGService paytmService = null;
    public String orderId;
    /**
     * Built by buildChecksumUrl and then posted by requestChecksum.
     */
    public String checksumUrl;
    /**
     * Hash taken from the checksum response; startPaytmPayment must send it with the same
     * parameters that produced it.
     */
    public String checksumHash;
    public LinearLayout individualServiceLayout;
    /**
     * Row views are inflated again for each charge in bindInvoice, so after binding these fields
     * point at the last row.
     */
    public ViewGroup individualServiceView;
    public TextView serialNoView, particularServiceView, taxableValueView, cgstView, sgstView, igstView;
    /**
     * Gateway sub-account read from the invoice fee rule in onCreate and passed on in the web-view
     * payment extras.
     */
    public String subAccountId;

    /**
     * Reports a successful gateway transaction to the server for the current invoice; the reply
     * arrives in onResponse, and a failure arrives in onErrorResponse, which dismisses the dialog
     * shown here.
     */
    public void sendPaymentSuccess(JSONObject payment) {
        progressDialog = ProgressDialog.show(this, "", "Please Wait...", false);
        String url = "https://www.app-host.example/api/admin_invoices/" + invoiceData.getInvoiceId() + "/recieve_payment?token=";
        url += sessionPrefs.getToken();
        url += "";
        ApiClient.getInstance(this).addJsonRequest("PAYMENT_SUCCESS", Request.Method.POST, url, payment, this, this);
    }


    public final void downloadFile(int isShow) {
        AppUtils.showToast(this, "Downloading File ...");
        if (isShow == 0) {
            // Makes sure the public Downloads folder exists before DownloadManager is told to
            // write into it.
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdirs();
            String url = "https://" + invoiceData.getInvoicePdf();
            String filename = URLUtil.guessFileName(url, null, null);


            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdirs();
            DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            Uri downloadUri = Uri.parse(url);
            DownloadManager.Request request = new DownloadManager.Request(downloadUri);
            request.setTitle(filename)
                    .setDestinationInExternalPublicDir(
                            Environment.DIRECTORY_DOWNLOADS, filename
                    );
            // The system notification stays visible after completion, so the user can open the
            // file from there.
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);


            // Hands the transfer to the system service; the activity gets no completion callback.
            manager.enqueue(request);
        } else {
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdirs();
            String url = "https://" + invoiceData.getReceiptPdf();
            String filename = URLUtil.guessFileName(url, null, null);


            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdirs();
            DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            Uri downloadUri = Uri.parse(url);
            DownloadManager.Request request = new DownloadManager.Request(downloadUri);
            request.setTitle(filename)
                    .setDestinationInExternalPublicDir(
                            Environment.DIRECTORY_DOWNLOADS, filename
                    );
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);


            manager.enqueue(request);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // An activity opened by id has fromScreen null, so going back from it always relaunches
        // the society screen. Only the "userlist" caller gets plain back behaviour.
        if (fromScreen == null || !fromScreen.equals("userlist")) {
            Intent intent = new Intent(this, MySocietyActivity.class);
            // CLEAR_TOP reuses an existing society screen in the task instead of stacking a new
            // one above it.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("crmItemPosition", 0);
            intent.putExtra("moduleName", "Bills & Payment");
            startActivity(intent);
        }

    }

    @SuppressLint("LongLogTag")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Opens the part-payment dialog with this activity as its callback, so the chosen
            // amount comes back through onResult. Without part payment, the full amount due is
            // paid straight away.
            case R.id.linearMakePayment:
                if (invoiceData.isPartPayment()) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("data", invoiceData);
                    PartPaymentDialog myDialogFragment = new PartPaymentDialog();
                    myDialogFragment.setArguments(bundle);
                    myDialogFragment.callback = this;
                    myDialogFragment.show(getSupportFragmentManager(), "Show");
                } else {
                    onResult("full", new StringBuilder().append(invoiceData.getAmountDue()).toString());
                }
                break;
            case R.id.linearDownloadInvoice:
                // Without write permission this tap only asks for it, so the user must tap again
                // once it is granted.
                if (!connectionChecker.hasWriteStoragePermission()) {
                    connectionChecker.requestWriteStoragePermission();
                } else {
                    // A known PDF path downloads at once; otherwise the server first generates the
                    // PDF and the download starts from that reply.
                    if (invoiceData.getInvoicePdf() != null) {
                        String pdfUrl = "";
                        pdfUrl += invoiceData.getInvoicePdf();
                        downloadFile(0);
                    } else {
                        requestInvoicePdf();
                    }
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_detail);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.bill_payment);

        // Helpers and views must be set up before the intent is read, because bindInvoice below
        // writes into these views synchronously.
        connectionChecker = new PermissionHelper(this);
        sessionPrefs = new SessionPrefs(this);
        paymentSetup = SharedState.getInstance();
        txtBuildingNameView = findViewById(R.id.txtBuildingName);
        txtBuildingAddressView = findViewById(R.id.txtBuildingAddress);
        txtFlatNoView = findViewById(R.id.txtFlatNo);
        txtFlatNamesView = findViewById(R.id.txtFlatNames);
        txtFlatAddressView = findViewById(R.id.txtFlatAddress);
        paymentStatusView = findViewById(R.id.txtPaymentStatus);
        invoiceIdView = findViewById(R.id.mtxtInvoiceId);
        dueDateView = findViewById(R.id.mtxtDueDate);
        totalDueView = findViewById(R.id.mtxtTotalDue);
        particularsContainer = findViewById(R.id.mParticularsContainer);
        totalAmountDueView = findViewById(R.id.mtxtTotalAmountDue);
        totalAmountPaidView = findViewById(R.id.mtxtTotalAmountPaid);
        totalInvoiceAmountView = findViewById(R.id.mtxtTotalInvoiceAmt);
        previousAmountDueView = findViewById(R.id.mtxtPreviousAmountDue);
        interestOnPreviousView = findViewById(R.id.mtxtInterestOnPreviousAmountDue);
        netPayableAmountView = findViewById(R.id.mtxtNetPayableAmountDue);
        TextView makePaymentText = findViewById(R.id.mtxtMakePayment);
        TextView downloadReceiptText = findViewById(R.id.mtxtDownloadReceipt);
        TextView downloadInvoiceText = findViewById(R.id.mtxtDownloadInvoice);
        billPeriodView = findViewById(R.id.mBillPeriod);
        makePaymentLayout = findViewById(R.id.linearMakePayment);
        downloadInvoiceLayout = findViewById(R.id.linearDownloadInvoice);
        particularsContainer = findViewById(R.id.mParticularsContainer);

        random = new Random();
        gson = new Gson();
        makePaymentLayout.setOnClickListener(this);
        downloadInvoiceLayout.setOnClickListener(this);

        FeatureFlags featureFlags = FeatureFlags.getInstance();
        // Only the sub-account of the invoice fee rule is kept for later payment extras.
        FeeRule feeRule = featureFlags.findFeature(ModuleType.INVOICE);
        subAccountId = feeRule.getCcaSubAccount();
        feeRule.getRate();
        feeRule.getFeeType();

        // With no extras at all, nothing is loaded or bound and invoiceData stays null.
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("invoice_id")) {
                invoiceId = getIntent().getExtras().getString("invoice_id");
                if (progressDialog != null)
                    progressDialog.dismiss();
                // The detail request is sent only when the network is reachable; its reply reaches
                // onResponse, where the "admin_invoices" or "message" branch binds it.
                if (NetworkUtils.isNetworkAvailable(this)) {
                    String url = "https://www.app-host.example/api/user_invoices/" + invoiceId + ".json?token=";
                    url += sessionPrefs.getToken();
                    url += "";

                    requestManager = ApiClient.getInstance(this);
                    requestManager.addJsonRequest("GET_DETAIL", Request.Method.GET, url, null, this, this);
                } else {
                    AppUtils.showToast(this, getResources().getString(R.string.internet_connection_error));
                }
            } else {
                // A parcelable invoice is bound at once, with no network call.
                fromScreen = getIntent().getExtras().getString("from");
                invoiceData = getIntent().getExtras().getParcelable("data");
                bindInvoice(invoiceData);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.menu = menu;
        getMenuInflater().inflate(R.menu.invoice_menu, menu);
        // The breakup item starts hidden and is shown only when the current invoice has at least
        // one breakup document. For example, an empty list keeps it hidden. An invoice fetched by
        // id is usually still null here, so the "message" branch of onResponse updates this item
        // later.
        menu.findItem(R.id.invoice_breakup).setVisible(false);


        MenuItem item = this.menu.findItem(R.id.invoice_breakup);
        if (invoiceData != null && invoiceData.getBreakupDocuments() != null) {
            if (invoiceData.getBreakupDocuments().size() > 0) {
                item.setVisible(true);
            } else {
                item.setVisible(false);
            }
        } else {
            item.setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Toolbar up goes through onBackPressed, so it follows the same fromScreen
                // navigation rule.
                onBackPressed();
                return true;
            case R.id.invoice_breakup:
                // The breakdown dialog gets the invoice's breakup document list under the key
                // "data".
                if (invoiceData.getBreakupDocuments() != null && invoiceData.getBreakupDocuments().size() >= 0) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("data", invoiceData.getBreakupDocuments());
                    BreakdownDialogFragment myDialogFragment = new BreakdownDialogFragment();
                    myDialogFragment.setArguments(bundle);
                    myDialogFragment.show(getSupportFragmentManager(), "Show");
                }
                return true;
            case R.id.invoice_detail:
                // Same permission-then-download flow as the download button in onClick.
                if (!connectionChecker.hasWriteStoragePermission()) {
                    connectionChecker.requestWriteStoragePermission();
                } else {
                    if (invoiceData.getInvoicePdf() != null) {
                        downloadFile(0);
                    } else {
                        requestInvoicePdf();
                    }
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * create Checksum url
     */
    public void buildChecksumUrl() {
        StringBuilder url = new StringBuilder("https://www.app-host.example/api/admin_invoices/");
        url.append(invoiceData.getInvoiceId());
        url.append("/generate_checksum?ORDER_ID=");
        url.append(orderId).append("&MID=").append("YOUR_PAYTM_MID").append("&CUST_ID=");
        url.append(StringUtils.encodeParam(userInfo.getId()));
        url.append("&CHANNEL_ID=");
        url.append("WAP");

        url.append("&INDUSTRY_TYPE_ID=");
        url.append("Retail108").append("&WEBSITE=").append("examplewap").append("&TXN_AMOUNT=");
        url.append(StringUtils.encodeParam(paymentAmount)).append("&REQUEST_TYPE=").append("DEFAULT").append("&THEME=");
        url.append("merchant");
        url.append("&MOBILE_NO=");
        url.append(StringUtils.encodeParam(userInfo.getMobile()));
        url.append("&EMAIL=");
        url.append(StringUtils.encodeParam(userInfo.getEmail()));
        url.append("&CALLBACK_URL=https://securegw.paytm.in/theia/paytmCallback?ORDER_ID=");
        url.append(orderId);
        url.append("&token=");
        checksumUrl = url.append(sessionPrefs.getToken()).toString();

        requestChecksum();
    }

    /**
     * Shows the dialog before checking the network, so both paths dismiss it. This request has its
     * own listener: a reply with "invoice_number" replaces invoiceData and starts the invoice
     * download, and any other reply only closes the dialog. Errors still go to this activity's
     * onErrorResponse.
     */
    public void requestInvoicePdf() {
        progressDialog = ProgressDialog.show(this, "", "Please Wait...", false);
        if (NetworkUtils.isNetworkAvailable(InvoiceDetailActivity.this)) {
            String url = "https://www.app-host.example/api/admin_invoices/" + invoiceData.getInvoiceId() + "/generate_invoice_pdf?token=";
            url += sessionPrefs.getToken();
            url += "";

            requestManager = ApiClient.getInstance(InvoiceDetailActivity.this);
            requestManager.addJsonRequest("POST_TAG", Request.Method.GET, url,
                    null,
                    new Response.Listener() {
                        @Override
                        public void onResponse(Object object) {

                            JSONObject invoiceJson = (JSONObject) object;
                            progressDialog.dismiss();
                            if (invoiceJson.has("invoice_number")) {
                                // The regenerated invoice carries the PDF path that
                                // downloadFile(0) reads right after.
                                invoiceData = gson.fromJson(invoiceJson.toString(), Invoice.class);
                                downloadFile(0);


                            }
                        }
                    }, InvoiceDetailActivity.this);
        } else {
            progressDialog.dismiss();
            AppUtils.showToast(InvoiceDetailActivity.this, getResources().getString(R.string.internet_connection_error));
        }
    }

    /**
     * Posts checksumUrl with no body, using this activity as both listeners; the hash comes back
     * in the "CHECKSUMHASH" branch of onResponse.
     */
    public void requestChecksum() {
        progressDialog = ProgressDialog.show(this, "", "Please Wait...", false);
        if (NetworkUtils.isNetworkAvailable(InvoiceDetailActivity.this)) {

            String jsonStr = "" + checksumUrl;

            requestManager = ApiClient.getInstance(InvoiceDetailActivity.this);
            requestManager.addJsonRequest("POST_TAG", Request.Method.POST, checksumUrl, null, this, this);

        } else {
            progressDialog.dismiss();
            AppUtils.showToast(InvoiceDetailActivity.this, getResources().getString(R.string.internet_connection_error));
        }
    }

    /**
     * Runs only after onResponse has stored checksumHash. The parameter map repeats the values
     * that buildChecksumUrl sent, because the hash was made for exactly those values. The SDK then
     * drives the payment screens and reports through the callback below.
     */
    public void startPaytmPayment() {
        paytmService = PaytmPGService.getProductionService();
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("ORDER_ID", "" + orderId);
        paramMap.put("MID", "YOUR_PAYTM_MID");
        paramMap.put("CUST_ID", "" + userInfo.getId());
        paramMap.put("CHANNEL_ID", "WAP");
        paramMap.put("INDUSTRY_TYPE_ID", "Retail108");
        paramMap.put("WEBSITE", "examplewap");
        paramMap.put("TXN_AMOUNT", "" + paymentAmount);
        paramMap.put("REQUEST_TYPE", "DEFAULT");
        paramMap.put("THEME", "merchant");
        paramMap.put("MOBILE_NO", userInfo.getMobile());
        paramMap.put("EMAIL", userInfo.getEmail());
        paramMap.put("CHECKSUMHASH", checksumHash);
        paramMap.put("CALLBACK_URL", "https://securegw.paytm.in/theia/paytmCallback?ORDER_ID=" + orderId);

        PaytmOrder paytmOrder = new PaytmOrder(paramMap);
        String url = "" + checksumUrl;
        paytmService.initialize(paytmOrder, null);

        paytmService.startPaymentTransaction(this, true, true, new PaytmPaymentTransactionCallback() {
            @Override
            public void onTransactionResponse(Bundle bundle) {
                // Only "TXN_SUCCESS" is reported to the server; any other status shows the
                // response code, for example "141, Transaction Failed".
                if (bundle.getString("STATUS").equals("TXN_SUCCESS")) {

                    // Gateway fields are copied under lowercase keys, with amount,
                    // transaction_number and mode added as the fields the receive-payment call
                    // reads.
                    JSONObject payment = new JSONObject();
                    try {
                        payment.put("status", bundle.getString("STATUS"));
                        payment.put("bankname", bundle.getString("BANKNAME"));
                        payment.put("orderid", bundle.getString("ORDERID"));
                        payment.put("txnamount", bundle.getString("TXNAMOUNT"));
                        payment.put("txndate", bundle.getString("TXNDATE"));
                        payment.put("mid", bundle.getString("MID"));
                        payment.put("txnid", bundle.getString("TXNID"));
                        payment.put("respcode", bundle.getString("RESPCODE"));
                        payment.put("paymentmode", bundle.getString("PAYMENTMODE"));
                        payment.put("banktxnid", bundle.getString("BANKTXNID"));
                        payment.put("currency", bundle.getString("CURRENCY"));
                        payment.put("gatewayname", bundle.getString("GATEWAYNAME"));
                        payment.put("is_checksum_valid", bundle.getString("IS_CHECKSUM_VALID"));
                        payment.put("respmsg", bundle.getString("RESPMSG"));
                        payment.put("amount", bundle.getString("TXNAMOUNT"));
                        payment.put("transaction_number", bundle.getString("TXNID")); // transaction reference number
                        payment.put("mode", "paytm"); // selected payment type

                    } catch (JSONException e) {
                        e.printStackTrace();
                        String jsonStr = "" + e.getMessage();
                    }
                    // Runs even after a JSONException, so the server then receives whatever fields
                    // were added before the failure.
                    sendPaymentSuccess(payment);
                } else {
                    AppUtils.showToast(InvoiceDetailActivity.this, bundle.getString("RESPCODE") + ", Transaction Failed");
                }
            }

            @Override
            public void networkNotAvailable() {
                AppUtils.showToast(InvoiceDetailActivity.this, getResources().getString(R.string.connection_error));
            }

            @Override
            public void someUIErrorOccurred(String inErrorMessage) {
                String message = "called " + inErrorMessage;
                AppUtils.showToast(InvoiceDetailActivity.this, inErrorMessage);
            }

            @SuppressLint("LongLogTag")
            @Override
            public void clientAuthenticationFailed(String inErrorMessage) {
                String message = "called " + inErrorMessage;
                AppUtils.showToast(InvoiceDetailActivity.this, inErrorMessage);
            }

            @Override
            public void onErrorLoadingWebPage(int iniErrorCode, String inErrorMessage, String inFailingUrl) {
                String message = "called " + inErrorMessage;
                AppUtils.showToast(InvoiceDetailActivity.this, inErrorMessage);
            }

            @Override
            public void onBackPressedCancelTransaction() {
            }
        });
    }

    /**
     * Sets invoiceId from the invoice, then fills the address, status, amount and particulars
     * views. A status of "paid" always hides Make Payment. "unpaid" and any other value show it
     * only for the latest invoice, and every other value is labelled "Part Payment". The charge
     * rows read this.invoiceData, not the parameter, so callers assign the field first; every call
     * in this activity passes the field.
     */
    public final void bindInvoice(Invoice invoiceData) {
        invoiceId = String.valueOf(invoiceData.getInvoiceId());
        txtBuildingNameView.setText("" + invoiceData.getAdminInvoiceAddress().getBuildingName());
        txtBuildingAddressView.setText("" + invoiceData.getAdminInvoiceAddress().getAddress());
        txtFlatNoView.setText(invoiceData.getUserFlatNumber());
        txtFlatNamesView.setText(invoiceData.getUserName());
        txtFlatAddressView.setText(invoiceData.getUserAddress());
        switch (invoiceData.getPaymentStatus()) {
            case "paid":
                paymentStatusView.setBackgroundColor(getResources().getColor(R.color.submit));
                paymentStatusView.setText("Paid");
                makePaymentLayout.setVisibility(View.GONE);
                break;
            case "unpaid":
                paymentStatusView.setBackgroundColor(getResources().getColor(R.color.pass_placeholder));
                paymentStatusView.setText("Unpaid");
                if (invoiceData.isLatest())
                    makePaymentLayout.setVisibility(View.VISIBLE);
                else makePaymentLayout.setVisibility(View.GONE);
                break;
            default:
                paymentStatusView.setBackgroundColor(getResources().getColor(R.color.edit_icon));
                paymentStatusView.setText("Part Payment");
                if (invoiceData.isLatest())
                    makePaymentLayout.setVisibility(View.VISIBLE);
                else makePaymentLayout.setVisibility(View.GONE);
                break;
        }
        billPeriodView.setText(invoiceData.getBillingPeriod());
        invoiceIdView.setText("#" + invoiceData.getInvoiceNumber());
        dueDateView.setText(invoiceData.getDueDate());
        totalDueView.setText("" + invoiceData.getAmountDue());
        totalInvoiceAmountView.setText("" + invoiceData.getInvoiceTotal());
        previousAmountDueView.setText("" + invoiceData.getPreviousDueAmount());
        interestOnPreviousView.setText("" + invoiceData.getPreviousDueInterest());
        totalAmountDueView.setText("" + invoiceData.getNetInvoiceAmount());
        totalAmountPaidView.setText("" + invoiceData.getAmountPaid());
        interestOnPreviousView.setText("" + invoiceData.getPreviousDueInterest());
        netPayableAmountView.setText("" + invoiceData.getAmountDue());

        // bind the individual service
        for (int c = particularsContainer.getChildCount() - 1; c >= 0; c--) {
            if (particularsContainer.getChildAt(c).findViewById(R.id.mLinearLayoutIndividual) != null)
                particularsContainer.removeViewAt(c);
        }
        if (invoiceData.getAdminInvoiceCharges().size() > 0) {
            for (int i = 0; i < invoiceData.getAdminInvoiceCharges().size(); i++) {
                individualServiceView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.layout_individual_service, particularsContainer, false);
                individualServiceLayout = individualServiceView.findViewById(R.id.mLinearLayoutIndividual);
                serialNoView = individualServiceView.findViewById(R.id.mtxtSerialNo);
                particularServiceView = individualServiceView.findViewById(R.id.mtxtParticularService);
                taxableValueView = individualServiceView.findViewById(R.id.mtxtTaxableValue);
                cgstView = individualServiceView.findViewById(R.id.mtxtCGST);
                sgstView = individualServiceView.findViewById(R.id.mtxtSGST);
                igstView = individualServiceView.findViewById(R.id.mtxtIGST);

                individualServiceLayout.setTag(i);
                serialNoView.setText("" + (i + 1));
                particularServiceView.setText(this.invoiceData.getAdminInvoiceCharges().get(i).getName());
                taxableValueView.setText("" + this.invoiceData.getAdminInvoiceCharges().get(i).getTax());
                cgstView.setText("" + this.invoiceData.getAdminInvoiceCharges().get(i).getCgstAmount());
                sgstView.setText("" + this.invoiceData.getAdminInvoiceCharges().get(i).getSgstAmount());
                igstView.setText("" + this.invoiceData.getAdminInvoiceCharges().get(i).getIgstAmount());

                // Each row goes in at index i, so charge rows come first, ahead of the container's
                // static children. For example, two charges become rows 0 and 1, numbered "1" and
                // "2".
                particularsContainer.addView(individualServiceView, i);
            }
        }

    }

    /**
     * Shared error path for every request; it closes any open dialog and shows a generic
     * connection message.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        String url = "" + error.getMessage();
        AppUtils.showToast(this, getResources().getString(R.string.connection_error));
    }

    @Override
    public void onResponse(JSONObject object) {
        try {

            if (progressDialog != null)
                progressDialog.dismiss();
            if (object.has("admin_invoices")) {
                // Every element is bound in turn, so with several invoices the last one stays on
                // screen; an empty array changes nothing.
                if (object.getJSONArray("admin_invoices").length() > 0) {
                    JSONArray invoiceArray = object.getJSONArray("admin_invoices");
                    Gson gson = new Gson();
                    for (int i = 0; i < invoiceArray.length(); i++) {
                        String invoiceDataStr = invoiceArray.getJSONObject(i).toString();
                        invoiceData = gson.fromJson(invoiceDataStr, Invoice.class);
                        bindInvoice(invoiceData);
                    }
                }
            } else if (object.has("CHECKSUMHASH")) {
                checksumHash = object.getString("CHECKSUMHASH");
                // This reply answers requestChecksum, and the SDK payment starts only from here.
                startPaytmPayment();
            } else if (object.has("message")) {
                AppUtils.showToast(this, object.getString("message"));
                invoiceData = gson.fromJson(object.toString(), Invoice.class);
                bindInvoice(invoiceData);
                // Relies on the menu reference stored by onCreateOptionsMenu, and refreshes the
                // breakup item the same way that method does.
                MenuItem itemBreakup = this.menu.findItem(R.id.invoice_breakup);
                if (invoiceData.getBreakupDocuments() != null) {
                    if (invoiceData.getBreakupDocuments().size() > 0) {
                        itemBreakup.setVisible(true);
                    } else {
                        itemBreakup.setVisible(false);
                    }
                } else {
                    itemBreakup.setVisible(false);
                }
            } else if (object.has("error")) {
                AppUtils.showToast(this, object.getString("error"));
            }

        } catch (
                JSONException e) {
            e.printStackTrace();
        }
    }

    //   Click from part payment dialog, or Make Payment on an invoice without part payment
    @Override
    public void onResult(String id, String amount) {

        paymentAmount = amount;
        orderSuffix = this.random.nextInt(1000);
        // Takes the paying user from the first item of the shared list; the checksum URL and the
        // SDK parameters read id, mobile and email from it.
        userInfo = paymentSetup.items.get(0);
        orderId = invoiceData.getInvoiceId() + "-invoice_id-" + orderSuffix;
        if (MenuPermissions.sideMenuType.equals(PaymentGateway.ccavenue)) {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("from", "INVOICE");
            intent.putExtra("id", invoiceData.getInvoiceId());
            String accessCode = getResources().getString(R.string.ccavenue_access_code);
            // Each extra falls back to an empty string when missing and is trimmed, so the web
            // view always receives non-null values.
            intent.putExtra("access_code", (accessCode == null ? "" : accessCode).toString().trim());
            String merchantId = getResources().getString(R.string.ccavenue_merchant_id);
            intent.putExtra("merchant_id", (merchantId == null ? "" : merchantId).toString().trim());
            String currentOrderId = this.orderId;
            intent.putExtra("order_id", (currentOrderId == null ? "" : currentOrderId).toString().trim());
            String currencyCode = getResources().getString(R.string.ccavenue_currency);
            intent.putExtra("currency", (currencyCode == null ? "" : currencyCode).toString().trim());
            String currentAmount = this.paymentAmount;
            intent.putExtra("amount", (currentAmount == null ? "" : currentAmount).toString().trim());
            intent.putExtra("redirect_url", "https://app-host.example/ccavenue_network_callback".toString().trim());
            intent.putExtra("cancel_url", "https://app-host.example/ccavenue_network_callback".toString().trim());
            intent.putExtra("rsa_key_url", "https://chat.app-host.example/ccavenue/GetRSA.php".toString().trim());
            String currentSubAccountId = this.subAccountId;
            intent.putExtra("sub_account_id", (currentSubAccountId == null ? "" : currentSubAccountId).toString().trim());
            startActivity(intent);
        } else {
            buildChecksumUrl();
        }
    }
}

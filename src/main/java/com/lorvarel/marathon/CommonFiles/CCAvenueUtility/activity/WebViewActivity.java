/*
 * Runs a card payment through CCAvenue inside a WebView, then reports the outcome to the backend.
 * On creation it posts the access code and order id to the key URL from its launch intent. A reply
 * without an error marker is treated as a Base64 RSA public key, which PaymentTask uses to encrypt
 * the amount and currency before posting the gateway form to initTrans. When the WebView starts
 * loading a response-handler URL, the page HTML is passed to a JavaScript bridge. Backend calls
 * made through ApiClient all report back to this activity, and handleResponse picks the next
 * screen or call from the pending request's tag.
 */
package com.lorvarel.marathon.CommonFiles.CCAvenueUtility.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Network;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import webview.dialog.ActionDialogListener;
import webview.dialog.PaymentResponseBridge;
import webview.dialog.ShowContentRunnable;
import app.state.SharedState;
import app.network.ApiClient;
import app.prefs.SessionPrefs;
import app.ui.helper.AppUtils;
import app.booking.Booking;
import app.invoice.PaymentResponse;
import servicerequest.ServiceRequestDetail;
import com.google.gson.Gson;
import com.lorvarel.marathon.Home.activity.MySocietyActivity;
import com.lorvarel.marathon.R;
import com.lorvarel.marathon.ResidentUser.Facility.activity.FacilityThankActivity;

import app.network.NetworkUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Cipher;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each ApiClient request issued here passes this activity as both success and error listener, so
 * onResponse and onErrorResponse receive every backend reply and must tell them apart by tag.
 */
public class WebViewActivity extends AppCompatActivity implements Response.ErrorListener, Response.Listener {
    public Intent intent;
    /**
     * Raw body of the key URL reply; PaymentTask Base64-decodes it as an X.509 public key.
     */
    public String rsaKey;
    /**
     * Base64 RSA ciphertext of the amount and currency string. It stays null when encryption
     * throws or is skipped, and onPostExecute then shows an error instead of loading the gateway.
     */
    public String encryptedValue;
    public ProgressBar progressBar;
    public SharedState dataCache;

    public ServiceRequestDetail osrResponse;
    public Booking facilityResponse;
    public PaymentResponse invoiceResponse;
    public ApiClient requestManager;
    public SessionPrefs userPrefs;
    public ProgressDialog progressDialog;
    public String source;
    /**
     * Comes from the "id" extra (0 when absent) and is used as the record id in the facility, OSR
     * and invoice URLs.
     */
    public int facilityId;

    public WebView webView;

    /**
     * Holds the queue built by the latest requestRsaKey call so that onDestroy can stop it.
     */
    private RequestQueue rsaKeyQueue;

    /**
     * Fetches the RSA key on its own Volley queue, not through ApiClient, so the reply goes to the
     * anonymous listener below rather than to handleResponse.
     */
    public void requestRsaKey(final String accessCode, final String orderId) {

        StringRequest volleyPostRequest = new StringRequest(Request.Method.POST, intent.getStringExtra("rsa_key_url"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response != null && !response.equals("")) {
                            rsaKey = response;
                            // Only a non-empty body is treated as a key; a body containing the
                            // "!ERROR!" marker is shown as is, and the error dialog closes the
                            // activity.
                            if (rsaKey.contains("!ERROR!"))
                                showError(rsaKey);
                            else {
                                // Encryption runs in PaymentTask so it stays off the UI thread;
                                // the WebView is loaded in its onPostExecute.
                                new PaymentTask().execute();
                            }
                        } else {
                            showError("No response");
                        }

                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showError("Unable to reach the payment server. Please try again.");
                    }
                }
        ) {

            // Sent as a form-encoded POST body, for example access_code=X&order_id=Y.
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("access_code", accessCode);
                params.put("order_id", orderId);
                return params;
            }
        };

        // Allows 30 seconds (30000 ms) per attempt, with Volley's default retry count and backoff
        // multiplier.
        volleyPostRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        int currentapiVersion = Build.VERSION.SDK_INT;
        RequestQueue requestQueue;
        Network network = new BasicNetwork(new HurlStack());
        File cacheDir = new File(getCacheDir(), "volley");
        // 1024 * 1024 * 5 = 5,242,880 bytes of disk cache in a "volley" folder under the app cache
        // directory.
        DiskBasedCache cache = new DiskBasedCache(cacheDir, 1024 * 1024 * 5);
        requestQueue = new RequestQueue(cache, network);
        // A hand-built RequestQueue dispatches nothing until start() runs its worker threads.
        requestQueue.start();
        rsaKeyQueue = requestQueue;

        requestQueue.add(volleyPostRequest);

    }

    /**
     * Hands the flow ("INVOICE", "OSR" or "FACILITY") and the result ("SUCCESS" or "FAILURE") to
     * ResponseRedirectActivity as extras.
     */
    public void openResponseActivity(String from, String response) {
        Intent intent = new Intent(this, ResponseRedirectActivity.class);
        intent.putExtra("from", from);
        intent.putExtra("response", response);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back by itself never closes the payment page. Both buttons share
        // one listener, which receives the clicked button id.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("To complete the payment you should stay on this page");
        ActionDialogListener listener = new ActionDialogListener(this);
        builder.setPositiveButton("STAY ON THIS PAGE", listener);
        builder.setNegativeButton("LEAVE THIS PAGE", listener);
        AlertDialog d = builder.create();
        d.show();
        // The dialog's buttons exist only after show(), so the colours are set after it.
        d.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.footercolor));
        d.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.footercolor));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ccavenue_webview);

        userPrefs = new SessionPrefs(this);
        dataCache = SharedState.getInstance();
        // requestRsaKey and PaymentTask read their extras through this field, so it must be
        // assigned before the call at the end of onCreate.
        intent = getIntent();
        progressBar = findViewById(R.id.mProgressBarView);
        webView = findViewById(R.id.webview);

        if (getIntent() != null) {
            source = getIntent().getStringExtra("from");
            facilityId = getIntent().getIntExtra("id", 0);
        }

        requestRsaKey(intent.getStringExtra("access_code"), intent.getStringExtra("order_id"));
    }

    @Override
    protected void onDestroy() {
        if (rsaKeyQueue != null) {
            // Stops the queue's dispatch threads so they do not outlive the activity.
            rsaKeyQueue.stop();
        }
        super.onDestroy();
    }

    public final void cancelFacilityBooking() {
        // Builds {"facility_booking": {"pg_state": "FAILED", "current_status": "Cancelled"}}.
        JSONObject requestBody = new JSONObject();
        JSONObject request = new JSONObject();
        try {
            requestBody.put("pg_state", "FAILED");
            requestBody.put("current_status", "Cancelled");
            request.put("facility_booking", requestBody);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (NetworkUtils.isNetworkAvailable(this)) {
            showLoading();
            String url = new StringBuilder().append("https://www.backend.example/crm/admin/facility_bookings/").append(facilityId).append(".json?token=").append(userPrefs.getAuthToken()).toString();
            this.requestManager = ApiClient.getInstance(this);
            // The tag PUT_FACILITY_REQUEST makes handleResponse send the user to the My Club
            // module of MySocietyActivity.
            this.requestManager.addJsonRequest("PUT_FACILITY_REQUEST", Request.Method.PUT, url, request, this, this);
        } else {
            AppUtils.showToast(this, getResources().getString(R.string.internet_connection_error));
        }
    }

    public final void cancelOsrBooking() {
        Calendar calendar = Calendar.getInstance();
        // Formats today as a four-digit year, a two-digit month and a two-digit day joined by
        // slashes, with English locale so the digits stay ASCII.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH);
        String dateString = simpleDateFormat.format(calendar.getTime());

        JSONObject requestBody = new JSONObject();
        JSONObject request = new JSONObject();
        try {
            // Records the id of the first item in the shared state as the canceller, so that list
            // must be non-empty.
            requestBody.put("cancelled_by", ((dataCache.items.get(0)).getId()) + "");
            requestBody.put("cancelled_on", dateString);
            requestBody.put("cancellation_reason", "User pressed back button");
            request.put("osr_appointment", requestBody);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (NetworkUtils.isNetworkAvailable(this)) {
            String url = new StringBuilder().append("https://www.backend.example/crm/osr_bookings/").append(facilityId).append(".json?token=").append(userPrefs.getAuthToken()).toString();

            this.requestManager = ApiClient.getInstance(this);
            // The tag PUT_OSR_REQUEST makes handleResponse open the Osr module.
            this.requestManager.addJsonRequest("PUT_OSR_REQUEST", Request.Method.PUT, url, request, this, this);
        } else {
            AppUtils.showToast(this, getResources().getString(R.string.internet_connection_error));
        }
    }

    public final void openSocietyModule() {
        Intent intent = new Intent(WebViewActivity.this, MySocietyActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("crmItemPosition", 0);

        // A display view of 0 opens "Demand & Receipt"; any other value opens "Bills & Payment".
        if (userPrefs.getDisplayView() == 0)
            intent.putExtra("moduleName", "Demand & Receipt");
        else
            intent.putExtra("moduleName", "Bills & Payment");

        startActivity(intent);
    }

    public void openFacilityThanks() {
        Intent intent = new Intent(this, FacilityThankActivity.class);
        // Passes the facilityResponse parsed in handleResponse, so that field must be set before
        // this call.
        intent.putExtra("data", facilityResponse);
        startActivity(intent);
    }

    public class PaymentTask extends AsyncTask<Void, Void, Void> {
        /**
         * PaymentResponseBridge receives this task, and this public field gives it access to the
         * enclosing activity.
         */
        public final WebViewActivity activity = WebViewActivity.this;


        @Override
        public Void doInBackground(Void... arg0) {
            // A null key is treated as empty, and no encryption is attempted.
            if (!(rsaKey == null ? "" : rsaKey).equals("")) {
                // A key containing "ERROR" anywhere is skipped as well, which leaves
                // encryptedValue null.
                if ((rsaKey == null ? "" : rsaKey).toString().indexOf("ERROR") == -1) {
                    StringBuffer vEncVal1 = new StringBuffer("");
                    vEncVal1.append(addToPostParams("amount", intent.getStringExtra("amount")));
                    vEncVal1.append(addToPostParams("currency", intent.getStringExtra("currency")));
                    // Drops the trailing '&'; for example "amount=100&currency=INR&" becomes
                    // "amount=100&currency=INR".
                    String plainText = vEncVal1.substring(0, vEncVal1.length() - 1);
                    String encrypted;
                    // Encrypt the payment parameters with the RSA public key returned by the key URL
                    try {
                        // The key text is Base64 decoded and read as an X.509 SubjectPublicKeyInfo
                        // structure.
                        PublicKey publicKey = KeyFactory.getInstance("RSA")
                                .generatePublic(new X509EncodedKeySpec(Base64.decode(rsaKey, Base64.DEFAULT)));
                        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
                        // PKCS#1 v1.5 padding limits the plaintext to the key size in bytes minus
                        // 11. Base64.DEFAULT output can contain line breaks, which URLEncoder
                        // escapes later.
                        encrypted = Base64.encodeToString(cipher.doFinal(plainText.getBytes("UTF-8")), Base64.DEFAULT);
                    } catch (Exception e) {
                        e.printStackTrace();
                        encrypted = null;
                    }
                    encryptedValue = encrypted;
                }
            }
            return null;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground and stays modal until onPostExecute
            // dismisses it.
            progressDialog = ProgressDialog.show(WebViewActivity.this, "", "Please Wait...", false);

        }


        @SuppressLint("SetJavaScriptEnabled")
        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            // Covers every path where no ciphertext was produced: a skipped key, a malformed key
            // or a cipher failure.
            if (encryptedValue == null) {
                showError("Unable to start the payment. Please try again.");
                return;
            }
            webView.getSettings().setJavaScriptEnabled(true);
            // Makes the bridge callable from page JavaScript as window.HTMLOUT; onPageStarted
            // depends on this name.
            webView.addJavascriptInterface(new PaymentResponseBridge(this), "HTMLOUT");
            webView.getSettings().setLoadsImagesAutomatically(true);
            webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
            webView.setWebViewClient(new WebViewClient() {

                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);


                }

                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);

                    // Only the gateway response handler and the backend callback pages are
                    // forwarded to the bridge.
                    if (url.contains("/ccavResponseHandler_test.jsp") || url.contains("/ccavenue_network_callback")) {
                        // Wraps the current document's inner HTML in html tags and passes it to
                        // processHTML.
                        webView.loadUrl("javascript:window.HTMLOUT.processHTML ('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>');");
                    }


                }

                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                }
            });
            try {
                // Every value is URL-encoded, so a missing extra among these makes
                // URLEncoder.encode throw on null.
                String postData1 = "access_code=" + URLEncoder.encode(intent.getStringExtra("access_code"), "UTF-8") + "&merchant_id=" + URLEncoder.encode(intent.getStringExtra("merchant_id"), "UTF-8") + "&order_id=" + URLEncoder.encode(intent.getStringExtra("order_id"), "UTF-8") + "&redirect_url=" + URLEncoder.encode(intent.getStringExtra("redirect_url"), "UTF-8") + "&cancel_url=" + URLEncoder.encode(intent.getStringExtra("cancel_url"), "UTF-8") + "&enc_val=" + URLEncoder.encode(encryptedValue, "UTF-8");
                // sub_account_id is added only when the launch intent carries it.
                if (intent.hasExtra("sub_account_id")) {
                    postData1 += "&sub_account_id=" + URLEncoder.encode(intent.getStringExtra("sub_account_id"), "UTF-8");
                }
                // postUrl issues an HTTP POST with this form body as the page request.
                webView.postUrl("https://secure.ccavenue.com/transaction/initTrans", postData1.getBytes());

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        }


    }

    public final void showLoading() {
        // Posts to the UI thread so callers running on other threads can use it. The WebView is
        // hidden while a backend call is in flight.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onResponse(Object response) {

        // The cast assumes every request that uses this activity as listener returns a JSONObject;
        // the key request has its own listener and never reaches here.
        JSONObject responseObject = (JSONObject) response;
        handleResponse(responseObject);
    }

    /**********************************************************************************************
     ******************************* Request to Send Payment Response *****************************
     ********************************************************************************************/

    public void sendRequest(String urlPath, JSONObject postData) {

        // urlPath is used only as the request tag, which handleResponse later matches, for example
        // POST_OSR_RESPONSE or POST_FACILITY_RESPONCE; the URL is always the callback endpoint.
        if (NetworkUtils.isNetworkAvailable(this)) {
            showLoading();
            String url = new StringBuilder().append("https://www.backend.example/ccavenue_network_callback.json?").append("token=").append(userPrefs.getAuthToken()).toString();
            requestManager = ApiClient.getInstance(this);
            requestManager.addJsonRequest(urlPath, Request.Method.POST, url, postData, this, this);
        } else {
            AppUtils.showToast(this, getResources().getString(R.string.internet_connection_error));
        }
    }

    public final void sendInvoiceResponse(JSONObject postData) {
        if (NetworkUtils.isNetworkAvailable(this)) {
            showLoading();
            // The tag POST_INVOICE_RESPONSE makes handleResponse parse the reply as a
            // PaymentResponse.
            String url = new StringBuilder().append("https://www.backend.example/decrypt_ccavenue.json?token=").append(userPrefs.getAuthToken()).toString();
            requestManager = ApiClient.getInstance(this);
            requestManager.addJsonRequest("POST_INVOICE_RESPONSE", Request.Method.POST, url, postData, this, this);
        } else {
            AppUtils.showToast(this, getResources().getString(R.string.internet_connection_error));
        }
    }

    /**********************************************************************************************
     **************************************** Payment Response ************************************
     ********************************************************************************************/

    public void handleResponse(JSONObject response) {
        // Runs first, on every branch, so the loading state from showLoading is reversed before
        // any new screen is opened.
        runOnUiThread(new ShowContentRunnable(this));

        Gson gson = new Gson();

        // Each branch compares the tag of ApiClient's pending request, so this depends on that
        // request being the one whose reply this is.
        if (requestManager.pendingRequest.getTag().toString().equals("PUT_FACILITY_REQUEST")) {
            Intent intent = new Intent(this, MySocietyActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("crmItemPosition", 0);
            intent.putExtra("crmItemPosition_child", 1);
            intent.putExtra("moduleName", "My Club");
            startActivity(intent);
        } else if (requestManager.pendingRequest.getTag().toString().equals("PUT_OSR_REQUEST")) {
            Intent intent = new Intent(this, MySocietyActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("crmItemPosition", 0);
            intent.putExtra("moduleName", "Osr");
            startActivity(intent);
        } else if(requestManager.pendingRequest.getTag().toString().equals("POST_INVOICE_SUCCESS_RESPONSE")){
            openResponseActivity("INVOICE", "SUCCESS");

        } else if (requestManager.pendingRequest.getTag().toString().equals("POST_INVOICE_RESPONSE")) {
            // Starts a two-step chain: a "Success" order status triggers a second POST tagged
            // POST_INVOICE_SUCCESS_RESPONSE, whose reply reaches the branch above and opens the
            // success screen.
            invoiceResponse = gson.fromJson(response.toString(), PaymentResponse.class);

            // The comparison is exact and case-sensitive; any other status goes straight to the
            // failure screen.
            if(invoiceResponse.getOrderStatus().equals("Success")){

                JSONObject request = new JSONObject();

                try {
                    request.put("STATUS", invoiceResponse.getOrderStatus());
                    request.put("BANKNAME", invoiceResponse.getCardName());
                    request.put("ORDERID", invoiceResponse.getOrderId());

                    request.put("amount", invoiceResponse.getAmount());
                    request.put("TXNDATE", invoiceResponse.getTransDate());
                    request.put("MID", "");

                    // The tracking id fills both transaction_number and BANKTXNID.
                    request.put("transaction_number", invoiceResponse.getTrackingId());
                    request.put("RESPCODE", invoiceResponse.getResponseCode());
                    request.put("PAYMENTMODE", invoiceResponse.getPaymentMode());

                    request.put("BANKTXNID", invoiceResponse.getTrackingId());
                    request.put("CURRENCY", invoiceResponse.getCurrency());
                    request.put("GATEWAYNAME", "CCAVENUE");

                    request.put("RESPMSG", invoiceResponse.getStatusMessage());

                    if (NetworkUtils.isNetworkAvailable(this)) {
                        showLoading();
                        // Builds the invoice receive-payment URL from facilityId and the session
                        // token.
                        String url = new StringBuilder().append("https://www.backend.example/api/admin_invoices/").append(facilityId).append("/recieve_payment").append("?").append("token=").append(userPrefs.getAuthToken()).toString();

                        requestManager = ApiClient.getInstance(this);
                        requestManager.addJsonRequest("POST_INVOICE_SUCCESS_RESPONSE", Request.Method.POST, url, request, this, this);
                    } else {
                        AppUtils.showToast(this, getResources().getString(R.string.internet_connection_error));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else{
                openResponseActivity("INVOICE", "FAILURE");
            }


        } else if (requestManager.pendingRequest.getTag().toString().equals("POST_OSR_RESPONSE")) {

            osrResponse = gson.fromJson(response.toString(), ServiceRequestDetail.class);

            // Only a "Cancelled" status counts as failure; any other status is reported as
            // success.
            if (osrResponse.getCurrentStatus().equals("Cancelled"))
                openResponseActivity("OSR", "FAILURE");
            else
                openResponseActivity("OSR", "SUCCESS");
        } else if (requestManager.pendingRequest.getTag().toString().equals("POST_FACILITY_RESPONCE")) {

            facilityResponse = gson.fromJson(response.toString(), Booking.class);

            // A pg_state of "Failure" opens the failure screen; any other value shows the
            // thank-you page with the parsed booking.
            if (facilityResponse.getPgState().equals("Failure"))
                openResponseActivity("FACILITY", "FAILURE");
            else
                openFacilityThanks();
        }
    }

    public void showError(final String error) {

        AlertDialog alertDialog = new AlertDialog.Builder(WebViewActivity.this).create();

        alertDialog.setTitle("Error!!!");

        // The regex matches a newline character, so "Bad\nkey" is shown as "Badkey".
        alertDialog.setMessage(error.contains("\n") ? error.replaceAll("\\\n", "") : error);

        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Confirming any error ends the activity, and with it the payment attempt.
                finish();
            }
        });

        alertDialog.show();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Both callbacks bring the content back, so an error does not leave the loading state set
        // by showLoading on screen.
        NetworkUtils.handleError(this, error);
        runOnUiThread(new ShowContentRunnable(this));
    }

    /** One "key=value&" pair of the parameters that are encrypted for the payment page. */
    public static String addToPostParams(String key, String value) {
        // Adds no URL encoding; for example ("amount", "100") gives "amount=100&", and a null
        // value becomes "null".
        return key + "=" + value + "&";
    }
}

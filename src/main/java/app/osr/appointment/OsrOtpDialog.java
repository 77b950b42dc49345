/*
 * Runs a one-time-password step for a staff visit on a booking. As soon as the dialog is built, it
 * asks the server to send an OTP for the booking's id, then lets the user type the code and submit
 * it. The "from" argument decides whether the submitted code checks staff in or out; the resend
 * icon clears the field and asks for a new code. Sending and verifying share one response handler:
 * a body with "code" shows the server's "message", and a non-empty "staff_check_in" calls refresh
 * on the Refreshable in loader and closes the dialog. Any request error also refreshes and closes.
 */
package app.osr.appointment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvarel.marathon.R;

import androidx.fragment.app.DialogFragment;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import callbacks.Refreshable;
import app.ui.helper.AppUtils;
import app.network.ApiClient;
import app.prefs.SessionPrefs;
import app.osr.booking.Booking;
import app.network.NetworkUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class OsrOtpDialog extends DialogFragment implements View.OnClickListener,
        Response.ErrorListener, Response.Listener {
    public ImageView resendButton;
    public TextView submitButton;
    public EditText otpInput;
    public Window window;
    /**
     * The two tags are passed to ApiClient to label the send and verify requests; for fromSource,
     * "check_in" selects the check-in endpoint and any other value selects check-out.
     */
    public String sendOtpTag = "SEND_OTP_TAG", verifyOtpTag = "PUT_OTP_VERIFY", fromSource;
    /**
     * osrId is the booking id; when it is 0, no OTP is requested when the dialog opens.
     */
    public int osrId;
    public ApiClient apiClient;
    public ProgressDialog progressDialog;
    public Booking booking;
    /**
     * Must be set by whoever shows the dialog, since both a verified check-in and any error call
     * refresh on it.
     */
    public Refreshable loader;
    public SessionPrefs prefs;


    @Override
    public void onStart() {
        super.onStart();
        window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = 0.75f;
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(params);
        window.setBackgroundDrawableResource(android.R.color.white);
    }

    /**
     * Sends a GET with the booking id and auth token as query parameters. The spinner appears only
     * when the device is online, and the reply or error handler closes it.
     */
    public final void sendOtp() {
        String url = new StringBuilder("https://www.osr-portal.example/osr_send_otp.json?id=").append(osrId)
                .append("&token=").append(prefs.getAuthToken()).toString();
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            progressDialog = ProgressDialog.show(getActivity(), "",
                    "Please Wait...", false);
            try {
                apiClient = ApiClient.getInstance(getActivity());
                apiClient.addJsonRequest(sendOtpTag, Request.Method.GET, url, null, this, this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            AppUtils.showToast(getActivity(),
                    getActivity().getResources().getString(R.string.internet_connection_error));
        }
    }

    @Override
    public void onResponse(Object obj) {
        // The body is handled as a JSON object for both the send and the verify replies.
        JSONObject response = (JSONObject) obj;
        // No null check is made here; every request in this class creates the spinner before it is
        // queued.
        progressDialog.dismiss();
        try {
            // A "code" key means the server rejected the request
            if (response.has("code")) {
                String msg = response.getString("message");
                AppUtils.showToast(getActivity(), msg);
            } else if (response.has("staff_check_in")) {
                if (!TextUtils.isEmpty(response.getString("staff_check_in"))) {
                    loader.refresh();
                    getDialog().dismiss();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        View view = getActivity().getLayoutInflater()
                .inflate(R.layout.fragment_generate_osr,
                        new LinearLayout(getActivity()), false);

        otpInput = (EditText) view.findViewById(R.id.mEditEnterOtp);
        resendButton = (ImageView) view.findViewById(R.id.mImageResendOtp);
        submitButton = (TextView) view.findViewById(R.id.mtxtSubmitOtp);

        prefs = new SessionPrefs(getActivity());
        Bundle args = getArguments();
        // The "data" argument must hold a Booking parcel; its id becomes osrId, which drives both
        // the first send and the verify URL.
        booking = args.getParcelable("data");
        osrId = booking.getBookingId();
        fromSource = args.getString("from");

        resendButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        // The OTP is requested while the dialog is still being built, so the code is already on
        // its way before the user sees the field.
        if (osrId != 0) {
            sendOtp();
        }

        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(dialog.getWindow().getAttributes());

        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.getWindow().setAttributes(params);
        dialog.setContentView(view);


        return dialog;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mImageResendOtp:
                // Clearing the field keeps the user from submitting a code from the previous send.
                otpInput.setText("");
                sendOtp();
                break;
            case R.id.mtxtSubmitOtp:
                String otp = otpInput.getText().toString();
                if (TextUtils.isEmpty(otp)) {
                    AppUtils.showToast(getActivity(), "Please Enter Otp");
                } else {
                    String url;
                    // Example: fromSource "check_in", osrId 57 and an OTP of 1234 give the
                    // check-in endpoint with id=57&otp=1234&token=<auth token>, sent as a PUT with
                    // no body.
                    if (fromSource.equals("check_in")) {
                        url = new StringBuilder("https://www.osr-portal.example/osr_staff_check_in.json?id=").append(osrId)
                                .append("&otp=").append(otp).append("&token=")
                                .append(prefs.getAuthToken()).toString();
                    } else {
                        url = new StringBuilder("https://www.osr-portal.example/osr_staff_check_out.json?id=").append(osrId)
                                .append("&otp=").append(otp).append("&token=")
                                .append(prefs.getAuthToken()).toString();
                    }
                    if (NetworkUtils.isNetworkAvailable(getActivity())) {
                        progressDialog = ProgressDialog.show(getActivity(), "",
                                "Please Wait...", false);
                        try {
                            apiClient = ApiClient.getInstance(getActivity());
                            apiClient.addJsonRequest(verifyOtpTag, Request.Method.PUT, url, null, this, this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        AppUtils.showToast(getActivity(),
                                getActivity().getResources().getString(R.string.internet_connection_error));
                    }

                }
                break;
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        progressDialog.dismiss();
        loader.refresh();
        getDialog().dismiss();
    }
}

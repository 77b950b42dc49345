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

import d.a.b.q;
import d.a.b.u;
import callbacks.Refreshable;
import app.ui.helper.AppUtils;
import app.network.ApiClient;
import app.prefs.SessionPrefs;
import app.osr.booking.Booking;
import app.network.NetworkUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class OsrOtpDialog extends b.m.a.c_2 implements View.OnClickListener,
        q.a_2, q.b_2 {
    public ImageView resendButton;
    public TextView submitButton;
    public EditText otpInput;
    public Window window;
    public String sendOtpTag = "SEND_OTP_TAG", verifyOtpTag = "PUT_OTP_VERIFY", fromSource;
    public int osrId;
    public ApiClient apiClient;
    public ProgressDialog progressDialog;
    public Booking scheduleData;
    public Refreshable loader;
    public SessionPrefs prefs;


    @Override
    public void H() {
        super.H();
        window = f0_2.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = 0.75f;
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(params);
        window.setBackgroundDrawableResource(android.R.color.white);
    }

    public final void sendOtp() {
        String url = new StringBuilder("https://www.osr-portal.example/osr_send_otp.json?id=").append(osrId)
                .append("&token=").append(prefs.getAuthToken()).toString();
        if (NetworkUtils.isNetworkAvailable(i())) {
            progressDialog = ProgressDialog.show(i(), "",
                    "Please Wait...", false);
            try {
                apiClient = ApiClient.getInstance(i());
                apiClient.request(sendOtpTag, 0, url, null, this, this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            AppUtils.showToast(i(),
                    i().getResources().getString(R.string.internet_connection_error));
        }
    }

    @Override
    public void a(Object obj) {
        JSONObject response = (JSONObject) obj;
        progressDialog.dismiss();
        try {
            // A "code" key means the server rejected the request
            if (response.has("code")) {
                String msg = response.getString("message");
                AppUtils.showToast(i(), msg);
            } else if (response.has("staff_check_in")) {
                if (response.getString("staff_check_in") != null && response.getString("staff_check_in") != "") {
                    loader.refresh();
                    f0_2.dismiss();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void b(Bundle savedInstanceState) {
        super.b(savedInstanceState);
    }

    @Override
    public Dialog f(Bundle savedInstanceState) {

        View view = i().getLayoutInflater()
                .inflate(R.layout.fragment_generate_osr,
                        new LinearLayout(i()), false);

        otpInput = (EditText) view.findViewById(R.id.mEditEnterOtp);
        resendButton = (ImageView) view.findViewById(R.id.mImageResendOtp);
        submitButton = (TextView) view.findViewById(R.id.mtxtSubmitOtp);

        prefs = new SessionPrefs(i());
        Bundle args = g;
        scheduleData = (Booking) args.getParcelable("data");
        osrId = scheduleData.getBookingId();
        fromSource = args.getString("from");

        resendButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        if (osrId != 0) {
            sendOtp();
        }

        Dialog dialog = new Dialog(i());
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
                otpInput.setText("");
                sendOtp();
                break;
            case R.id.mtxtSubmitOtp:
                String otp = otpInput.getText().toString();
                if (TextUtils.isEmpty(otp)) {
                    AppUtils.showToast(i(), "Please Enter Otp");
                } else {
                    String url;
                    if (fromSource.equals("check_in")) {
                        url = new StringBuilder("https://www.osr-portal.example/osr_staff_check_in.json?id=").append(osrId)
                                .append("&otp=").append(otp).append("&token=")
                                .append(prefs.getAuthToken()).toString();
                    } else {
                        url = new StringBuilder("https://www.osr-portal.example/osr_staff_check_out.json?id=").append(osrId)
                                .append("&otp=").append(otp).append("&token=")
                                .append(prefs.getAuthToken()).toString();
                    }
                    if (NetworkUtils.isNetworkAvailable(i())) {
                        progressDialog = ProgressDialog.show(i(), "",
                                "Please Wait...", false);
                        try {
                            apiClient = ApiClient.getInstance(i());
                            apiClient.request(verifyOtpTag, 2, url, null, this, this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        AppUtils.showToast(i(),
                                i().getResources().getString(R.string.internet_connection_error));
                    }

                }
                break;
        }
    }

    @Override
    public void a(u error) {
        progressDialog.dismiss();
        loader.refresh();
        f0_2.dismiss();
    }
}

/*
 * Runs a two-step password reset keyed on a phone number. Sending or resending POSTs a request_otp
 * call, and a successful reply swaps the send/resend layout for the set-password layout.
 * Submitting POSTs a verify_otp call with the OTP and both passwords, and a successful reply
 * leaves the screen in the way the source field selects. Both calls use one endpoint and one
 * response handler, which tells them apart by the tag of requestManager's pending request. A
 * progress dialog opens before each request and is closed in whichever callback fires.
 */
package app.otp;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentTransaction;

import com.lorvarel.marathon.R;

import app.util.StringUtils;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import app.network.NetworkUtils;
import app.network.ApiClient;

import app.login.LoginFragment;
import app.state.SharedState;
import app.ui.helper.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is the click listener for all five buttons and both Volley listeners, so every
 * click and server reply arrives in the methods below.
 */
public class ResetPasswordFragment extends Fragment implements View.OnClickListener, Response.ErrorListener, Response.Listener {
    public TextView sendOtpButton;
    public TextView submitButton;
    public TextView resendOtpButton;
    public ImageView showNewPasswordButton;
    public ImageView showConfirmPasswordButton;
    public EditText phoneEditText;
    public EditText otpEditText;
    public EditText newPasswordEditText;
    public EditText confirmPasswordEditText;
    public LinearLayout sendResendOtpLayout;
    public LinearLayout setPasswordLayout;

    /**
     * Reassigned to the shared ApiClient on each request; onResponse reads its pendingRequest tag
     * to learn which step answered.
     */
    public ApiClient requestManager;
    /**
     * Replaced on each request, and each callback dismisses whichever dialog was opened last.
     */
    public ProgressDialog progressDialog;
    /**
     * The two flags track whether each password field shows plain text; both fields start masked.
     */
    public boolean passwordVisible = false;
    private boolean confirmPasswordVisible = false;
    /**
     * Compared after a successful reset against "ChangePasswordActivity" and "LoginFragment"; any
     * other value keeps the current screen.
     */
    public String source;

    /**
     * Shared by the send and resend buttons, so both produce an identical request for the number
     * currently in the field.
     */
    public final void requestOtp() {
        String mPhone = phoneEditText.getText().toString();

        boolean cancel = false;
        View focusView = null;

        // Only emptiness is checked here; the number's format is passed to the server unchecked.
        if (TextUtils.isEmpty(mPhone)) {
            cancel = true;
            focusView = phoneEditText;
        }

        if (cancel) {
            focusView.requestFocus();
            AppUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.login_blank_field_error));
        } else {
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                progressDialog = ProgressDialog.show(getActivity(), "", "Please Wait...", false);
                JSONObject params = StringUtils.createParams(progressDialog);
                try {
                    // These two keys mark the call as an OTP request, as opposed to the verify_otp
                    // keys sent on submit.
                    params.put("request_otp", "1");
                    params.put("mobile", mPhone);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                requestManager = ApiClient.getInstance(getActivity());
                // The tag "ResetPasswordFragment" is what onResponse matches to treat the reply as
                // the OTP step.
                requestManager.addJsonRequest("ResetPasswordFragment", Request.Method.POST, "https://api.example/api/users/forgot_password_otp", params, this, this);
                String screenName = getString(R.string.login);
                AppUtils.logEvent(screenName, screenName, getString(R.string.login));
            } else {
                AppUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.internet_connection_error));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mButtonSendOtp:
                requestOtp();
                break;
            case R.id.mButtonResendOtp:
                requestOtp();
                break;
            case R.id.mButtonSubmit:
                String mPhone = phoneEditText.getText().toString();
                String mOtp = otpEditText.getText().toString();
                String mNewPassword = newPasswordEditText.getText().toString();
                String mConfirmPassword = confirmPasswordEditText.getText().toString();

                boolean cancel = false;
                View focusView = null;

                // Each empty field overwrites focusView, so focus lands on the last empty field in
                // check order. For example, with the OTP and confirm fields both empty, the
                // confirm field gets focus.
                if (TextUtils.isEmpty(mPhone)) {
                    cancel = true;
                    focusView = phoneEditText;
                }

                if (TextUtils.isEmpty(mOtp)) {
                    cancel = true;
                    focusView = otpEditText;
                }

                if (TextUtils.isEmpty(mNewPassword)) {
                    cancel = true;
                    focusView = newPasswordEditText;
                }

                if (TextUtils.isEmpty(mConfirmPassword)) {
                    cancel = true;
                    focusView = confirmPasswordEditText;
                }

                if (cancel) {
                    focusView.requestFocus();
                    AppUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.login_blank_field_error));
                } else {
                    // No request is sent while offline; a toast is the only result.
                    if (NetworkUtils.isNetworkAvailable(getActivity())) {
                        progressDialog = ProgressDialog.show(getActivity(), "", "Please Wait...", false);
                        JSONObject params = StringUtils.createParams(progressDialog);
                        try {
                            params.put("verify_otp", "1");
                            params.put("mobile", mPhone);
                            params.put("otp", mOtp);
                            params.put("newpassword", mNewPassword);
                            // The two passwords are not compared here; both are sent as typed and
                            // checked by the server.
                            params.put("newpassword_confirm", mConfirmPassword);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        requestManager = ApiClient.getInstance(getActivity());
                        // This tag differs from the OTP request's tag, which sends onResponse into
                        // the reset-complete branch.
                        requestManager.addJsonRequest("ResetPassword", Request.Method.POST, "https://api.example/api/users/forgot_password_otp", params, this, this);
                        String screenName = getString(R.string.login);
                        AppUtils.logEvent(screenName, screenName, getString(R.string.login));
                    } else {
                        AppUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.internet_connection_error));
                    }
                }
                break;
            case R.id.mImageViewShowNewPassword:
                // Flips between plain and masked text for the new-password field only.
                if (passwordVisible) {
                    passwordVisible = false;
                    newPasswordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    // Placing the selection at the text's length keeps the cursor at the end after
                    // the transformation changes.
                    newPasswordEditText.setSelection(newPasswordEditText.getText().length());
                } else {
                    passwordVisible = true;
                    newPasswordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    newPasswordEditText.setSelection(newPasswordEditText.getText().length());
                }
                break;
            case R.id.mImageViewShowConfirmPassword:
                // Uses its own flag, so the two password fields toggle independently of each
                // other.
                if (confirmPasswordVisible) {
                    confirmPasswordVisible = false;
                    confirmPasswordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    confirmPasswordEditText.setSelection(confirmPasswordEditText.getText().length());
                } else {
                    confirmPasswordVisible = true;
                    confirmPasswordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    confirmPasswordEditText.setSelection(confirmPasswordEditText.getText().length());
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_reset_password, container, false);
        SharedState.getInstance();
        this.getActivity().getSharedPreferences("LORVAREL_PREFS", Context.MODE_PRIVATE).edit();
        sendOtpButton = rootView.findViewById(R.id.mButtonSendOtp);
        resendOtpButton = rootView.findViewById(R.id.mButtonResendOtp);
        submitButton = rootView.findViewById(R.id.mButtonSubmit);
        showNewPasswordButton = rootView.findViewById(R.id.mImageViewShowNewPassword);
        showConfirmPasswordButton = rootView.findViewById(R.id.mImageViewShowConfirmPassword);
        phoneEditText = rootView.findViewById(R.id.mEditTextPhone);
        otpEditText = rootView.findViewById(R.id.mEditTextOTP);
        newPasswordEditText = rootView.findViewById(R.id.mEditTextNewPassword);
        confirmPasswordEditText = rootView.findViewById(R.id.mEditTextConfirmPassword);
        sendResendOtpLayout = rootView.findViewById(R.id.sendResendOtp);
        setPasswordLayout = rootView.findViewById(R.id.setPassword);
        sendOtpButton.setOnClickListener(this);
        resendOtpButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        showNewPasswordButton.setOnClickListener(this);
        showConfirmPasswordButton.setOnClickListener(this);
        // prefilled phone number field
        String filledPhone = getArguments().getString("mobileNumber");
        phoneEditText.setText(filledPhone);
        return rootView;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity();
    }

    @Override
    public void onResponse(Object response) {
        // The reply is assumed to be a JSONObject; both request types are sent through
        // addJsonRequest.
        JSONObject object = (JSONObject) response;
        // Dismissed before the attachment check so that the dialog closes even when the fragment
        // is no longer attached.
        this.progressDialog.dismiss();
        // A reply that arrives after the fragment has left its activity is dropped.
        if (this.getActivity() != null) {
            try {
                // The tag of the most recently added request decides the branch: "ResetPassword"
                // completes the reset, and "ResetPasswordFragment" completes the OTP step.
                if (requestManager.pendingRequest.getTag().toString().equals("ResetPassword")) {
                    AppUtils.showToast(getActivity(), object.getString("message"));
                    if (source.equals("ChangePasswordActivity")) {
                        // When the screen was opened from the change-password flow, the whole host
                        // activity closes.
                        getActivity().finish();
                    }
                    if (source.equals("LoginFragment")){
                        // The Login screen is swapped in only while the activity is still running;
                        // commitAllowingStateLoss lets the swap go through even after state has
                        // been saved.
                        if (!getActivity().isFinishing()){
                            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                            fragmentTransaction.replace(R.id.container, new LoginFragment(), null);
                            fragmentTransaction.commitAllowingStateLoss();
                        }
                    }
                }
                else if (requestManager.pendingRequest.getTag().toString().equals("ResetPasswordFragment")) {
                    // The "otp" value is read and discarded, but getString throws if the key is
                    // missing, so a reply without it skips the layout switch.
                    object.getString("otp");
                    String message = object.getString("message");
                    AppUtils.showToast(getActivity(), message);

                    // From here on, only the set-password layout is visible, and the submit button
                    // drives the flow.
                    sendResendOtpLayout.setVisibility(View.GONE);
                    setPasswordLayout.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                // Any parse or lookup failure is only logged, and the screen keeps its current
                // layout.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Mirrors onResponse: the dialog always closes, and error reporting happens only while the
        // fragment is attached.
        this.progressDialog.dismiss();
        if (this.getActivity() != null) {
            NetworkUtils.handleVolleyError(getActivity(), error);
        }

    }

    /**
     * Should be called before the reset completes, because onResponse reads source to choose where
     * to go next.
     */
    public void setSource(String source) {
        this.source = source;
    }

}

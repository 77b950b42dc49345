/*
 * Runs the sign-in screen: it checks that the email and password fields are not blank, posts the
 * credentials, and on success chains a role request and then an account-detail request before
 * routing the user onward. Every request uses this fragment as both its success and error
 * listener. onResponse tells the replies apart by the tag of requestManager.pendingRequest, so
 * each step's tag must match the branch that handles it. The account-detail reply fills
 * SessionPrefs and the shared SharedState cache, then opens either OtpFragment or CRMActivity. The
 * forgot-password link posts an OTP request and, on an OTP reply, opens ResetPasswordFragment.
 */
package app.login;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.lorvarel.marathon.Home.activity.CRMActivity;
import com.lorvarel.marathon.Home.activity.LorvarelApplication;
import com.lorvarel.marathon.R;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.crashlytics.android.Crashlytics;
import app.network.NetworkUtils;
import app.network.ApiClient;
import app.state.SharedState;
import app.prefs.SessionPrefs;
import app.ui.helper.AppUtils;
import app.model2.UserProfile;
import app.otp.OtpFragment;
import app.otp.ResetPasswordFragment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the click listener and both Volley listeners, so one onResponse and one
 * onErrorResponse serve the login, forgot-password, role and account-detail requests.
 */
public class LoginFragment extends Fragment implements View.OnClickListener, Response.ErrorListener, Response.Listener {

    public View rootView;
    public ApiClient requestManager;
    /**
     * The same field tags the role request in fetchRole and is matched in onResponse, which keeps
     * the two in step.
     */
    public String roleTag = "Role";
    public TextView forgotPasswordText;
    public EditText emailEdit;
    public EditText passwordEdit;
    public TextView emailLabel;

    public TextView passwordLabel;
    public TextView signInButton;

    public TextView policyText;
    public Spanned policyMessage;

    /**
     * Singleton from SharedState.getInstance(); after an account-detail reply its items list holds
     * exactly the one parsed profile.
     */
    public SharedState accountCache;

    /**
     * Starts false, so the password is masked at first; each tap on the eye icon flips it together
     * with the field's transformation method.
     */
    public boolean passwordVisible;
    public ImageView showPasswordIcon;
    public SessionPrefs sessionPrefs;
    /**
     * Set from "spree_api_key" in a successful login reply and appended as the token query to the
     * role and account URLs; until then it is null and string concatenation would send
     * "token=null".
     */
    public String apiKey;

    /**
     * Shown before the login, forgot-password and account-detail requests, and dismissed at the
     * top of both callbacks.
     */
    public ProgressDialog progressDialog;
    public TextView signInBar;
    public TextView signInTab;
    public TextView signUpTab;
    public TextView signUpBar;
    public LinearLayout indexLayout;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_login, container, false);
        accountCache = SharedState.getInstance();
        sessionPrefs = new SessionPrefs(getActivity());
        // These tab views are looked up in the hosting activity, not in this fragment's layout, so
        // the activity must supply them before this method runs.
        indexLayout = getActivity().findViewById(R.id.mIndex_layout);
        signUpTab = getActivity().findViewById(R.id.mTextViewSignUp);
        signInTab = getActivity().findViewById(R.id.mTextViewSignIn);
        signUpBar = getActivity().findViewById(R.id.mTextSignUpBar);
        signInBar = getActivity().findViewById(R.id.mTextSignInBar);


        signInButton = rootView.findViewById(R.id.mButtonSignIn);
        passwordLabel = rootView.findViewById(R.id.mTextViewPassword);
        emailLabel = rootView.findViewById(R.id.mTextViewEmailAddress);
        forgotPasswordText = rootView.findViewById(R.id.mTextViewForgotPassword);
        showPasswordIcon = rootView.findViewById(R.id.mImageViewShowPassword);
        emailEdit = rootView.findViewById(R.id.mEditTextEmail);
        passwordEdit = rootView.findViewById(R.id.mEditTextPassword);
        policyText = rootView.findViewById(R.id.mPolicy);

        // Only these three views are wired to onClick, which branches on the view id.
        signInButton.setOnClickListener(this);
        showPasswordIcon.setOnClickListener(this);
        forgotPasswordText.setOnClickListener(this);

        // The anchors become clickable only because of the LinkMovementMethod set a few lines
        // below; without it the links render as plain text.
        policyMessage = Html.fromHtml("By Clicking <b>SIGN IN</b> you are accepting our " +
                "<a href='https://www.service-host.example/cms/privacy_policy'>Privacy Policy</a>" +
                "<br />& agree to the  <a href='https://www.service-host.example/cms/terms'>Terms & Conditions</a>");
        policyText.setText(policyMessage);
        policyText.setMovementMethod(LinkMovementMethod.getInstance());

        // Both watchers receive this fragment, so they can reach the button and label helpers
        // defined further down.
        emailEdit.addTextChangedListener(new LoginEmailWatcher(this));

        passwordEdit.addTextChangedListener(new PasswordFieldWatcher(this));

        // Initial state: the eye icon is hidden and the button is disabled until the text watchers
        // change them.
        showPasswordIcon.setVisibility(View.GONE);
        disableSignInButton();

        indexLayout.setVisibility(View.VISIBLE);

        // Highlights the sign-in tab and bar in the activity's tab strip and dims the sign-up
        // pair.
        signInTab.setTextColor(ContextCompat.getColor(getActivity(), R.color.primary));
        signUpTab.setTextColor(ContextCompat.getColor(getActivity(), R.color.primary_text));
        signInBar.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.primary));
        signUpBar.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorThemeAccent));

        // INVISIBLE rather than GONE keeps the labels' space in the layout, so the fields do not
        // shift when a label appears.
        emailLabel.setVisibility(View.INVISIBLE);
        passwordLabel.setVisibility(View.INVISIBLE);

        return rootView;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        View focusedView = null;
        boolean cancel = false;

        switch (id) {
            case R.id.mButtonSignIn:

                Crashlytics.log(Log.VERBOSE, "LOGIN FRAGMENT", "onCreate");
                // The email is trimmed, but the password is sent exactly as typed, so leading or
                // trailing spaces count.
                String email = emailEdit.getText().toString().trim();
                String password = passwordEdit.getText().toString();

                // Saved before validation, so even blank entries replace the stored username and
                // password when the login is cancelled.
                sessionPrefs.setUsername(emailEdit.getText().toString().trim());
                sessionPrefs.setPassword(passwordEdit.getText().toString());

                // The email check runs second and overwrites focusedView. When both fields are
                // blank, focus therefore lands on the email field.
                if (TextUtils.isEmpty(password)) {
                    focusedView = passwordEdit;
                    cancel = true;
                }

                // Check for a valid email address.
                if (TextUtils.isEmpty(email)) {
                    focusedView = emailEdit;
                    cancel = true;
                }

                if (cancel) {
                    // There was an error; don't attempt login and focus the first form field with an error.
                    focusedView.requestFocus();
                    AppUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.login_blank_field_error));
                } else {

                    // check internet connection
                    if (NetworkUtils.isNetworkAvailable(getActivity())) {

                        // notify user
                        progressDialog = ProgressDialog.show(getActivity(), "", "Please Wait...", false);

                        // make request format
                        JSONObject json = new JSONObject();
                        // The body takes the form {"user": {"email": ..., "password": ...}}.
                        JSONObject userJson = new JSONObject();

                        try {
                            userJson.put("email", email);
                            userJson.put("password", password);
                            json.put("user", userJson);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        requestManager = ApiClient.getInstance(getActivity());
                        // The "LoginFragment" tag is what onResponse matches to handle the sign-in
                        // reply.
                        requestManager.addJsonRequest("LoginFragment", Request.Method.POST,
                                "https://www.service-host.example/api/users/sign_in", json, this, this);
                        AppUtils.logEvent(getString(R.string.login), getString(R.string.login), getString(R.string.login));
                    } else {
                        AppUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.internet_connection_error));
                    }


                }


                break;

            case R.id.mImageViewShowPassword:
                if (passwordVisible) {
                    passwordVisible = false;
                    passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    // Moves the cursor back to the end of the text after the transformation
                    // changes.
                    passwordEdit.setSelection(passwordEdit.getText().length());
                } else {
                    passwordVisible = true;
                    // HideReturnsTransformationMethod shows the characters in plain text.
                    passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    passwordEdit.setSelection(passwordEdit.getText().length());
                }

                break;

            case R.id.mTextViewForgotPassword:
                // The email field's raw, untrimmed text is sent as the mobile number.
                String m_phone = emailEdit.getText().toString();
                cancel = false;

                // Check for a blank mobile number
                if (TextUtils.isEmpty(m_phone)) {
                    focusedView = emailEdit;
                    cancel = true;
                }

                if (cancel) {
                    // There was an error; don't request the OTP and focus the form field with an error.
                    focusedView.requestFocus();
                    AppUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.login_blank_field_error));
                } else {

                    // check internet connection
                    if (NetworkUtils.isNetworkAvailable(getActivity())) {

                        // notify user
                        progressDialog = ProgressDialog.show(getActivity(), "", "Please Wait...", false);

                        // make request format
                        JSONObject json = new JSONObject();

                        try {
                            // The body takes the form {"request_otp": "1", "mobile": ...}. The
                            // "ForgotPassword" tag below selects the first two branches of
                            // onResponse.
                            json.put("request_otp", "1");
                            json.put("mobile", m_phone);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        requestManager = ApiClient.getInstance(getActivity());
                        requestManager.addJsonRequest("ForgotPassword",
                                Request.Method.POST, "https://www.service-host.example/api/users/forgot_password_otp",
                                json, this, this);
                        AppUtils.logEvent(getString(R.string.login), getString(R.string.login), getString(R.string.login));
                    } else {
                        AppUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.internet_connection_error));
                    }


                }
                break;
        }

    }

    @Override
    @SuppressLint("LongLogTag")
    public void onResponse(@NonNull Object response) {

        // Every request here is a JSON request, so the reply is cast to JSONObject.
        JSONObject json = (JSONObject) response;

        // The dialog is dismissed before the activity check, so it closes even when the fragment
        // has been detached.
        progressDialog.dismiss();

        // A reply that arrives after the fragment has left its activity is dropped without any
        // change to prefs or cache.
        if (getActivity() != null) {

            Gson gson = new Gson();
            try {

                if (requestManager.pendingRequest.getTag().toString().equals("ForgotPassword") && json.has("otp")) {
                    // If the reply has "otp" but lacks "code" or "message", nothing is shown and
                    // the screen does not change.
                    if (json.has("code") && json.has("message") && json.has("otp")) {
                        AppUtils.showToast(getActivity(), json.getString("message"));
                        Toast.makeText(getActivity(), "SMS will be auto detected", Toast.LENGTH_SHORT).show();

                        openOtpScreen();


                    }
                } else if (requestManager.pendingRequest.getTag().toString().equals("ForgotPassword")) {

                    // If "message" is missing, getString throws, and the catch below shows the
                    // generic error toast.
                    String msg = json.getString("message");
                    AppUtils.showToast(getActivity(), msg);

                } else if (requestManager.pendingRequest.getTag().toString().equals("LoginFragment")) {
                    // optInt returns 0 when "code" is absent, so a reply without a code takes the
                    // failure branch. A missing "error" there also ends in the generic toast.
                    int code = json.optInt("code");
                    if (code == 200) {
                        // go to next step
                        sessionPrefs.setLogout(false);
                        // apiKey must be stored before fetchRole runs, because the role URL is
                        // built from it. getString also turns a numeric id into text.
                        apiKey = json.getString("spree_api_key");

                        sessionPrefs.setLorvarelUserId(json.getString("id"));
                        fetchRole();
                    } else {
                        AppUtils.showToast(getActivity(), json.getString("error"));
                    }
                } else if (requestManager.pendingRequest.getTag().toString().equals(roleTag)) {

                    // The raw role JSON is stored as is, and the account request follows whatever
                    // that JSON contains.
                    sessionPrefs.setRolesJsonResp(json.toString());
                    fetchAccountDetail();

                } else if (requestManager.pendingRequest.getTag().toString().equals("AccountDetail")) {
                    // Clearing first keeps the cache from collecting profiles across repeated
                    // logins.
                    accountCache.items.clear();

                    // Gson maps the account JSON onto UserProfile fields.
                    UserProfile profile = gson.fromJson(json.toString(), UserProfile.class);
                    accountCache.items.add(profile);


                    // Any non-empty residence list sets the multiple-society flag, even a list
                    // with a single entry.
                    if (profile.getResidences().size() > 0) {
                        sessionPrefs.setMultipleSociety(true);
                    } else {
                        sessionPrefs.setMultipleSociety(false);
                    }
                    if (profile.getApiKey() != null) {
                        String key = "" + profile.getApiKey();
                        sessionPrefs.setLorvarelToken(profile.getApiKey());
                    }

                    // A null or empty splash value is stored as the word "blank" instead.
                    if (profile.getSplashScreen() != null && !profile.getSplashScreen().equals("")) {
                        sessionPrefs.setCustomUrl(profile.getSplashScreen());
                    } else {
                        sessionPrefs.setCustomUrl("blank");
                    }
                    // The country fields are copied only when their keys appear in the raw JSON;
                    // otherwise the stored values stay as they were.
                    if (json.has("country_code")) {
                        sessionPrefs.setCountryCode(profile.getCountryCode());
                    }
                    if (json.has("country_code_name")) {
                        sessionPrefs.setCountryNameCode(profile.getCountryCodeName());
                    }

                    sessionPrefs.setPrimary(profile.getPrimary());
                    sessionPrefs.setOwnership(profile.getOwnership());
                    sessionPrefs.setContactNumber(profile.getMobile());
                    sessionPrefs.setProjectType(profile.getProjectType());
                    sessionPrefs.setUserSocietyId(profile.getSelectedSociety());
                    sessionPrefs.setUserId(String.valueOf(profile.getId()));
                    sessionPrefs.setFirstName(profile.getFirstName());
                    sessionPrefs.setLastName(profile.getLastName());
                    sessionPrefs.setApproved(profile.isApproved());
                    sessionPrefs.setNotyValue(false);

                    // The flat takes priority over the first residence. For example, block "A",
                    // flat "101" and building "Tower" give "A/101-Tower". Without a society
                    // nothing is written.
                    if (json.has("user_flat") && profile.getSociety() != null) {
                        if (profile.getFlat() != null) {
                            sessionPrefs.setSocietyName(profile.getFlat().getBlock() + "/" + profile.getFlat().getFlat() + "-" + profile.getSociety().getBuildingName());
                        } else if (profile.getResidences() != null && !profile.getResidences().isEmpty()) {
                            sessionPrefs.setSocietyName(profile.getResidences().get(0).getBlock() + "/" + profile.getResidences().get(0).getFlat() + "-" + profile.getSociety().getBuildingName());
                        }
                    }

                    // Only the strings "Pre Sales" (0) and "Post Sales" (1) change the stored
                    // view; any other value leaves it unchanged.
                    if (profile.getDisplayView() != null && profile.getDisplayView().equals("Pre Sales")) {
                        sessionPrefs.setDisplayView(0);
                    } else if (profile.getDisplayView() != null && profile.getDisplayView().equals("Post Sales")) {
                        sessionPrefs.setDisplayView(1);
                    }


                    // When "society" is present, the society id comes from the society object,
                    // then from the first residence, and falls back to "blank".
                    if (json.has("society")) {
                        if (profile.getSociety() != null) {
                            sessionPrefs.setSocietyUrl(profile.getSociety().getUrl());
                            sessionPrefs.setSocietyId("" + profile.getSociety().getId());

                            if (profile.getSociety().getOsrSubscription() != null) {
                                sessionPrefs.setOsrStaffSubscription(profile.getSociety().getOsrSubscription());
                            }

                        } else {
                            if (profile.getResidences() != null && profile.getResidences().size() != 0) {
                                sessionPrefs.setSocietyId(String.valueOf(profile.getResidences().get(0).getSocietyId()));
                            } else {
                                sessionPrefs.setSocietyId("blank");

                            }
                        }
                    }

                    if (profile.getAddresses() != null && profile.getAddresses().size() != 0) {
                        accountCache.setEntries(profile.getAddresses());
                    }

                    // A number-verified value of 0 sends the user to OTP verification. Any other
                    // value opens CRMActivity and finishes this activity, so Back does not return
                    // to login.
                    if (profile.getNumberVerified() == 0) {
                        if (getActivity() != null) {
                            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                            Fragment fragment = new OtpFragment();
                            ft.replace(R.id.container, fragment, null);
                            // commitAllowingStateLoss lets the switch happen even when the reply
                            // arrives after the activity has saved its state.
                            ft.commitAllowingStateLoss();

                        }
                    } else if (getActivity() != null) {
                        Intent route = new Intent(getActivity(), CRMActivity.class);
                        startActivity(route);
                        getActivity().finish();

                    }

                }
            } catch (JSONException e) {
                // Any missing required key in the branches above ends here with a generic retry
                // toast.
                e.printStackTrace();
                AppUtils.showToast(getActivity(), "Something went wrong, please try again");
            }

        }
    }


    /**
     * Reads the email field again at reply time, so an edit made during the request changes the
     * number passed on. Hiding the index layout removes the tab strip for the reset screen.
     */
    public final void openOtpScreen() {
        indexLayout.setVisibility(View.GONE);
        String mobileNumber = emailEdit.getText().toString();

        // A transaction is not started on an activity that is already finishing.
        if (!getActivity().isFinishing()) {

            Bundle bundle = new Bundle();

            bundle.putString("mobileNumber", mobileNumber);
            ResetPasswordFragment finalFragment = new ResetPasswordFragment();
            // source tells ResetPasswordFragment which screen opened it.
            finalFragment.source = "LoginFragment";
            finalFragment.setArguments(bundle);
            FragmentTransaction finalTransaction = getActivity().getSupportFragmentManager().beginTransaction();
            finalTransaction.replace(R.id.container, finalFragment, null);
            finalTransaction.commitAllowingStateLoss();

        }
    }

    /**
     * Disabling the button also greys its text, so it looks inactive.
     */
    public final void disableSignInButton() {
        signInButton.setEnabled(false);
        signInButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.secondary_text));
    }


    /**
     * Static so code outside the fragment, such as the text watchers, can pass the fragment in and
     * change its button.
     */
    public static void enableSignInButtonOf(LoginFragment loginFragment) {
        loginFragment.signInButton.setEnabled(true);
        loginFragment.signInButton.setTextColor(ContextCompat.getColor(loginFragment.getActivity(), R.color.primary));
    }

    public static void disableSignInButtonOf(LoginFragment loginFragment) {
        loginFragment.disableSignInButton();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Dismisses whichever dialog was last shown, then lets NetworkUtils report the failure if
        // the fragment is still attached.
        progressDialog.dismiss();
        if (getActivity() != null) {
            NetworkUtils.handleError(getActivity(), error);

        }
    }

    /**
     * This and the next two helpers return views to their hidden start state, the same state
     * onCreateView sets.
     */
    public final void hideEmailLabel() {
        emailLabel.setVisibility(View.INVISIBLE);
    }

    public final void hidePasswordLabel() {
        passwordLabel.setVisibility(View.INVISIBLE);
    }

    public final void hideShowPasswordIcon() {
        showPasswordIcon.setVisibility(View.GONE);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Records a screen view on every resume, not only the first.
        LorvarelApplication.getInstance().trackScreen(getActivity().getString(R.string.login_screen));
    }

    /**
     * Runs only after a successful login. It shows no dialog of its own; if the device is offline,
     * the chain stops here with a toast after the login prefs are already saved.
     */
    public final void fetchRole() {
        // check internet connection
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            // make request url
            String url = "https://www.service-host.example/admin/get_role.json?token=" + apiKey;

            // add request
            ApiClient.getInstance(getActivity()).addJsonRequest(roleTag, Request.Method.GET, url, null, this, this);

        } else {
            AppUtils.showToast(getActivity(), getResources().getString(R.string.internet_connection_error));
        }
    }

    /**
     * Shows a fresh dialog and reassigns requestManager. The "AccountDetail" tag routes the reply
     * to the profile branch of onResponse.
     */
    public final void fetchAccountDetail() {
        // check internet connection
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            // notify user
            progressDialog = ProgressDialog.show(getActivity(), "", "Please Wait...", false);


            String url = "https://www.service-host.example/api/users/account" + "?token=" + apiKey;


            //  Adding request to request queue.
            requestManager = ApiClient.getInstance(getActivity());
            requestManager.addJsonRequest("AccountDetail", Request.Method.GET,
                    url, null, this, this);
        } else {
            AppUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.internet_connection_error));
        }
    }

}

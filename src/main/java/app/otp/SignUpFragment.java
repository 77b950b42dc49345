/*
 * Builds the sign-up form, checks its fields when the button is pressed, and posts the new user as
 * JSON to the backend's sign-up endpoint through the shared ApiClient queue. The fragment is its
 * own click, response and error listener. onClick opens a progress dialog and sends the request,
 * and onResponse or onErrorResponse dismisses that dialog and finishes the flow. The text watcher
 * and country listener classes are handed this fragment; the public helpers at the end toggle
 * labels, the password icon and the button. A successful reply stores the returned key, user id
 * and mobile, then swaps the container to OtpFragment; the sign-in link swaps to LoginFragment.
 */
package app.otp;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.hbb20.CountryCodePicker;
import com.lorvarel.marathon.Home.activity.LorvarelApplication;
import com.lorvarel.marathon.R;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import app.network.NetworkUtils;
import app.prefs.SessionPrefs;
import app.network.ApiClient;
import app.ui.helper.AppUtils;
import app.login.LoginFragment;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class SignUpFragment extends Fragment implements View.OnClickListener,
        Response.Listener, Response.ErrorListener {
    public View rootView;
    /**
     * The two tab texts and their bars live in the host activity's layout, not this fragment's, so
     * onCreateView looks them up through getActivity().
     */
    public TextView signUpTab;
    public TextView signInTab;
    public TextView signUpTabBar;
    public TextView signInTabBar;
    public TextView firstNameLabel;
    public TextView lastNameLabel;
    public TextView emailLabel;
    public TextView mobileLabel;
    public TextView passwordLabel;
    public TextView alreadySignInText;
    public TextView signUpButton;
    public TextView policyText;
    public ProgressDialog progressDialog;

    public EditText firstNameInput;
    public EditText lastNameInput;
    public EditText emailInput;
    public EditText mobileInput;
    public EditText passwordInput;
    public ImageView showPasswordIcon;
    public SessionPrefs session;
    /**
     * Snapshot of the inputs taken when the sign-up button is pressed; these values, not the live
     * fields, go into the request body.
     */
    public String email, password, firstName, lastName, mobile;
    /**
     * Starts false, so the first tap on the eye icon reveals the password and the next one masks
     * it again.
     */
    public boolean passwordVisible;

    public Spanned policySpanned;
    public CountryCodePicker countryCodePicker;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_signup, container, false);
        session = new SessionPrefs(getActivity());
        // These lookups use getActivity() because the tabs sit outside rootView; a host layout
        // without these ids would leave them null and crash on the colour calls below.
        signUpTab = (TextView) getActivity().findViewById(R.id.mTextViewSignUp);
        signInTab = (TextView) getActivity().findViewById(R.id.mTextViewSignIn);
        signUpTabBar = (TextView) getActivity().findViewById(R.id.mTextSignUpBar);
        signInTabBar = (TextView) getActivity().findViewById(R.id.mTextSignInBar);

        firstNameLabel = (TextView) rootView.findViewById(R.id.mTextViewEnterFirstName);
        lastNameLabel = (TextView) rootView.findViewById(R.id.mTextViewEnterLastName);
        emailLabel = (TextView) rootView.findViewById(R.id.mTextViewEnterEmail);
        passwordLabel = (TextView) rootView.findViewById(R.id.mTextViewEnterPassword);
        alreadySignInText = (TextView) rootView.findViewById(R.id.mTextViewAlreadySignIn);
        mobileLabel = (TextView) rootView.findViewById(R.id.mTextViewEnterMobileNumber);
        signUpButton = (TextView) rootView.findViewById(R.id.mButtonSignUp);

        firstNameInput = (EditText) rootView.findViewById(R.id.mEditTextEnterFirstName);
        lastNameInput = (EditText) rootView.findViewById(R.id.mEditTextEnterLastName);
        emailInput = (EditText) rootView.findViewById(R.id.mEditTextEnterEmail);
        passwordInput = (EditText) rootView.findViewById(R.id.mEditTextEnterPassword);
        mobileInput = (EditText) rootView.findViewById(R.id.mEditTextEnterMobileNumber);
        showPasswordIcon = (ImageView) rootView.findViewById(R.id.mImageViewEnterShowPassword);
        policyText = (TextView) rootView.findViewById(R.id.mPolicy);
        String long_text = "By Clicking <b>SIGN UP</b> you are accepting our <a href='" +
                "https://www.backend.example/cms/privacy_policy" + "'>Privacy Policy</a><br />& agree to the  <a href='"+
                "https://www.backend.example/cms/terms"+"'>Terms & Conditions</a>";
        // Html.fromHtml turns the bold tag and the two anchors into spans; the text view below
        // makes those anchor spans tappable.
        policySpanned = Html.fromHtml(long_text);

        countryCodePicker = (CountryCodePicker) rootView.findViewById(R.id.ccp);
        // Ties the mobile field to the picker so the picker knows which text holds the carrier
        // number for the selected country.
        countryCodePicker.registerCarrierNumberEditText(mobileInput);
        // The picker's default country is written to the session right away, so the request body
        // has a country even if the user never opens the picker; later changes go through
        // CountryCodeChangeListener.
        session.setCountryCode(countryCodePicker.getSelectedCountryCode());
        session.setCountryNameCode(countryCodePicker.getSelectedCountryNameCode());

        String selected;
        selected = "" + session.getCountryCode();
        selected = "" + session.getCountryNameCode();
        countryCodePicker.setOnCountryChangeListener(new CountryCodeChangeListener(this));
        selected = "" + mobileInput.getHint();
        policyText.setText(policySpanned);
        // Without LinkMovementMethod the policy links would render but taps on them would do
        // nothing.
        policyText.setMovementMethod(LinkMovementMethod.getInstance());

        signUpButton.setOnClickListener(this);
        alreadySignInText.setOnClickListener(this);
        showPasswordIcon.setOnClickListener(this);

        firstNameInput.addTextChangedListener(new FirstNameTextWatcher(this));
        lastNameInput.addTextChangedListener(new LastNameTextWatcher(this));
        emailInput.addTextChangedListener(new EmailTextWatcher(this));
        passwordInput.addTextChangedListener(new PasswordTextWatcher(this));
        mobileInput.addTextChangedListener(new MobileTextWatcher(this));

        // The eye icon starts hidden; hideShowPasswordIcon is the public way to hide it again.
        showPasswordIcon.setVisibility(View.GONE);

        // A disabled view fires no clicks, so the mButtonSignUp branch of onClick runs only after
        // enableSignUpButton has been called.
        disableSignUpButton();
        // Highlights the sign-up tab and bar in the activity's tab strip, dimming the sign-in
        // side.
        signInTab.setTextColor(ContextCompat.getColor(getActivity(), R.color.primary_text));
        signUpTab.setTextColor(ContextCompat.getColor(getActivity(), R.color.primary));
        signUpTabBar.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.primary));
        signInTabBar.setBackgroundColor(ContextCompat.getColor(getActivity(),
                R.color.colorThemeAccent));

        // INVISIBLE rather than GONE keeps each label's space, so the form does not shift when a
        // label later appears.
        firstNameLabel.setVisibility(View.INVISIBLE);
        lastNameLabel.setVisibility(View.INVISIBLE);
        emailLabel.setVisibility(View.INVISIBLE);
        mobileLabel.setVisibility(View.INVISIBLE);
        passwordLabel.setVisibility(View.INVISIBLE);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the sign-up screen to the application's tracker on every resume, not just the
        // first creation.
        LorvarelApplication.getInstance().trackScreen(getActivity().getString(R.string.signup_screen));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mButtonSignUp:
                firstName = firstNameInput.getText().toString();
                lastName = lastNameInput.getText().toString();
                email = emailInput.getText().toString();
                password = passwordInput.getText().toString();
                mobile = mobileInput.getText().toString();
                boolean cancel = false;
                View focusView = null;
                // Every check below runs even after an earlier one fails, so the last failing
                // check chooses both the focused field and the toast. A blank first name together
                // with a blank password focuses the password field.
                String errorMessage = getActivity().getResources().getString(R.string.signup_blank_field_error);

                if(TextUtils.isEmpty(firstName)) {
                    focusView = firstNameInput;
                    cancel = true;
                    errorMessage = getActivity().getResources().getString(R.string.signup_blank_field_error);
                }
                if(TextUtils.isEmpty(lastName)) {
                    focusView = lastNameInput;
                    cancel = true;
                    errorMessage = getActivity().getResources().getString(R.string.signup_blank_field_error);
                }
                if(TextUtils.isEmpty(email)) {
                    focusView = emailInput;
                    cancel = true;
                    errorMessage = getActivity().getResources().getString(R.string.signup_blank_field_error);
                }
                String EMAIL_PATTERN = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
                Pattern mPattern = Pattern.compile(EMAIL_PATTERN);
                Matcher mMatcher = mPattern.matcher(email);
                if (!mMatcher.matches()) {
                    focusView = emailInput;
                    cancel = true;
                    errorMessage = getActivity().getResources().getString(R.string.email_blank_field_error);
                }
                // The mobile entry must have exactly as many characters as the field's hint. With
                // a 10-character hint, "98765" fails, and the toast quotes the hint length.
                if (mobile.length() != mobileInput.getHint().length()) {
                    focusView = mobileInput;
                    cancel = true;
                    errorMessage = "Please Enter " + mobileInput.getHint().length() + "Digit valid Mobile Number";
                }
                if(TextUtils.isEmpty(password)) {
                    focusView = passwordInput;
                    cancel = true;
                    errorMessage = getActivity().getResources().getString(R.string.signup_blank_field_error);
                }
                // Each failing branch sets focusView along with cancel, so focusView is never null
                // here.
                if(cancel) {
                    focusView.requestFocus();
                    AppUtils.showToast(getActivity(), errorMessage);
                }
                else {
                    // The email, trimmed, and the password are saved before the connectivity
                    // check, so they are stored even when no request is sent.
                    session.setUsername(emailInput.getText().toString().trim());
                    session.setPassword(passwordInput.getText().toString());
                    if (NetworkUtils.isNetworkAvailable(getActivity())) {
                        // The dialog cannot be cancelled, so it blocks the screen until onResponse
                        // or onErrorResponse dismisses it.
                        progressDialog = ProgressDialog.show(getActivity(), "", "Please Wait...", false);
                        progressDialog.setCancelable(false);
                        JSONObject request = new JSONObject();
                        JSONObject user = new JSONObject();
                        // The body has the shape {"user": {...}}; if a put throws, the request
                        // still goes out with only the keys added before the failure.
                        try {
                            user.put("email", email);
                            user.put("password", password);
                            user.put("firstname", firstName);
                            user.put("lastname", lastName);
                            user.put("mobile", mobile);
                            user.put("country_code", session.getCountryCode());
                            user.put("country_code_name", session.getCountryNameCode());
                            request.put("user", user);
                            String res = "" + request.toString();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        String TAG = "SignUpFragment";
                        String url = "https://www.backend.example/api/users/sign_up";
                        String res = "" + url;
                        // This fragment is both success and error listener, so the reply arrives
                        // in onResponse or onErrorResponse; the tag names this request inside the
                        // queue.
                        ApiClient.getInstance(getActivity()).addJsonRequest(TAG, Request.Method.POST, url, request, this, this);
                        AppUtils.logEvent(getString(R.string.sign_up), getString(R.string.sign_up), getString(R.string.sign_up));
                    } else {
                        AppUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.internet_connection_error));
                    }
                }
                break;

            case R.id.mImageViewEnterShowPassword:
                // Swaps between the masked and plain transformations and moves the cursor back to
                // the end of the text after the swap.
                if(passwordVisible) {
                    passwordVisible = false;
                    passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    passwordInput.setSelection(passwordInput.getText().length());
                }
                else {
                    passwordVisible = true;
                    passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    passwordInput.setSelection(passwordInput.getText().length());
                }
                break;

            case R.id.mTextViewAlreadySignIn:
                // Skips the switch while the activity is finishing; commitAllowingStateLoss lets
                // the swap go through even after the activity has saved its state.
                if(!getActivity().isFinishing()) {
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.container, new LoginFragment(), null);
                    transaction.commitAllowingStateLoss();
                }
                break;
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Dismissed before the attachment check so the dialog never outlives a failed request; the
        // error itself is shown only while attached.
        progressDialog.dismiss();
        if (getActivity() != null) {
            NetworkUtils.handleError(getActivity(), error);
        }
    }

    @Override
    public void onResponse(Object response) {
        String res = "" + response;
        progressDialog.dismiss();
        if (getActivity() != null) {
            try {
                JSONObject obj = (JSONObject) response;
                // optInt yields 0 when "code" is missing or not numeric, so such replies take the
                // error branch. There, getString throws if "error" is also missing, and the catch
                // only prints the trace, so no toast appears.
                if (obj.optInt("code") == 200)
                {
                    String authentication_token = obj.getString("spree_api_key");
                    String mobile = obj.getString("mobile");
                    String userId = obj.getString("id");
                    // The custom URL key is reset to "blank" and the user id is written straight
                    // through the session's editor, each with its own synchronous commit.
                    session.editor.putString(session.customUrlKey, "blank").commit();
                    session.editor.putString(session.lorvarelUserIdKey, userId).commit();
                    session.setLorvarelToken(authentication_token);
                    session.setContactNumber(mobile);

                    if (getActivity() != null) {
                        // The tab strip is hidden so the OTP screen shows without the
                        // sign-up/sign-in tabs.
                        signUpTab.setVisibility(View.GONE);
                        signInTab.setVisibility(View.GONE);
                        signUpTabBar.setVisibility(View.GONE);
                        signInTabBar.setVisibility(View.GONE);
                        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                        transaction.replace(R.id.container, new OtpFragment(), null);
                        transaction.commitAllowingStateLoss();
                    }
                }
                else {
                    String error = "" + obj.getString("error");
                    AppUtils.showToast(getActivity(), obj.getString("error"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Label helpers use INVISIBLE, matching the start state set in onCreateView, so hiding a label
     * keeps the layout steady.
     */
    public final void hideEmailLabel() {
        emailLabel.setVisibility(View.INVISIBLE);
    }

    public final void hideFirstNameLabel() {
        firstNameLabel.setVisibility(View.INVISIBLE);
    }

    public final void hideLastNameLabel() {
        lastNameLabel.setVisibility(View.INVISIBLE);
    }

    public final void hideMobileLabel() {
        mobileLabel.setVisibility(View.INVISIBLE);
    }

    public final void hidePasswordLabel() {
        passwordLabel.setVisibility(View.INVISIBLE);
    }

    /**
     * Greys the text with secondary_text so the button looks inactive as well as ignoring clicks;
     * enableSignUpButton restores the primary colour.
     */
    public final void disableSignUpButton() {
        signUpButton.setEnabled(false);
        signUpButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.secondary_text));
    }

    public final void enableSignUpButton() {
        signUpButton.setEnabled(true);
        signUpButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.primary));
    }

    /**
     * Uses GONE, unlike the labels, so the hidden icon frees its space next to the password field.
     */
    public final void hideShowPasswordIcon() {
        showPasswordIcon.setVisibility(View.GONE);
    }
}

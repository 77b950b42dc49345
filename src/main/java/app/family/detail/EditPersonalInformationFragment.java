/*
 * Lets the user edit first name, last name, email and mobile number, prefilled from SessionPrefs,
 * with a country-code picker tied to the mobile field. On submit, onClick checks each field, wraps
 * the values and the saved country codes in a user object, and sends it through ApiClient with
 * this fragment as both callbacks. The reply decides the next screen in onResponse(Object). A reply with an
 * id opens HomeActivity, one with message and otp swaps in an OtpFragment, and one with error and
 * code shows the error text. CountryChangeListener handles country changes by reading and writing
 * this fragment's public fields.
 */
package app.family.detail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.hbb20.CountryCodePicker;
import com.lorvarel.marathon.Home.activity.HomeActivity;
import com.lorvarel.marathon.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.StringUtils;
import app.network.NetworkUtils;
import app.model2.UserProfile;
import app.network.ApiClient;
import app.otp.OtpFragment;
import app.prefs.SessionPrefs;
import app.state.SharedState;
import app.ui.helper.AppUtils;

public class EditPersonalInformationFragment extends Fragment implements View.OnClickListener, Response.ErrorListener,
        Response.Listener {

    public ApiClient requestManager;
    public SessionPrefs userSession;
    /**
     * mobileInput, countryPicker and userSession are public because CountryChangeListener reads
     * and updates them directly.
     */
    public EditText mobileInput, firstNameInput, lastNameInput, emailInput;

    /**
     * Copies of the field text, refreshed on every submit click before validation.
     */
    public String mobile, email, firstName, lastName;
    public TextView sendOtpView, submitView;
    public SharedState profileCache;
    public CountryCodePicker countryPicker;




    /**
     * Keys are checked in order, so a reply with an id wins over the other shapes. A reply
     * matching none of the three shapes does nothing. A JSONException from getString is only
     * logged.
     */
    @Override
    public void onResponse(Object response) {
        if (getActivity() == null) {
            return;
        }
        JSONObject jsonObject = (JSONObject) response;
        StringUtils.concat("", jsonObject);
        try {
            if (jsonObject.has("id") && jsonObject.length() > 0) {
                Intent intent = new Intent(getActivity(), HomeActivity.class);
                intent.putExtra("EditPersonalInformationFragment", "EditPersonalInformationFragment");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                getActivity().finish();
            } else if (jsonObject.has("message") && jsonObject.has("otp")) {
                // The OTP screen receives the number currently in mobileInput and a marker string
                // naming this fragment. It is added to personalInfoEditContainer.
                Fragment newFragment = new OtpFragment();
                Bundle bundle = new Bundle();
                bundle.putString("mobileNumber", mobileInput.getText().toString());
                bundle.putString("EditPersonalInformationFragment", "EditPersonalInformationFragment");
                newFragment.setArguments(bundle);
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.personalInfoEditContainer, newFragment, null);
                transaction.commitAllowingStateLoss();
            } else if (jsonObject.has("error") && jsonObject.has("code")) {
                AppUtils.showToast(getActivity(), jsonObject.getString("error"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.textViewSubmit:
                firstName = firstNameInput.getText().toString();
                lastName = lastNameInput.getText().toString();
                email = emailInput.getText().toString();
                mobile = mobileInput.getText().toString();
                // Validation stops at the first failure, and each failure shows its own toast.
                if (TextUtils.isEmpty(firstName)) {
                    AppUtils.showToast(getActivity(), "Please Enter First Name");
                } else if (TextUtils.isEmpty(lastName)) {
                    AppUtils.showToast(getActivity(), "Please Enter Last Name");
                } else if (TextUtils.isEmpty(email)) {
                    AppUtils.showToast(getActivity(), "Please Enter Email");
                } else if (mobile.length() < mobileInput.getHint().length()) {
                    AppUtils.showToast(getActivity(), "Please Enter Valid Mobile Number");
                } else {
                    if (NetworkUtils.isNetworkAvailable(getActivity())) {
                        JSONObject params = new JSONObject();
                        JSONObject jsonObject = new JSONObject();
                        try {

                            params.put("email", email);
                            params.put("mobile", mobile);
                            params.put("firstname", firstName);
                            params.put("lastname", lastName);
                            // Country codes come from the session, not directly from the picker,
                            // so they reflect whatever CountryChangeListener last saved.
                            params.put("country_code", userSession.getCountryCode());
                            params.put("country_code_name", userSession.getCountryNameCode());
                            jsonObject.put("user", params);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        StringBuilder builder = StringUtils.newBuilder("https://www.service-host.example/api/users?token=");
                        String url = StringUtils.appendToken(userSession, builder);
                        requestManager = ApiClient.getInstance(getActivity());
                        // This fragment is passed as both callback arguments, so the reply reaches
                        // onResponse(Object) or onErrorResponse(VolleyError). 2 is the request-type argument.
                        requestManager.addJsonRequest("ChangeInformation", Request.Method.PUT, url, jsonObject, this, this);
                    } else {
                        AppUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.internet_connection_error));
                    }

                }

                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_edit_personal_information, container, false);
        userSession = new SessionPrefs(getActivity());
        getActivity();


        firstNameInput = (EditText) view.findViewById(R.id.editTextFirstName);
        lastNameInput = (EditText) view.findViewById(R.id.editTextLastName);
        emailInput = (EditText) view.findViewById(R.id.editTextEmailAddress);
        mobileInput = (EditText) view.findViewById(R.id.editTextMobileNumber);
        EditText otpInput = (EditText) view.findViewById(R.id.editTextOTP);
        sendOtpView = (TextView) view.findViewById(R.id.textSendOtp);
        submitView = (TextView) view.findViewById(R.id.textViewSubmit);

        profileCache = SharedState.getInstance();
        ArrayList<UserProfile> profileList = profileCache.items;
        // Fill the fields from the saved session
        mobileInput.setText(userSession.getContactNumber());
        firstNameInput.setText(userSession.getFirstName());
        lastNameInput.setText(userSession.getLastName());
        // Email is read straight from the preferences with an empty default, while the other
        // fields use their getters.
        emailInput.setText(userSession.preferences.getString(userSession.emailKey, ""));

        countryPicker = (CountryCodePicker) view.findViewById(R.id.ccp);

        // The picker receives mobileInput before any country is set. Then the saved phone code and
        // name code are applied, each only when non-empty. The phone code is parsed as an integer,
        // so it must contain digits only.
        countryPicker.registerCarrierNumberEditText(mobileInput);
        if (userSession.getCountryCode() != null && !userSession.getCountryCode().equals(""))
            countryPicker.setCountryForPhoneCode(Integer.parseInt(userSession.getCountryCode()));
        if (userSession.getCountryNameCode() != null && !userSession.getCountryNameCode().equals(""))
            countryPicker.setCountryForNameCode(userSession.getCountryNameCode());
        countryPicker.setOnCountryChangeListener(new CountryChangeListener(this));

        submitView.setOnClickListener(this);
        sendOtpView.setOnClickListener(this);

        return view;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

        // Errors are reported through NetworkUtils.handleError only while getActivity() is non-null. No other state is reset.
        if (getActivity() != null) {
            NetworkUtils.handleError(getActivity(), error);
        }
    }
}

/*
 * Verifies a phone number with a one-time code. It requests a code for the number in the field,
 * sends the typed code for verification, then fetches the account and opens either the CRM screen
 * or onboarding. All three server calls use this fragment as both success and error listener, and
 * onResponse tells them apart by the tag of requestManager.pendingRequest. Each call shows
 * progressDialog before sending, and each callback dismisses it. A stored flag records that a code
 * was already sent, so revisiting the screen does not send another one automatically.
 */
package app.otp;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.hbb20.CountryCodePicker;
import com.lorvarel.marathon.BottomTab.Account.activity.OnBoardActivity;
import com.lorvarel.marathon.Home.activity.CRMActivity;
import com.lorvarel.marathon.Home.activity.LorvarelApplication;
import com.lorvarel.marathon.R;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import app.network.ApiClient;
import app.state.SharedState;
import app.prefs.SessionPrefs;
import app.ui.helper.AppUtils;
import app.model2.UserProfile;
import app.network.NetworkUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class OtpFragment extends Fragment implements View.OnClickListener,
		Response.Listener, Response.ErrorListener {
	/**
	 * When arguments exist, this is replaced by the value stored under the
	 * "EditPersonalInformationFragment" key. navigateNext compares it with that name to choose the
	 * next screen.
	 */
	public String sourceFragment = "OTPGeneratorFragment";
	public CountryCodePicker countryPicker;
	public ApiClient requestManager;
	public SessionPrefs userSession;
	public EditText otpEditText;
	public SharedState accountStore;
	public TextView enterOtpLabel;
	public TextView submitButton;
	public TextView resendButton;
	/**
	 * Set from the account response. When false, a user who did not come from personal-information
	 * editing goes to onboarding instead of the CRM screen.
	 */
	public boolean isSocietyMember;
	public TextView contactMessage;
	public EditText contactNumberEditText;
	public ProgressDialog progressDialog;
	/**
	 * A second session wrapper whose raw preferences and editor hold the code-sent flag under
	 * otpGeneratedKey.
	 */
	public SessionPrefs preferences;

	public String mobileNumber;

	public View rootView;

	/**
	 * <h3>onCreateView</h3>
	 * <p>
	 * Inflates the OTP layout and initializes the views
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_otp_generate, container, false);

		// Initialize the account info
		preferences = new SessionPrefs(getActivity());
		accountStore = SharedState.getInstance();
		userSession = new SessionPrefs(getActivity());

		// Initialize the controls
		enterOtpLabel = (TextView) rootView.findViewById(R.id.mTextViewEnterOTP);
		submitButton = (TextView) rootView.findViewById(R.id.mTextViewSubmitOTP);
		resendButton = (TextView) rootView.findViewById(R.id.mTextViewResendOTP);
		contactMessage = (TextView) rootView.findViewById(R.id.mTextViewContactMessage);
		otpEditText = (EditText) rootView.findViewById(R.id.mEditTextOTPNumber);
		contactNumberEditText = (EditText) rootView.findViewById(R.id.mEditTextContactNumber);

		// Submit stays disabled until OtpTextWatcher sees text in the code field.
		submitButton.setEnabled(false);
		submitButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.secondary_text));

		// Add listeners for the button click
		submitButton.setOnClickListener(this);
		resendButton.setOnClickListener(this);

		Bundle bundle = getArguments();
		if (bundle != null) {
			// A number passed in the arguments takes priority over the saved contact number.
			String mobileNumberArg = bundle.getString("mobileNumber");
			sourceFragment = getArguments().getString("EditPersonalInformationFragment");
			contactNumberEditText.setText(mobileNumberArg);
		} else {
			contactNumberEditText.setText(userSession.getContactNumber());
		}

		countryPicker = (CountryCodePicker) rootView.findViewById(R.id.ccp);
		countryPicker.registerCarrierNumberEditText(contactNumberEditText);

		// The saved phone code is applied first and the name code second, so when both are stored
		// the name code decides the country. This matters where several countries share one
		// dialling code.
		if (userSession.getCountryCode() != null && !userSession.getCountryCode().equals("")) {
			countryPicker.setCountryForPhoneCode(Integer.parseInt(userSession.getCountryCode()));
		}

		if (userSession.getCountryNameCode() != null && !userSession.getCountryNameCode().equals("")) {
			countryPicker.setCountryForNameCode(userSession.getCountryNameCode());
		}

		String mCountryCode = "" + userSession.getCountryCode();
		String mCountryNameCode = "" + userSession.getCountryNameCode();

		countryPicker.setOnCountryChangeListener(new CountryChangeListener(this));

		otpEditText.addTextChangedListener(new OtpTextWatcher(this));

		// Request the otp automatically unless one was already generated
		if (!preferences.preferences.getBoolean(preferences.otpGeneratedKey, false)) {
			requestOtp();
		}

		return rootView;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// Dismisses the dialog shown by whichever request failed. Error handling is skipped when
		// the fragment is no longer attached to an activity.
		progressDialog.dismiss();
		if (getActivity() != null) {
			NetworkUtils.handleError(getActivity(), error);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		getActivity();
	}

	@Override
	public void onResume() {
		super.onResume();
		LorvarelApplication.getInstance().trackScreen(this.getActivity().getString(R.string.otp_screen));
	}

	/**
	 * <h3>requestOtp</h3>
	 * <p>
	 * This method used for request the otp
	 */
	public final void requestOtp() {

		// Check the Network connectivity
		if (NetworkUtils.isNetworkAvailable(getActivity())) {
			mobileNumber = contactNumberEditText.getText().toString();
			// Compares the character count of the field text with that of its hint, so a
			// 10-character hint accepts exactly 10 characters. Any other length shows a toast and
			// sends nothing.
			if (mobileNumber.length() == contactNumberEditText.getHint().length()) {
				// Save The Mobile Number
				userSession.setContactNumber(contactNumberEditText.getText().toString());
				// The number is saved first because the request body reads it back from
				// userSession rather than from the field. The cursor hidden here is shown again in
				// onResponse.
				contactNumberEditText.setCursorVisible(false);
				// Make dialog for progress bar
				progressDialog = ProgressDialog.show(getActivity(), "", "Please Wait...", false);
				progressDialog.show();

				// Create the json object to request the otp
				JSONObject requestDictionary = new JSONObject();

				try {
					requestDictionary.put("token", userSession.getLorvarelToken());
					requestDictionary.put("mobile", userSession.getContactNumber());
					requestDictionary.put("change_number", "true");
					requestDictionary.put("country_code", userSession.getCountryCode());
					requestDictionary.put("country_code_name", userSession.getCountryNameCode());
				} catch (JSONException jsonException) {
					// A failed put is only logged, and the request still goes out with whatever
					// fields were already added.
					jsonException.printStackTrace();
				}

				// Make the request for request otp and wait for response
				requestManager = ApiClient.getInstance(getActivity());
				// onResponse matches the "OTPGeneratorFragment" tag to treat the reply as a
				// code-generation result.
				requestManager.addJsonRequest("OTPGeneratorFragment", Request.Method.POST, "https://www.app-backend.example/generate_code",
						requestDictionary, this, this);
			} else {
				AppUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.mobile_number_error));

			}
		} else {
			AppUtils.showToast(this.getActivity(),
					this.getActivity().getResources().getString(R.string.internet_connection_error));
		}
	}

	/**
	 * <h3>fetchAccountDetails</h3>
	 * <p>
	 * This method used for request the account details
	 */
	public final void fetchAccountDetails() {

		// Check the Network connectivity
		if (NetworkUtils.isNetworkAvailable(getActivity())) {

			// Make dialog for progress bar
			progressDialog = ProgressDialog.show(getActivity(), "", "Please Wait...", false);
			progressDialog.show();

			// Generate the url and append the access token get the data from server
			String requestURL = "https://www.app-backend.example/api/users/account" + "?token="
					+ userSession.getLorvarelToken();

			// Make the request for account details and wait for response
			requestManager = ApiClient.getInstance(getActivity());
			// The token travels as a query parameter of a GET with no body. The "AccountDetail"
			// tag routes the reply to the profile branch of onResponse.
			requestManager.addJsonRequest("AccountDetail", Request.Method.GET, requestURL, null, this, this);
		} else {
			AppUtils.showToast(this.getActivity(),
					this.getActivity().getResources().getString(R.string.internet_connection_error));
		}
	}

	@Override
	public void onResponse(Object serverResponse) {
		// Convert the response to json object
		JSONObject jsonResponse = (JSONObject) serverResponse;

		// Dismissed before the attachment check, so the dialog closes even when the fragment has
		// left its activity.
		progressDialog.dismiss();
		if (this.getActivity() != null) {

			try {
				// Make the reference for parse the json data
				Gson gson = new Gson();

				// Replies are routed by the tag of requestManager.pendingRequest, not by anything
				// in the reply body.
				if (requestManager.pendingRequest.getTag().toString().equals("OTPGeneratorFragment")) {
					contactMessage.setText(getResources().getString(R.string.otp_message));
					// Refills the number, moves the cursor to its end and shows the cursor that
					// requestOtp hid.
					contactNumberEditText.setText(userSession.getContactNumber());
					int textLength = contactNumberEditText.getText().toString().length();
					contactNumberEditText.setSelection(textLength);
					contactNumberEditText.setCursorVisible(true);

					if (jsonResponse.has("message")) {
						String successMessage = jsonResponse.getString("message");
						AppUtils.showToast(this.getActivity(), successMessage);

						// Only a reply carrying "message" marks a code as sent. A reply with
						// "error" leaves the flag unset, so the next visit requests a code again.
						preferences.editor.putBoolean(preferences.otpGeneratedKey, true).commit();

					} else if (jsonResponse.has("error")) {
						String errorMessage = jsonResponse.getString("error");
						AppUtils.showToast(this.getActivity(), errorMessage);
					}
				} else if (requestManager.pendingRequest.getTag().toString().equals("OTPVerifyFragment")) {
					// optBoolean yields false when "verified" is missing or is not a boolean, so
					// such replies count as a rejected code.
					boolean isVerified = jsonResponse.optBoolean("verified");

					if (isVerified) {
						// A verified code chains straight into the account fetch, which shows a
						// new progress dialog.
						fetchAccountDetails();
					} else {
						AppUtils.showToast(this.getActivity(), getResources().getString(R.string.otp_verify_error));
					}
				} else if (requestManager.pendingRequest.getTag().toString().equals("AccountDetail")) {
					// Clearing first leaves the shared store holding only this profile.
					accountStore.items.clear();
					UserProfile userProfile = gson.fromJson(jsonResponse.toString(), UserProfile.class);

					// Add the account into account store
					accountStore.items.add(userProfile);

					userSession.setUserSocietyId(userProfile.getSelectedSociety());

					// A top-level "society" key marks membership; otherwise the first residence
					// must carry "society_id". For example, residences [{"society_id": 5}] gives
					// true, and an empty or missing residences array gives false. A first
					// residence without that key leaves the previous value unchanged.
					if (jsonResponse.has("society")) {
						isSocietyMember = true;
					} else if (jsonResponse.optJSONArray("residences") != null
							&& jsonResponse.getJSONArray("residences").length() > 0) {
						if (jsonResponse.getJSONArray("residences").getJSONObject(0).has("society_id")) {
							isSocietyMember = true;
						}
					} else {
						isSocietyMember = false;
					}

					navigateNext();
				}
			} catch (JSONException jsonException) {
				// A parse failure is only logged, so no navigation happens.
				jsonException.printStackTrace();
			}
		}
	}

	/**
	 * <h3>onClick</h3>
	 * <p>
	 * This callback will invoke when we click on the button
	 *
	 * @param view tells which button is clicked
	 */
	@Override
	public void onClick(View view) {

		switch (view.getId()) {
			// Resend otp clicked
			case R.id.mTextViewResendOTP:

				AppUtils.logEvent(getString(R.string.resend_otp), getString(R.string.resend_otp), getString(R.string.resend_otp));

				requestOtp();

				break;
			case R.id.mTextViewSubmitOTP:

				// Both checks run in order, so when both fail the number message and focus win.
				// For example, an empty code with 9 characters against a 10-character hint shows
				// the number message and focuses the number field.
				boolean isError = false;
				String errorMessage = "";

				String otpString = otpEditText.getText().toString();
				mobileNumber = contactNumberEditText.getText().toString();
				View focusView = null;

				// Check the otp
				if (TextUtils.isEmpty(otpString)) {
					isError = true;
					errorMessage = this.getActivity().getResources().getString(R.string.otp_verify_error);
					focusView = otpEditText;
				}

				if (mobileNumber.length() != contactNumberEditText.getHint().length()) {
					isError = true;
					String mobileLength = "" + mobileNumber.length();
					errorMessage = "Please Enter " + contactNumberEditText.getHint().length() + "Digit valid Mobile Number";
					focusView = contactNumberEditText;
				}

				if (isError) {
					focusView.requestFocus();
					AppUtils.showToast(this.getActivity(), errorMessage);
				} else {
					// Check the Network connectivity
					if (NetworkUtils.isNetworkAvailable(this.getActivity())) {

						// Make dialog for progress bar
						progressDialog = ProgressDialog.show(getActivity(), "", "Please Wait...", false);
						progressDialog.show();

						// Create the json object for request the verify otp
						JSONObject requestJsonObject = new JSONObject();
						try {
							requestJsonObject.put("token", userSession.getLorvarelToken());
							// The number sent is the one requestOtp last saved, not the field text
							// validated above.
							requestJsonObject.put("mobile", userSession.getContactNumber());
							requestJsonObject.put("otp", otpString);
							requestJsonObject.put("country_code", userSession.getCountryCode());
							requestJsonObject.put("country_code_name", userSession.getCountryNameCode());
						} catch (JSONException jsonException) {
							jsonException.printStackTrace();
						}

						// Make the request for verify otp and wait for response
						requestManager = ApiClient.getInstance(getActivity());
						// Tagged "OTPVerifyFragment" so that onResponse reads the verified flag
						// from the reply.
						requestManager.addJsonRequest("OTPVerifyFragment", Request.Method.POST, "https://www.app-backend.example/verify_code",
								requestJsonObject, this, this);
					} else {
						AppUtils.showToast(this.getActivity(),
								this.getActivity().getResources().getString(R.string.internet_connection_error));
					}
				}

				// Logged on every submit tap, including taps stopped by validation or by a missing
				// network.
				AppUtils.logEvent(getString(R.string.submit_otp), getString(R.string.submit_otp), getString(R.string.submit_otp));
		}
	}

	public void openCrmActivity() {
		Intent homeIntent = new Intent(getActivity(), CRMActivity.class);
		homeIntent.putExtra("EditPersonalInformationFragment", "EditPersonalInformationFragment");
		startActivity(homeIntent);
		// Finishing the current activity removes it from the back stack, so pressing back does not
		// return to the OTP screen.
		getActivity().finish();
	}

	/**
	 * <h3>navigateNext</h3>
	 * <p>
	 * This method used for navigate to the next screen
	 */
	public final void navigateNext() {
		String fragmentName = "EditPersonalInformationFragment";
		StringBuilder builder = new StringBuilder(":-");
		builder.append(sourceFragment).toString();

		if (getActivity() != null) {
			// Arriving from personal-information editing always leads to the CRM screen; otherwise
			// membership decides between CRM and onboarding.
			if (sourceFragment.equals(fragmentName)) {
				openCrmActivity();
			} else {
				if (isSocietyMember) {
					openCrmActivity();
				} else {
					// Non-members go to onboarding, and this activity is finished here as well.
					startActivity(new Intent(getActivity(), OnBoardActivity.class));
					getActivity().finish();
				}
			}
		}
	}
}

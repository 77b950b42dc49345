/*
 * Reacts to a country change in the picker by clearing the typed number, re-linking the number
 * field to the picker, and saving the new phone code and name code to the session, where later OTP
 * requests read them.
 */
package app.otp;

import com.hbb20.CountryCodePicker;

public class CountryChangeListener implements CountryCodePicker.OnCountryChangeListener {

	public final OtpFragment fragment;

	public CountryChangeListener(OtpFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCountrySelected() {
		fragment.contactNumberEditText.getText().clear();
		fragment.countryPicker.registerCarrierNumberEditText(fragment.contactNumberEditText);

		fragment.userSession.setCountryCode(fragment.countryPicker.getSelectedCountryCode());
		fragment.userSession.setCountryNameCode(fragment.countryPicker.getSelectedCountryNameCode());
		String mCountryCode = "" + fragment.userSession.getCountryCode();
		String mCountryNameCode = "" + fragment.userSession.getCountryNameCode();
	}
}

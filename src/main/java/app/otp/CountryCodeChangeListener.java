/*
 * Reacts to a new country in the sign-up screen's country code picker. It empties the mobile
 * number field, binds that field to the picker again, and copies the picker's dial code and name
 * code into the fragment's session.
 */
package app.otp;

import com.hbb20.CountryCodePicker;

public class CountryCodeChangeListener implements CountryCodePicker.OnCountryChangeListener {

    public final SignUpFragment signUpFragment;

    public CountryCodeChangeListener(SignUpFragment signUpFragment) {
        this.signUpFragment = signUpFragment;
    }

    @Override
    public void onCountrySelected() {
        // The field is cleared first so that a number typed for the previous country does not stay
        // under the new code.
        signUpFragment.mobileInput.getText().clear();
        signUpFragment.countryCodePicker.registerCarrierNumberEditText(signUpFragment.mobileInput);
        signUpFragment.session.setCountryCode(signUpFragment.countryCodePicker.getSelectedCountryCode());
        signUpFragment.session.setCountryNameCode(signUpFragment.countryCodePicker.getSelectedCountryNameCode());
        String ss = signUpFragment.session.getCountryCode() + "";
        String tt =  signUpFragment.session.getCountryNameCode()+"";
    }
}

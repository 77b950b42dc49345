package app.otp;

import com.lorvarel.countrycodepicker.CountryCodePicker;

public class CountryCodeChangeListener implements CountryCodePicker.g_2 {

    public final SignUpFragment signUpFragment;

    public CountryCodeChangeListener(SignUpFragment signUpFragment) {
        this.signUpFragment = signUpFragment;
    }

    @Override
    public void a() {
        signUpFragment.mobileInput.getText().clear();
        signUpFragment.countryCodePicker.a(signUpFragment.mobileInput);
        signUpFragment.session.setCountryCode(signUpFragment.countryCodePicker.getSelectedCountryCode());
        signUpFragment.session.setCountryNameCode(signUpFragment.countryCodePicker.getSelectedCountryNameCode());
        String ss = signUpFragment.session.getCountryCode() + "";
        String tt =  signUpFragment.session.getCountryNameCode()+"";
    }
}

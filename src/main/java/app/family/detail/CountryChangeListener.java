/*
 * Reacts to a country change in EditPersonalInformationFragment. It shows a toast with the new
 * country name, clears the mobile field, passes that field back to countryPicker.registerCarrierNumberEditText, and then syncs
 * the saved country codes with the picker.
 */
package app.family.detail;

import android.widget.Toast;

import com.hbb20.CountryCodePicker;

import app.util.StringUtils;

public class CountryChangeListener implements CountryCodePicker.OnCountryChangeListener {
    public final EditPersonalInformationFragment fragment;

    public CountryChangeListener(EditPersonalInformationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCountrySelected() {
        Toast.makeText(fragment.getContext(), StringUtils.newBuilder("Updated ").append(fragment.countryPicker.getSelectedCountryName()).toString(), Toast.LENGTH_SHORT).show();
        fragment.mobileInput.getText().clear();
        fragment.countryPicker.registerCarrierNumberEditText(fragment.mobileInput);

        // When a phone code is already saved, the picker's selection replaces it. Otherwise the
        // picker's selection is saved. When a name code is saved, the selected name code replaces
        // it; otherwise the picker is set from the saved value.
        if (fragment.userSession.getCountryCode() != null && !fragment.userSession.getCountryCode().equals("")){
            fragment.userSession.setCountryCode(fragment.countryPicker.getSelectedCountryCode());
        }
        else fragment.userSession.setCountryCode(fragment.countryPicker.getSelectedCountryCode());

        if (fragment.userSession.getCountryNameCode() != null && !fragment.userSession.getCountryNameCode().equals("")) fragment.userSession.setCountryNameCode(fragment.countryPicker.getSelectedCountryNameCode());
        else fragment.countryPicker.setCountryForNameCode(fragment.userSession.getCountryNameCode());
    }
}

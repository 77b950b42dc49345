/*
 * Shows the mobile label of AddServantDetailFragment while the mobile field has text. The submit
 * button is enabled only when both mobile and name are filled.
 */
package app.family.detail;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import app.util.StringUtils;

public class ServantMobileWatcher implements TextWatcher {

    public final AddServantDetailFragment fragment;

    public ServantMobileWatcher(AddServantDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The name field's length comes from StringUtils.textLength. Clearing mobile disables
        // submit before hideMobileLabel runs, whatever the name field holds.
        if(s.length() > 0){
            fragment.mTextViewFamilyMemberMobile.setVisibility(View.VISIBLE);
            if(StringUtils.textLength(fragment.mEditTextFamilyMemberName) > 0){
                AddServantDetailFragment.enableSubmitButtonOf(fragment);
            }
        } else {
            AddServantDetailFragment.disableSubmitButtonOf(fragment);
            fragment.hideMobileLabel();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}

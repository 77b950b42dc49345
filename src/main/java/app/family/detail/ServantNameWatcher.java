/*
 * Shows the name label of AddServantDetailFragment while the name field has text. Paired with
 * ServantMobileWatcher, it enables submit once both fields are non-empty.
 */
package app.family.detail;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import app.util.StringUtils;

public class ServantNameWatcher implements TextWatcher {

    public final AddServantDetailFragment fragment;

    public ServantNameWatcher(AddServantDetailFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // The first character typed with mobile already filled enables submit. Emptying the name
        // disables submit and then calls hideNameLabel.
        if(s.length() > 0){
            fragment.mTextViewFamilyMemberName.setVisibility(View.VISIBLE);
            if(StringUtils.textLength(fragment.mEditTextFamilyMemberMobile) > 0){
                AddServantDetailFragment.enableSubmitButtonOf(fragment);
            }
        } else {
            AddServantDetailFragment.disableSubmitButtonOf(fragment);
            fragment.hideNameLabel();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}

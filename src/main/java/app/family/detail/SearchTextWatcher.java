/*
 * Enables the submit button when both the watched field and the pin code field have text, and
 * disables it as soon as the watched field is emptied.
 */
package app.family.detail;

import android.text.Editable;
import android.text.TextWatcher;

import app.util.StringUtils;

public class SearchTextWatcher implements TextWatcher {

    public final SocietyDetailFragment owner;

    public SearchTextWatcher(SocietyDetailFragment fragment) {
        owner = fragment;
    }

    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

        // If there is text here but the pin code is empty, nothing changes, so the button keeps
        // its previous state.
        if (s.length() > 0) {

            // Submitting needs both a place name and a pin code.
            if (StringUtils.textLength(owner.pinCodeEdit) > 0) {

                owner.enableSubmitButton();

            }

        }
        else {

            owner.disableSubmitButton();

        }

    }

    @Override public void afterTextChanged(Editable s) {

    }

}

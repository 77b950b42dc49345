/*
 * Watches the sign-up first-name field. Typing shows its label, and enables the sign-up button
 * when last name, email, mobile and password also have text (StringUtils.getTextLength above 0).
 * Clearing the field disables the button and hides the label.
 */
package app.otp;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import app.util.StringUtils;

public class FirstNameTextWatcher implements TextWatcher {

    public final SignUpFragment signUpFragment;

    public FirstNameTextWatcher(SignUpFragment signUpFragment) {
        this.signUpFragment = signUpFragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // This branch only ever enables. If another field is empty, the button keeps whatever
        // state the other watchers last gave it.
        if (s.length() > 0) {
            signUpFragment.firstNameLabel.setVisibility(View.VISIBLE);
            if (StringUtils.getTextLength(signUpFragment.lastNameInput) > 0 && StringUtils.getTextLength(signUpFragment.emailInput) > 0 && StringUtils.getTextLength(signUpFragment.mobileInput) > 0 && StringUtils.getTextLength(signUpFragment.passwordInput) > 0) {
                signUpFragment.enableSignUpButton();
            }
        } else {
            signUpFragment.disableSignUpButton();
            signUpFragment.hideFirstNameLabel();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}

/*
 * Watches the sign-up password field and keeps the rest of SignUpFragment in step with it.
 * Non-empty text shows the password label and show-password icon, and enables sign-up once the
 * first name, last name, mobile and email fields each hold text. Empty text disables sign-up,
 * hides the label and icon, and masks the field again.
 */
package app.otp;

import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import app.util.StringUtils;

public class PasswordTextWatcher implements TextWatcher {

    public final SignUpFragment signUpFragment;

    public PasswordTextWatcher(SignUpFragment signUpFragment) {
        this.signUpFragment = signUpFragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() > 0) {
            signUpFragment.passwordLabel.setVisibility(View.VISIBLE);
            signUpFragment.showPasswordIcon.setVisibility(View.VISIBLE);
            // If password text is present but any of the other four fields is empty, the button's
            // state is left as it was.
            if (StringUtils.getTextLength(signUpFragment.firstNameInput) > 0 && StringUtils.getTextLength(signUpFragment.lastNameInput) > 0 && StringUtils.getTextLength(signUpFragment.mobileInput) > 0 && StringUtils.getTextLength(signUpFragment.emailInput) > 0) {
                signUpFragment.enableSignUpButton();
            }
        } else {
            signUpFragment.disableSignUpButton();
            signUpFragment.hidePasswordLabel();
            signUpFragment.hideShowPasswordIcon();
            // an emptied field falls back to hidden password input
            if (signUpFragment.passwordVisible){
                signUpFragment.passwordVisible = false;
                signUpFragment.passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                // The text is empty in this branch, so this puts the cursor at position 0 after
                // the mask is restored.
                signUpFragment.passwordInput.setSelection(signUpFragment.passwordInput.getText().length());
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}

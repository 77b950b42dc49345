/*
 * Text watcher on the login password field that keeps the password label, the show-password icon
 * and the sign-in button in step with whether any password is typed. Only onTextChanged acts.
 * Non-empty text shows the label and icon, and enables sign-in when the trimmed email is also
 * non-empty. Empty text disables sign-in, hides both views, and masks the field again if it was
 * showing plain text.
 */
package app.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

public class PasswordFieldWatcher implements TextWatcher {
    public final LoginFragment host;

    public PasswordFieldWatcher(LoginFragment host) {
        this.host = host;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() > 0) {
            host.passwordLabel.setVisibility(View.VISIBLE);
            host.showPasswordIcon.setVisibility(View.VISIBLE);
            LoginFragment fragment = host;
            String str = fragment.emailEdit.getText().toString();
            int length = str.trim().length();
            // Sign-in is enabled here only when both fields have content; an email made only of
            // whitespace trims to length 0 and does not count.
            if (length > 0)
                LoginFragment.enableSignInButtonOf(host);
        } else {
            LoginFragment.disableSignInButtonOf(host);
            host.hidePasswordLabel();
            host.hideShowPasswordIcon();
            LoginFragment fragment = host;
            if (fragment.passwordVisible) {
                fragment.passwordVisible = false;
                fragment.passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                final EditText passwordEdit = host.passwordEdit;
                // The cursor is moved to the end after the transformation method is swapped, so it
                // stays after the last character.
                passwordEdit.setSelection(passwordEdit.getText().length());
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}

/*
 * Shows the email label of LoginFragment while the email field has text. The sign-in button is
 * enabled only when the password field also has text.
 */
package app.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

public class LoginEmailWatcher implements TextWatcher {
    public final LoginFragment host;

    public LoginEmailWatcher(LoginFragment host) {
        this.host = host;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() > 0) {
            host.emailLabel.setVisibility(View.VISIBLE);
            // Clearing email disables sign-in before hideEmailLabel runs. While email has text,
            // nothing here disables the button.
            int length = host.passwordEdit.getText().length();
            if (length > 0)
                LoginFragment.enableSignInButtonOf(host);
        } else {
            LoginFragment.disableSignInButtonOf(host);
            host.hideEmailLabel();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}

/*
 * Keeps the OTP submit button in step with the code field. Any text shows the entry label and
 * enables the button in the primary colour, while an empty field hides the label and disables and
 * greys the button.
 */
package app.otp;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.lorvarel.marathon.R;

public class OtpTextWatcher implements TextWatcher {

	public final OtpFragment fragment;

	public OtpTextWatcher(OtpFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		// Do Nothing
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Only emptiness is checked, so a single character enables submit; the code's length is
		// not validated here.
		if (s.length() > 0) {
			fragment.enterOtpLabel.setVisibility(View.VISIBLE);
			fragment.submitButton.setEnabled(true);
			fragment.submitButton.setTextColor(androidx.core.content.ContextCompat.getColor(fragment.getActivity(), R.color.primary));
		} else {
			fragment.enterOtpLabel.setVisibility(View.INVISIBLE);
			fragment.submitButton.setEnabled(false);
			fragment.submitButton.setTextColor(androidx.core.content.ContextCompat.getColor(fragment.getActivity(), R.color.secondary_text));
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Do Nothing
	}
}

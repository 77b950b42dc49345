/*
 * Moves focus out of the fourth vehicle-number box of the visitor form once it holds four or more
 * characters, leaving the vehicle label untouched.
 */
package app.profile.edit;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

public class FourthCodeFieldWatcher implements TextWatcher {

    public final VisitorFormFragment fragment;

    public FourthCodeFieldWatcher(VisitorFormFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (fragment.vehiclePartFourEdit != null && fragment.vehiclePartFourEdit.length() > 3) {
            View next = fragment.vehiclePartFourEdit.focusSearch(View.FOCUS_RIGHT);
            // focusSearch returns null when nothing focusable lies to the right, so focus then
            // stays put.
            if (next != null) next.requestFocus();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}

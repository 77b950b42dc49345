/*
 * Drives the first vehicle-number box of the visitor form: when it holds two or more characters
 * the vehicle label appears and focus jumps to the next box, otherwise the fragment hides the
 * label.
 */
package app.profile.edit;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

public class FirstCodeFieldWatcher implements TextWatcher {

    public final VisitorFormFragment fragment;

    public FirstCodeFieldWatcher(VisitorFormFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Length is read from the fragment's field, not from s; a null field counts as too short
        // and hides the label.
        if (fragment.vehiclePartOneEdit != null && fragment.vehiclePartOneEdit.length() > 1) {
            fragment.vehicleLabel.setVisibility(View.VISIBLE);
            View next = fragment.vehiclePartOneEdit.focusSearch(View.FOCUS_RIGHT);
            if (next != null) next.requestFocus();
        } else {
            fragment.hideVehicleLabel();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}

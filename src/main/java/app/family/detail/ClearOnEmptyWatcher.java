/*
 * Resets the society selection whenever the watched text field becomes empty, so a cleared name no
 * longer keeps the id and address lines of an earlier pick.
 */
package app.family.detail;

import android.text.Editable;
import android.text.TextWatcher;

public class ClearOnEmptyWatcher implements TextWatcher {

    public final SocietyDetailFragment owner;

    public ClearOnEmptyWatcher(SocietyDetailFragment fragment) {
        owner = fragment;
    }

    @Override public void beforeTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override public void onTextChanged(CharSequence s, int before, int start, int count) {

        // Only an empty field triggers the reset, and a savedSocietyId of 0 means no society is
        // chosen.
        if(s.length() == 0) {

            owner.savedSocietyId = 0;
            owner.officeAddress1Edit.setText("");
            owner.officeAddress2Edit.setText("");

        }

    }

    @Override public void afterTextChanged(Editable s) {

    }

}

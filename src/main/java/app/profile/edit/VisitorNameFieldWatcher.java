/*
 * Shows the visitor-name label once the field has any text and calls the fragment's
 * hideVisitorNameLabel when it becomes empty. The fragment reference is final and set once at
 * construction.
 */
package app.profile.edit;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

public class VisitorNameFieldWatcher implements TextWatcher {

    public final VisitorFormFragment fragment;

    public VisitorNameFieldWatcher(VisitorFormFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Do nothing
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // This runs on every change, including programmatic setText, so filling the form in code
        // also reveals the label.
        if (s.length() > 0)
            fragment.visitorNameLabel.setVisibility(View.VISIBLE);
        else
            fragment.hideVisitorNameLabel();
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Do nothing
    }
}

/*
 * Drives the flat-number label from its field's text: the label is visible while the field holds
 * text, and otherwise the fragment's hideFlatNumberLabel hides it. The before and after callbacks
 * do nothing.
 */
package app.profile.edit;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

public class FlatFieldWatcher implements TextWatcher {

    public final VisitorFormFragment fragment;

    public FlatFieldWatcher(VisitorFormFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Do nothing
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only emptiness matters here; the start, before and count arguments are ignored.
        if (s.length() > 0)
            fragment.flatNumberLabel.setVisibility(View.VISIBLE);
        else
            fragment.hideFlatNumberLabel();
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Do nothing
    }
}

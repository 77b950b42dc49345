/*
 * Shows the member-name label while its field has text and sets it INVISIBLE when the field is
 * empty, directly rather than through a fragment method as the sibling watchers do.
 */
package app.profile.edit;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

public class MemberNameFieldWatcher implements TextWatcher {

    public final VisitorFormFragment fragment;

    public MemberNameFieldWatcher(VisitorFormFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Do nothing
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // INVISIBLE keeps the label's space in the layout, so the surrounding views keep their
        // place when the field empties.
        if (s.length() > 0)
            fragment.memberNameLabel.setVisibility(View.VISIBLE);
        else
            fragment.memberNameLabel.setVisibility(View.INVISIBLE);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Do nothing
    }
}

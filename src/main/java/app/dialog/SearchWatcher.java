/*
 * Text watcher that reruns IndividualDialogFragment.search on every edit; the before and after
 * callbacks do nothing.
 */
package app.dialog;

import android.text.Editable;
import android.text.TextWatcher;

public class SearchWatcher implements TextWatcher {
    public final IndividualDialogFragment fragment;

    public SearchWatcher(IndividualDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // s holds the whole current text, not only the changed span, so each search starts from
        // the full query.
        IndividualDialogFragment.search(fragment, s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}

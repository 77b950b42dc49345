/*
 * Shows the document number label while that field has text. It enables AddGeneralDetailFragment's
 * add button once all four required fields are filled.
 */
package app.family.detail;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import app.util.StringUtils;

public class DocNumberFieldWatcher implements TextWatcher {
  public final AddGeneralDetailFragment host;

  public DocNumberFieldWatcher(AddGeneralDetailFragment caller) {
    host = caller;
  }

  @Override
  public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {}

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    // Typing "7" into an empty field gives length 1, so the label appears, and enableAddButton
    // runs if the other three fields are non-empty. Deleting it gives length 0, so the button is
    // disabled before the label is hidden.
    if (s.length() > 0) {
      host.docNumberLabel.setVisibility(View.VISIBLE);
      if (StringUtils.getTextLength(host.docNameField) > 0
          && StringUtils.getTextLength(host.emergencyPersonField) > 0
          && StringUtils.getTextLength(host.emergencyNumberField) > 0) {
        host.enableAddButton();
      }
    } else {
      AddGeneralDetailFragment.disableButton(host);
      host.docNumberLabel.setVisibility(View.GONE);
    }
  }

  @Override
  public void afterTextChanged(Editable editable) {}
}

/*
 * Shows the document name label while that field has text. Together with the other three
 * required-field watchers, it decides when AddGeneralDetailFragment's add button is enabled.
 */
package app.family.detail;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import app.util.StringUtils;

public class DocNameFieldWatcher implements TextWatcher {
  public final AddGeneralDetailFragment host;

  public DocNameFieldWatcher(AddGeneralDetailFragment caller) {
    host = caller;
  }

  @Override
  public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {}

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    // Non-empty text enables the button only if document number, emergency person and emergency
    // number also have text. Empty text always disables it and removes the label from layout with
    // GONE.
    if (s.length() > 0) {
      host.docNameLabel.setVisibility(View.VISIBLE);
      if (StringUtils.getTextLength(host.docNumberField) > 0
          && StringUtils.getTextLength(host.emergencyPersonField) > 0
          && StringUtils.getTextLength(host.emergencyNumberField) > 0) {
        host.enableAddButton();
      }
    } else {
      AddGeneralDetailFragment.disableButton(host);
      host.docNameLabel.setVisibility(View.GONE);
    }
  }

  @Override
  public void afterTextChanged(Editable editable) {}
}

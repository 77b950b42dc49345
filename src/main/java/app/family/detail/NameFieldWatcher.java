package app.family.detail;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.android.tools.r8.GeneratedOutlineSupport;

public class NameFieldWatcher implements TextWatcher {
  public final AddGeneralDetailFragment host;

  public NameFieldWatcher(AddGeneralDetailFragment caller) {
    host = caller;
  }

  @Override
  public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {}

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    if (s.length() > 0) {
      host.docNameLabel.setVisibility(View.VISIBLE);
      if (GeneratedOutlineSupport.a(host.docNumberField) > 0
          && GeneratedOutlineSupport.a(host.emergencyPersonField) > 0
          && GeneratedOutlineSupport.a(host.emergencyNumberField) > 0) {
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

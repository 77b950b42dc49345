package app.family.detail;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.android.tools.r8.GeneratedOutlineSupport;

public class RelationshipFieldWatcher implements TextWatcher {
  public final AddGeneralDetailFragment host;

  public RelationshipFieldWatcher(AddGeneralDetailFragment caller) {
    host = caller;
  }

  @Override
  public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {}

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    if (s.length() > 0) {
      host.docNumberLabel.setVisibility(View.VISIBLE);
      if (GeneratedOutlineSupport.a(host.docNameField) > 0
          && GeneratedOutlineSupport.a(host.emergencyPersonField) > 0
          && GeneratedOutlineSupport.a(host.emergencyNumberField) > 0) {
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

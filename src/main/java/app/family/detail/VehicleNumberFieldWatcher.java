/*
 * Toggles only the vehicle number label with the field's text, shown when non-empty and removed
 * with GONE when empty.
 */
package app.family.detail;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

public class VehicleNumberFieldWatcher implements TextWatcher {
  public final AddGeneralDetailFragment host;

  public VehicleNumberFieldWatcher(AddGeneralDetailFragment caller) {
    host = caller;
  }

  @Override
  public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {}

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    // The add button is never touched here, so vehicle number is not among the fields the other
    // watchers require.
    if (s.length() > 0) {
      host.vehicleNumberLabel.setVisibility(View.VISIBLE);
    } else {
      host.vehicleNumberLabel.setVisibility(View.GONE);
    }
  }

  @Override
  public void afterTextChanged(Editable editable) {}
}

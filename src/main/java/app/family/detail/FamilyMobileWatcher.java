/*
 * Shows the mobile label of AddNewFamilyFragment while the mobile field has text. The submit
 * button is enabled only when name, relationship and mobile are all filled.
 */
package app.family.detail;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

public class FamilyMobileWatcher implements TextWatcher {

    public final AddNewFamilyFragment owner;

    public FamilyMobileWatcher(AddNewFamilyFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Other fields are checked via getText().toString().length(). On empty input the label
        // becomes INVISIBLE, which, unlike GONE, keeps its space so the form does not shift.
        if (s.length() > 0) {
            owner.mobileLabel.setVisibility(View.VISIBLE);
            if ((owner.nameEdit.getText().toString().length() > 0) && (owner.relationshipEdit.getText().toString().length() > 0)) {
                AddNewFamilyFragment.enableSubmitButton(owner);
            }
        } else {
            AddNewFamilyFragment.disableSubmit(owner);
            owner.mobileLabel.setVisibility(View.INVISIBLE);
        }
    }


    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}

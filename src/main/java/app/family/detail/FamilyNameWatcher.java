/*
 * Shows the name label of AddNewFamilyFragment while the name field has text. It enables the
 * submit button once relationship and mobile are filled too.
 */
package app.family.detail;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

public class FamilyNameWatcher implements TextWatcher {

    public final AddNewFamilyFragment owner;

    public FamilyNameWatcher(AddNewFamilyFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Typing the first character with relationship and mobile filled enables submit. Clearing
        // disables submit and leaves the label INVISIBLE, still occupying layout space.
        if (s.length() > 0) {
            owner.nameLabel.setVisibility(View.VISIBLE);
            if ((owner.relationshipEdit.getText().toString().length() > 0) && (owner.mobileEdit.getText().toString().length() > 0)) {
                AddNewFamilyFragment.enableSubmitButton(owner);
            }
        } else {
            AddNewFamilyFragment.disableSubmit(owner);
            owner.nameLabel.setVisibility(View.INVISIBLE);
        }
    }


    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}

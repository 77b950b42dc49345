/*
 * Shows the relationship label of AddNewFamilyFragment while that field has text. It joins the
 * name and mobile watchers in gating the submit button.
 */
package app.family.detail;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

public class RelationshipWatcher implements TextWatcher {

    public final AddNewFamilyFragment owner;

    public RelationshipWatcher(AddNewFamilyFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Non-empty text enables submit only when name and mobile are also non-empty. Empty text
        // always disables submit and hides the label with INVISIBLE.
        if (s.length() > 0) {
            this.owner.relationshipLabel.setVisibility(View.VISIBLE);
            if (this.owner.nameEdit.getText().toString().length() > 0 && this.owner.mobileEdit.getText().toString().length() > 0) {
                AddNewFamilyFragment.enableSubmitButton(this.owner);
            }
        } else {
            AddNewFamilyFragment.disableSubmit(this.owner);
            this.owner.relationshipLabel.setVisibility(View.INVISIBLE);
        }
    }


    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}

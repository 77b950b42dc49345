/*
 * Fills the address fields from the society behind a tapped suggestion. It maps the adapter row
 * back to its index in the owner's parallel suggestionNames and societies lists.
 */
package app.family.detail;

import android.view.View;
import android.widget.AdapterView;

import app.model2.AddressSummary;

public class SuggestionSelectListener implements AdapterView.OnItemClickListener {

    public final SocietyDetailFragment owner;

    public SuggestionSelectListener(SocietyDetailFragment fragment) {
        owner = fragment;
    }

    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        String name = String.valueOf(parent.getItemAtPosition(position));
        // Counts earlier rows with the same text so duplicate names map to the right entry. For
        // rows A, B, A, a tap on row 2 gives occurrence 1, so the second "A" in suggestionNames is
        // chosen.
        int occurrence = 0;
        for (int i = 0; i < position; i++) {
            if (name.equals(String.valueOf(parent.getItemAtPosition(i)))) occurrence++;
        }
        int foundPosition = -1;
        for (int i = 0; i < owner.suggestionNames.size(); i++) {
            // occurrence is decremented only when the name matches, because && skips the
            // right-hand side otherwise.
            if (name.equals(owner.suggestionNames.get(i)) && occurrence-- == 0) {
                foundPosition = i;
                break;
            }
        }
        // If the name is not in suggestionNames, the form is left unchanged.
        if (foundPosition < 0) return;
        AddressSummary complex = owner.societies.get(foundPosition);

        owner.cityEdit.setText(complex.city);
        owner.officeNameEdit.setText(complex.buildingName);
        owner.officeAddress1Edit.setText(complex.address1);
        owner.officeAddress2Edit.setText(complex.address2);
        owner.savedSocietyId = owner.societies.get(foundPosition).id;

    }

}

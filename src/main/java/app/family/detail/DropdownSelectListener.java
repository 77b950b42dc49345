/*
 * Handles a pick from the society dropdown by looking up the current name text in the suggestion
 * list and filling the form from the matching society.
 */
package app.family.detail;

import android.view.View;
import android.widget.AdapterView;

public class DropdownSelectListener implements AdapterView.OnItemClickListener {

    public final SocietyDetailFragment owner;

    public DropdownSelectListener(SocietyDetailFragment fragment) {
        owner = fragment;
    }

    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The lookup uses the field's text, not the clicked position, and indexOf returns the
        // first equal name, so with duplicate names the earliest entry wins.
        int foundPosition = owner.suggestionNames.indexOf(owner.societyNameEdit.getText().toString());
        owner.fillFromSociety(owner.societies.get(foundPosition));
        owner.societyId = owner.societies.get(foundPosition).id;

    }

}

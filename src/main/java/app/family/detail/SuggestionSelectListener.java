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

        int foundPosition = owner.suggestionNames.indexOf(owner.officeNameEdit.getText().toString());
        AddressSummary complex = owner.societies.get(foundPosition);

        owner.cityEdit.setText(complex.city);
        owner.officeNameEdit.setText(complex.buildingName);
        owner.officeAddress1Edit.setText(complex.address1);
        owner.officeAddress2Edit.setText(complex.address2);
        owner.savedSocietyId = owner.societies.get(foundPosition).id;

    }

}

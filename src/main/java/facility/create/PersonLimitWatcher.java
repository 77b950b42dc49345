package facility.create;

import android.text.Editable;
import android.text.TextWatcher;

import com.lorvarel.marathon.ResidentUser.Facility.activity.CreateFacilityActivity;

import app.ui.helper.AppUtils;

public class PersonLimitWatcher implements TextWatcher {
    public final CreateFacilityActivity activity;

    public PersonLimitWatcher(CreateFacilityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String typedTxt = s.toString();
        if (s.length() > 0) {
            activity.personCount = Integer.parseInt(activity.personCountInput.getText().toString());
        } else activity.personCount = 0;

        if (activity.personCount > activity.facility.getMaxPeople()) {
            AppUtils.showToast(activity, "You exceeded your maximum person limit");
            activity.personCountInput.setText(typedTxt.substring(0, typedTxt.length() - 1));
            activity.personCountInput.setSelection(activity.personCountInput.getText().length());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}

/*
 * Keeps the typed person count within the facility's maximum. After each change, it stores the
 * parsed count in the activity. When that count exceeds getMaxPeople(), it shows a toast, removes
 * the character just typed and moves the cursor to the end.
 */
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
            try {
                // Empty text stores 0. Text that cannot be parsed, such as a number too large for
                // an int, stores Integer.MAX_VALUE, which the check below treats as over the
                // limit.
                activity.personCount = Integer.parseInt(activity.personCountEdit.getText().toString());
            } catch (NumberFormatException e) {
                activity.personCount = Integer.MAX_VALUE;
            }
        } else activity.personCount = 0;

        if (activity.personCount > activity.facilityInfo.getMaxPeople()) {
            AppUtils.showToast(activity, "You exceeded your maximum person limit");
            // Removes the character at index start + count - 1, the last one inserted. Example:
            // with a maximum of 10, typing 5 after "1" gives start 1, count 1 and text "15"; since
            // 15 > 10, the text becomes "1". setText fires this watcher again with the shortened
            // text.
            activity.personCountEdit.setText(typedTxt.substring(0, start + count - 1) + typedTxt.substring(start + count));
            // Moves the cursor to the end of the rewritten text.
            activity.personCountEdit.setSelection(activity.personCountEdit.getText().length());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}

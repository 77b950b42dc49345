/*
 * Date-set listener that writes the picked date into a TextView as year-month-day.
 */
package app.family.detail;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

public class DatePickerTextUpdater implements DatePickerDialog.OnDateSetListener {

    public final TextView dateView;

    public DatePickerTextUpdater(AddServantDetailFragment fragment, TextView dateView) {
        this.dateView = dateView;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // DatePicker months start at zero, hence the +1. Values are not zero-padded, so month
        // index 0 and day 5 appear as 1 and 5.
        dateView.setText(year+"-"+(month+1)+"-"+dayOfMonth);
    }
}

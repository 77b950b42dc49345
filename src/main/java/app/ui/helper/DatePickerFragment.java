/*
 * Shows a DatePickerDialog opened on today's date with this fragment as its listener. When a date
 * is set, it writes the year, one-based month and day into dateView, joined by hyphens and without
 * zero padding.
 */
package app.ui.helper;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DatePickerFragment extends DialogFragment
        implements DatePickerDialog.OnDateSetListener {
    /**
     * The caller must assign this before a date is picked, because onDateSet writes to it without
     * a check.
     */
    public TextView dateView;
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the current date as the default date in the picker
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // Create a new instance of DatePickerDialog and return it
        return new DatePickerDialog(getActivity(), this, year, month, day);
    }

    public void onDateSet(DatePicker view, int year, int month, int day) {
        // Do something with the date chosen by the user
        String dateText = year + "-" + (month + 1) + "-" + day;
        // The unpadded M and d patterns match the text built above, e.g. month index 0 and day 5
        // give "-1-5"; dateView is updated only if this parse succeeds.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
        Date parsed = null;
        try {
            parsed = sdf.parse(dateText);
            Calendar calendar;
            calendar = Calendar.getInstance();
            Calendar date = Calendar.getInstance();
            date.setTimeInMillis(parsed.getTime());
            dateView.setText(dateText);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
}

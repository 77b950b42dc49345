/*
 * Date picker dialog whose start date and minimum date come from one of three sources: year, month
 * and day values kept on the application object, a savedDate string, or today. onCreateDialog() picks the
 * source from useSavedDate and savedDate. onDateSet writes the chosen text to dateView and passes
 * it to onDatePicked. Unless useSavedDate is set, it also stores the year, zero-based month
 * and day back on the application object, where a later onCreateDialog() with useSavedDate and no savedDate
 * reads them.
 */
package app.ui.helper;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.lorvarel.marathon.Home.activity.LorvarelApplication;
import com.lorvarel.marathon.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class MinDatePickerFragment extends DialogFragment
        implements DatePickerDialog.OnDateSetListener {
    public TextView dateView;
    public boolean useSavedDate = false;
    public String savedDate = null;
    public int dayOfMonth = 0;
    public int minYearOffset = 0;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar calendar = Calendar.getInstance();
        // Calendar is lenient, so the default dayOfMonth of 0 rolls to the last day of the
        // previous month, and the year and month below are read after that roll.
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        if (useSavedDate && savedDate == null) {
            year = ((LorvarelApplication) getActivity().getApplicationContext()).getSavedYear();
            month = ((LorvarelApplication) getActivity().getApplicationContext()).getSavedMonth();
            day = ((LorvarelApplication) getActivity().getApplicationContext()).getSavedDay();
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DAY_OF_MONTH, day);
        } else if (useSavedDate) {
            String rawDate = savedDate;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date parsedDate = null;
            try {
                parsedDate = sdf.parse(rawDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Calendar.getInstance();
            if (parsedDate != null) {
            calendar.setTime(parsedDate);
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);

            ((LorvarelApplication) getActivity().getApplicationContext()).setSavedDay(calendar.get(Calendar.DAY_OF_MONTH));
            ((LorvarelApplication) getActivity().getApplicationContext()).setSavedMonth(calendar.get(Calendar.MONTH));
            ((LorvarelApplication) getActivity().getApplicationContext()).setSavedYear(calendar.get(Calendar.YEAR));
            }

        }
        // Create a new instance of DatePickerDialog and return it

        DatePickerDialog dialog = new DatePickerDialog(getActivity(), R.style.datepicker, this, year, month, day);

        if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.LOLLIPOP)
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (useSavedDate) {
            dialog.getDatePicker().setMinDate(calendar.getTimeInMillis());
        } else {
            // Without a saved date, the minimum is the current time less 1000 ms.
            dialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        }

        // A nonzero offset replaces either minimum with the dialog's initial day that many years
        // earlier, e.g. an offset of 18 gives year minus 18; the calendar keeps its time of day.
        if (minYearOffset != 0) {
            calendar.set(Calendar.YEAR, year - minYearOffset);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DAY_OF_MONTH, day);
            dialog.getDatePicker().setMinDate(calendar.getTimeInMillis());
        }

        return dialog;
    }

    public void onDateSet(DatePicker view, int year, int month, int day) {
        // Do something with the date chosen by the user
        String value = year + "-" + (month + 1) + "-" + day;

        dateView.setText(value);
        ((LorvarelApplication) getActivity().getApplicationContext()).onDatePicked(value);
        if (!useSavedDate) {
            ((LorvarelApplication) getActivity().getApplicationContext()).setSavedDay(day);
            ((LorvarelApplication) getActivity().getApplicationContext()).setSavedMonth(month);
            ((LorvarelApplication) getActivity().getApplicationContext()).setSavedYear(year);
        }


    }
}

/*
 * Provides a time picker dialog with two roles, chosen by hasStartTime. When it is false, the
 * picked time goes to the text view and is stored in the application object as the start time.
 * When it is true, the picker opens at the stored start time and rejects any earlier time, so the
 * start picker must be used before the end picker.
 */
package app.ui.helper;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.TextView;
import android.widget.TimePicker;

import com.lorvarel.marathon.Home.activity.LorvarelApplication;
import com.lorvarel.marathon.R;

import java.util.Calendar;

public class TimePickerFragment extends androidx.fragment.app.DialogFragment implements TimePickerDialog.OnTimeSetListener {
    public TextView timeTextView;

    public boolean hasStartTime = false;

    /**
     * Copied from the stored start time only when hasStartTime is true, and read only in that
     * case; otherwise they stay -1.
     */
    public int startHour = -1, startMinute = -1;


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the current time as the default values for the picker
        final Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        int second = c.get(Calendar.SECOND);

        if (hasStartTime) {
            hour = ((LorvarelApplication) getActivity().getApplicationContext()).getStartHour();
            minute = ((LorvarelApplication) getActivity().getApplicationContext()).getStartMinute();
            second = ((LorvarelApplication) getActivity().getApplicationContext()).getStartSecond();
            c.set(Calendar.HOUR_OF_DAY, hour);
            c.set(Calendar.MINUTE, minute);
            c.set(Calendar.SECOND, second);
            startHour = hour;
            startMinute = minute;
        }


        // Create a new instance of TimePickerDialog and return it
        TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(), R.style.datepicker, this, hour, minute, DateFormat.is24HourFormat(getActivity()));
        if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.LOLLIPOP) {
            ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
            timePickerDialog.getWindow().setBackgroundDrawable(colorDrawable);
        }

        if (hasStartTime)
            timePickerDialog.updateTime(hour, minute);
        return timePickerDialog;


    }

    /**
     * A time equal to the start is accepted. With a start of 9:30, picking 9:15 is rejected with a
     * toast, while 9:30 or 10:00 is shown. Nothing happens when timeTextView is null.
     */
    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // Reject an end time earlier than the stored start time
        if (timeTextView != null) {

            boolean ok = true;
            if (hasStartTime) {
                if (hourOfDay < startHour) {
                    ok = false;
                } else if (hourOfDay == startHour) {
                    if (minute < startMinute) {
                        ok = false;
                    }
                }
            }
            if (ok) {
                // The minute is zero-padded but the hour is not, so 9 and 5 give "9:05" and 14 and
                // 30 give "14:30".
                String time = hourOfDay + ":" + (minute >= 10 ? minute + "" : "0" + minute);
                timeTextView.setText(time);

                // Only the start picker stores its choice, so the end picker never overwrites the
                // stored start.
                if (!hasStartTime) {
                    ((LorvarelApplication) getActivity().getApplicationContext()).setStartTime(time);
                    ((LorvarelApplication) getActivity().getApplicationContext()).setStartHour(hourOfDay);
                    ((LorvarelApplication) getActivity().getApplicationContext()).setStartMinute(minute);
                }
            } else {
                AppUtils.showToast(getActivity(), "End time can not be prior to start time");
            }
        }
    }

}

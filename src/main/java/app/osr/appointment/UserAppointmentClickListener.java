/*
 * Opens the resident detail screen for one tapped row of the resident appointment list. The
 * adapter makes one listener per bound row. On click, the booking id at that row is read from the
 * adapter's shared list and sent as the string extra "osr_id". The host fragment then starts the
 * activity.
 */
package app.osr.appointment;

import android.content.Intent;
import android.view.View;

import com.lorvarel.marathon.ResidentUser.Osr.activity.OsrAppointmentDetailActivity;

public class UserAppointmentClickListener implements View.OnClickListener {
    public final OsrAppointmentsFragment.UserAppointmentAdapter adapter;
    public final int position;

    public UserAppointmentClickListener(OsrAppointmentsFragment.UserAppointmentAdapter osrAppointmentsAdapter, int adapterPosition) {
        adapter = osrAppointmentsAdapter;
        position = adapterPosition;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, OsrAppointmentDetailActivity.class);
        intent.putExtra("from", "userlist");
        intent.putExtra("osr_id", String.valueOf(adapter.appointments.get(position).getBookingId()));
        adapter.fragment.startActivity(intent);
    }
}

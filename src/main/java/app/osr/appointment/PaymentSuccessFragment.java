/*
 * Shows the confirmation screen after a payment. It removes the action bar's up arrow, sets the
 * title to "Confirmation" and wires the single button. Pressing that button returns to
 * MySocietyActivity, opening the "Osr" module at menu position 0 through extras.
 */
package app.osr.appointment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.lorvarel.marathon.Home.activity.MySocietyActivity;
import com.lorvarel.marathon.R;

public class PaymentSuccessFragment extends Fragment implements View.OnClickListener {
    public TextView successButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The lines below cast the host to AppCompatActivity and use its support action bar, so
        // the fragment must sit in such an activity with an action bar set.
        View view = inflater.inflate(R.layout.fragment_payment_sucessfull, container, false);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Confirmation");
        ImageView sucessLogo = view.findViewById(R.id.sucess_logo);
        successButton = view.findViewById(R.id.sucess_button);
        successButton.setOnClickListener(this);
        SharedPreferences preferences = getActivity().getSharedPreferences("LORVAREL_PREFS", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        return view;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(getActivity(), MySocietyActivity.class);
        // CLEAR_TOP closes the activities stacked above an existing MySocietyActivity in the task
        // instead of adding another copy on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("crmItemPosition", 0);
        intent.putExtra("moduleName", "Osr");
        startActivity(intent);
    }
}

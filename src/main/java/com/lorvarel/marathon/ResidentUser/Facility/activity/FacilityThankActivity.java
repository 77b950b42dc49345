/*
 * Shows a confirmation for the Booking passed as the parcelable extra "data", giving its
 * short-formatted start date and schedule. The back key, the back view and the toolbar home item
 * all lead to the My Club screen.
 */
package com.lorvarel.marathon.ResidentUser.Facility.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvarel.marathon.Home.activity.MySocietyActivity;
import com.lorvarel.marathon.R;

import app.ui.helper.AppUtils;
import app.booking.Booking;
import app.util.StringUtils;

import org.json.JSONObject;

public class FacilityThankActivity extends AppCompatActivity implements View.OnClickListener {

    public Booking booking;
    public TextView messageText, titleText, backButton;
    public JSONObject bookingJson;

    @Override
    public void onBackPressed() {
        // Finishes this screen through super, then opens MySocietyActivity with the same extras
        // and clear-top flag used by the payment screen's goToMyClub.
        super.onBackPressed();
        Intent intent = new Intent(FacilityThankActivity.this, MySocietyActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("crmItemPosition", 0);
        intent.putExtra("crmItemPosition_child", 1);
        intent.putExtra("moduleName", "My Club");
        FacilityThankActivity.this.startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resturant_thank_ubooking);

        if (getIntent().getExtras() != null) {
            // bindViews reads booking, so it relies on the "data" extra being present.
            booking = getIntent().getExtras().getParcelable("data");
            StringUtils.builderOf("").append(booking.getId()).toString();
            bookingJson = new JSONObject();
        }
        bindViews();
    }

    public final void bindViews() {
        messageText = findViewById(R.id.getBookingMessage);
        titleText = findViewById(R.id.getBookingTitle);
        backButton = findViewById(R.id.backtohome);
        backButton.setOnClickListener(this);
        titleText.setText("Thank You For Booking !");
        // The message reads "Your booking has been confirmed for" on one line, then the formatted
        // start date, " at ", and the schedule on the next.
        messageText.setText(StringUtils.builderOf("Your booking has been confirmed for \n").append(AppUtils.formatShortDate(booking.getStartDate())).append(" at ").append(booking.getShowSchedule()).toString());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

/*
 * Shown when a payment flow returns: it states whether the transaction succeeded or was cancelled
 * and then sends the user back to the module that started it. onCreate reads the "response" extra
 * to choose the message. The home button, the back key and the toolbar home button all go through
 * redirectToModule, which reads the "from" extra and opens MySocietyActivity with a matching
 * module name. For invoices, a value from SessionPrefs chooses between two module names.
 */
package com.lorvarel.marathon.CommonFiles.CCAvenueUtility.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvarel.marathon.Home.activity.MySocietyActivity;
import com.lorvarel.marathon.R;

import app.prefs.SessionPrefs;

public class ResponseRedirectActivity extends AppCompatActivity implements View.OnClickListener {
    public TextView messageText, homeButton;
    /**
     * Holds the "response" extra; only the exact string "SUCCESS" produces the success message.
     */
    public String responseStatus;
    public SessionPrefs ccAvenueUtility;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancellation);

        if (getIntent() != null) {
            getIntent().getStringExtra("from");
            responseStatus = getIntent().getStringExtra("response");
        }

        ccAvenueUtility = new SessionPrefs(ResponseRedirectActivity.this);

        messageText = (TextView) findViewById(R.id.getBookingMessage);
        homeButton = (TextView) findViewById(R.id.backtohome);
        homeButton.setOnClickListener(this);

        // The comparison is case-sensitive, so any other value, such as "FAILURE" or "success",
        // shows the cancellation message.
        if (responseStatus.equals("SUCCESS")) {
            messageText.setText("You have successfully completed the transaction");
        } else {
            messageText.setText("You have successfully cancelled the transaction");
        }
    }

    @Override
    public void onClick(View v) {
        redirectToModule();

    }

    /**
     * Overridden without calling super, so the back key never simply closes this screen; it always
     * goes through redirectToModule.
     */
    @Override
    public void onBackPressed() {
        redirectToModule();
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


    /**
     * All three known sources open MySocietyActivity with FLAG_ACTIVITY_CLEAR_TOP and
     * crmItemPosition 0, and they differ only in moduleName. Any other "from" value starts nothing
     * and leaves this screen open.
     */
    public final void redirectToModule() {
        String myClubFrom = getIntent().getStringExtra("from");
        switch (myClubFrom) {
            case "FACILITY": {

                Intent intent = new Intent(ResponseRedirectActivity.this, MySocietyActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("crmItemPosition", 0);
                intent.putExtra("moduleName", "My Club");
                startActivity(intent);
                break;
            }

            case "INVOICE": {

                Intent intent = new Intent(ResponseRedirectActivity.this, MySocietyActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("crmItemPosition", 0);
                // A stored display view of 0 opens "Demand & Receipt"; any other value opens
                // "Bills & Payment".
                if (ccAvenueUtility.getDisplayView() == 0) {
                    intent.putExtra("moduleName", "Demand & Receipt");
                } else {
                    intent.putExtra("moduleName", "Bills & Payment");
                }
                startActivity(intent);
                break;
            }

            case "OSR": {

                Intent intent = new Intent(ResponseRedirectActivity.this, MySocietyActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("crmItemPosition", 0);
                intent.putExtra("moduleName", "Osr");
                startActivity(intent);
                break;
            }
        }
    }

}

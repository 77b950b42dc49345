/*
 * Hosts the OSR screen: on first creation it places an OsrScheduleFragment into the mOsrContainer
 * view. Leaving the screen works through onBackPressed, which does not call the default back
 * behaviour. It starts MySocietyActivity with CLEAR_TOP and the extras crmItemPosition 0 and
 * moduleName "Osr". refresh() from the Refreshable callback leads to the same place.
 */
package com.lorvarel.marathon.ResidentUser.Osr.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.lorvarel.marathon.Home.activity.MySocietyActivity;
import com.lorvarel.marathon.R;

import callbacks.Refreshable;

import app.osr.appointment.OsrScheduleFragment;

public class OSRActivity extends AppCompatActivity implements Refreshable {

    @Override
    public void refresh() {
        // A refresh request is handled as a request to leave, so whoever triggers it sends the
        // user back to the society screen.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, MySocietyActivity.class);
        // CLEAR_TOP means that if MySocietyActivity is already in the task, the activities above
        // it are removed instead of a second copy being stacked on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("crmItemPosition", 0);
        intent.putExtra("moduleName", "Osr");
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_osr);
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.osr));
        getSharedPreferences("LORVAREL_PREFS", Context.MODE_PRIVATE).edit();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Only on a fresh start, because after a configuration change the fragment manager
        // restores the existing fragment, and adding it again would put a second copy in the
        // container.
        if (savedInstanceState == null) {
            OsrScheduleFragment osrScheduleFragment = new OsrScheduleFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.mOsrContainer,
                osrScheduleFragment);
            transaction.commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}

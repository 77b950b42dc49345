/*
 * Hosts the help desk screen. onCreate inflates activity_help_desk, passes its toolbar to setSupportActionBar,
 * titles it from the helpdesk string and places a CreateComplaintFragment in mHelpDeskContainer.
 * The toolbar home item is handled in onOptionsItemSelected, which calls onBackPressed() and reports the
 * event as consumed.
 */
package com.lorvarel.marathon.ResidentUser.Helpdesk.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.lorvarel.marathon.R;

import app.complaint.create.CreateComplaintFragment;

public class HelpDeskActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_desk);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.helpdesk));

        // The fragment is added only on a fresh start. When a saved Bundle is present this step is
        // skipped, so this code never adds a second CreateComplaintFragment on recreation.
        if (savedInstanceState == null) {

            CreateComplaintFragment defaultFragment=new CreateComplaintFragment();
            FragmentTransaction fragmentTransaction=getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.mHelpDeskContainer,defaultFragment);
            fragmentTransaction.commit();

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

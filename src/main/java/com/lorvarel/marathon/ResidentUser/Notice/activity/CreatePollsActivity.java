/*
 * Hosts the poll creation screen. onCreate inflates activity_create_notice_list_polls, passes the
 * toolbar to setSupportActionBar, titles it with the polls string and adds a CreatePollsFragment to ContainerList.
 * The home item calls onBackPressed() and returns true, and other items go to the superclass.
 */
package com.lorvarel.marathon.ResidentUser.Notice.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lorvarel.marathon.R;

import app.poll.ui.CreatePollsFragment;

/*
Create Polls
 */
public class CreatePollsActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_notice_list_polls);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.polls);

        // fragmentManager is filled from getSupportFragmentManager() before the fragment is placed in the transaction.
        // When savedInstanceState is non-null, the restored fragment gets the manager again
        // and no new fragment is added.
        FragmentManager fragmentsManager=getSupportFragmentManager();
        if (savedInstanceState != null) {
            Fragment restoredFragment = fragmentsManager.findFragmentById(R.id.ContainerList);
            if (restoredFragment instanceof CreatePollsFragment) {
                ((CreatePollsFragment) restoredFragment).fragmentManager = fragmentsManager;
                return;
            }
        }
        CreatePollsFragment defaultFragment=new CreatePollsFragment();
        defaultFragment.fragmentManager = fragmentsManager;
        FragmentTransaction fragmentTransaction=getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.ContainerList,defaultFragment,null);
        fragmentTransaction.commit();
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

/*
 * Hosts the notice creation screen. onCreate inflates activity_create_notice, passes the toolbar
 * to setSupportActionBar, titles it with create_notice and adds a CreateNoticeFragment to ContainerList with no tag.
 * The home item calls onBackPressed() and reports the event as handled.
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

import app.notice.CreateNoticeFragment;

/*
 Create Notice Activity
 */
public class CreateNoticeActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_notice);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.create_notice);


        // The fragment gets the manager from getSupportFragmentManager() in its fragmentManager field before it enters
        // the transaction. It is only added on a fresh start; restored fragments get the manager again.
        FragmentManager fragmentsManager=getSupportFragmentManager();
        if (savedInstanceState != null) {
            Fragment restoredFragment = fragmentsManager.findFragmentById(R.id.ContainerList);
            if (restoredFragment instanceof CreateNoticeFragment) {
                ((CreateNoticeFragment) restoredFragment).fragmentManager = fragmentsManager;
                return;
            }
        }
        CreateNoticeFragment defaultFragment=new CreateNoticeFragment();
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

/*
 * Hosts SocietyDetailFragment in the societyContainer under an "Add Society" toolbar. The fragment
 * is given onBoardStep 0 and this screen's tag as its caller. Back or the up arrow just finishes
 * the activity.
 */
package com.lorvarel.marathon.BottomTab.Account.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.lorvarel.marathon.R;

import app.family.detail.SocietyDetailFragment;

public class AddNewSocietyActivity extends AppCompatActivity
{
    /**
     * Passed to the fragment as callerName; OnBoardActivity passes its own tag in the same field,
     * so the two callers supply different values.
     */
    public String screenTag = "AddNewSocietyActivity";

    @Override
    public void onBackPressed()
    {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_society);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Add Society");
        LinearLayout linearLayoutSociety = findViewById(R.id.societyContainer);
        SocietyDetailFragment mSocietyDetailFragment = new SocietyDetailFragment();
        // Both fields are set on the instance before the transaction commits, so they are in place
        // when the fragment attaches.
        mSocietyDetailFragment.onBoardStep = 0;
        mSocietyDetailFragment.callerName = screenTag;
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // replace removes whatever fragment sits in the container before adding this one.
        fragmentTransaction.replace(R.id.societyContainer, mSocietyDetailFragment);
        fragmentTransaction.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}

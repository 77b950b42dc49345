/*
 * Starts onboarding by placing SocietyDetailFragment in mOnBoardContainer at onBoardStep 0, with
 * this screen's tag as callerName and the toolbar set as the action bar.
 */
package com.lorvarel.marathon.BottomTab.Account.activity;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.lorvarel.marathon.R;

import app.family.detail.SocietyDetailFragment;

public class OnBoardActivity extends AppCompatActivity
{
    public String screenTag = "OnBoardActivity";

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboard);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // On recreation the FragmentManager restores the fragment already in the container, so
        // adding it only when there is no saved state keeps a fresh step-0 instance from replacing
        // it.
        if (savedInstanceState == null)
        {
            SocietyDetailFragment societyDetailFragment = new SocietyDetailFragment();
            societyDetailFragment.onBoardStep = 0;
            societyDetailFragment.callerName = screenTag;
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.mOnBoardContainer, societyDetailFragment);
            fragmentTransaction.commit();
        }
    }
}

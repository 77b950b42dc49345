/*
 * Lets the user edit personal details by switching personalInfoEditContainer between an edit form
 * and an OTP fragment. onCreate loads the session and shows EditPersonalInformationFragment.
 * handleBackNavigation looks at the fragment currently in the container to decide whether back
 * returns from OTP to the form, shows OTP, or leaves for HomeActivity. showOtpFragment passes the
 * session's contact number to the OTP screen.
 */
package com.lorvarel.marathon.BottomTab.Account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.lorvarel.marathon.Home.activity.HomeActivity;
import com.lorvarel.marathon.R;

import app.family.detail.EditPersonalInformationFragment;
import app.prefs.SessionPrefs;
import app.otp.OtpFragment;

public class EditPersonalDetailActivity extends AppCompatActivity
{

    /**
     * Set in onCreate; showOtpFragment reads the contact number from it, so that call has to come
     * after onCreate.
     */
    public SessionPrefs session;

    @Override
    public void onBackPressed()
    {
        handleBackNavigation();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_personal_detail);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.edit_personal_details);
        session = new SessionPrefs(getApplicationContext());
        EditPersonalInformationFragment editPersonalInformationFragment = new EditPersonalInformationFragment();
        FragmentTransaction homeTransaction = getSupportFragmentManager().beginTransaction();
        homeTransaction.replace(R.id.personalInfoEditContainer, editPersonalInformationFragment);
        homeTransaction.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The up arrow goes through handleBackNavigation, and the method still returns the
        // superclass result afterwards.
        switch (item.getItemId())
        {
            case android.R.id.home:
                handleBackNavigation();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Three cases: if OTP is showing, a fresh edit form replaces it. A fragment that is neither,
     * including an empty container where findFragmentById gives null, leads to OTP. If the edit
     * form is showing, the user leaves for HomeActivity.
     */
    public final void handleBackNavigation()
    {
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.personalInfoEditContainer);
        if (currentFragment instanceof OtpFragment)
        {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.personalInfoEditContainer, new EditPersonalInformationFragment());
            // commitAllowingStateLoss does not throw if state was already saved, but the change
            // can be lost if the activity is then restored.
            ft.commitAllowingStateLoss();
        } else if (!(currentFragment instanceof EditPersonalInformationFragment))
        {
            showOtpFragment();
        } else
        {
            // CLEAR_TOP brings an existing HomeActivity forward and drops the activities above it;
            // the extra carries the fragment's name under the same key.
            Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
            intent.putExtra("EditPersonalInformationFragment",
                    "EditPersonalInformationFragment");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    public final void showOtpFragment()
    {
        OtpFragment fragment = new OtpFragment();
        Bundle bundle = new Bundle();
        bundle.putString("mobileNumber", session.getContactNumber());
        // Uses the same key and value pair that the HomeActivity intent carries.
        bundle.putString("EditPersonalInformationFragment", "EditPersonalInformationFragment");
        fragment.setArguments(bundle);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.personalInfoEditContainer, fragment, null);
        ft.commitAllowingStateLoss();
    }
}

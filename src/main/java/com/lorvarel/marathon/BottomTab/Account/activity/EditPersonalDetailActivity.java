package com.lorvarel.marathon.BottomTab.Account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import b.b.k.n;
import b.m.a.s;

import com.lorvarel.marathon.Home.activity.HomeActivity;
import com.lorvarel.marathon.R;

import app.core.feature.account.profile.fragment.EditPersonalInformationFragment;
import app.prefs.SessionPrefs;
import app.otp.OtpFragment;

public class EditPersonalDetailActivity extends n
{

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
        a(toolbar);
        n().c(true);
        n().d(true);
        n().b(R.string.edit_personal_details);
        session = new SessionPrefs(getApplicationContext());
        i();
        EditPersonalInformationFragment editPersonalInformationFragment = new EditPersonalInformationFragment();
        s homeTransaction = i().a();
        homeTransaction.a(R.id.personalInfoEditContainer, editPersonalInformationFragment);
        homeTransaction.a();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                handleBackNavigation();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public final void handleBackNavigation()
    {
        Fragment fragmentZero = i().a(R.id.personalInfoEditContainer);
        if (!(fragmentZero instanceof EditPersonalInformationFragment))
        {
            showPersonalInfoFragment();
        } else if (fragmentZero instanceof OtpFragment)
        {
            showPersonalInfoFragment();
        } else
        {
            Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
            intent.putExtra("EditPersonalInformationFragment",
                    "EditPersonalInformationFragment");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    public final void showPersonalInfoFragment()
    {
        OtpFragment fragment = new OtpFragment();
        Bundle bundle = new Bundle();
        bundle.putString("mobileNumber", session.getContactNumber());
        bundle.putString("EditPersonalInformationFragment", "EditPersonalInformationFragment");
        fragment.e(bundle);
        s ft = i().a();
        ft.a(R.id.personalInfoEditContainer, fragment, null);
        ft.b();
    }
}

package com.lorvarel.marathon.SignUp.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.lorvarel.marathon.R;

import app.otp.ResetPasswordFragment;

/**
 * Change-password screen opened from PersonalInfoFragment once the OTP was sent (extra "mobileno").
 * It hosts ResetPasswordFragment, whose source "ChangePasswordActivity" makes it close this screen
 * after the new password is saved.
 */
public class ChangePasswordActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        if (savedInstanceState == null) {
            Bundle bundle = new Bundle();
            bundle.putString("mobileNumber", getIntent().getStringExtra("mobileno"));
            ResetPasswordFragment fragment = new ResetPasswordFragment();
            fragment.setSource("ChangePasswordActivity");
            fragment.setArguments(bundle);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.container, fragment);
            transaction.commit();
        }
    }
}

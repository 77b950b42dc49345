/*
 * Entry screen for users who are not logged in. It puts a login or splash fragment into the
 * container and switches to the login or sign-up fragment when the matching texts are tapped.
 * onCreate picks the first fragment from the stored logout flag. It then starts GcmIntentService
 * with a register request only when the status code from apiAvailability is 0. The broadcast
 * receiver is attached in onResume and removed in onPause, and back must be pressed twice within
 * two seconds to reach super.onBackPressed().
 */
package com.lorvarel.marathon.Home.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lorvarel.marathon.CommonFiles.pushnotification.GcmIntentService;
import com.lorvarel.marathon.R;

import app.ui.helper.AppUtils;
import app.prefs.SessionPrefs;
import app.login.LoginFragment;
import app.otp.SignUpFragment;
import app.splash.SplashFragment;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesUtilLight;

/**
 * This Activity appears as the first screen for not logged in users.
 * It is showing {@link SignUpFragment} OR {@link LoginFragment} OR {@link SplashFragment} inside this activity
 */

public class IndexActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Static and reassigned to the current layout on every onCreate.
     */
    public static LinearLayout indexLayout = null;

    public BroadcastReceiver registrationReceiver;

    /**
     * Set by the first back press and reset 2000 ms later by a posted Runnable.
     */
    public boolean backPressedOnce;

    public String tag = IndexActivity.class.getSimpleName();

    public SessionPrefs prefs;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.mTextViewSignIn:
            case R.id.mTextSignInBar:
                initializeFragment(true);
                break;
            case R.id.mTextViewSignUp:
            case R.id.mTextSignUpBar:
                initializeFragment(false);
                break;
            default:
                break;
        }

    }

    /**
     * true shows LoginFragment and false SignUpFragment. Nothing happens once the activity is
     * finishing, so no fragment change is made on a closing screen.
     */
    private void initializeFragment(boolean key) {
        if (!isFinishing()) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            if (key) {
                LoginFragment loginFragment = new LoginFragment();
                ft.replace(R.id.container, loginFragment, null);
            } else {
                SignUpFragment signUpFragment = new SignUpFragment();
                ft.replace(R.id.container, signUpFragment, null);
            }
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * Method to setup GUI.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index);
        prefs = new SessionPrefs(this);
        indexLayout = (LinearLayout) findViewById(R.id.mIndex_layout);
        TextView mTextViewSignUp, mTextViewSignIn, mTextViewSignUpBar, mTextViewSignInBar;

        mTextViewSignUp = (TextView) findViewById(R.id.mTextViewSignUp);
        mTextViewSignIn = (TextView) findViewById(R.id.mTextViewSignIn);
        mTextViewSignUpBar = (TextView) findViewById(R.id.mTextSignUpBar);
        mTextViewSignInBar = (TextView) findViewById(R.id.mTextSignInBar);

        mTextViewSignUp.setOnClickListener(this);
        mTextViewSignIn.setOnClickListener(this);
        mTextViewSignUpBar.setOnClickListener(this);
        mTextViewSignInBar.setOnClickListener(this);

        String temp = "" + prefs.getLogout();
        // After a logout the login form appears at once with the header visible, and the flag is
        // reset so the next start shows the splash again.
        if (prefs.getLogout()) {
            indexLayout.setVisibility(View.VISIBLE);
            if (!isFinishing()) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                LoginFragment loginFragment = new LoginFragment();
                ft.replace(R.id.container, loginFragment);
                ft.commitAllowingStateLoss();
            }
            prefs.setLogout(false);
        } else {
            // Otherwise the header is hidden and SplashFragment fills the container.
            indexLayout.setVisibility(View.GONE);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            SplashFragment sf = new SplashFragment();
            ft.replace(R.id.container, sf);
            ft.commit();
        }

        registrationReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // checking for type intent filter
                if (intent.getAction().equals("registrationComplete")) {
                    final String token = intent.getStringExtra("token");

                } else if (intent.getAction().equals("sentTokenToServer")) {
                    Toast.makeText(getApplicationContext(),
                            "GCM registration token is stored in server!",
                            Toast.LENGTH_LONG).show();
                } else if (intent.getAction().equals("pushNotification")) {
                    Toast.makeText(getApplicationContext(), "Push notification is received!",
                            Toast.LENGTH_LONG).show();
                }
            }
        };

        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int checkGooglePlayServices = apiAvailability.isGooglePlayServicesAvailable(this);
        boolean playServicesAvailable;
        // A status of 0 counts as available. A recoverable code shows the object returned by
        // apiAvailability.getErrorDialog with request code 9000; any other code toasts and finishes the
        // activity.
        if (checkGooglePlayServices != 0) {
            if (GooglePlayServicesUtilLight.isUserRecoverableError(checkGooglePlayServices)) {
                apiAvailability.getErrorDialog(this, checkGooglePlayServices,
                        9000).show();
                playServicesAvailable = false;
            } else {
                Toast.makeText(getApplicationContext(),
                        "This device is not supported. Google Play Services not installed!",
                        Toast.LENGTH_LONG).show();
                finish();
                playServicesAvailable = false;
            }
        } else {
            playServicesAvailable = true;
        }
        // Both failure paths leave playServicesAvailable false, so the register request is sent
        // only when the status was 0.
        if (playServicesAvailable) {
            // Start IntentService to register this activity with GCM.
            Intent intent = new Intent(this, GcmIntentService.class);
            intent.putExtra("key", "register");
            startService(intent);
        }
    }

    /**
     * Method to unregister receiver
     */
    @Override
    public void onPause() {
        // Removing the receiver here pairs it with the registration in onResume, so broadcasts are
        // handled only while the screen is resumed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(registrationReceiver);
        super.onPause();
    }

    /**
     * Method to register receiver.
     */
    @Override
    public void onResume() {
        super.onResume();

        // register GCM registration complete receiver
        LocalBroadcastManager.getInstance(this).registerReceiver(registrationReceiver,new IntentFilter("registrationComplete"));

        // register new push message receiver
        // by doing this, the activity will be notified each time a new message arrives
        LocalBroadcastManager.getInstance(this).registerReceiver(registrationReceiver,new IntentFilter("pushNotification"));
    }
    @Override
    public void onBackPressed() {

        // A second press while the flag is still set reaches super.onBackPressed(); the first press only shows the
        // back_twice toast and sets the flag.
        if (backPressedOnce) {
            super.onBackPressed();
        } else {
            backPressedOnce = true;
            AppUtils.showToast(this, getString(R.string.back_twice));
            // The flag resets after 2000 ms, so presses at 0 s and 1.5 s reach super.onBackPressed(), while
            // presses at 0 s and 2.5 s just show the toast twice.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    backPressedOnce = false;

                }
            }, 2000);
        }
    }

}

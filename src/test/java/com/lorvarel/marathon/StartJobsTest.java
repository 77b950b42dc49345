/*
 * Walks through the screens that come before the main area: the splash with its retry, sign-in
 * errors, sign-up leading to the OTP step, OTP checks of the mobile number, and password changes
 * by OTP. The password tests start from both the sign-in screen and the account screen. Helpers
 * build IndexActivity, find the fragment in its container, type into fields and tap views. Each
 * tap is followed by 2000 ms of main-looper time, so the backend's replies are handled before the
 * test checks toasts, the fragment shown or the stored user. OTP codes are read from the backend's
 * otps map, keyed by mobile number.
 */
package com.lorvarel.marathon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import app.login.LoginFragment;
import app.otp.OtpFragment;
import app.otp.ResetPasswordFragment;
import app.otp.SignUpFragment;
import app.prefs.SessionPrefs;

import com.lorvarel.marathon.BottomTab.Account.activity.OnBoardActivity;
import com.lorvarel.marathon.Home.activity.CRMActivity;
import com.lorvarel.marathon.Home.activity.HomeActivity;
import com.lorvarel.marathon.SignUp.activity.ChangePasswordActivity;
import com.lorvarel.marathon.Home.activity.IndexActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The start jobs: sign-in, sign-up, the OTP check of the mobile number and the password reset. */
public class StartJobsTest extends JobTest {

    /**
     * The 3000 ms run covers the splash and its first calls to the backend. After it, the
     * container holds the fragment chosen by the start path.
     */
    private IndexActivity openLauncher() throws Exception {
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        StartApp.runFor(3000);
        return index;
    }

    /**
     * Returns null when the container holds no fragment.
     */
    private static Fragment shown(IndexActivity index) {
        return index.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static void type(Fragment fragment, int id, String text) {
        ((EditText) fragment.getView().findViewById(id)).setText(text);
    }

    private static void tap(Fragment fragment, int id) throws Exception {
        fragment.getView().findViewById(id).performClick();
        StartApp.runFor(2000);
    }

    @Test
    public void splashOffersARetryWhenTheServerCannotBeReached() throws Exception {
        // The port is read before stopping, so the backend can come back later at the same URL
        // that backend.url() gave.
        int port = java.net.URI.create(backend.url()).getPort();
        backend.stop();
        // A stored token makes this a returning-user start, which needs the server.
        new SessionPrefs(RuntimeEnvironment.getApplication()).setLorvarelToken(resident.getString("spree_api_key"));
        IndexActivity index = openLauncher();
        View retry = index.findViewById(R.id.mButtonHomeRetry);
        assertEquals(View.VISIBLE, retry.getVisibility());
        // Nothing is started while the server cannot be reached; the retry button is shown
        // instead.
        assertNull(shadowOf(index).getNextStartedActivity());

        backend.start(port);
        // The retry runs the start again against the restarted backend, which then opens
        // CRMActivity.
        retry.performClick();
        StartApp.runFor(2000);
        assertEquals(CRMActivity.class.getName(), shadowOf(index).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signInWithAWrongPasswordShowsTheReplysError() throws Exception {
        LoginFragment login = (LoginFragment) shown(openLauncher());
        type(login, R.id.mEditTextEmail, "resident@example.com");
        // The password field is still empty, so the expected toast is the blank-field error.
        tap(login, R.id.mButtonSignIn);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.login_blank_field_error), ShadowToast.getTextOfLatestToast());

        type(login, R.id.mEditTextPassword, "wrong");
        tap(login, R.id.mButtonSignIn);
        // The toast shows the error text from the backend's reply to the wrong password.
        assertEquals("Invalid email or password.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signUpChecksTheFormThenGoesToTheOtpStep() throws Exception {
        IndexActivity index = openLauncher();
        index.findViewById(R.id.mTextViewSignUp).performClick();
        StartApp.runFor(500);
        SignUpFragment signUp = (SignUpFragment) shown(index);
        type(signUp, R.id.mEditTextEnterFirstName, "Ravi");
        type(signUp, R.id.mEditTextEnterLastName, "Kumar");
        // An email without "@" is expected to fail with the email error toast before the form
        // reaches the OTP step.
        type(signUp, R.id.mEditTextEnterEmail, "ravi.example.com");
        type(signUp, R.id.mEditTextEnterMobileNumber, "9812345678");
        type(signUp, R.id.mEditTextEnterPassword, "pass1234");
        tap(signUp, R.id.mButtonSignUp);
        assertEquals(index.getString(R.string.email_blank_field_error), ShadowToast.getTextOfLatestToast());

        // Only the email is corrected; the other fields keep their values for the second try.
        type(signUp, R.id.mEditTextEnterEmail, "ravi@example.com");
        tap(signUp, R.id.mButtonSignUp);

        assertTrue(shown(index) instanceof OtpFragment);
        // The new user is looked up by email among the backend's users; get() throws if sign-up
        // created none.
        JSONObject user = backend.users.values().stream().filter(u -> u.optString("email").equals("ravi@example.com")).findFirst().get();
        assertEquals(0, user.getInt("number_verified"));
        // The OTP is expected to go to the mobile number typed in the form.
        assertNotNull("the OTP was sent", backend.home.otps.get("9812345678"));
        // The password typed at sign-up must not be kept as any value in the session preferences.
        assertTrue(!new SessionPrefs(index).preferences.getAll().containsValue("pass1234"));
    }

    @Test
    public void anUnverifiedNumberIsCheckedByOtp() throws Exception {
        // Marking the number unverified makes the returning-user start open the OTP step instead
        // of the main area.
        resident.put("number_verified", 0);
        new SessionPrefs(RuntimeEnvironment.getApplication()).setLorvarelToken(resident.getString("spree_api_key"));
        IndexActivity index = openLauncher();
        OtpFragment otp = (OtpFragment) shown(index);
        // The first code is kept so it can be tried after the resend.
        String first = backend.home.otps.get("9800000001");

        tap(otp, R.id.mTextViewResendOTP);
        String code = backend.home.otps.get("9800000001");
        // The code typed is the first one when the resend changed it, and "0000" otherwise; in
        // both cases the test expects it to be rejected.
        type(otp, R.id.mEditTextOTPNumber, first.equals(code) ? "0000" : first);
        tap(otp, R.id.mTextViewSubmitOTP);
        assertEquals(index.getString(R.string.otp_verify_error), ShadowToast.getTextOfLatestToast());

        type(otp, R.id.mEditTextOTPNumber, code);
        tap(otp, R.id.mTextViewSubmitOTP);
        // Submitting the current code is expected to mark the number verified on the backend and
        // open CRMActivity.
        assertEquals(1, resident.getInt("number_verified"));
        assertEquals(CRMActivity.class.getName(), shadowOf(index).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void forgottenPasswordIsResetByOtp() throws Exception {
        IndexActivity index = openLauncher();
        LoginFragment login = (LoginFragment) shown(index);
        // The sign-in field holds the mobile number here, and the forgotten-password step sends
        // its OTP to that number.
        type(login, R.id.mEditTextEmail, "9800000001");
        tap(login, R.id.mTextViewForgotPassword);
        ResetPasswordFragment reset = (ResetPasswordFragment) shown(index);

        type(reset, R.id.mEditTextOTP, backend.home.otps.get("9800000001"));
        type(reset, R.id.mEditTextNewPassword, "newsecret");
        type(reset, R.id.mEditTextConfirmPassword, "newsecret");
        tap(reset, R.id.mButtonSubmit);

        assertEquals("Password changed successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("newsecret", resident.getString("password"));
        // After a successful reset, the sign-in fragment is shown again.
        assertTrue(shown(index) instanceof LoginFragment);
    }

    @Test
    public void signedInUserChangesThePasswordByOtp() throws Exception {
        // Before the app opens, the resident's first residence gets an address with a new id.
        resident.getJSONArray("residences").getJSONObject(0).put("address", new JSONObject().put("id", backend.newId())
                .put("address1", "Plot 7").put("address2", "Sector 5").put("city", "Pune").put("zipcode", "411001"));
        CRMActivity crm = openAppAs(resident);
        // Selecting the user tab of the bottom navigation is expected to open HomeActivity as the
        // account screen.
        crm.bottomNavigation.setSelectedItemId(R.id.action_user);
        HomeActivity account = next(crm, HomeActivity.class);
        account.findViewById(R.id.mTextChangePassword).performClick();
        StartApp.runFor(1000);
        ChangePasswordActivity change = next(account, ChangePasswordActivity.class);
        // The reset form sits in the container of ChangePasswordActivity and is filled in the same
        // way as in the previous test.
        Fragment reset = change.getSupportFragmentManager().findFragmentById(R.id.container);

        type(reset, R.id.mEditTextOTP, backend.home.otps.get("9800000001"));
        type(reset, R.id.mEditTextNewPassword, "changed1");
        type(reset, R.id.mEditTextConfirmPassword, "changed1");
        tap(reset, R.id.mButtonSubmit);

        assertEquals("Password changed successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("changed1", resident.getString("password"));
        // After the change, ChangePasswordActivity finishes.
        assertTrue(change.isFinishing());
    }
}

/*
 * Opens IndexActivity against a fresh backend in each test and checks the two start paths. A new
 * user passes the splash, which registers the device, and then signs in. A returning user with a
 * stored token is sent straight to CRMActivity, and the launcher finishes.
 */
package com.lorvarel.marathon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import app.login.LoginFragment;
import app.prefs.SessionPrefs;
import backend.SocietyBackend;

import com.lorvarel.marathon.Home.activity.CRMActivity;
import com.lorvarel.marathon.Home.activity.IndexActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Opening the app: the launcher, the splash, the device registration and the way past the sign-in screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private SocietyBackend backend;
    private JSONObject resident;

    @Before
    public void startBackend() throws Exception {
        backend = new SocietyBackend();
        // start(0) starts the backend, and the URL it returns is set as the lorvarel.backend
        // system property before any activity is built.
        System.setProperty("lorvarel.backend", backend.start(0));
        // The static ApiClient.instance is cleared because each test starts a new backend.
        app.network.ApiClient.instance = null;
        resident = backend.addUser("resident@example.com", "secret", "Asha", "Rao", "9800000001");
        backend.addResidence(resident, backend.addSociety("Marathon Heights"), "A", "101");
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void newUserSeesTheSplashThenSignsIn() throws Exception {
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        StartApp.runFor(3000);
        // The splash registers this device once.
        assertEquals(1, backend.devices.size());
        LoginFragment login = (LoginFragment) index.getSupportFragmentManager().findFragmentById(R.id.container);

        ((EditText) login.getView().findViewById(R.id.mEditTextEmail)).setText("resident@example.com");
        ((EditText) login.getView().findViewById(R.id.mEditTextPassword)).setText("secret");
        login.getView().findViewById(R.id.mButtonSignIn).performClick();
        StartApp.runFor(3000);

        assertEquals(CRMActivity.class.getName(), shadowOf(index).getNextStartedActivity().getComponent().getClassName());
        // The session keeps the resident's spree_api_key, taken from the sign-in reply.
        assertEquals(resident.getString("spree_api_key"), new SessionPrefs(index).getToken());
    }

    @Test
    public void returningUserIsTakenPastTheSignInScreen() throws Exception {
        // Storing the token first is what makes the start skip the sign-in screen.
        new SessionPrefs(RuntimeEnvironment.getApplication()).setLorvarelToken(resident.getString("spree_api_key"));
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        StartApp.runFor(3000);
        assertEquals(CRMActivity.class.getName(), shadowOf(index).getNextStartedActivity().getComponent().getClassName());
        assertTrue(index.isFinishing());
    }
}

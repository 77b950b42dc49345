package com.lorvarel.marathon;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.prefs.SessionPrefs;
import backend.SocietyBackend;

import com.lorvarel.marathon.Home.activity.CRMActivity;
import com.lorvarel.marathon.Home.activity.IndexActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Shared start of every job test: the replacement backend seeded as the society's admin portal would have set it up
 * (a society with its module rules, a resident who owns and lives in A/101 as its primary, approved member), and the
 * app opened from its launcher as a returning user, up to the CRM dashboard.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {
    protected SocietyBackend backend;
    protected JSONObject society;
    protected JSONObject resident;

    @Before
    public void startBackend() throws Exception {
        backend = new SocietyBackend();
        System.setProperty("lorvarel.backend", backend.start(0));
        app.network.ApiClient.instance = null;
        society = backend.addSociety("Marathon Heights");
        resident = backend.addUser("resident@example.com", "secret", "Asha", "Rao", "9800000001");
        backend.addResidence(resident, society, "A", "101");
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Opens the app from the launcher with the user's session saved as sign-in leaves it, and returns the dashboard. */
    protected CRMActivity openAppAs(JSONObject user) throws Exception {
        SessionPrefs prefs = new SessionPrefs(RuntimeEnvironment.getApplication());
        prefs.setLorvarelToken(user.getString("spree_api_key"));
        prefs.setLogout(false);
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        StartApp.runFor(3000);
        CRMActivity crm = next(index, CRMActivity.class);
        StartApp.runFor(1500);
        return crm;
    }

    /** Starts the activity that the given one started last, as Android would, and lets its requests come back. */
    protected <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was started from " + from.getClass().getSimpleName(), intent);
        if (!type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent.getComponent().getClassName() + ", not " + type.getName());
        }
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        StartApp.runFor(1000);
        return activity;
    }

    /** Taps the dashboard tile with the given title. */
    protected void tapTile(CRMActivity crm, String title) {
        RecyclerView grid = crm.findViewById(R.id.mRecyclerView);
        View tile = findText(grid, title);
        assertNotNull("no tile " + title + " in " + StartApp.describe(crm), tile);
        while (!tile.isClickable() && tile.getParent() instanceof View) tile = (View) tile.getParent();
        tile.performClick();
    }

    /** The text of the activity's TextView with that id. */
    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The first visible TextView under the view whose text is exactly the given one, or null. */
    protected static View findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}

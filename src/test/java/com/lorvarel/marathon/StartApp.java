package com.lorvarel.marathon;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import backend.SocietyBackend;

import com.lorvarel.marathon.Home.activity.IndexActivity;
import com.lorvarel.marathon.Home.activity.LorvarelApplication;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Starts the app under Robolectric, its host here, against the replacement backend: the Application and the launcher
 * activity as the manifest declares them, run as Android would; then prints what each screen shows.
 * Run with: mvn -q test-compile exec:exec@start-app
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LorvarelApplication.class)
public class StartApp {

    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(StartApp.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        SocietyBackend backend = new SocietyBackend();
        System.setProperty("lorvarel.backend", backend.start(0));
        // what the society's admin portal would have set up: a society and a resident who can sign in
        backend.addResidence(backend.addUser("resident@example.com", "secret", "Asha", "Rao", "9800000001"),
                backend.addSociety("Marathon Heights"), "A", "101");
        System.out.println("backend on " + backend.url() + "; resident: resident@example.com / secret");
        ActivityController<IndexActivity> controller = Robolectric.buildActivity(IndexActivity.class).setup();
        System.out.println(describe(controller.get()));
        runFor(3000);
        System.out.println(describe(controller.get()));
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        if (next != null) System.out.println("started: " + next.getComponent().getClassName());
        backend.stop();
    }

    /** Lets the main looper run for the given time while the backend answers on its own threads. */
    public static void runFor(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    /** The visible texts and buttons of the activity's screen, in layout order. */
    public static String describe(Activity activity) {
        StringBuilder sb = new StringBuilder("=== ").append(activity.getClass().getSimpleName()).append(" ===\n");
        collect(activity.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof ImageView && !(view instanceof ImageButton)) {
            sb.append("image\n");
        } else if (view instanceof ProgressBar) {
            sb.append("progress\n");
        } else if (view instanceof EditText) {
            sb.append("field: ").append(((EditText) view).getHint()).append('\n');
        } else if (view instanceof Button) {
            sb.append("button: ").append(((Button) view).getText()).append('\n');
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(view.isClickable() ? "button: " : "text: ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), sb);
        }
    }
}

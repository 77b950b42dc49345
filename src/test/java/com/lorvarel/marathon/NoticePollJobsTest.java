package com.lorvarel.marathon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.notice.NoticeFragment;
import app.prefs.SessionPrefs;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.messaging.RemoteMessage;
import com.lorvarel.marathon.Admin.AdminActivity;
import com.lorvarel.marathon.CommonFiles.LocalData.LorvarelDatabase;
import com.lorvarel.marathon.CommonFiles.pushnotification.PushNotificationGcmReceiver;
import com.lorvarel.marathon.Home.activity.CRMActivity;
import com.lorvarel.marathon.Home.activity.MySocietyActivity;
import com.lorvarel.marathon.ResidentUser.Notice.activity.NoticeDetailActivity;

import java.util.Calendar;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The notice board and poll jobs of residents and admins, from the app's start against the backend. */
public class NoticePollJobsTest extends JobTest {
    private JSONObject admin;
    private JSONObject neighbour;

    @Before
    public void seed() throws Exception {
        LorvarelDatabase.instance = null;
        backend.addModule(society, "NOTICEBOARD", 0, "free");
        backend.addModule(society, "POLL", 0, "free");
        backend.addModule(society, "HELPDESK", 0, "free");
        backend.setRole(resident, "user", "spree_mysociety", "spree_noticeboards", "spree_polls");
        admin = backend.addUser("admin@example.com", "secret", "Ravi", "Menon", "9800000002");
        backend.addResidence(admin, society, "B", "201");
        backend.setRole(admin, "society_admin", "spree_mysociety", "spree_society_admin", "spree_noticeboards", "spree_polls");
        neighbour = backend.addUser("neighbour@example.com", "secret", "Meera", "Iyer", "9800000003");
        backend.addResidence(neighbour, society, "A", "102");
    }

    @Test
    public void residentReadsTheNoticeBoardAndReadNoticesLoseTheirUnreadMarker() throws Exception {
        backend.notices.addNotice(admin, society, "Water cut", "No water on Sunday morning", "2026-12-30");
        backend.notices.addNotice(admin, society, "Lift service", "Lift B closed on Monday", "2026-12-31");
        CRMActivity crm = openAppAs(resident);
        MySocietyActivity board = openTile(crm, "Notice Board");
        RecyclerView list = fragment(board, NoticeFragment.class).recyclerView;
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(unread(list, "Water cut"));
        assertTrue(unread(list, "Lift service"));

        tap(findText(list, "Water cut"));
        NoticeDetailActivity detail = next(board, NoticeDetailActivity.class);
        assertEquals("Water cut", ((TextView) detail.findViewById(R.id.mSubject)).getText().toString());
        detail.onBackPressed();

        board = openTile(crm, "Notice Board");
        list = fragment(board, NoticeFragment.class).recyclerView;
        assertTrue(!unread(list, "Water cut"));
        assertTrue(unread(list, "Lift service"));
        tap(findText(list, "Water cut"));
        assertTrue(LorvarelDatabase.getInstance(board).getNoticeBoardReadDao()
                .getReadByBoardId(backend.notices.notices.get(0).getInt("id")).isRead);
    }

    // ---- helpers ----

    private MySocietyActivity openTile(CRMActivity crm, String title) throws Exception {
        tapTile(crm, title);
        MySocietyActivity activity = next(crm, MySocietyActivity.class);
        StartApp.runFor(1000);
        return activity;
    }

    private static <F extends Fragment> F fragment(FragmentActivity activity, Class<F> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName() + " in " + StartApp.describe(activity));
    }

    /** Whether the list row showing the text has its unread marker visible. */
    private static boolean unread(RecyclerView list, String text) {
        View row = findText(list, text);
        assertNotNull("no row " + text, row);
        while (row.findViewById(R.id.readImageView) == null) row = (View) row.getParent();
        return row.findViewById(R.id.readImageView).getVisibility() == View.VISIBLE;
    }

    private static void tap(View view) {
        assertNotNull(view);
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
    }
}

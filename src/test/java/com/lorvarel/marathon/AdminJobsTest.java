/*
 * Drives the admin screens. makeAdmin gives the signed-in resident a society_admin role with the
 * chosen sections and switches modules on, and openAdmin reaches AdminActivity through the
 * dashboard's Admin tile. Helpers pick tabs by title, find pager pages by tag and flatten list
 * rows into text. The tests check which admin tabs appear, approving, rejecting and disabling
 * members, the new-member push, the members directory, and adding, editing, deleting and calling
 * SOS contacts as admin and as resident. The tall-screen qualifier lets lists lay out more of
 * their rows as child views.
 */
package com.lorvarel.marathon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import admin.societydirectory.QuickCallDialogFragment;
import admin.societydirectory.SocietyDirectoryFragment;
import app.admin.directory.DirectoryMembersFragment;
import app.admin.facility.fragment.AdminMyZoneFragment;
import app.admin.users.manage.PendingUserFragment;
import app.admin.users.manage.UserManageFragment;
import app.prefs.SessionPrefs;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.messaging.RemoteMessage;
import com.lorvarel.marathon.Admin.AdminActivity;
import com.lorvarel.marathon.Admin.Facility.activity.AdminMyZoneTabActivity;
import com.lorvarel.marathon.Admin.ManageUser.activity.AdminUserManageActivity;
import com.lorvarel.marathon.CommonFiles.pushnotification.PushNotificationGcmReceiver;
import com.lorvarel.marathon.Home.activity.CRMActivity;
import com.lorvarel.marathon.Home.activity.MySocietyActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The admin hub, user management, the members directory and the SOS / quick-call directory. */
@org.robolectric.annotation.Config(qualifiers = "h1600dp")
public class AdminJobsTest extends JobTest {

    /** The signed-in resident becomes the society's admin with these sections; the society gets these modules. */
    private void makeAdmin(String[] sections, String... modules) throws Exception {
        backend.setRole(resident, "society_admin", sections);
        for (String module : modules) backend.addModule(society, module, 0, "free");
    }

    private AdminActivity openAdmin() throws Exception {
        CRMActivity crm = openAppAs(resident);
        tapTile(crm, "Admin");
        return next(crm, AdminActivity.class);
    }

    /** Taps the pager's tab with the given title and returns the page that shows. */
    private static Fragment openTab(FragmentActivity activity, TabLayout tabs, int pagerId,
                                    String title) throws Exception {
        // Titles are compared by content because tab text is a CharSequence; selecting the tab and
        // waiting lets the pager create the page.
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (title.contentEquals(tabs.getTabAt(i).getText())) {
                tabs.getTabAt(i).select();
                StartApp.runFor(1000);
                return page(activity, pagerId, i);
            }
        }
        // An unknown title fails the test instead of returning null.
        throw new AssertionError("no tab " + title);
    }

    private static Fragment page(FragmentActivity activity, int pagerId, int position) {
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>", so a page
        // is found by that tag; a page not yet created gives null.
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pagerId + ":" + position);
    }

    private static List<String> titles(TabLayout tabs) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) titles.add(String.valueOf(tabs.getTabAt(i).getText()));
        return titles;
    }

    /** The texts of a row, visible ones only. */
    private static String texts(View row) {
        StringBuilder sb = new StringBuilder();
        // A hidden view adds nothing, and neither does anything inside it, so hidden buttons drop
        // out of the row text.
        if (row.getVisibility() != View.VISIBLE) return "";
        // Each visible TextView, buttons included, adds its text and a '|' while children are
        // walked depth-first in layout order; a row holding a name and a flat gives "name|flat|".
        if (row instanceof TextView) sb.append(((TextView) row).getText()).append('|');
        if (row instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) row).getChildCount(); i++) sb.append(texts(((ViewGroup) row).getChildAt(i)));
        }
        return sb.toString();
    }

    private static List<String> rows(ViewGroup list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Children with no visible text are skipped, so the result counts only rows that show
            // something.
            if (!texts(list.getChildAt(i)).isEmpty()) rows.add(texts(list.getChildAt(i)));
        }
        return rows;
    }

    /** The Manage User list of the hub: taps the row of the given list and returns the screen it opens. */
    private AdminUserManageActivity openUsers(int row) throws Exception {
        // spree_manage_users brings the Manage User tab. The row argument picks the list to open:
        // the tests use 0 for pending, 1 for approved and 2 for rejected.
        makeAdmin(new String[]{"spree_mysociety", "spree_society_admin", "spree_manage_users"}, "HELPDESK");
        AdminActivity admin = openAdmin();
        UserManageFragment manage = (UserManageFragment) openTab(admin, admin.tabLayout, R.id.crmPager, "Manage User");
        // performItemClick goes through the ListView's item-click listener just as a tap would.
        shadowOf(manage.listView).performItemClick(row);
        return next(admin, AdminUserManageActivity.class);
    }

    private static RecyclerView userList(AdminUserManageActivity users, int position) {
        // The users screen keeps one pager page per list, and each page shows its rows in a
        // RecyclerView.
        return page(users, R.id.noticeBoardPager, position).getView().findViewById(R.id.recyclerView);
    }

    private JSONObject member(String first, String last, String mobile, String block, String flat, String status)
            throws Exception {
        JSONObject user = backend.addUser(first.toLowerCase() + "@example.com", "secret", first, last, mobile);
        // Returns the membership's user_society object, whose status and approve fields the tests
        // read after each admin action.
        JSONObject residence = backend.admin.addMembership(user, society, block, flat, status);
        return residence.getJSONObject("user_society");
    }

    // ---- A1 the admin hub ----

    @Test
    public void adminHubShowsTheAllowedTabsEachOpeningItsPage() throws Exception {
        makeAdmin(new String[]{"spree_mysociety", "spree_society_admin", "spree_manage_users", "spree_noticeboards",
                "spree_events", "spree_polls", "spree_complaints", "spree_myclub", "spree_quick_calls"},
                "NOTICEBOARD", "EVENT", "POLL", "HELPDESK", "CMS", "QUICK_CALL");
        AdminActivity admin = openAdmin();

        // The header shows the admin's own flat and society as block/flat-society.
        assertEquals("A/101-Marathon Heights", admin.societyTextView.getText().toString());
        // Tabs follow a fixed order with HelpDesk Reports first, and each tab must open its own
        // fragment class.
        assertEquals("[HelpDesk Reports, Manage User, Notice Board, Events, Polls, Help Desk, My Club, SOS]",
                titles(admin.tabLayout).toString());
        String[] pages = {"app.helpdesk.HelpDeskWebFragment", "app.admin.users.manage.UserManageFragment",
                "app.notice.pending.fragment.PendingNoticeFragment", "app.event.admin.fragment.AdminEventsFragment",
                "admin.poll.fragment.PollTabsFragment", "app.admin.complaint.adapter.PendingComplaintsFragment",
                "app.admin.facility.fragment.AdminMyZoneFragment", "admin.societydirectory.SocietyDirectoryFragment"};
        // Each tab is opened in turn to check the pager position, the page's class and that the
        // page is attached with a view.
        for (int i = 0; i < pages.length; i++) {
            Fragment page = openTab(admin, admin.tabLayout, R.id.crmPager, titles(admin.tabLayout).get(i));
            assertEquals(i, admin.viewPager.getCurrentItem());
            assertEquals(pages[i], page.getClass().getName());
            assertTrue(pages[i], page.isAdded() && page.getView() != null);
        }
    }

    @Test
    public void adminTabsNeedBothTheRoleAndTheModule() throws Exception {
        // quick calls and polls allowed by the role, but only the polls module is on; no manage-users section
        makeAdmin(new String[]{"spree_mysociety", "spree_society_admin", "spree_quick_calls", "spree_polls"}, "POLL");
        AdminActivity admin = openAdmin();
        // HelpDesk Reports still appears without the HELPDESK module, so that tab does not depend
        // on a module.
        assertEquals("[HelpDesk Reports, Polls]", titles(admin.tabLayout).toString());
    }

    // ---- A17 manage users ----

    @Test
    public void pendingUsersAreApprovedAndRejected() throws Exception {
        JSONObject ravi = member("Ravi", "Kumar", "9800000002", "B", "202", "pending");
        JSONObject meera = member("Meera", "Shah", "9800000003", "C", "303", "pending");
        AdminUserManageActivity users = openUsers(0);

        RecyclerView list = userList(users, 0);
        // Pending rows show name, request date, block/flat, mobile and the Approve and Reject
        // buttons, in the order the members were added.
        assertEquals("[Ravi Kumar|2026-12-01|B/202|9800000002|Approve|Reject|, "
                + "Meera Shah|2026-12-01|C/303|9800000003|Approve|Reject|]", rows(list).toString());
        // mViewDetails is the Approve button. Approving starts a fresh AdminUserManageActivity,
        // which the test follows with next.
        list.getChildAt(0).findViewById(R.id.mViewDetails).performClick();
        StartApp.runFor(1500);
        assertEquals("approved", ravi.getString("status"));

        users = next(users, AdminUserManageActivity.class);
        list = userList(users, 0);
        assertEquals("[Meera Shah|2026-12-01|C/303|9800000003|Approve|Reject|]", rows(list).toString());
        // mContactAuthor is the Reject button; it sets status to rejected and approve to false.
        list.getChildAt(0).findViewById(R.id.mContactAuthor).performClick();
        StartApp.runFor(1500);
        assertEquals("rejected", meera.getString("status"));
        assertFalse(meera.getBoolean("approve"));

        users = next(users, AdminUserManageActivity.class);
        TextView noData = page(users, R.id.noticeBoardPager, 0).getView().findViewById(R.id.noData);
        // With no pending member left, the page shows the no_data_error text instead of rows.
        assertEquals(users.getString(R.string.no_data_error), noData.getText().toString());
    }

    @Test
    public void approvedMemberIsDisabled() throws Exception {
        JSONObject vikram = member("Vikram", "Singh", "9800000004", "A", "102", "approved");
        member("Neha", "Joshi", "9800000005", "D", "404", "approved");
        AdminUserManageActivity users = openUsers(1);

        RecyclerView list = userList(users, 1);
        // the admin's own row is hidden
        List<String> rows = rows(list);
        assertEquals(2, rows.size());
        assertTrue(rows.get(0), rows.get(0).startsWith("Vikram Singh|2026-12-01|A/102|9800000004|"));
        assertTrue(rows.get(1), rows.get(1).startsWith("Neha Joshi|2026-12-01|D/404|9800000005|"));
        // Child 1 is the first visible row: child 0 is the admin's own hidden row, which rows()
        // skips but getChildAt still counts.
        list.getChildAt(1).findViewById(R.id.disable).performClick();
        StartApp.runFor(1500);
        assertEquals("rejected", vikram.getString("status"));

        users = next(users, AdminUserManageActivity.class);
        // The reloaded screen comes back on the approved list, position 1, both in userPosition
        // and in the selected tab.
        assertEquals(1, users.userPosition);
        assertEquals(1, users.tabLayout.getSelectedTabPosition());
        rows = rows(userList(users, 1));
        assertEquals(1, rows.size());
        assertTrue(rows.get(0), rows.get(0).startsWith("Neha Joshi|"));
    }

    @Test
    public void rejectedUsersAreListed() throws Exception {
        member("Karan", "Mehta", "9800000006", "E", "505", "rejected");
        // A member with a blank block still shows the flat on its own, as "|606|" rather than
        // block/flat.
        member("Leela", "Nair", "9800000007", "", "606", "rejected");
        // A pending member must not appear among the rejected ones.
        member("Ravi", "Kumar", "9800000002", "B", "202", "pending");
        AdminUserManageActivity users = openUsers(2);
        List<String> rows = rows(userList(users, 2));
        assertEquals(2, rows.size());
        assertTrue(rows.get(0), rows.get(0).startsWith("Karan Mehta|"));
        assertTrue(rows.get(0), rows.get(0).contains("E/505|9800000006"));
        assertTrue(rows.get(1), rows.get(1).contains("Leela Nair|") && rows.get(1).contains("|606|"));
    }

    @Test
    public void pushNewMemberAdminOpensThePendingUsers() throws Exception {
        member("Ravi", "Kumar", "9800000002", "B", "202", "pending");
        makeAdmin(new String[]{"spree_mysociety", "spree_society_admin", "spree_manage_users"}, "HELPDESK");
        openAppAs(resident);
        new SessionPrefs(RuntimeEnvironment.getApplication()).setLogout(false); // as sign-in leaves it

        // A newmemberadmin push addressed to the signed-in resident's id; its notification's tap
        // must open the pending-users list.
        Bundle data = new Bundle();
        data.putString("ntype", "newmemberadmin");
        data.putString("user_id", resident.getString("id"));
        data.putString("title", "New member");
        data.putString("message", "Ravi Kumar asks to join Marathon Heights");
        // The messaging service is built and handed the message directly, as delivery of a push
        // would do.
        Robolectric.buildService(PushNotificationGcmReceiver.class).create().get().onMessageReceived(new RemoteMessage(data));

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // The notification's PendingIntent is unwrapped to its saved Intent, which then starts the
        // screen.
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(AdminUserManageActivity.class.getName(), intent.getComponent().getClassName());
        AdminUserManageActivity users = Robolectric.buildActivity(AdminUserManageActivity.class, intent).setup().get();
        StartApp.runFor(1500);
        // The push lands on position 0, the pending list, with the new member as the first row.
        assertEquals(0, users.viewPager.getCurrentItem());
        assertTrue(rows(userList(users, 0)).get(0).startsWith("Ravi Kumar|2026-12-01|B/202|"));
    }

    @Test
    public void approveNeedsANameOrFlatOnItsOwnRow() throws Exception {
        // A bare FragmentActivity is enough to host the adapter, with no backend or app screen
        // involved.
        Activity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Row 1 carries a user and a flat; row 2 has null for both.
        org.json.JSONArray rows = new org.json.JSONArray("[{\"id\":1,\"created_at\":\"2026-12-01T09:30:00.000Z\","
                + "\"user\":{\"firstname\":\"Ravi\",\"lastname\":\"Kumar\",\"mobile\":\"9800000002\"},\"user_flat\":{\"block\":\"B\",\"flat\":\"202\"}},"
                + "{\"id\":2,\"created_at\":\"2026-12-01T09:30:00.000Z\",\"user\":null,\"user_flat\":null}]");
        // PendingUserAdapter is an inner class, so it is created through a PendingUserFragment
        // instance.
        PendingUserFragment.PendingUserAdapter adapter = new PendingUserFragment().new PendingUserAdapter(activity, rows);
        RecyclerView parent = new RecyclerView(activity);
        parent.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(activity));
        RecyclerView.ViewHolder named = adapter.onCreateViewHolder(parent, 0);
        RecyclerView.ViewHolder unnamed = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(named, 0);
        adapter.onBindViewHolder(unnamed, 1);
        assertTrue(named.itemView.findViewById(R.id.mViewDetails).isEnabled());
        // A row without user or flat shows placeholder texts and a disabled Approve button, so it
        // cannot be approved.
        assertTrue(texts(unnamed.itemView), texts(unnamed.itemView).startsWith("No Name Available|2026-12-01|No flat no|"));
        assertFalse(unnamed.itemView.findViewById(R.id.mViewDetails).isEnabled());
    }

    // ---- A16 members directory ----

    @Test
    public void membersDirectoryListsTheApprovedMembers() throws Exception {
        // Only approved members belong in the directory, so the pending one added next must not
        // appear.
        member("Vikram", "Singh", "9800000004", "A", "102", "approved");
        member("Ravi", "Kumar", "9800000002", "B", "202", "pending");
        makeAdmin(new String[]{"spree_mysociety", "spree_society_admin", "spree_myclub"}, "CMS");
        AdminActivity admin = openAdmin();
        AdminMyZoneFragment club = (AdminMyZoneFragment) openTab(admin, admin.tabLayout, R.id.crmPager, "My Club");
        // Item 1 of the club board list opens the zone screen on its second tab, the members
        // directory.
        shadowOf(club.boardList).performItemClick(1);
        AdminMyZoneTabActivity zone = next(admin, AdminMyZoneTabActivity.class);

        DirectoryMembersFragment members = (DirectoryMembersFragment) page(zone, R.id.noticeBoardPager, 1);
        assertEquals(1, zone.pager.getCurrentItem());
        // The admin's own row is listed here, unlike in Manage User, followed by the other
        // approved member.
        assertEquals("[Asha Rao|A/101|, Vikram Singh|A/102|]", rows(members.listView).toString());
    }

    // ---- A15 SOS directory as admin, R16 / J22 as a resident ----

    private SocietyDirectoryFragment openAdminSos() throws Exception {
        // The second contact has an empty email, so its row shows no email text.
        backend.admin.addContact(society, "Ramesh", "Gupta", "Plumber", "9811111111", "ramesh@example.com");
        backend.admin.addContact(society, "Anil", "Verma", "Electrician", "9822222222", "");
        makeAdmin(new String[]{"spree_mysociety", "spree_society_admin", "spree_quick_calls"}, "QUICK_CALL");
        AdminActivity admin = openAdmin();
        SocietyDirectoryFragment sos = (SocietyDirectoryFragment) openTab(admin, admin.tabLayout, R.id.crmPager, "SOS");
        return sos;
    }

    private QuickCallDialogFragment dialog(FragmentActivity activity) {
        // The add and edit dialogs are both shown under the tag PreviewDialog.
        QuickCallDialogFragment dialog = (QuickCallDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("PreviewDialog");
        assertNotNull("no quick-call dialog", dialog);
        return dialog;
    }

    @Test
    public void adminAddsAQuickCallContact() throws Exception {
        SocietyDirectoryFragment sos = openAdminSos();
        assertEquals("[Ramesh Gupta|9811111111|ramesh@example.com|Plumber|, Anil Verma|9822222222|Electrician|]",
                rows(sos.listView).toString());

        sos.addButton.performClick();
        StartApp.runFor(500);
        QuickCallDialogFragment dialog = dialog(sos.getActivity());
        dialog.firstNameField.setText("Suresh");
        dialog.submitView.performClick();
        // A missing last name is refused with a toast before any request, so the backend still
        // holds two contacts.
        assertEquals("Please Enter Last Name", ShadowToast.getTextOfLatestToast());
        assertEquals(2, backend.admin.contacts.size());

        dialog.lastNameField.setText("Patil");
        dialog.serviceTypeField.setText("Security");
        dialog.phoneField.setText("9833333333");
        dialog.submitView.performClick();
        // After the create request, the list reloads in place with the new contact last.
        StartApp.runFor(1500);
        assertEquals(3, backend.admin.contacts.size());
        assertEquals("[Ramesh Gupta|9811111111|ramesh@example.com|Plumber|, Anil Verma|9822222222|Electrician|, "
                + "Suresh Patil|9833333333|Security|]", rows(sos.listView).toString());
    }

    @Test
    public void adminEditsAQuickCallContactAndLandsOnTheQuickCallTab() throws Exception {
        SocietyDirectoryFragment sos = openAdminSos();
        // The edit icon of row 1 opens the dialog already filled with that contact's fields.
        sos.listView.getChildAt(1).findViewById(R.id.mImageEdit).performClick();
        StartApp.runFor(500);
        QuickCallDialogFragment dialog = dialog(sos.getActivity());
        assertEquals("Anil", dialog.firstNameField.getText().toString());
        assertEquals("9822222222", dialog.phoneField.getText().toString());
        dialog.phoneField.setText("9844444444");
        dialog.updateView.performClick();
        StartApp.runFor(1500);
        assertEquals("9844444444", new ArrayList<>(backend.admin.contacts.values()).get(1).getString("mobile"));

        // After the update, the app opens AdminMyZoneTabActivity with the extra AdminMyZone set to
        // 2, which selects the quick-call tab in both the pager and the tab strip.
        AdminMyZoneTabActivity zone = next(sos.getActivity(), AdminMyZoneTabActivity.class);
        assertEquals(2, zone.getIntent().getIntExtra("AdminMyZone", -1));
        assertEquals(2, zone.pager.getCurrentItem());
        assertEquals(2, zone.tabLayout.getSelectedTabPosition());
        SocietyDirectoryFragment quickCall = (SocietyDirectoryFragment) page(zone, R.id.noticeBoardPager, 2);
        assertEquals("Anil Verma|9844444444|Electrician|", rows(quickCall.listView).get(1));
    }

    @Test
    public void adminDeletesAQuickCallContact() throws Exception {
        SocietyDirectoryFragment sos = openAdminSos();
        sos.listView.getChildAt(0).findViewById(R.id.mImageDelete).performClick();
        StartApp.runFor(1500);
        // Deleting row 0 leaves one contact, and the app again lands on the quick-call tab,
        // listing only the remaining contact.
        assertEquals(1, backend.admin.contacts.size());

        AdminMyZoneTabActivity zone = next(sos.getActivity(), AdminMyZoneTabActivity.class);
        assertEquals(2, zone.getIntent().getIntExtra("AdminMyZone", -1));
        assertEquals(2, zone.pager.getCurrentItem());
        SocietyDirectoryFragment quickCall = (SocietyDirectoryFragment) page(zone, R.id.noticeBoardPager, 2);
        assertEquals("[Anil Verma|9822222222|Electrician|]", rows(quickCall.listView).toString());
    }

    @Test
    public void adminCallsAQuickCallContact() throws Exception {
        SocietyDirectoryFragment sos = openAdminSos();
        // CALL_PHONE is granted before the tap, so the app starts the call instead of asking for
        // the permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        sos.listView.getChildAt(1).findViewById(R.id.mTextNumber).performClick();
        Intent call = shadowOf(sos.getActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // Tapping the number starts ACTION_CALL with a tel: URI built from that row's number.
        assertEquals("tel:9822222222", call.getDataString());
    }

    @Test
    public void residentCallsFromTheSosDirectory() throws Exception {
        backend.admin.addContact(society, "Ramesh", "Gupta", "Plumber", "9811111111", "ramesh@example.com");
        backend.admin.addContact(society, "Anil", "Verma", "Electrician", "9822222222", "");
        // A plain user role whose quick_calls section allows index and show but not create or
        // admin.
        backend.roles.put(resident.getInt("id"), new JSONObject("{\"name\":\"user\",\"permissions\":["
                + "{\"section\":\"spree_mysociety\",\"permission\":{\"index\":true}},"
                + "{\"section\":\"spree_quick_calls\",\"permission\":{\"index\":true,\"show\":true,\"create\":false,\"admin\":false,\"admin_create\":false}}]}"));
        backend.addModule(society, "QUICK_CALL", 0, "free");
        CRMActivity crm = openAppAs(resident);
        tapTile(crm, "SOS");
        MySocietyActivity mySociety = next(crm, MySocietyActivity.class);
        // The SOS tile opens MySocietyActivity on the directory page, found through the pager's
        // current item.
        SocietyDirectoryFragment sos = (SocietyDirectoryFragment) page(mySociety, R.id.mPagerAdapter, mySociety.viewPager.getCurrentItem());

        assertEquals("[Ramesh Gupta|9811111111|ramesh@example.com|Plumber|, Anil Verma|9822222222|Electrician|]",
                rows(sos.listView).toString());
        // Without create or admin rights the add button is gone and the edit icon is invisible,
        // yet calling still works.
        assertEquals(View.GONE, sos.addButton.getVisibility());
        assertEquals(View.INVISIBLE, sos.listView.getChildAt(0).findViewById(R.id.mImageEdit).getVisibility());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        sos.listView.getChildAt(0).findViewById(R.id.mTextNumber).performClick();
        Intent call = shadowOf(mySociety).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:9811111111", call.getDataString());
    }

    @Test
    public void callingNeedsTelephonyAndThePermission() throws Exception {
        SocietyDirectoryFragment sos = openAdminSos();
        View number = sos.listView.getChildAt(0).findViewById(R.id.mTextNumber);
        // without the permission the app asks for it and calls no one
        number.performClick();
        // The permission request appears as a started activity with the REQUEST_PERMISSIONS
        // action, and the null that follows shows that no call intent was queued.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(sos.getActivity()).getNextStartedActivity().getAction());
        assertNull(shadowOf(sos.getActivity()).getNextStartedActivity());
        // a device without telephony
        android.telephony.TelephonyManager telephony = (android.telephony.TelephonyManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setPhoneType(android.telephony.TelephonyManager.PHONE_TYPE_NONE);
        // With PHONE_TYPE_NONE the tap shows the not-available toast, even though CALL_PHONE is
        // still not granted.
        number.performClick();
        assertEquals("Call feature not available in this device", ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Runs the resident and admin flows for the notice board and polls end to end against the backend
 * that JobTest seeds. seed clears the local database singleton and adds three module rules, plus
 * two more members: an admin and a neighbour, the neighbour without a role of their own. Tests
 * open the dashboard as one user through openAppAs and reach screens by tiles, admin tabs or push
 * messages. They fill forms through date, time, member and group pickers, then assert on the
 * notices, polls and votes the backend stored and on list rows. The helpers drive the pickers,
 * find rows by their text, step through the admin's tabs and round-trip Parcelables.
 */
package com.lorvarel.marathon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.IndividualDialogFragment;
import app.notice.CreateNoticeFragment;
import admin.poll.fragment.PendingPollsFragment;
import admin.poll.fragment.PollTabsFragment;
import admin.poll.fragment.PublishedPollsFragment;
import app.notice.NoticeFragment;
import app.poll.ui.CreatePollsFragment;
import app.poll.ui.PollListFragment;
import app.notice.pending.fragment.PendingNoticeFragment;
import app.prefs.SessionPrefs;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.firebase.messaging.RemoteMessage;
import com.lorvarel.marathon.Admin.AdminActivity;
import com.lorvarel.marathon.Admin.Notice.activity.AdminNoticeDetailActivity;
import com.lorvarel.marathon.Admin.Poll.activity.AdminPollsActivity;
import com.lorvarel.marathon.CommonFiles.LocalData.LorvarelDatabase;
import com.lorvarel.marathon.CommonFiles.pushnotification.PushNotificationGcmReceiver;
import com.lorvarel.marathon.Home.activity.CRMActivity;
import com.lorvarel.marathon.Home.activity.MySocietyActivity;
import com.lorvarel.marathon.ResidentUser.Notice.activity.CreateNoticeActivity;
import com.lorvarel.marathon.ResidentUser.Notice.activity.CreatePollsActivity;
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
    /**
     * A society admin in B/201 whose role allows the Admin tile; most admin tests act as this
     * user.
     */
    private JSONObject admin;
    /**
     * A second member in A/102. This user has no role until residentPostsANoticeToChosenMembers
     * gives one, but still votes and posts in the backend's data.
     */
    private JSONObject neighbour;

    @Before
    public void seed() throws Exception {
        // Drops the database singleton, so the next getInstance builds a fresh one and read
        // markers from one test do not carry into the next.
        LorvarelDatabase.instance = null;
        backend.addModule(society, "NOTICEBOARD", 0, "free");
        backend.addModule(society, "POLL", 0, "free");
        backend.addModule(society, "HELPDESK", 0, "free");
        // This role lists the notice-board and poll permissions, so the resident sees both tiles.
        backend.setRole(resident, "user", "spree_mysociety", "spree_noticeboards", "spree_polls");
        admin = backend.addUser("admin@example.com", "secret", "Ravi", "Menon", "9800000002");
        backend.addResidence(admin, society, "B", "201");
        backend.setRole(admin, "society_admin", "spree_mysociety", "spree_society_admin", "spree_noticeboards", "spree_polls");
        neighbour = backend.addUser("neighbour@example.com", "secret", "Meera", "Iyer", "9800000003");
        // After this, the society has three members: the resident, the admin and the neighbour.
        backend.addResidence(neighbour, society, "A", "102");
    }

    @Test
    public void residentReadsTheNoticeBoardAndReadNoticesLoseTheirUnreadMarker() throws Exception {
        // With the HELPDESK rule hidden, the tab set is smaller. The test checks that the shown
        // page and the selected tab still agree on Notice Board.
        rule("HELPDESK").put("visible", false);
        backend.notices.addNotice(admin, society, "Water cut", "No water on Sunday morning", "2026-12-30");
        backend.notices.addNotice(admin, society, "Lift service", "Lift B closed on Monday", "2026-12-31");
        CRMActivity crm = openAppAs(resident);
        MySocietyActivity board = openTile(crm, "Notice Board");
        assertEquals("Notice Board", board.tabLayout.getTabAt(board.viewPager.getCurrentItem()).getText());
        assertEquals(board.viewPager.getCurrentItem(), board.tabLayout.getSelectedTabPosition());
        RecyclerView list = fragment(board, NoticeFragment.class).recyclerView;
        assertEquals(2, list.getAdapter().getItemCount());
        // The empty-list text must not appear when notices exist.
        assertNull(findText(list, "No Post Available"));
        assertTrue(unread(list, "Water cut"));
        assertTrue(unread(list, "Lift service"));

        // Tapping a notice opens its detail screen, which is also where the app records the notice
        // as read.
        tap(findText(list, "Water cut"));
        NoticeDetailActivity detail = next(board, NoticeDetailActivity.class);
        assertEquals("Water cut", ((TextView) detail.findViewById(R.id.mSubject)).getText().toString());
        detail.onBackPressed();

        // Reopening from the same dashboard rebuilds the list, which now marks only the opened
        // notice as read.
        board = openTile(crm, "Notice Board");
        list = fragment(board, NoticeFragment.class).recyclerView;
        assertTrue(!unread(list, "Water cut"));
        assertTrue(unread(list, "Lift service"));
        tap(findText(list, "Water cut"));
        // The read flag is kept in the local database and keyed by the backend id of the first
        // seeded notice.
        assertTrue(LorvarelDatabase.getInstance(board).getNoticeBoardReadDao()
                .getReadByBoardId(backend.notices.notices.get(0).getInt("id")).isRead);
    }

    @Test
    public void residentReadsOneNoticeWithItsAttachments() throws Exception {
        JSONObject notice = backend.notices.addNotice(admin, society, "AGM minutes", "Minutes of the annual meeting", "2026-12-31");
        // Two attachments give two pages in the detail's pager and two dots under it.
        backend.notices.attach(notice, "minutes.png", new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        backend.notices.attach(notice, "budget.pdf", "%PDF-1.4".getBytes());
        MySocietyActivity board = openTile(openAppAs(resident), "Notice Board");
        tap(findText(fragment(board, NoticeFragment.class).recyclerView, "AGM minutes"));
        NoticeDetailActivity detail = next(board, NoticeDetailActivity.class);
        assertEquals("AGM minutes", text(detail, R.id.mSubject));
        assertEquals("Minutes of the annual meeting", text(detail, R.id.mDescription));
        // A notice shared with everyone shows General as its share status.
        assertEquals("General", text(detail, R.id.mShareStatusLayout));
        // Only the start of the end text is checked; it begins with the expiry day.
        assertTrue(text(detail, R.id.mEndDateTime).startsWith("31"));
        assertEquals(2, detail.viewPager.getAdapter().getCount());
        assertEquals(2, ((android.widget.LinearLayout) detail.findViewById(R.id.viewPagerCountDots)).getChildCount());
    }

    @Test
    public void residentPostsANoticeToChosenMembers() throws Exception {
        MySocietyActivity board = openTile(openAppAs(resident), "Notice Board");
        tap(board.findViewById(R.id.fab));
        CreateNoticeActivity create = next(board, CreateNoticeActivity.class);
        CreateNoticeFragment form = fragment(create, CreateNoticeFragment.class);
        form.subjectInput.setText("Parking");
        form.descriptionInput.setText("Please keep the visitor bays free");
        tap(form.proceedButton);
        // Proceeding without an expiry date shows a toast and posts nothing.
        assertEquals("Select Expiry Date", ShadowToast.getTextOfLatestToast());

        // Seven days ahead; the returned date later has to prefix the stored expire_time.
        String expiry = pickDate(form.endDateLayout, 7);
        tap(form.individualButton);
        StartApp.runFor(300);
        // The member picker is a dialog fragment added under the tag "dialog".
        IndividualDialogFragment picker = (IndividualDialogFragment) create.getSupportFragmentManager().findFragmentByTag("dialog");
        // One row for each of the three members seeded so far.
        assertEquals(3, picker.adapter.getItemCount());
        tick(picker.recyclerView, "Meera");
        tick(picker.recyclerView, "Ravi");
        tap(picker.addButton);
        tap(form.proceedButton);
        // Lets the post request reach the backend before its stored notice is read.
        StartApp.runFor(2000);

        JSONObject notice = backend.notices.notices.get(0);
        assertEquals("Parking", notice.getString("notice_heading"));
        // shared is 1 for chosen members and 0 for all members, as the photo test shows.
        assertEquals(1, notice.getInt("shared"));
        // Only the two ticked members are stored.
        assertEquals(2, notice.getJSONArray("sharedwith").length());
        assertTrue(notice.getString("expire_time").startsWith(expiry));
        // After posting, the form starts AdminActivity.
        assertEquals(AdminActivity.class.getName(), shadowOf(create).getNextStartedActivity().getComponent().getClassName());
        // This member joins after the notice was posted, so it is in nobody's chosen list.
        JSONObject third = backend.addUser("karan@example.com", "secret", "Karan", "Mehta", "9800000004");
        backend.addResidence(third, society, "C", "301");
        // Gives both members a role with the notice-board permission, so both have the tile to
        // look with.
        for (JSONObject member : new JSONObject[]{neighbour, third}) backend.setRole(member, "user", "spree_mysociety", "spree_noticeboards");
        for (JSONObject reader : new JSONObject[]{resident, neighbour, admin, third}) {
            RecyclerView list = fragment(openTile(openAppAs(reader), "Notice Board"), NoticeFragment.class).recyclerView;
            // The poster and both chosen members see the notice, and the later member does not;
            // the email labels any failure.
            assertEquals(reader.getString("email"), reader != third, findText(list, "Parking") != null);
        }
    }

    @Test
    public void noticePushOpensTheNotice() throws Exception {
        JSONObject notice = backend.notices.addNotice(admin, society, "Diwali party", "On the terrace at 7", "2026-12-31");
        CRMActivity crm = openAppAs(resident);
        // The allnotices type carries the notice id, and the returned intent opens that notice's
        // detail.
        android.content.Intent opened = push(crm, "allnotices", "notice_id", notice.getString("id"));
        NoticeDetailActivity detail = Robolectric.buildActivity(NoticeDetailActivity.class, opened).setup().get();
        StartApp.runFor(1000);
        assertEquals("Diwali party", text(detail, R.id.mSubject));
        detail.onBackPressed();
        android.content.Intent back = shadowOf(detail).getNextStartedActivity();
        // Back from a detail opened by a push starts the board, named by the moduleName extra.
        assertEquals("Notice Board", back.getStringExtra("moduleName"));
    }

    @Test
    public void residentPostsANoticeToAllMembersWithAPhoto() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        android.content.pm.ResolveInfo gallery = new android.content.pm.ResolveInfo();
        gallery.activityInfo = new android.content.pm.ActivityInfo();
        gallery.activityInfo.packageName = "com.example.gallery";
        gallery.activityInfo.name = "com.example.gallery.Pick";
        // Registers a gallery activity for the ACTION_PICK image intent, so the app finds
        // something to handle it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new android.content.Intent(
                android.content.Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI), gallery);
        MySocietyActivity board = openTile(openAppAs(resident), "Notice Board");
        tap(board.findViewById(R.id.fab));
        CreateNoticeActivity create = next(board, CreateNoticeActivity.class);
        CreateNoticeFragment form = fragment(create, CreateNoticeFragment.class);
        form.subjectInput.setText("Garden");
        form.descriptionInput.setText("New plants along the walkway");
        pickDate(form.endDateLayout, 5);
        tap(form.attachmentImage);
        StartApp.runFor(300);
        // The attachment dialog's gallery option starts the pick intent for a result.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.openGallery));
        android.content.Intent chooser = shadowOf(create).getNextStartedActivityForResult().intent;
        android.net.Uri photo = android.net.Uri.parse("content://media/external/images/media/7");
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        // An 8 by 8 bitmap compressed to a stream, so that the app can read the content URI it
        // gets back.
        shadowOf(create.getContentResolver()).registerInputStream(photo, new java.io.ByteArrayInputStream(png.toByteArray()));
        // Delivers the picked photo to the form as the gallery activity would.
        shadowOf(create).receiveResult(chooser, android.app.Activity.RESULT_OK, new android.content.Intent().setData(photo));
        StartApp.runFor(300);
        tap(form.proceedButton);
        StartApp.runFor(2000);

        JSONObject notice = backend.notices.notices.get(0);
        assertEquals("Garden", notice.getString("notice_heading"));
        // No members or group chosen, so shared is 0.
        assertEquals(0, notice.getInt("shared"));
        assertEquals(1, notice.getJSONArray("documents").length());
        // One document is stored with the notice, and its stored name ends in .jpg.
        assertTrue(notice.getJSONArray("documents").getJSONObject(0).getString("document").endsWith(".jpg"));
    }

    @Test
    public void adminPostsANoticeToAGroup() throws Exception {
        // Tower A has the resident and the neighbour, so its row shows 2 members.
        JSONObject tower = backend.notices.addGroup(society, "Tower A", resident, neighbour);
        backend.notices.addGroup(society, "Committee", admin);
        AdminActivity adminActivity = adminTab(admin, "Notice Board");
        tap(fragment(adminActivity, PendingNoticeFragment.class).fab);
        CreateNoticeActivity create = next(adminActivity, CreateNoticeActivity.class);
        CreateNoticeFragment form = fragment(create, CreateNoticeFragment.class);
        form.subjectInput.setText("Tank cleaning");
        form.descriptionInput.setText("Tower A tanks are cleaned on Friday");
        pickDate(form.endDateLayout, 3);
        tap(form.groupButton);
        StartApp.runFor(300);
        // The group picker is an appcompat AlertDialog with a ListView, and its first row is the
        // first group added.
        android.widget.ListView groups = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals("Tower A", ((TextView) groups.getChildAt(0).findViewById(R.id.groupName)).getText().toString());
        assertEquals("2", ((TextView) groups.getChildAt(0).findViewById(R.id.groupMemberNumber)).getText().toString());
        // Choosing the row picks the group, with no further button needed.
        groups.performItemClick(groups.getChildAt(0), 0, 0);
        tap(form.proceedButton);
        StartApp.runFor(2000);

        JSONObject notice = backend.notices.notices.get(0);
        // A group notice stores the group's id and counts as shared.
        assertEquals(tower.getInt("id"), notice.getInt("group_id"));
        assertEquals(1, notice.getInt("shared"));
        assertEquals(AdminActivity.class.getName(), shadowOf(create).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void adminSeesThePublishedNotices() throws Exception {
        // Notices posted by two residents show in the admin's list, together with each poster's
        // full name.
        backend.notices.addNotice(resident, society, "Lost keys", "Found near the gate", "2026-12-30");
        backend.notices.addNotice(neighbour, society, "Yoga class", "Every morning at 6", "2026-12-31");
        AdminActivity adminActivity = adminTab(admin, "Notice Board");
        RecyclerView list = fragment(adminActivity, PendingNoticeFragment.class).recyclerView;
        assertEquals(2, list.getAdapter().getItemCount());
        assertNotNull(findText(list, "Yoga class"));
        assertNotNull(findText(list, "Meera Iyer"));
        assertNotNull(findText(list, "Lost keys"));
        assertNotNull(findText(list, "Asha Rao"));
    }

    @Test
    public void adminDeniesANotice() throws Exception {
        JSONObject notice = backend.notices.addNotice(resident, society, "Sale", "Sofa for sale", "2026-12-30");
        AdminActivity adminActivity = adminTab(admin, "Notice Board");
        tap(findText(fragment(adminActivity, PendingNoticeFragment.class).recyclerView, "Sale"));
        AdminNoticeDetailActivity detail = next(adminActivity, AdminNoticeDetailActivity.class);
        // The detail shows the poster's full name.
        assertEquals("Asha Rao", text(detail, R.id.mTextPostedBy));
        tap(detail.findViewById(R.id.mDeny));
        StartApp.runFor(1000);
        // Deny writes the denied status to the backend's record.
        assertEquals("denied", notice.getString("status"));
        android.content.Intent back = shadowOf(detail).getNextStartedActivity();
        // After denying, the detail starts the admin screen on its Notice Board tab.
        assertEquals("Notice Board", back.getStringExtra("moduleName"));
        AdminActivity again = Robolectric.buildActivity(AdminActivity.class, back).setup().get();
        StartApp.runFor(1000);
        // Rebuilt from that intent, the admin list no longer holds the denied notice.
        assertEquals(0, fragment(again, PendingNoticeFragment.class).notices.size());
    }

    @Test
    public void residentVotesInAPollAndSeesTheResults() throws Exception {
        // Arguments are creator, society, a published flag, subject, start, end and the options.
        // Here the flag is true, so the poll is open for voting now.
        JSONObject gym = backend.notices.addPoll(neighbour, society, true, "Gym timings", "2026-12-1T6:00", "2027-1-10T22:00",
                "Open at 5", "Open at 6");
        backend.notices.addPoll(admin, society, true, "Paint colour", "2026-12-1T6:00", "2027-1-10T22:00", "Cream", "Grey", "Blue");
        // The neighbour's vote is index 1, the second option.
        backend.notices.addVote(neighbour, gym, 1);
        CRMActivity crm = openAppAs(resident);
        MySocietyActivity polls = openTile(crm, "Polls");
        RecyclerView list = fragment(polls, PollListFragment.class).recyclerView;
        assertEquals(2, list.getAdapter().getItemCount());
        assertNotNull(findText(row(list, "Paint colour"), "Ravi Menon"));
        View gymRow = row(list, "Gym timings");
        assertEquals("Meera Iyer", ((TextView) gymRow.findViewById(R.id.mPostedBy)).getText().toString());
        // The poster's flat is the block and flat number joined by a dash.
        assertEquals("A-102", ((TextView) gymRow.findViewById(R.id.mFlatNo)).getText().toString());
        // One vote of one, on the second option, gives 100% there.
        assertEquals("100%", ((TextView) gymRow.findViewById(R.id.secondVote)).getText().toString());

        tap(gymRow.findViewById(R.id.firstOption));
        StartApp.runFor(1000);
        // The resident's tap adds a second vote in the backend.
        assertEquals(2, backend.notices.votes.size());
        // Voting restarts the poll screen, which is why the row is read again from the new
        // activity.
        MySocietyActivity reloaded = next(polls, MySocietyActivity.class);
        StartApp.runFor(1000);
        gymRow = row(fragment(reloaded, PollListFragment.class).recyclerView, "Gym timings");
        assertEquals(View.VISIBLE, gymRow.findViewById(R.id.alreadyVotedLinear).getVisibility());
        assertEquals("50%", ((TextView) gymRow.findViewById(R.id.firstVote)).getText().toString());
        // Two votes, one on each option: 1 of 2 is 50% each.
        assertEquals("50%", ((TextView) gymRow.findViewById(R.id.secondVote)).getText().toString());
    }

    @Test
    public void residentCreatesAPollForAllMembers() throws Exception {
        MySocietyActivity polls = openTile(openAppAs(resident), "Polls");
        tap(polls.findViewById(R.id.fab));
        CreatePollsActivity create = next(polls, CreatePollsActivity.class);
        CreatePollsFragment form = fragment(create, CreatePollsFragment.class);
        form.mEditTextSubject.setText("Swimming pool hours");
        form.mOption1.setText("Morning");
        form.mOption2.setText("Evening");
        tap(form.mProceed);
        // Proceeding without a start date shows a toast and posts nothing.
        assertEquals("Please select Start Date", ShadowToast.getTextOfLatestToast());

        String start = pickDate(form.mIageStartDate, 1);
        String end = pickDate(form.mImageEndDate, 2);
        pickTime(form.mImageStartTIme, 9, 0);
        // Start is 9:00 one day ahead, and end is 18:30 two days ahead.
        pickTime(form.mImageEndTime, 18, 30);
        tap(form.mProceed);
        StartApp.runFor(1000);

        JSONObject poll = backend.notices.polls.get(0);
        assertEquals("Swimming pool hours", poll.getString("subject"));
        // A resident's poll is stored as pending until an admin publishes it.
        assertEquals("pending", poll.getString("status"));
        // Shared is 0, since no group was chosen.
        assertEquals(0, poll.getInt("shared"));
        assertEquals(2, poll.getJSONArray("poll_options").length());
        // The stored start joins the date and a two-digit 24-hour time after a T.
        assertTrue(poll.getString("start").startsWith(start + "T09:00"));
        assertTrue(poll.getString("end").startsWith(end + "T18:30"));
        // After posting, the form starts the poll screen, named by the moduleName extra.
        assertEquals("Polls", shadowOf(create).getNextStartedActivity().getStringExtra("moduleName"));
    }

    @Test
    public void adminCreatesAPollForAGroup() throws Exception {
        JSONObject committee = backend.notices.addGroup(society, "Committee", admin, resident);
        // The admin is not in Gardeners, yet the picker still lists both groups.
        backend.notices.addGroup(society, "Gardeners", resident);
        AdminActivity adminActivity = adminTab(admin, "Polls");
        AdminPollsActivity pending = pollList(adminActivity, "Pending Polls");
        tap(fragment(pending, PendingPollsFragment.class).fab);
        CreatePollsActivity create = next(pending, CreatePollsActivity.class);
        CreatePollsFragment form = fragment(create, CreatePollsFragment.class);
        form.mEditTextSubject.setText("Budget 2027");
        form.mOption1.setText("Approve");
        form.mOption2.setText("Revise");
        // The third option is left empty, so only three options are sent.
        form.mOption4.setText("Abstain");
        tap(form.groupMembers);
        StartApp.runFor(1000);
        android.widget.ListView groups = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(2, groups.getAdapter().getCount());
        assertEquals("Committee", ((TextView) groups.getChildAt(0).findViewById(R.id.groupName)).getText().toString());
        // The empty-group message stays hidden when groups exist.
        assertEquals(View.GONE, groups.getChildAt(0).findViewById(R.id.noGroups).getVisibility());
        groups.performItemClick(groups.getChildAt(0), 0, 0);
        pickDate(form.mIageStartDate, 1);
        pickDate(form.mImageEndDate, 1);
        pickTime(form.mImageStartTIme, 10, 0);
        // Same day from 10:00 to 12:00, so the later end time passes the form's checks.
        pickTime(form.mImageEndTime, 12, 0);
        tap(form.mProceed);
        StartApp.runFor(1000);

        JSONObject poll = backend.notices.polls.get(0);
        assertEquals(committee.getInt("id"), poll.getInt("group_id"));
        assertEquals(1, poll.getInt("shared"));
        // The three filled options are stored; the empty one is skipped.
        assertEquals(3, poll.getJSONArray("poll_options").length());
    }

    @Test
    public void adminPublishesOnePendingPollAndDeniesAnother() throws Exception {
        // false adds the poll as pending, so it appears in the admin's Pending Polls list.
        JSONObject bbq = backend.notices.addPoll(resident, society, false, "Barbecue night", "2026-12-20T12:30", "2026-12-24T18:00", "Yes", "No");
        JSONObject pets = backend.notices.addPoll(neighbour, society, false, "Pets in the lift", "2026-12-20T18:00", "2026-12-24T18:00", "Allow", "Forbid");
        AdminPollsActivity pending = pollList(adminTab(admin, "Polls"), "Pending Polls");
        RecyclerView list = fragment(pending, PendingPollsFragment.class).recyclerView;
        assertEquals(2, list.getAdapter().getItemCount());
        // The start shows as day, short month name, year and 12-hour time with AM or PM.
        assertEquals("20 Dec 2026 12:30 PM", ((TextView) row(list, "Barbecue night").findViewById(R.id.mStartDateTime)).getText().toString());
        // On a pending row the first button publishes the poll.
        tap(row(list, "Barbecue night").findViewById(R.id.firstOption));
        StartApp.runFor(1000);
        assertEquals("published", bbq.getString("status"));
        AdminPollsActivity approved = next(pending, AdminPollsActivity.class);
        // After publishing, the poll screen restarts on page 1, the approved list.
        assertEquals(1, approved.viewPager.getCurrentItem());
        assertNotNull(findText(fragment(approved, PublishedPollsFragment.class).recyclerView, "Barbecue night"));

        // Selecting tab 0 goes back to the pending list, where one poll is left.
        approved.tabLayout.getTabAt(0).select();
        StartApp.runFor(500);
        list = fragment(approved, PendingPollsFragment.class).recyclerView;
        assertEquals(1, list.getAdapter().getItemCount());
        // On a pending row the second button denies the poll.
        tap(row(list, "Pets in the lift").findViewById(R.id.secondOption));
        StartApp.runFor(1000);
        assertEquals("denied", pets.getString("status"));
    }

    @Test
    public void adminWithdrawsAPublishedPoll() throws Exception {
        JSONObject poll = backend.notices.addPoll(resident, society, true, "Car wash service", "2026-12-1T6:00", "2027-1-10T22:00", "Yes", "No");
        backend.notices.addPoll(neighbour, society, true, "Holi colours", "2026-12-1T6:00", "2027-1-10T22:00", "Dry", "Wet");
        AdminPollsActivity approved = pollList(adminTab(admin, "Polls"), "Approved Polls");
        RecyclerView list = fragment(approved, PublishedPollsFragment.class).recyclerView;
        assertEquals(2, list.getAdapter().getItemCount());
        // On a published row the second button withdraws it, which stores denied.
        tap(row(list, "Car wash service").findViewById(R.id.secondOption));
        StartApp.runFor(1000);
        assertEquals("denied", poll.getString("status"));
        AdminPollsActivity again = next(approved, AdminPollsActivity.class);
        // The restarted screen is asked to open on tab 1, and the pager and the tabs both follow
        // it.
        assertEquals(1, again.initialTab);
        assertEquals(1, again.viewPager.getCurrentItem());
        assertEquals(1, again.tabLayout.getSelectedTabPosition());
        list = fragment(again, PublishedPollsFragment.class).recyclerView;
        assertEquals(1, list.getAdapter().getItemCount());
        assertNotNull(findText(list, "Holi colours"));
        // back from the create-poll screen the view is kept, so only onResume runs
        fragment(again, PublishedPollsFragment.class).onResume();
        StartApp.runFor(1000);
        // The onResume reload still shows one row: it neither brings back the withdrawn poll nor
        // repeats the remaining one.
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void pollPushOpensThePolls() throws Exception {
        backend.notices.addPoll(admin, society, true, "Festival budget", "2026-12-1T6:00", "2027-1-10T22:00", "Raise", "Keep");
        CRMActivity crm = openAppAs(resident);
        // The approvedpoll push opens MySocietyActivity on its poll list.
        MySocietyActivity polls = Robolectric.buildActivity(MySocietyActivity.class, push(crm, "approvedpoll", "poll_id", "1"))
                .setup().get();
        StartApp.runFor(1500);
        assertNotNull(findText(fragment(polls, PollListFragment.class).recyclerView, "Festival budget"));
    }

    @Test
    public void aNoticeReachesOnlyItsAudience() throws Exception {
        backend.notices.addNotice(admin, society, "For everyone", "All members", "2026-12-31");
        // The resident is in Tower A only.
        backend.notices.addGroupNotice(admin, backend.notices.addGroup(society, "Tower A", resident), "For tower A", "Group notice", "2026-12-31");
        // Tower B holds only the admin, so its notice does not reach the resident.
        backend.notices.addGroupNotice(admin, backend.notices.addGroup(society, "Tower B", admin), "For tower B", "Other group", "2026-12-31");
        MySocietyActivity board = openTile(openAppAs(resident), "Notice Board");
        RecyclerView list = fragment(board, NoticeFragment.class).recyclerView;
        // The list holds the notice for everyone and Tower A's notice: 2 rows.
        assertEquals(2, list.getAdapter().getItemCount());
        assertNotNull(findText(list, "For tower A"));
        assertEquals("Shared", ((TextView) row(list, "For tower A").findViewById(R.id.mShareStatus)).getText().toString());
        assertEquals("General", ((TextView) row(list, "For everyone").findViewById(R.id.mShareStatus)).getText().toString());
    }

    @Test
    public void whileTheModuleIsInactiveTheBoardAsksForSetUpAndAnEmptyPollListSaysSo() throws Exception {
        // Turning the rule inactive makes the board show a set-up message in place of notices.
        rule("NOTICEBOARD").put("active", false);
        CRMActivity crm = openAppAs(resident);
        MySocietyActivity board = openTile(crm, "Notice Board");
        assertEquals("This module is not set up for your society yet.", fragment(board, NoticeFragment.class).errorText.getText().toString());
        MySocietyActivity polls = openTile(crm, "Polls");
        // No polls were seeded, so the poll list shows its empty text.
        assertEquals("No data found", fragment(polls, PollListFragment.class).emptyView.getText().toString());
    }

    @Test
    public void thePollFormRefusesTheSameStartAndEndAndAnEndTimeBeforeTheStart() throws Exception {
        MySocietyActivity polls = openTile(openAppAs(resident), "Polls");
        tap(polls.findViewById(R.id.fab));
        CreatePollsFragment form = fragment(next(polls, CreatePollsActivity.class), CreatePollsFragment.class);
        form.mEditTextSubject.setText("Guest parking");
        form.mOption1.setText("Yes");
        form.mOption2.setText("No");
        pickDate(form.mIageStartDate, 1);
        pickDate(form.mImageEndDate, 1);
        pickTime(form.mImageStartTIme, 10, 0);
        pickTime(form.mImageEndTime, 9, 0);
        // Picking an end time earlier than the start on the same day is refused at once, before
        // any proceed.
        assertEquals("End time can not be prior to start time", ShadowToast.getTextOfLatestToast());
        pickTime(form.mImageEndTime, 10, 0);
        tap(form.mProceed);
        // Equal start and end is refused only when proceeding, and nothing reaches the backend.
        assertEquals("Start time & end time cannot be same", ShadowToast.getTextOfLatestToast());
        assertEquals(0, backend.notices.polls.size());
    }

    @Test
    public void noticesAndDocumentBundlesKeepTheirMembersAndFilesThroughAParcel() throws Exception {
        String shared = "{\"sharedwith\": [{\"id\": 7, \"user_id\": 41, \"user\": {\"id\": 41, \"firstname\": \"Ravi\"}}]}";
        // Gson parses the JSON into a Notice, and the Notice is then written to a Parcel and read
        // back.
        app.model.society.NoticeShare share = parcelled(new Gson().fromJson(shared, app.model.society.Notice.class),
                app.model.society.Notice.CREATOR).sharedWith.get(0);
        assertEquals("Ravi", share.user.firstName);
        // The user id survives the parcel as the double 41.0.
        assertEquals(41.0, share.userId);
        app.society.document.DocumentBundle bundle = parcelled(new Gson().fromJson(
                "{\"title\": \"Lease\", \"documents\": [{\"id\": 3, \"document\": \"lease.pdf\"}]}",
                app.society.document.DocumentBundle.class), app.society.document.DocumentBundle.CREATOR);
        // The bundle keeps its documents list through the parcel.
        assertEquals("lease.pdf", bundle.getDocuments().get(0).getDocument());
    }

    /** The copy that the next screen gets when the item is passed through an Intent. */
    private static <T extends Parcelable> T parcelled(T item, Parcelable.Creator<T> creator) {
        // Writes the item into a fresh parcel and reads it back, as one screen passes it to the
        // next.
        Parcel parcel = Parcel.obtain();
        item.writeToParcel(parcel, 0);
        // Rewinds to the start, so the creator reads from the first byte written.
        parcel.setDataPosition(0);
        T copy = creator.createFromParcel(parcel);
        // The parcel is recycled only after the copy is built.
        parcel.recycle();
        return copy;
    }

    // ---- helpers ----

    /** Opens the date picker from the given view and sets the date the given number of days ahead; returns it as yyyy-MM-dd. */
    private static String pickDate(View opener, int daysAhead) throws Exception {
        tap(opener);
        StartApp.runFor(300);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Today from the device clock plus the offset; add rolls into the next month or year when
        // the day passes the month's end.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, daysAhead);
        // Calendar's zero-based month goes straight to the dialog, which uses the same numbering.
        dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartApp.runFor(300);
        // %tF formats the day as yyyy-MM-dd, the same form the assertions compare with stored
        // dates.
        return String.format("%tF", day);
    }

    /** Ticks the check box of the picker row showing the name. */
    private static void tick(RecyclerView list, String name) {
        // Looks only at the rows currently laid out, not at every adapter position.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // A substring match, so a first name finds a row that shows the full name.
            if (texts(row).contains(name)) {
                ((android.widget.CompoundButton) row.findViewById(R.id.selectIndividual)).setChecked(true);
                return;
            }
        }
        // Fails the test when no laid-out row shows the name.
        throw new AssertionError("no row " + name);
    }

    private static String texts(View view) {
        // A TextView's text ends with a newline, so the texts of separate views do not run
        // together.
        if (view instanceof TextView) return ((TextView) view).getText() + "\n";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            sb.append(texts(((android.view.ViewGroup) view).getChildAt(i)));
        }
        return sb.toString();
    }

    /** Hands a push message for the signed-in user to the app's receiver and returns what its notification opens. */
    private android.content.Intent push(CRMActivity crm, String type, String key, String value) throws Exception {
        // The Bundle becomes the RemoteMessage's data, so the receiver reads the same keys that a
        // real push would carry.
        Bundle data = new Bundle();
        data.putString("ntype", type);
        data.putString(key, value);
        // The user id comes from the session that openAppAs saved, with an empty-string default.
        data.putString("user_id", new SessionPrefs(crm).getUserId(""));
        data.putString("title", "Marathon Heights");
        data.putString("message", "Something new for you");
        Robolectric.buildService(PushNotificationGcmReceiver.class).create().get().onMessageReceived(new RemoteMessage(data));
        NotificationManager manager = (NotificationManager) crm.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification must exist before its intent is taken.
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        return shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntent();
    }

    /** Taps the row of the admin's Polls tab and follows it to the poll lists. */
    private AdminPollsActivity pollList(AdminActivity adminActivity, String title) throws Exception {
        android.widget.ListView rows = fragment(adminActivity, PollTabsFragment.class).listView;
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Clicks every row whose text contains the title, with the position also given as the
            // id.
            if (texts(rows.getChildAt(i)).contains(title)) rows.performItemClick(rows.getChildAt(i), i, i);
        }
        AdminPollsActivity activity = next(adminActivity, AdminPollsActivity.class);
        // Extra time after next's own wait lets the poll list requests return.
        StartApp.runFor(1000);
        return activity;
    }

    /** The list row (a direct child of the list) that shows the text. */
    private static View row(RecyclerView list, String text) throws Exception {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Scrolling first and then running the loop lets the list lay the row out, so a holder
            // exists for the position.
            list.scrollToPosition(i);
            StartApp.runFor(100);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            // Positions without a holder are skipped, and the first row that shows the text is
            // returned.
            if (holder != null && findText(holder.itemView, text) != null) return holder.itemView;
        }
        throw new AssertionError("no row " + text);
    }

    private static void pickTime(View opener, int hour, int minute) throws Exception {
        tap(opener);
        StartApp.runFor(300);
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Hour and minute are in 24-hour form, as the stored poll times show.
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartApp.runFor(300);
    }

    /** Opens the Admin tile as the given user and selects the tab with the title. */
    private AdminActivity adminTab(JSONObject user, String title) throws Exception {
        CRMActivity crm = openAppAs(user);
        tapTile(crm, "Admin");
        AdminActivity activity = next(crm, AdminActivity.class);
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Selects every tab whose text equals the title, which starts loading that tab's
            // content.
            if (title.contentEquals(tabs.getTabAt(i).getText())) tabs.getTabAt(i).select();
        }
        StartApp.runFor(1500);
        return activity;
    }

    /** The society's rule for the module, as the admin portal set it up. */
    private JSONObject rule(String module) throws Exception {
        org.json.JSONArray rules = backend.modules.get(society.getInt("id"));
        for (int i = 0; i < rules.length(); i++) {
            // Returns the rule object stored in the backend's list for this society. Tests change
            // it before the app starts, so the change is in place for its first requests.
            if (module.equals(rules.getJSONObject(i).getString("module"))) return rules.getJSONObject(i);
        }
        throw new AssertionError("no rule " + module);
    }

    private MySocietyActivity openTile(CRMActivity crm, String title) throws Exception {
        tapTile(crm, title);
        MySocietyActivity activity = next(crm, MySocietyActivity.class);
        // Extra time after next's own wait lets the module's list requests return.
        StartApp.runFor(1000);
        return activity;
    }

    private static <F extends Fragment> F fragment(FragmentActivity activity, Class<F> type) {
        // Only the activity's top-level fragments are checked, and only ones whose view is created
        // count.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) return type.cast(f);
        }
        // The failure message describes the screen, so a missing fragment is easy to trace.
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

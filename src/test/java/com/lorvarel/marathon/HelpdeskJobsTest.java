/*
 * Exercises the help desk through Robolectric as a resident, a society admin and an operator,
 * against a backend that setUpHelpdesk seeds before each test. The seed holds the help desk
 * module, two categories, two "related to" types, three statuses, an admin with a residence and
 * one staff member. Resident tests reach HelpDeskFragment through openHelpDesk and a ticket's
 * screen through openTicket. Admin tests reach AdminActivity tabs through openAdmin and tab. What
 * the device would supply is answered by helpers: the file picker, camera, gallery and push
 * messages. Each takes the activity most recently started for a result, or the posted
 * notification, and feeds back a result. Assertions check what the screens show and the JSON held
 * in backend.helpdesk.
 */
package com.lorvarel.marathon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.admin.complaint.adapter.PendingComplaintsFragment;
import app.complaint.create.CreateComplaintFragment;
import app.complaint.create.HelpDeskFragment;
import app.helpdesk.HelpDeskWebFragment;
import app.osr.appointment.OsrFeedbackDialog;

import com.google.firebase.messaging.RemoteMessage;
import com.lorvarel.marathon.Admin.AdminActivity;
import com.lorvarel.marathon.Admin.HelpDesk.activity.PendingComplaintsDetailViewActivity;
import com.lorvarel.marathon.CommonFiles.pushnotification.PushNotificationGcmReceiver;
import com.lorvarel.marathon.Home.activity.CRMActivity;
import com.lorvarel.marathon.Home.activity.MySocietyActivity;
import com.lorvarel.marathon.ResidentUser.Helpdesk.activity.HelpDeskActivity;
import com.lorvarel.marathon.ResidentUser.Helpdesk.activity.HelpDeskDetailViewActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The help desk: a resident's tickets, raising, following, commenting, reopening and rating them; the admin's console. */
public class HelpdeskJobsTest extends JobTest {
    /**
     * The fields below are filled by setUpHelpdesk, which JUnit runs before each test, so every
     * test starts from the same seed.
     */
    private JSONObject plumbing;
    private JSONObject electrical;
    private JSONObject myFlat;
    private JSONObject commonArea;
    private JSONObject closed;
    private JSONObject admin;
    private JSONObject electrician;

    /** What the admin portal sets up: the module, categories, related-to types, statuses, an admin and a staff member. */
    @Before
    public void setUpHelpdesk() throws Exception {
        // Tests reach the help desk through the "Help Desk" tile; helpDeskSwitchedOffInThePortal
        // turns this module off to show the unconfigured state.
        backend.addModule(society, "HELPDESK", 0, "free");
        plumbing = backend.helpdesk.addCategory(society, "Plumbing");
        electrical = backend.helpdesk.addCategory(society, "Electrical");
        myFlat = backend.helpdesk.addIssueType(society, "My Flat");
        commonArea = backend.helpdesk.addIssueType(society, "Common Area");
        // Statuses are added in order, so statuses.get(0) is "Open"; each carries a fixed_state
        // ("open", "closed", "reopen") that tests match on.
        backend.helpdesk.addStatus(society, "Open", "#ff8800", "open");
        closed = backend.helpdesk.addStatus(society, "Closed", "#008800", "closed");
        // The only status with fixed_state "reopen"; one test removes it to show that reopening
        // then disappears.
        backend.helpdesk.addStatus(society, "Reopened", "#880000", "reopen");
        // Gives the resident the plain help desk role; the operator test replaces it.
        backend.setRole(resident, "resident", "spree_mysociety", "spree_complaints");
        // Shown on rows and comments as "By-" plus first and last name, e.g. "By-Ravi Shah".
        admin = backend.addUser("admin@example.com", "secret", "Ravi", "Shah", "9800000002");
        backend.addResidence(admin, society, "B", "201");
        backend.setRole(admin, "society_admin", "spree_mysociety", "spree_society_admin", "spree_complaints");
        JSONObject staffUser = backend.addUser("electrician@example.com", "secret", "Sunil", "Kale", "9800000003");
        // The staff user's full name is what the admin picks in the Assign To spinner, and the
        // ticket stores this staff record's id.
        electrician = backend.helpdesk.addStaff(society, staffUser, "Electrician");
        // Granted up front so that attaching files and taking photos do not stop at runtime
        // permission prompts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    // ---- the resident's jobs ----

    @Test
    public void residentSeesTheirTicketsNewestFirst() throws Exception {
        // Two tickets of the resident and one of the admin's; the resident's list holds only their
        // own two.
        backend.helpdesk.addComplaint(resident, plumbing, myFlat, "Complaint", "Leaking tap", "The kitchen tap leaks");
        backend.helpdesk.addComplaint(resident, electrical, myFlat, "Request", "New socket", "A socket in the hall");
        backend.helpdesk.addComplaint(admin, plumbing, myFlat, "Complaint", "Not mine", "Someone else's ticket");
        HelpDeskFragment page = openHelpDesk();

        assertEquals(2, page.complaintsList.getAdapter().getItemCount());
        // Newest first: the second ticket added, numbered HD0002, is on top.
        assertEquals("[HD0002, New socket, Electrical, Open]", rowTexts(page.complaintsList.getChildAt(0)));
        assertEquals("[HD0001, Leaking tap, Plumbing, Open]", rowTexts(page.complaintsList.getChildAt(1)));
        // Visible here because no closed ticket is waiting for a rating; compare the rating test.
        assertEquals(View.VISIBLE, page.addButton.getVisibility());
    }

    @Test
    public void residentRaisesAComplaintWithAttachments() throws Exception {
        HelpDeskFragment page = openHelpDesk();
        // With no tickets, the page shows the no-data message.
        assertEquals(getString(R.string.no_data_error), page.errorText.getText().toString());
        page.addButton.performClick();
        HelpDeskActivity screen = next(page.getActivity(), HelpDeskActivity.class);
        CreateComplaintFragment form = (CreateComplaintFragment) screen.getSupportFragmentManager()
                .findFragmentById(R.id.mHelpDeskContainer);
        StartApp.runFor(1000);
        // One radio per related-to type; index 1 is the second added, "Common Area".
        assertEquals(2, form.relatedTypeGroup.getChildCount());
        ((RadioButton) form.relatedTypeGroup.getChildAt(1)).setChecked(true);
        StartApp.runFor(1000);
        assertEquals(3, form.category_spinner.getCount());
        // Position 2 of the three entries is saved as "Electrical", as checked below.
        form.category_spinner.setSelection(2);
        form.suggestionRadio.setChecked(true);
        form.description.setText("The corridor light on floor 2 flickers");
        form.submitButton.performClick();
        // The title is still empty, so the submit stops at this toast and nothing is sent.
        assertEquals("Please Fill Title", ShadowToast.getTextOfLatestToast());

        form.editTitle.setText("Corridor light");
        // The PDF goes first and the photo second, which fixes the order of the two documents
        // checked below.
        attach(screen, form, file("quote.pdf", "%PDF-1.4 quote"));
        takePhoto(screen, form);
        form.submitButton.performClick();
        StartApp.runFor(2000);

        // A successful submit finishes the form screen and returns to the help desk screen, which
        // lists the new ticket.
        MySocietyActivity back = next(screen, MySocietyActivity.class);
        assertTrue(screen.isFinishing());
        // The only ticket in the backend, since this test seeds none.
        JSONObject ticket = backend.helpdesk.complaints.values().iterator().next();
        assertEquals("Corridor light", ticket.getString("heading"));
        assertEquals("Suggestion", ticket.getString("complaint_type"));
        assertEquals("Electrical", ticket.getString("category_type"));
        assertEquals("Common Area", ticket.getString("issue_type"));
        assertEquals(2, ticket.getJSONArray("documents").length());
        assertEquals("application/pdf", ticket.getJSONArray("documents").getJSONObject(0).getString("doctype"));
        assertEquals("image/jpeg", ticket.getJSONArray("documents").getJSONObject(1).getString("doctype"));
        assertNotNull(findText(back.getWindow().getDecorView(), "Corridor light"));
    }

    @Test
    public void residentOpensATicketWithItsHistoryAndAttachments() throws Exception {
        String photo = backend.store("tap.jpg", new byte[]{1});
        JSONObject ticket = backend.helpdesk.addComplaint(resident, plumbing, myFlat, "Complaint", "Leaking tap",
                "The kitchen tap leaks", photo, backend.store("bill.pdf", new byte[]{2}));
        // Moving the ticket to "Open" with a comment adds a log entry by the admin, shown as the
        // single comment row.
        backend.helpdesk.changeStatus(ticket, backend.helpdesk.statuses.get(0), admin, "A plumber comes tomorrow");
        HelpDeskDetailViewActivity detail = openTicket(openHelpDesk());

        assertEquals("HD0001", text(detail, R.id.mComplaintId));
        assertEquals("Leaking tap", text(detail, R.id.mIssueCategory));
        assertEquals("The kitchen tap leaks", text(detail, R.id.mIssueDescription));
        assertEquals("Plumbing", text(detail, R.id.mTextCategory));
        assertEquals("My Flat", text(detail, R.id.mTextRelatedTo));
        assertEquals("Open", text(detail, R.id.mStatusMainLable));
        // The screen shows who made the last status change, not who raised the ticket.
        assertEquals("By-Ravi Shah", text(detail, R.id.mUpdatedBy));
        // Both attachments, image and PDF, are pages of the pager.
        assertEquals(2, detail.imagePager.getAdapter().getCount());
        assertEquals(1, detail.commentContainer.getChildCount());
        assertEquals("A plumber comes tomorrow", text(detail.commentContainer, R.id.mComplaintQuery));
        assertEquals("Ravi Shah", text(detail.commentContainer, R.id.mComplainQueryGeneratedBy));
        // The test expects the first download request to carry the photo's URL, the ticket's first
        // document.
        detail.downloadButton.performClick();
        assertEquals("Downloading file...", ShadowToast.getTextOfLatestToast());
        DownloadManager downloads = (DownloadManager) detail.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(photo, shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
    }

    @Test
    public void residentCommentsWithAPhotoAndReopensAClosedTicket() throws Exception {
        JSONObject ticket = backend.helpdesk.addComplaint(resident, plumbing, myFlat, "Complaint", "Leaking tap", "It leaks");
        backend.helpdesk.changeStatus(ticket, closed, admin, "Washer replaced");
        HelpDeskDetailViewActivity detail = openTicket(openHelpDesk());

        detail.addCommentButton.performClick();
        // An empty comment is refused with this toast.
        assertEquals("Please give appropriate comment", ShadowToast.getTextOfLatestToast());
        detail.commentEdit.setText("It drips again at night");
        detail.addImageButton.performClick();
        // Chooses "Gallery" in the image source list; pickImage then answers the picker that
        // opens.
        chooseItem("Gallery");
        pickImage(detail);
        detail.addCommentButton.performClick();
        StartApp.runFor(1500);
        JSONObject log = last(ticket.getJSONArray("complaint_logs"));
        assertEquals("It drips again at night", log.getString("log_comment"));
        assertEquals(1, log.getJSONArray("documents").length());
        // Two rows: the admin's closing comment and the new one.
        assertEquals(2, detail.commentContainer.getChildCount());

        // Shown because the ticket is closed and the society has a status with fixed_state
        // "reopen".
        assertEquals(View.VISIBLE, detail.reopenButton.getVisibility());
        detail.reopenButton.performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        popup.findViewById(R.id.reopenPOPuTXT).performClick();
        // A reopen without a reason is refused.
        assertEquals("Write reason for reopen", ShadowToast.getTextOfLatestToast());
        ((EditText) popup.findViewById(R.id.reasonEDT)).setText("Still leaking");
        popup.findViewById(R.id.reopenPOPuTXT).performClick();
        StartApp.runFor(1500);
        // The ticket takes the name of the "reopen" status, and the button hides once it is no
        // longer closed.
        assertEquals("Reopened", ticket.getString("issue_status"));
        assertEquals("Reopened", text(detail, R.id.mStatusMainLable));
        assertEquals(View.GONE, detail.reopenButton.getVisibility());
    }

    @Test
    public void residentRatesTheClosedTicketWhenTheListOpens() throws Exception {
        JSONObject ticket = backend.helpdesk.addComplaint(resident, plumbing, myFlat, "Complaint", "Leaking tap", "It leaks");
        backend.helpdesk.changeStatus(ticket, closed, admin, "Washer replaced");
        HelpDeskFragment page = openHelpDesk();

        // While a closed ticket is unrated, the add button is hidden and the feedback dialog opens
        // under the tag "Show".
        assertEquals(View.GONE, page.addButton.getVisibility());
        OsrFeedbackDialog dialog = (OsrFeedbackDialog) page.getChildFragmentManager().findFragmentByTag("Show");
        assertEquals("#HD0001", dialog.ticketLabel.getText().toString());
        dialog.submitLayout.performClick();
        // Submitting with no rating chosen is refused.
        assertEquals("Please Select Valuable Review", ShadowToast.getTextOfLatestToast());
        // The rating bar holds a view with the text "Good", and the test expects it to be saved as
        // rating 4.
        findText(dialog.ratingBar, "Good").performClick();
        dialog.feedbackText.setText("Quick fix, thanks");
        dialog.submitLayout.performClick();
        StartApp.runFor(1500);

        JSONObject feedback = ticket.getJSONArray("feedbacks").getJSONObject(0);
        assertEquals(4, feedback.getInt("rating"));
        assertEquals("Quick fix, thanks", feedback.getString("comment"));
        // Rating the ticket brings the add button back.
        assertEquals(View.VISIBLE, page.addButton.getVisibility());
        HelpDeskDetailViewActivity detail = openTicket(page);
        assertEquals("Good", text(detail, R.id.getRatings));
        assertEquals("Quick fix, thanks", text(detail, R.id.txtRatingText));
        // A rated ticket shows its rating and text and no longer offers feedback.
        assertEquals(View.GONE, detail.addFeedbackButton.getVisibility());
    }

    @Test
    public void closedTicketAsksForFeedbackAndOffersReopeningOnlyWhereTheSocietyHasAReopenStatus() throws Exception {
        // Removes every status whose fixed_state is "reopen", so the society has no reopen status.
        backend.helpdesk.statuses.removeIf(s -> "reopen".equals(s.optString("fixed_state")));
        JSONObject ticket = backend.helpdesk.addComplaint(resident, plumbing, myFlat, "Complaint", "Leaking tap", "It leaks");
        backend.helpdesk.changeStatus(ticket, closed, admin, "Washer replaced");
        HelpDeskDetailViewActivity detail = openTicket(openHelpDesk());

        assertEquals(View.GONE, detail.reopenButton.getVisibility());
        assertEquals(View.VISIBLE, detail.addFeedbackButton.getVisibility());
        // The feedback dialog also opens on the detail screen, in the activity's fragment manager.
        assertNotNull(detail.getSupportFragmentManager().findFragmentByTag("Show"));
    }

    @Test
    public void ticketListLoadsItsNextPageAtTheBottom() throws Exception {
        // Twenty-two tickets, two more than the first page holds.
        for (int i = 1; i <= 22; i++) {
            backend.helpdesk.addComplaint(resident, plumbing, myFlat, "Complaint", "Ticket " + i, "Details " + i);
        }
        HelpDeskFragment page = openHelpDesk();
        // The first page shows 20.
        assertEquals(20, page.complaintsList.getAdapter().getItemCount());

        // Scrolling to the last loaded row (index 19) is expected to fetch page 2, which brings
        // the count to 22.
        page.complaintsList.scrollToPosition(19);
        StartApp.runFor(1500);
        assertEquals(22, page.complaintsList.getAdapter().getItemCount());
        assertEquals(2, page.currentPage);
    }

    @Test
    public void helpDeskSwitchedOffInThePortalAsksToBeConfigured() throws Exception {
        // Marks the society's first module entry as inactive; this test relies on that entry being
        // the help desk module added in setUp.
        backend.modules.get(society.getInt("id")).getJSONObject(0).put("active", false);
        HelpDeskFragment page = openHelpDesk();

        assertEquals("Need to be configured", page.errorText.getText().toString());
        assertEquals(View.GONE, page.complaintsList.getVisibility());
    }

    // ---- the admin's jobs ----

    @Test
    public void adminSeesAllTicketsOfTheSociety() throws Exception {
        backend.helpdesk.addComplaint(resident, plumbing, myFlat, "Complaint", "Leaking tap", "It leaks");
        backend.helpdesk.addComplaint(admin, electrical, commonArea, "Request", "Lobby lights", "Too dim");
        PendingComplaintsFragment console = openConsole();

        // The admin console lists the society's tickets, not just the admin's, newest first.
        assertEquals(2, console.recyclerView.getAdapter().getItemCount());
        assertNotNull(findText(console.recyclerView.getChildAt(0), "Lobby lights"));
        assertNotNull(findText(console.recyclerView.getChildAt(0), "By-Ravi Shah"));
        assertNotNull(findText(console.recyclerView.getChildAt(1), "Leaking tap"));
        assertNotNull(findText(console.recyclerView.getChildAt(1), "By-Asha Rao"));
    }

    @Test
    public void adminWorksATicket() throws Exception {
        // Raised with no related-to type, so the admin's choice below is the first one set.
        JSONObject ticket = backend.helpdesk.addComplaint(resident, electrical, null, "Complaint", "Sparking socket", "In the hall");
        PendingComplaintsFragment console = openConsole();
        console.recyclerView.getChildAt(0).findViewById(R.id.mComplaintLayout).performClick();
        PendingComplaintsDetailViewActivity detail = next(console.getActivity(), PendingComplaintsDetailViewActivity.class);
        StartApp.runFor(1000);
        assertEquals("Sparking socket", text(detail, R.id.mIssueCategory));
        assertEquals("A/101", text(detail, R.id.mFlatNumber));

        // Changing the issue type is saved right away, without the submit button, and shows the
        // related layout.
        select(detail, R.id.mSpinnerIssueType, "Common Area");
        StartApp.runFor(1000);
        assertEquals("Common Area", ticket.getString("issue_type"));
        assertEquals("Common Area", text(detail, R.id.mIssueType));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.relatedLayout).getVisibility());

        detail.findViewById(R.id.submitButton).performClick();
        // Submit with no status, priority or assignee change is refused.
        assertEquals("Nothing To Update", ShadowToast.getTextOfLatestToast());
        select(detail, R.id.mSpinnerStatus, "Closed");
        select(detail, R.id.mSpinnerPriority, "High");
        select(detail, R.id.mSpinnerAssignTo, "Sunil Kale");
        detail.findViewById(R.id.submitButton).performClick();
        StartApp.runFor(1500);
        assertEquals("Closed", ticket.getString("issue_status"));
        assertEquals("Closed", text(detail, R.id.mStatusMainLable));
        assertEquals("High", text(detail, R.id.isPriorityTextLable));
        assertEquals("Sunil Kale", text(detail, R.id.mAssignedTo));
        // The ticket stores the staff record's id, not the user's.
        assertEquals(electrician.getInt("id"), ticket.getInt("assigned_to"));

        ((EditText) detail.findViewById(R.id.mEditCommentTitle)).setText("Socket replaced");
        detail.addCommentImage.performClick();
        chooseItem("Gallery");
        pickImage(detail);
        // Admin comments are added with their own button, separately from the status submit.
        detail.findViewById(R.id.commentButtonAdd).performClick();
        StartApp.runFor(1500);
        JSONObject log = last(ticket.getJSONArray("complaint_logs"));
        assertEquals("Socket replaced", log.getString("log_comment"));
        assertEquals(1, log.getJSONArray("documents").length());
        assertEquals("Socket replaced", text(detail.findViewById(R.id.mCommentContainer), R.id.mComplaintQuery));
    }

    @Test
    public void operatorWorksTheSocietysTicketsFromTheHelpDeskTab() throws Exception {
        backend.helpdesk.addComplaint(admin, electrical, commonArea, "Request", "Lobby lights", "Too dim");
        // The operator role switches the resident's help desk page to the admin-style adapter.
        backend.setRole(resident, "operator", "spree_mysociety", "spree_helpdesk_operator");
        HelpDeskFragment page = openHelpDesk();

        assertTrue(page.complaintsList.getAdapter() instanceof HelpDeskFragment.PendingComplaintsAdapter);
        assertNotNull(findText(page.complaintsList.getChildAt(0), "By-Ravi Shah"));
        page.complaintsList.getChildAt(0).findViewById(R.id.mComplaintLayout).performClick();
        PendingComplaintsDetailViewActivity detail = next(page.getActivity(), PendingComplaintsDetailViewActivity.class);
        assertEquals("Lobby lights", text(detail, R.id.mIssueCategory));
        // The detail screen is told it was opened from the list, through the "from" extra.
        assertEquals("userlist", detail.getIntent().getStringExtra("from"));
    }

    @Test
    public void adminOpensTheHelpDeskReports() throws Exception {
        JSONObject ticket = backend.helpdesk.addComplaint(resident, plumbing, myFlat, "Complaint", "Leaking tap", "It leaks");
        backend.helpdesk.addComplaint(resident, electrical, myFlat, "Complaint", "Sparking socket", "In the hall");
        backend.helpdesk.changeStatus(ticket, closed, admin, "Fixed");
        AdminActivity hub = openAdmin();
        HelpDeskWebFragment reports = (HelpDeskWebFragment) tab(hub, "HelpDesk Reports");

        String url = shadowOf(reports.webView).getLastLoadedUrl();
        // The reports page is loaded with the admin's API key as the token query parameter.
        assertEquals(backend.url() + "/api/helpdesk_reports?token=" + admin.getString("spree_api_key"), url);
        String page;
        // Fetches the same URL over HTTP to check the counts the backend serves: one closed and
        // one open ticket.
        try (InputStream in = new URL(url).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertTrue(page, page.contains("<td>Closed</td><td>1</td>") && page.contains("<td>Open</td><td>1</td>"));
    }

    // ---- pushes ----

    @Test
    public void helpdeskPushesOpenTheirScreens() throws Exception {
        JSONObject ticket = backend.helpdesk.addComplaint(resident, plumbing, myFlat, "Complaint", "Leaking tap", "It leaks");
        openAppAs(resident);
        // Each row pairs a push type with the activity its notification should open.
        String[][] cases = {
                {"statuschangecomplaint", HelpDeskDetailViewActivity.class.getName()},
                {"newcommentbyadmin", HelpDeskDetailViewActivity.class.getName()},
                {"newcommentbyuser", PendingComplaintsDetailViewActivity.class.getName()},
                {"newcomplaintadmin", PendingComplaintsDetailViewActivity.class.getName()},
                {"statuschangecomplaintadmin", PendingComplaintsDetailViewActivity.class.getName()},
                {"complaintassigned", MySocietyActivity.class.getName()},
                {"newcomplaintuser", MySocietyActivity.class.getName()}};
        for (String[] c : cases) {
            Intent intent = push(c[0], ticket.getInt("id"));
            // The push type is the assertion message, so a failure names the case.
            assertEquals(c[0], c[1], intent.getComponent().getClassName());
            // Pushes that open the help desk screen name the module; the rest carry the ticket id
            // as a string.
            if (c[1].equals(MySocietyActivity.class.getName())) assertEquals("Help Desk", intent.getStringExtra("moduleName"));
            else assertEquals(c[0], "" + ticket.getInt("id"), intent.getStringExtra("complaint_id"));
        }
        // Starts the detail screen straight from a push intent to check it loads the ticket by
        // that id alone.
        HelpDeskDetailViewActivity detail = Robolectric.buildActivity(HelpDeskDetailViewActivity.class,
                push("statuschangecomplaint", ticket.getInt("id"))).setup().get();
        StartApp.runFor(1000);
        assertEquals("Leaking tap", text(detail, R.id.mIssueCategory));
    }

    // ---- helpers ----

    /** Opens the Help Desk tab from the dashboard tile as the resident and returns its page. */
    private HelpDeskFragment openHelpDesk() throws Exception {
        CRMActivity crm = openAppAs(resident);
        tapTile(crm, "Help Desk");
        MySocietyActivity screen = next(crm, MySocietyActivity.class);
        StartApp.runFor(1000);
        // The help desk page is one of several fragments, so it is found by type; the error
        // describes the screen for diagnosis.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof HelpDeskFragment) return (HelpDeskFragment) f;
        }
        throw new AssertionError("no help desk page in " + StartApp.describe(screen));
    }

    /** Taps the first ticket of the resident's list and returns its detail screen. */
    private HelpDeskDetailViewActivity openTicket(HelpDeskFragment page) throws Exception {
        // Row 0 is the newest ticket of the list.
        page.complaintsList.getChildAt(0).findViewById(R.id.mComplaintLayout).performClick();
        HelpDeskDetailViewActivity detail = next(page.getActivity(), HelpDeskDetailViewActivity.class);
        StartApp.runFor(1000);
        return detail;
    }

    private AdminActivity openAdmin() throws Exception {
        CRMActivity crm = openAppAs(admin);
        tapTile(crm, "Admin");
        return next(crm, AdminActivity.class);
    }

    /** The admin's Help Desk tab. */
    private PendingComplaintsFragment openConsole() throws Exception {
        return (PendingComplaintsFragment) tab(openAdmin(), "Help Desk");
    }

    /**
     * Selects the tab whose text equals the title and returns its page fragment.
     */
    private Fragment tab(AdminActivity hub, String title) throws Exception {
        for (int i = 0; i < hub.tabLayout.getTabCount(); i++) {
            if (title.contentEquals(hub.tabLayout.getTabAt(i).getText())) {
                hub.tabLayout.getTabAt(i).select();
                StartApp.runFor(1500);
                // The tag format FragmentPagerAdapter uses, "android:switcher:" plus pager id plus
                // position; this lookup only finds the page if the pager names it that way, with
                // item id equal to position.
                return hub.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.crmPager + ":" + i);
            }
        }
        // No matching tab: fails, describing the hub.
        throw new AssertionError("no tab " + title + " in " + StartApp.describe(hub));
    }

    /** Hands a push message to the app's receiver, as the device would, and returns what its notification opens. */
    private Intent push(String type, int complaintId) throws Exception {
        // Builds the data payload a push message would carry, addressed to the resident.
        Bundle data = new Bundle();
        data.putString("ntype", type);
        data.putString("complaint_id", "" + complaintId);
        data.putString("user_id", "" + resident.getInt("id"));
        data.putString("title", "Help desk");
        data.putString("message", "Ticket updated");
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears earlier notifications so index 0 is the one this push posts.
        manager.cancelAll();
        Robolectric.setupService(PushNotificationGcmReceiver.class).onMessageReceived(new RemoteMessage(data));
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        // The intent saved in the notification's pending intent, i.e. where tapping it leads.
        return shadowOf(shown.contentIntent).getSavedIntent();
    }

    /** Picks a file in the form's File explorer, as the document picker would answer. */
    private void attach(Activity screen, CreateComplaintFragment form, File file) throws Exception {
        // Attach opens a source dialog; the file explorer then starts a picker for a result.
        form.attachment.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.openFileExplorer).performClick();
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        // Answers the picker as the document picker would, with a file URI.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        StartApp.runFor(200);
    }

    /** Takes a photo with the form's Camera: the device's camera app writes it where the app asked. */
    private void takePhoto(Activity screen, CreateComplaintFragment form) throws Exception {
        // Registers a camera app for image capture so the capture intent resolves to an activity.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        shadowOf(screen.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        form.attachment.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.openCamera).performClick();
        // The app starts a chooser wrapping the capture intent, whose EXTRA_OUTPUT says where to
        // write.
        Intent chooser = shadowOf(screen).getNextStartedActivityForResult().intent;
        Intent capture = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (java.io.OutputStream out = screen.getContentResolver().openOutputStream(output)) {
            // Writes an 800x600 JPEG to that URI, as a camera app would.
            Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // With the photo already at the output URI, the result carries no data.
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, null);
        StartApp.runFor(200);
    }

    /** Answers the gallery picker with a photo on the device. */
    private void pickImage(Activity screen) throws Exception {
        // Writes a 64x48 PNG in the cache directory for the gallery answer.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "tap.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The gallery picker must be the next activity started for a result.
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        StartApp.runFor(200);
    }

    /** Taps the item with the given text in the list dialog that is showing. */
    private static void chooseItem(String item) throws Exception {
        ListView list = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < list.getCount(); i++) {
            // Compares the item text by content, since list items may be CharSequences other than
            // String.
            if (item.contentEquals((CharSequence) list.getItemAtPosition(i))) {
                list.performItemClick(list.getChildAt(i), i, i);
                StartApp.runFor(100);
                return;
            }
        }
        throw new AssertionError("no item " + item);
    }

    private static void select(Activity screen, int spinnerId, String item) throws Exception {
        Spinner spinner = screen.findViewById(spinnerId);
        for (int i = 0; i < spinner.getCount(); i++) {
            // Matches an entry by its string form; if none matches, the error gives the spinner's
            // size.
            if (item.equals(String.valueOf(spinner.getItemAtPosition(i)))) {
                spinner.setSelection(i);
                StartApp.runFor(100);
                return;
            }
        }
        throw new AssertionError("no " + item + " in the spinner of " + spinner.getCount());
    }

    private static File file(String name, String content) throws Exception {
        // Writes the content as UTF-8 into the cache directory, replacing any file of that name.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        }
        return file;
    }

    private static String text(View view, int id) {
        TextView shown = view.findViewById(id);
        // Fails unless the view and its parents are visible, so a hidden label cannot pass by its
        // text.
        assertTrue(shown.getText() + " is not on show", shown.isShown());
        return shown.getText().toString();
    }

    private static String rowTexts(View row) {
        StringBuilder sb = new StringBuilder();
        // Reads four labels of a row in the form "[number, title, category, status]".
        for (int id : new int[]{R.id.mComplaintNo, R.id.mTextTitle, R.id.mTextCategory, R.id.mTextStatus}) {
            sb.append(sb.length() == 0 ? "[" : ", ").append(text(row, id));
        }
        return sb.append("]").toString();
    }

    private static JSONObject last(JSONArray array) throws Exception {
        // Returns the last element; an empty array makes getJSONObject(-1) throw.
        return array.getJSONObject(array.length() - 1);
    }

    private static String getString(int id) {
        // Reads an app string resource, for comparing with shown messages.
        return RuntimeEnvironment.getApplication().getString(id);
    }
}

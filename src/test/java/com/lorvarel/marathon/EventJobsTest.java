/*
 * Runs the event screens end to end for a resident and for a society admin against a test backend.
 * Events are seeded relative to the current time, so each event falls into the upcoming or the
 * past list. The tests then open the screens, tap views and compare what is shown with what the
 * backend stored. Other members' actions are sent as direct HTTP calls with their own token. Push
 * messages are fed to the app's receiver, and the activity built from each notification's intent
 * is checked. The admin helper stores the admin activity in a field that later steps of the same
 * test use.
 */
package com.lorvarel.marathon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lorvarel.marathon.Home.activity.CRMActivity;
import com.lorvarel.marathon.Home.activity.MySocietyActivity;
import com.lorvarel.marathon.ResidentUser.Event.Activity.UserEventDetailActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;
import org.junit.Test;

/** Event jobs, resident (R11, R12) and admin (A9-A11), and the push messages that open events. */
public class EventJobsTest extends JobTest {

    /** yyyy-M-dTH:mm, the app's picker form, for a day that many days from now. */
    static String day(int days, String time) {
        // Multiplies as a long, so large day counts do not overflow int. Negative counts give past
        // days. The pattern pads neither month nor day, and whole 24-hour spans are added rather
        // than calendar days.
        return new SimpleDateFormat("yyyy-M-d").format(new Date(System.currentTimeMillis() + days * 86400000L)) + "T" + time;
    }

    private CRMActivity openAsMember(JSONObject user) throws Exception {
        // Members need both the society and the events permission, and the society needs an EVENT
        // module, before the Events tile leads anywhere.
        backend.setRole(user, "member", "spree_mysociety", "spree_events");
        backend.addModule(society, "EVENT", 0, "free");
        return openAppAs(user);
    }

    /** The page the pager with that id shows now. */
    static Fragment shown(View root, int pagerId) {
        ViewPager pager = root.findViewById(pagerId);
        // Uses the pager's current item, so the result is whatever page is selected at call time.
        return (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
    }

    /** The page of the fragment's tabs at the given position, after a tap on its tab. */
    static Fragment page(View root, int tab) throws Exception {
        ((TabLayout) root.findViewById(R.id.tab_layout)).getTabAt(tab).select();
        // Waits after the tab is selected; the position is then used directly to fetch the page's
        // fragment.
        StartApp.runFor(1500);
        ViewPager pager = root.findViewById(R.id.mViewPager);
        return (Fragment) pager.getAdapter().instantiateItem(pager, tab);
    }

    static String rows(RecyclerView list) {
        StringBuilder sb = new StringBuilder();
        // Reads only the children the RecyclerView has laid out, in screen order. Each name is
        // followed by ';', so two rows read "Diwali Mela;Yoga Morning;".
        for (int i = 0; i < list.getChildCount(); i++) {
            sb.append(((TextView) list.getChildAt(i).findViewById(R.id.mEventName)).getText()).append(';');
        }
        return sb.toString();
    }

    @Test
    public void residentBrowsesUpcomingAndPastEvents() throws Exception {
        backend.events.addEvent(resident, "Diwali Mela", "Clubhouse", day(5, "18:00"), day(5, "22:00"));
        backend.events.addEvent(resident, "Yoga Morning", "Lawn", day(9, "6:30"), day(9, "8:00"));
        // Holi lies 20 days back and goes to the past tab; the other two are upcoming, soonest
        // first.
        backend.events.addEvent(resident, "Holi", "Pool side", day(-20, "10:00"), day(-20, "13:00"));
        CRMActivity crm = openAsMember(resident);
        tapTile(crm, "Events");
        MySocietyActivity society = next(crm, MySocietyActivity.class);

        // Two pager levels are involved: the outer pager in the activity shows a fragment, and
        // that fragment holds the tab_layout/mViewPager pair that page() switches.
        View root = shown(society.getWindow().getDecorView(), R.id.mPagerAdapter).getView();
        RecyclerView upcoming = page(root, 0).getView().findViewById(R.id.eventList);
        assertEquals("Diwali Mela;Yoga Morning;", rows(upcoming));
        RecyclerView past = page(root, 1).getView().findViewById(R.id.eventList);
        assertEquals("Holi;", rows(past));
    }

    /** The resident's way to an event's detail: Events tile, then the card at that position of the upcoming list. */
    private UserEventDetailActivity openEvent(int position) throws Exception {
        CRMActivity crm = openAsMember(resident);
        tapTile(crm, "Events");
        MySocietyActivity society = next(crm, MySocietyActivity.class);
        RecyclerView upcoming = page(shown(society.getWindow().getDecorView(), R.id.mPagerAdapter).getView(), 0)
                .getView().findViewById(R.id.eventList);
        // The position is a laid-out child index, so it must fall within the rows currently on
        // screen.
        upcoming.getChildAt(position).findViewById(R.id.mEventCardView).performClick();
        return next(society, UserEventDetailActivity.class);
    }

    @Test
    public void residentRsvpsLikesGivesFeedbackAndShares() throws Exception {
        JSONObject neighbour = backend.addUser("neighbour@example.com", "secret", "Ravi", "Shah", "9800000002");
        backend.addResidence(neighbour, society, "B", "202");
        JSONObject event = backend.events.addEvent(resident, "Diwali Mela", "Clubhouse", day(5, "18:00"), day(5, "22:00"));
        // The neighbour answers with rsvp 3 through the API, which the detail screen counts as
        // "maybe", giving a maybe count of 1 before the resident acts.
        post(neighbour, "/event_rsvps.json", new JSONObject().put("event_id", "" + event.getInt("id")).put("rsvp", 3)
                .put("user_society_id", neighbour.getInt("selected_user_society")));
        UserEventDetailActivity detail = openEvent(0);
        assertEquals("Diwali Mela", text(detail, R.id.mEventDescription));
        assertEquals("Clubhouse", text(detail, R.id.mEventLocation));
        assertEquals("1", text(detail, R.id.mEventMayBeCount));

        // Tapping "yes" records rsvp 1 for the resident, turns the button text white and shows a
        // going count of 1. The backend keeps answers by event id and then by the resident's
        // selected user society id.
        detail.findViewById(R.id.mEventYesGoing).performClick();
        StartApp.runFor(2000);
        assertEquals("1", text(detail, R.id.mEventGoingCount));
        assertEquals(detail.getResources().getColor(R.color.white), ((TextView) detail.findViewById(R.id.mEventYesGoing)).getCurrentTextColor());
        assertEquals(1, backend.events.rsvps.get(event.getInt("id")).get(resident.getInt("selected_user_society")).getInt("rsvp"));

        detail.findViewById(R.id.mEventLikeImageView).performClick();
        StartApp.runFor(1500);
        assertEquals("1", text(detail, R.id.mEventTotallikes));
        assertTrue(backend.events.liked("Event", event.getInt("id"), resident));

        detail.findViewById(R.id.mEventAddFeedback).performClick();
        StartApp.runFor(500);
        app.event.feedback.dialogs.FeedbackDialog dialog = (app.event.feedback.dialogs.FeedbackDialog)
                detail.getSupportFragmentManager().findFragmentByTag("Show");
        dialog.feedbackEdit.setText("Lovely evening");
        // The first submit has text but no rating, so it is refused with a toast; setting 4 stars
        // lets the second submit through.
        dialog.submitButton.performClick();
        assertEquals("Please Give Valuable Ratings ", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        dialog.ratingBar.setRating(4);
        dialog.submitButton.performClick();
        StartApp.runFor(1500);
        assertEquals("Lovely evening", text(detail, R.id.mEventFeedback));
        assertEquals(4, backend.events.feedbacks.get(event.getInt("id")).get(0).getInt("rating"));

        // The permission is granted first, so tapping share does not stop at a permission request.
        org.robolectric.Shadows.shadowOf(detail.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        detail.findViewById(R.id.mEventShareView).performClick();
        android.content.Intent chooser = org.robolectric.Shadows.shadowOf(detail).getNextStartedActivity();
        // The share goes through a chooser that wraps the send intent under EXTRA_INTENT, so the
        // text is read from the inner intent.
        String shared = ((android.content.Intent) chooser.getParcelableExtra(android.content.Intent.EXTRA_INTENT))
                .getStringExtra(android.content.Intent.EXTRA_TEXT);
        // The text joins "Event -", the name, "in" and the venue with no spaces, then a full stop.
        assertTrue(shared, shared.startsWith("Event -Diwali MelainClubhouse."));
    }

    @Test
    public void residentOpensAnEventsPhoto() throws Exception {
        // The trailing bytes give the event one image attachment, which the detail screen lists in
        // its own RecyclerView.
        backend.events.addEvent(resident, "Art Fair", "Hall", day(3, "11:00"), day(3, "17:00"), new byte[]{1, 2, 3});
        UserEventDetailActivity detail = openEvent(0);
        RecyclerView attachments = detail.findViewById(R.id.mRecyclerView);
        assertEquals(1, attachments.getAdapter().getItemCount());
        attachments.getChildAt(0).findViewById(R.id.attachmentImages).performClick();
        StartApp.runFor(500);
        assertTrue(detail.getSupportFragmentManager().findFragmentByTag("PreviewDialog") instanceof app.document.viewer.DocumentImageDialog);
    }

    /** The admin's way to the event administration: the Admin tile, then its "Events" tab. */
    private Fragment openEventAdmin() throws Exception {
        // The society_admin role with the society admin permission is what makes the Admin tile
        // lead to AdminActivity.
        backend.setRole(resident, "society_admin", "spree_mysociety", "spree_society_admin", "spree_events");
        backend.addModule(society, "EVENT", 0, "free");
        CRMActivity crm = openAppAs(resident);
        tapTile(crm, "Admin");
        // Kept in the field so that a test can later pass it to next() to follow screens opened
        // from the admin screen.
        admin = next(crm, com.lorvarel.marathon.Admin.AdminActivity.class);
        TabLayout tabs = admin.findViewById(R.id.tab_layout);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Tab text is a CharSequence, so contentEquals is used for the comparison. If no tab
            // reads "Events", the current tab stays selected.
            if ("Events".contentEquals(tabs.getTabAt(i).getText())) tabs.getTabAt(i).select();
        }
        StartApp.runFor(1500);
        return shown(admin.getWindow().getDecorView(), R.id.crmPager);
    }

    /**
     * Set only by openEventAdmin(), so any test reading it must call that method first.
     */
    private com.lorvarel.marathon.Admin.AdminActivity admin;

    @Test
    public void adminListsUpcomingAndPastEvents() throws Exception {
        backend.events.addEvent(resident, "Diwali Mela", "Clubhouse", day(5, "18:00"), day(5, "22:00"));
        backend.events.addEvent(resident, "Yoga Morning", "Lawn", day(9, "6:30"), day(9, "8:00"));
        backend.events.addEvent(resident, "Holi", "Pool side", day(-20, "10:00"), day(-20, "13:00"));
        backend.events.addEvent(resident, "Republic Day", "Gate", day(-40, "8:00"), day(-40, "9:00"));
        View root = openEventAdmin().getView();
        assertEquals("Diwali Mela;Yoga Morning;", rows(page(root, 0).getView().findViewById(R.id.eventList)));
        // Past events are listed most recent first: Holi, 20 days back, comes before Republic Day,
        // 40 days back.
        assertEquals("Holi;Republic Day;", rows(page(root, 1).getView().findViewById(R.id.eventList)));
    }

    /** Picks the date and time in the pickers the layouts open, as the user does. */
    private static void pick(androidx.appcompat.app.AppCompatActivity activity, int dateLayout, int timeLayout,
                             int days, int hour) throws Exception {
        java.util.Calendar day = java.util.Calendar.getInstance();
        // Counts from now, so 4 lands four calendar days ahead, on the same day for both start and
        // end.
        day.add(java.util.Calendar.DAY_OF_MONTH, days);
        activity.findViewById(dateLayout).performClick();
        StartApp.runFor(200);
        android.app.DatePickerDialog date = (android.app.DatePickerDialog) ((androidx.fragment.app.DialogFragment)
                activity.getSupportFragmentManager().findFragmentByTag("DatePicker")).getDialog();
        // Calendar.MONTH is zero-based, as DatePickerDialog.updateDate expects, so the value is
        // passed on without change.
        date.updateDate(day.get(java.util.Calendar.YEAR), day.get(java.util.Calendar.MONTH), day.get(java.util.Calendar.DAY_OF_MONTH));
        date.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        StartApp.runFor(200);
        activity.findViewById(timeLayout).performClick();
        StartApp.runFor(200);
        android.app.TimePickerDialog time = (android.app.TimePickerDialog) ((androidx.fragment.app.DialogFragment)
                activity.getSupportFragmentManager().findFragmentByTag("TimePicker")).getDialog();
        // Minutes are always 0, so hour 19 is later stored as "T19:00:00".
        time.updateTime(hour, 0);
        time.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        StartApp.runFor(200);
    }

    @Test
    public void adminCreatesAnEventWithAPhoto() throws Exception {
        Fragment upcoming = page(openEventAdmin().getView(), 0);
        upcoming.getView().findViewById(R.id.fab).performClick();
        com.lorvarel.marathon.Admin.Event.activity.AdminCreateEventActivty create =
                next(admin, com.lorvarel.marathon.Admin.Event.activity.AdminCreateEventActivty.class);

        // Validation checks the title before the dates, so an empty form reports the title.
        create.findViewById(R.id.mEventSubmit).performClick();
        assertEquals("Please Enter Event Title", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        ((TextView) create.findViewById(R.id.mEventTitle)).setText("Garba Night");
        ((TextView) create.findViewById(R.id.mEventDescription)).setText("Dandiya and dinner");
        ((TextView) create.findViewById(R.id.mEventVenue)).setText("Clubhouse");
        create.findViewById(R.id.mEventSubmit).performClick();
        // With the text fields filled in, the next check is the start date and time, which the
        // pickers below supply.
        assertEquals("Please Enter Event Start Date And Start Time", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        pick(create, R.id.mEventStartAtLayout, R.id.mEventStartTimaAtLayout, 4, 19);
        pick(create, R.id.mEventEndAtLayout, R.id.mEventEndTimeAtLayout, 4, 23);

        java.io.File photo = java.io.File.createTempFile("garba", ".jpg");
        // Writes a real 8x8 RGB JPEG, so the picked file can be read as an image.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", photo);
        org.robolectric.Shadows.shadowOf(create.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        create.findViewById(R.id.mEventAttachImage).performClick();
        create.attachDialog.findViewById(R.id.openGallery).performClick();
        android.content.Intent pickIntent = org.robolectric.Shadows.shadowOf(create).getNextStartedActivity();
        // Answers the gallery intent as the picker app would, with RESULT_OK and a file Uri for
        // the photo.
        org.robolectric.Shadows.shadowOf(create).receiveResult(pickIntent, android.app.Activity.RESULT_OK,
                new android.content.Intent().setData(android.net.Uri.fromFile(photo)));
        create.findViewById(R.id.mEventSubmit).performClick();
        StartApp.runFor(2000);

        // The backend held no events before this submit, so its only event is the one just
        // created.
        JSONObject event = backend.events.events.values().iterator().next();
        assertEquals("Garba Night", event.getString("event_name"));
        assertEquals("Clubhouse", event.getString("event_at"));
        assertTrue(event.getString("from_time"), event.getString("from_time").contains("T19:00:00"));
        assertEquals(1, event.getJSONArray("documents").length());
        android.content.Intent back = org.robolectric.Shadows.shadowOf(create).getNextStartedActivity();
        assertEquals(com.lorvarel.marathon.Admin.AdminActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("Events", back.getStringExtra("moduleName"));
        // Building AdminActivity from the returned intent shows that the "moduleName" extra
        // selects the Events tab.
        TabLayout tabs = org.robolectric.Robolectric.buildActivity(com.lorvarel.marathon.Admin.AdminActivity.class, back).setup().get().tabLayout;
        assertEquals("Events", tabs.getTabAt(tabs.getSelectedTabPosition()).getText().toString());
    }

    @Test
    public void adminSeesFeedbackLikesAndRsvpsThenSharesAndRejects() throws Exception {
        JSONObject neighbour = backend.addUser("neighbour@example.com", "secret", "Ravi", "Shah", "9800000002");
        backend.addResidence(neighbour, society, "B", "202");
        JSONObject event = backend.events.addEvent(resident, "Diwali Mela", "Clubhouse", day(5, "18:00"), day(5, "22:00"));
        // Seeds one "going" answer, one like and one feedback entry from the neighbour, so the
        // admin screen starts with one going, one like and the "Great fun" comment.
        post(neighbour, "/event_rsvps.json", new JSONObject().put("event_id", "" + event.getInt("id")).put("rsvp", 1)
                .put("user_society_id", neighbour.getInt("selected_user_society")));
        post(neighbour, "/like_things.json", new JSONObject().put("like_thing", new JSONObject()
                .put("thing_id", "" + event.getInt("id")).put("thing", "Event").put("is_liked", 1)));
        post(neighbour, "/crm/create_osr_log.json", new JSONObject().put("osr_log", new JSONObject()
                .put("about", "Event").put("comment", "Great fun").put("rating", 5.0).put("about_id", event.getInt("id"))));

        Fragment upcoming = page(openEventAdmin().getView(), 0);
        ((RecyclerView) upcoming.getView().findViewById(R.id.eventList)).getChildAt(0).findViewById(R.id.mEventCardView).performClick();
        com.lorvarel.marathon.Admin.Event.activity.AdminEventDetailActivity detail =
                next(admin, com.lorvarel.marathon.Admin.Event.activity.AdminEventDetailActivity.class);
        assertEquals("1", text(detail, R.id.mEventGoingCount));
        assertEquals("1", text(detail, R.id.mEventTotallikes));
        String screen = StartApp.describe(detail);
        assertTrue(screen, screen.contains("Great fun"));

        // The going count opens a dialog tagged "dialog" that names each member who answered. The
        // neighbour appears under the first and last name given to addUser.
        detail.findViewById(R.id.mEventGoingLayout).performClick();
        StartApp.runFor(500);
        View rsvps = ((androidx.fragment.app.DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("dialog"))
                .getDialog().getWindow().getDecorView();
        org.junit.Assert.assertNotNull(findText(rsvps, "Ravi Shah"));

        detail.findViewById(R.id.mEventLikeImageView).performClick();
        StartApp.runFor(1500);
        // The admin's own like adds to the neighbour's, so the total goes from 1 to 2.
        assertEquals("2", text(detail, R.id.mEventTotallikes));

        org.robolectric.Shadows.shadowOf(detail.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        detail.findViewById(R.id.mEventShareView).performClick();
        android.content.Intent chooser = org.robolectric.Shadows.shadowOf(detail).getNextStartedActivity();
        String shared = ((android.content.Intent) chooser.getParcelableExtra(android.content.Intent.EXTRA_INTENT))
                .getStringExtra(android.content.Intent.EXTRA_TEXT);
        assertTrue(shared, shared.startsWith("Event -Diwali MelainClubhouse."));

        detail.findViewById(R.id.rejectView).performClick();
        StartApp.runFor(1500);
        // Rejecting sets the event's status in the backend and sends the admin back to
        // AdminActivity on the Events tab.
        assertEquals("Rejected", backend.events.events.get(event.getInt("id")).getString("status"));
        android.content.Intent back = org.robolectric.Shadows.shadowOf(detail).getNextStartedActivity();
        assertEquals(com.lorvarel.marathon.Admin.AdminActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("Events", back.getStringExtra("moduleName"));
    }

    /** A call another member's app makes, with that member's token. */
    private JSONObject post(JSONObject user, String path, JSONObject body) throws Exception {
        java.net.HttpURLConnection http = (java.net.HttpURLConnection) new java.net.URL(
                backend.url() + path + "?token=" + user.getString("spree_api_key")).openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.getOutputStream().write(body.toString().getBytes("UTF-8"));
        return new JSONObject(new String(http.getInputStream().readAllBytes(), "UTF-8"));
    }

    /** Hands a push message to the app's receiver as the device does and returns the Intent its notification opens. */
    private android.content.Intent push(String ntype, String eventId) throws Exception {
        android.os.Bundle data = new android.os.Bundle();
        data.putString("ntype", ntype);
        data.putString("event_id", eventId);
        data.putString("user_id", "" + resident.getInt("id"));
        data.putString("title", "Events");
        data.putString("message", "Diwali Mela");
        data.putString("created_at", "2026-12-01T10:00:00.000Z");
        // Creates the receiver service and hands it a message built from the bundle, as an
        // incoming push would arrive.
        org.robolectric.Robolectric.setupService(com.lorvarel.marathon.CommonFiles.pushnotification.PushNotificationGcmReceiver.class)
                .onMessageReceived(new com.google.firebase.messaging.RemoteMessage(data));
        android.app.NotificationManager manager = (android.app.NotificationManager)
                org.robolectric.RuntimeEnvironment.getApplication().getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        java.util.List<android.app.Notification> shown = org.robolectric.Shadows.shadowOf(manager).getAllNotifications();
        // Takes the most recently posted notification and reads the intent saved inside its
        // content PendingIntent.
        return org.robolectric.Shadows.shadowOf(shown.get(shown.size() - 1).contentIntent).getSavedIntent();
    }

    @Test
    public void eventPushMessagesOpenTheEvent() throws Exception {
        JSONObject event = backend.events.addEvent(resident, "Diwali Mela", "Clubhouse", day(5, "18:00"), day(5, "22:00"));
        backend.setRole(resident, "society_admin", "spree_mysociety", "spree_society_admin", "spree_events");
        openAppAs(resident);
        // Each of these three message types opens the resident's event detail, which loads the
        // event by the id carried in the intent.
        for (String ntype : new String[]{"allevents", "approvedevent", "rejectedevent"}) {
            android.content.Intent intent = push(ntype, "" + event.getInt("id"));
            assertEquals(UserEventDetailActivity.class.getName(), intent.getComponent().getClassName());
            UserEventDetailActivity detail = org.robolectric.Robolectric.buildActivity(UserEventDetailActivity.class, intent).setup().get();
            StartApp.runFor(1000);
            assertEquals("Diwali Mela", text(detail, R.id.mEventDescription));
        }
        // The admin message type opens the admin detail screen instead.
        android.content.Intent intent = push("neweventadmin", "" + event.getInt("id"));
        com.lorvarel.marathon.Admin.Event.activity.AdminEventDetailActivity detail = org.robolectric.Robolectric
                .buildActivity(com.lorvarel.marathon.Admin.Event.activity.AdminEventDetailActivity.class, intent).setup().get();
        StartApp.runFor(1000);
        assertEquals("Clubhouse", text(detail, R.id.mEventLocation));
    }

    @Test
    public void rsvpIsOfferedOnlyBeforeTheEventStarts() throws Exception {
        backend.events.addEvent(resident, "Holi", "Pool side", day(-20, "10:00"), day(-20, "13:00"));
        backend.events.addEvent(resident, "Diwali Mela", "Clubhouse", day(5, "18:00"), day(5, "22:00"));
        CRMActivity crm = openAsMember(resident);
        tapTile(crm, "Events");
        MySocietyActivity society = next(crm, MySocietyActivity.class);
        View tabs = shown(society.getWindow().getDecorView(), R.id.mPagerAdapter).getView();
        ((RecyclerView) page(tabs, 0).getView().findViewById(R.id.eventList)).getChildAt(0).findViewById(R.id.mEventCardView).performClick();
        assertEquals(View.VISIBLE, next(society, UserEventDetailActivity.class).findViewById(R.id.mEventYesGoing).getVisibility());
        ((RecyclerView) page(tabs, 1).getView().findViewById(R.id.eventList)).getChildAt(0).findViewById(R.id.mEventCardView).performClick();
        // The past event's detail hides the RSVP button, while the upcoming event's detail shows
        // it.
        assertEquals(View.GONE, next(society, UserEventDetailActivity.class).findViewById(R.id.mEventYesGoing).getVisibility());
    }

    @Test
    public void eventsTabAsksForConfigurationWhenTheModuleIsOff() throws Exception {
        backend.setRole(resident, "member", "spree_mysociety", "spree_events");
        // The module is registered but marked inactive, so the Events page shows the configuration
        // error text instead of lists.
        backend.addModule(society, "EVENT", 0, "free").put("active", false);
        CRMActivity crm = openAppAs(resident);
        tapTile(crm, "Events");
        MySocietyActivity society = next(crm, MySocietyActivity.class);
        View tabs = shown(society.getWindow().getDecorView(), R.id.mPagerAdapter).getView();
        assertEquals(society.getString(R.string.config_error), ((TextView) tabs.findViewById(R.id.mTxtError)).getText().toString());
    }
}

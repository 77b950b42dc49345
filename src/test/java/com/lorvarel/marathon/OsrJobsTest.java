/*
 * Drives the service-appointment (OSR) screens end to end under Robolectric against a fake
 * backend, for residents, admins and staff. Each test seeds data through backend calls or through
 * HTTP requests sent with send. It then walks the UI by tapping views, advancing time with
 * StartApp.runFor, and checks both the stored appointment records and what the screens show.
 * seedOsr runs before every test and gives the society two categories, three sub-categories, three
 * schedules and a live subscription. The shared date field keeps direct bookings, the booking
 * form's picked date and the expected on-screen text on the same day.
 */
package com.lorvarel.marathon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.osr.appointment.CancelDialogFragment;
import app.osr.appointment.OsrAppointmentsFragment;
import app.osr.appointment.OsrFeedbackDialog;
import app.osr.appointment.OsrOtpDialog;
import app.osr.appointment.OsrScheduleFragment;
import app.osr.appointment.PaymentSuccessFragment;
import app.osr.appointment.SecondScheduleDialog;

import com.google.firebase.messaging.RemoteMessage;
import com.lorvarel.marathon.Admin.AdminActivity;
import com.lorvarel.marathon.Admin.Osr.activity.OsrAdminAppointmentDetailActivity;
import com.lorvarel.marathon.CommonFiles.pushnotification.PushNotificationGcmReceiver;

import com.lorvarel.marathon.Home.activity.CRMActivity;
import com.lorvarel.marathon.Home.activity.MySocietyActivity;
import com.lorvarel.marathon.ResidentUser.Osr.activity.OSRActivity;
import com.lorvarel.marathon.ResidentUser.Osr.activity.OsrAppointmentDetailActivity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Service appointments (OSR): the resident's, the admin's and the staff's jobs, from the dashboard on. */
public class OsrJobsTest extends JobTest {
    /**
     * Categories and sub-categories made in seedOsr; book reads their ids to build the request
     * body.
     */
    private JSONObject plumbing, electrical, tapRepair, fanRepair;
    /**
     * Plumbing's two schedules in creation order; the tests expect slot-list position 0 to be
     * morning and position 1 to be evening.
     */
    private JSONObject morning, evening;
    /**
     * An ISO date three days ahead, used by book, by fillBookingForm's picker and in asserted text
     * such as the date followed by " 10:0 To 11:0".
     */
    private final String date = LocalDate.now().plusDays(3).toString();

    @Before
    public void seedOsr() throws Exception {
        backend.addModule(society, "OSR", 0, "fixed");
        // The resident's role names; no other user in this class gets these exact ones.
        backend.setRole(resident, "resident", "spree_mysociety", "spree_osr");
        plumbing = backend.osr.addCategory(society, "Plumbing");
        electrical = backend.osr.addCategory(society, "Electrical");
        // Tap repair is priced 0, so booking it needs no payment. Pipe replacement at 500 is the
        // sub-category the paid test reaches at spinner position 2.
        tapRepair = backend.osr.addSubCategory(plumbing, "Tap repair", 0);
        backend.osr.addSubCategory(plumbing, "Pipe replacement", 500);
        fanRepair = backend.osr.addSubCategory(electrical, "Fan repair", 300);
        // Arguments are start hour, start minute, end hour and end minute; the app shows 10, 0,
        // 11, 0 as "10:0 To 11:0", with minutes unpadded.
        morning = backend.osr.addSchedule(plumbing, 10, 0, 11, 0);
        evening = backend.osr.addSchedule(plumbing, 17, 0, 18, 0);
        // Electrical's schedule is the third one added, which is why a test fetches it as
        // backend.osr.schedules.get(2).
        backend.osr.addSchedule(electrical, 12, 0, 13, 0);
        // A subscription one year out keeps OSR live; the subscription test moves this to
        // yesterday or to null.
        backend.osr.subscribe(society, LocalDate.now().plusYears(1).toString());
    }

    @Test
    public void residentSeesHisAppointments() throws Exception {
        book(resident, "Kitchen tap leaks", plumbing, tapRepair, morning);
        book(resident, "Fan is noisy", electrical, fanRepair, backend.osr.schedules.get(2));
        // A second resident in another flat, whose booking must stay off the first resident's
        // list.
        JSONObject neighbour = backend.addUser("neighbour@example.com", "secret", "Ravi", "Iyer", "9800000002");
        backend.addResidence(neighbour, society, "B", "202");
        book(neighbour, "Not mine", plumbing, tapRepair, evening);

        OsrAppointmentsFragment list = openOsr(resident);

        // Only the resident's own two bookings count; the neighbour's third booking is excluded.
        assertEquals(2, list.recyclerView.getAdapter().getItemCount());
        String shown = StartApp.describe(list.getActivity());
        assertTrue(shown, shown.contains("Kitchen tap leaks") && shown.contains("Fan is noisy"));
        assertFalse(shown.contains("Not mine"));
        // The slot text pairs the booking date with the morning schedule's unpadded times.
        assertTrue(shown.contains("Plumbing") && shown.contains(date + " 10:0 To 11:0"));
    }

    @Test
    public void residentBooksAFreeAppointmentAndSeesTheConfirmation() throws Exception {
        OsrScheduleFragment form = openBookingForm();
        // Paying before any category is chosen must stop at a toast, with no request sent.
        form.payLayout.performClick();
        assertEquals("Please Select Category", ShadowToast.getTextOfLatestToast());

        // Category 1 is Plumbing and sub-category 1 is Tap repair, so the price shown below is 0.
        fillBookingForm(form, 1, 1, "Kitchen tap leaks");
        assertEquals("\u20b9 0/-", form.priceText.getText().toString());
        form.payLayout.performClick();
        // Gives the booking request time to finish before the screen is checked.
        StartApp.runFor(1500);

        // A free booking skips the gateway and shows PaymentSuccessFragment, which is found by the
        // class-name tag.
        assertNotNull(form.getActivity().getSupportFragmentManager().findFragmentByTag(PaymentSuccessFragment.class.getName()));
        assertEquals("Confirmation", ((OSRActivity) form.getActivity()).getSupportActionBar().getTitle());
        // Only one appointment exists, so the first stored value is it.
        JSONObject booked = backend.osr.appointments.values().iterator().next();
        assertEquals("Kitchen tap leaks", booked.getString("heading"));
        assertEquals(date, booked.getString("on_date"));
        // Slot 0 picked in fillBookingForm is the morning schedule.
        assertEquals(morning.getInt("id"), booked.getInt("osr_schedule_id"));
    }

    @Test
    public void aPaidAppointmentGoesToPaytmWhichAnswersUnpaid() throws Exception {
        // Sets the society's payment gateway to paytm, so a priced booking goes to that gateway.
        backend.gateways.put(society.getInt("id"), "paytm");
        OsrScheduleFragment form = openBookingForm();
        // Sub-category 2 is Pipe replacement, priced 500.
        fillBookingForm(form, 1, 2, "Replace the pipe");
        assertEquals("\u20b9 500/-", form.priceText.getText().toString());
        form.payLayout.performClick();
        StartApp.runFor(2000);

        // A set CHECKSUMHASH shows the form reached the gateway step.
        assertNotNull(form.CHECKSUMHASH);
        // No success screen, because the gateway leaves the booking unpaid.
        assertNull(form.getActivity().getSupportFragmentManager().findFragmentByTag(PaymentSuccessFragment.class.getName()));
        JSONObject booked = backend.osr.appointments.values().iterator().next();
        assertEquals(500, booked.getInt("amount_full"));
        assertEquals(0, booked.getInt("amount_paid"));
        // No payment method is recorded for an unpaid booking.
        assertTrue(booked.isNull("payment_method"));
    }

    @Test
    public void residentCommentsOnAnAppointmentAndCancelsIt() throws Exception {
        book(resident, "Kitchen tap leaks", plumbing, tapRepair, morning);
        OsrAppointmentDetailActivity detail = openFirstAppointment(resident, OsrAppointmentDetailActivity.class);
        assertEquals("Kitchen tap leaks", detail.titleView.getText().toString());

        detail.addCommentButton.performClick();
        // An empty comment is refused locally with a toast.
        assertEquals("Nothing To Update", ShadowToast.getTextOfLatestToast());
        detail.commentEditText.setText("Please come before noon");
        detail.addCommentButton.performClick();
        StartApp.runFor(1000);
        // Exactly one comment row, so the empty first attempt added nothing.
        assertEquals(1, detail.commentContainer.getChildCount());
        assertTrue(StartApp.describe(detail).contains("Please come before noon"));

        detail.cancelAppointmentButton.performClick();
        StartApp.runFor(500);
        CancelDialogFragment cancel = dialog(detail, CancelDialogFragment.class);
        cancel.reasonInput.setText("Fixed it myself");
        cancel.okButton.performClick();
        StartApp.runFor(1500);

        JSONObject stored = backend.osr.appointments.values().iterator().next();
        assertEquals("Fixed it myself", stored.getString("cancellation_reason"));
        assertEquals("Cancelled", detail.statusView.getText().toString());
        // A cancelled appointment hides the cancel option, so it cannot be cancelled twice.
        assertEquals(View.GONE, detail.cancelAppointmentLayout.getVisibility());
    }

    @Test
    public void residentSchedulesASecondVisit() throws Exception {
        book(resident, "Kitchen tap leaks", plumbing, tapRepair, morning);
        OsrAppointmentDetailActivity detail = openFirstAppointment(resident, OsrAppointmentDetailActivity.class);

        detail.secondAptButton.performClick();
        StartApp.runFor(500);
        SecondScheduleDialog second = dialog(detail, SecondScheduleDialog.class);
        // Submitting before a date is picked is refused with a toast.
        second.submitLayout.performClick();
        assertEquals("Please Select Date", ShadowToast.getTextOfLatestToast());
        // The dialog's picker lives in its child fragment manager, not the activity's as in the
        // booking form.
        pickDate(second.getChildFragmentManager(), second.dateButton, LocalDate.parse(date).plusDays(2));
        second.slotsButtonText.performClick();
        StartApp.runFor(1000);
        // Position 1 is the evening schedule, which the asserts below expect as "17:0 To 18:0".
        tapSlot(second.slotsRecycler, 1);
        second.submitLayout.performClick();
        StartApp.runFor(1500);

        JSONObject stored = backend.osr.appointments.values().iterator().next();
        assertEquals(evening.getInt("id"), stored.getInt("second_visit_schedule_id"));
        assertEquals(LocalDate.parse(date).plusDays(2).toString(), detail.secondDateView.getText().toString());
        assertEquals("17:0 To 18:0", detail.secondTimeView.getText().toString());
    }

    @Test
    public void residentAcceptsTheSecondVisitTheAdminProposed() throws Exception {
        JSONObject admin = osrAdmin();
        JSONObject booked = book(resident, "Kitchen tap leaks", plumbing, tapRepair, morning);
        // Stands in for the admin screen: a PUT marks the admin as the proposer of an evening
        // second visit, which the resident must then answer.
        send("PUT", "/crm/osr_bookings/" + booked.getInt("id") + ".json", admin, new JSONObject().put("osr_appointment",
                new JSONObject().put("second_schedule_by", admin.getInt("id")).put("second_visit_schedule_id", evening.getInt("id"))
                        .put("second_visit_date", date)));
        OsrAppointmentDetailActivity detail = openFirstAppointment(resident, OsrAppointmentDetailActivity.class);
        // The accept/change prompt shows only while an admin proposal is pending.
        assertEquals(View.VISIBLE, detail.changeLayout.getVisibility());

        detail.acceptButton.performClick();
        StartApp.runFor(1000);

        // Accepting stores ss_accepted as 1 and hides the prompt.
        assertEquals(1, backend.osr.appointments.get(booked.getInt("id")).getInt("ss_accepted"));
        assertEquals(View.GONE, detail.changeLayout.getVisibility());
    }

    @Test
    public void residentProposesAnotherTimeForTheAdminsSecondVisit() throws Exception {
        JSONObject admin = osrAdmin();
        JSONObject booked = book(resident, "Kitchen tap leaks", plumbing, tapRepair, morning);
        send("PUT", "/crm/osr_bookings/" + booked.getInt("id") + ".json", admin, new JSONObject().put("osr_appointment",
                new JSONObject().put("second_schedule_by", admin.getInt("id")).put("second_visit_schedule_id", evening.getInt("id"))
                        .put("second_visit_date", date)));
        OsrAppointmentDetailActivity detail = openFirstAppointment(resident, OsrAppointmentDetailActivity.class);

        // Instead of accepting, the resident opens the same scheduling dialog to counter-propose.
        detail.editButton.performClick();
        SecondScheduleDialog second = dialog(detail, SecondScheduleDialog.class);
        pickDate(second.getChildFragmentManager(), second.dateButton, LocalDate.parse(date).plusDays(1));
        second.slotsButtonText.performClick();
        StartApp.runFor(1000);
        // Position 0 is the morning schedule, replacing the admin's evening proposal.
        tapSlot(second.slotsRecycler, 0);
        second.submitLayout.performClick();
        StartApp.runFor(1500);

        JSONObject stored = backend.osr.appointments.get(booked.getInt("id"));
        assertEquals(morning.getInt("id"), stored.getInt("second_visit_schedule_id"));
        // The resident's own counter-proposal is stored as already accepted.
        assertEquals(1, stored.getInt("ss_accepted"));
        assertEquals(LocalDate.parse(date).plusDays(1).toString(), detail.secondDateView.getText().toString());
    }

    @Test
    public void residentRatesAClosedAppointment() throws Exception {
        JSONObject admin = osrAdmin();
        // A custom status named Closed with its display colour; logging it onto the booking below
        // closes the appointment.
        JSONObject closed = backend.osr.addStatus(society, "Closed", "#43A047");
        JSONObject booked = book(resident, "Kitchen tap leaks", plumbing, tapRepair, morning);
        // Creates a status log that moves the booking to Closed, as the admin screen would.
        send("POST", "/crm/create_osr_log.json", admin, new JSONObject().put("osr_log", new JSONObject()
                .put("about", "OsrAppointment").put("about_id", booked.getInt("id")).put("osr_status_id", closed.getInt("id"))));

        OsrAppointmentDetailActivity detail = openFirstAppointment(resident, OsrAppointmentDetailActivity.class);
        // The feedback dialog is looked up straight after the detail opens, with no tap first.
        OsrFeedbackDialog feedback = dialog(detail, OsrFeedbackDialog.class);
        // Child 3 is the fourth star, stored as rating 4 and labelled "Good".
        feedback.ratingBar.getChildAt(3).performClick();
        feedback.feedbackText.setText("Quick and tidy");
        feedback.submitLayout.performClick();
        StartApp.runFor(1500);

        JSONObject stored = backend.osr.appointments.get(booked.getInt("id"));
        assertEquals(4, stored.getInt("rating"));
        assertEquals("Quick and tidy", stored.getString("rating_text"));
        assertEquals("Good", detail.ratingLabelView.getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.txtRatingText).getVisibility());
    }

    @Test
    public void adminSeesEveryAppointmentOnTheAdminOsrTab() throws Exception {
        JSONObject admin = osrAdmin();
        JSONObject neighbour = backend.addUser("neighbour@example.com", "secret", "Ravi", "Iyer", "9800000002");
        backend.addResidence(neighbour, society, "B", "202");
        book(resident, "Kitchen tap leaks", plumbing, tapRepair, morning);
        book(neighbour, "Bathroom tap", plumbing, tapRepair, evening);

        OsrAppointmentsFragment list = openAdminOsr(admin);

        assertEquals(2, list.recyclerView.getAdapter().getItemCount());
        // The admin list uses the admin adapter, not the resident one.
        assertTrue(list.recyclerView.getAdapter() instanceof OsrAppointmentsFragment.AdminAppointmentAdapter);
    }

    @Test
    public void adminAssignsStaffSetsStatusAndPriorityAndComments() throws Exception {
        JSONObject admin = osrAdmin();
        JSONObject plumber = osrStaff();
        JSONObject started = backend.osr.addStatus(society, "In Progress", "#FB8C00");
        book(resident, "Kitchen tap leaks", plumbing, tapRepair, morning);
        OsrAppointmentsFragment list = openAdminOsr(admin);
        OsrAdminAppointmentDetailActivity detail = openRow(list, OsrAdminAppointmentDetailActivity.class);
        // Placed-by shows the booking resident's full name.
        assertEquals("Asha Rao", detail.placedByText.getText().toString());

        detail.submitButton.performClick();
        // Submitting with nothing changed only shows a toast.
        assertEquals("Nothing To Update", ShadowToast.getTextOfLatestToast());
        // Picks by position: assignee 1 is the one staff member, status 1 is In Progress and
        // priority 2 is High, as the asserts confirm.
        detail.assignToSpinner.setSelection(1);
        detail.statusSpinner.setSelection(1);
        detail.prioritySpinner.setSelection(2);
        // Lets the spinner selection callbacks run before submit reads them.
        StartApp.runFor(300);
        detail.submitButton.performClick();
        StartApp.runFor(1000);
        detail.commentEdit.setText("Plumber on the way");
        detail.commentAddButton.performClick();
        StartApp.runFor(1000);

        JSONObject stored = backend.osr.appointments.values().iterator().next();
        // The assignee is stored by the staff member's name.
        assertEquals("Ravi Kumar", stored.getString("assigned_to"));
        assertEquals("High", stored.getString("priority"));
        assertEquals("In Progress", detail.statusText.getText().toString());
        assertEquals("Ravi Kumar", detail.assignedToText.getText().toString());
        assertTrue(StartApp.describe(detail).contains("Plumber on the way"));
    }

    @Test
    public void adminProposesASecondVisitThenCancelsTheAppointment() throws Exception {
        JSONObject admin = osrAdmin();
        JSONObject booked = book(resident, "Kitchen tap leaks", plumbing, tapRepair, morning);
        OsrAdminAppointmentDetailActivity detail = openRow(openAdminOsr(admin), OsrAdminAppointmentDetailActivity.class);

        detail.scheduleSecondButton.performClick();
        SecondScheduleDialog second = dialog(detail, SecondScheduleDialog.class);
        pickDate(second.getChildFragmentManager(), second.dateButton, LocalDate.parse(date).plusDays(1));
        second.slotsButtonText.performClick();
        StartApp.runFor(1000);
        tapSlot(second.slotsRecycler, 1);
        second.submitLayout.performClick();
        StartApp.runFor(1500);
        // The admin's evening proposal shows on the admin detail at once.
        assertEquals("17:0 To 18:0", detail.secondTimeText.getText().toString());

        detail.cancelAppointmentButton.performClick();
        CancelDialogFragment cancel = dialog(detail, CancelDialogFragment.class);
        cancel.reasonInput.setText("Plumber unavailable");
        cancel.okButton.performClick();
        StartApp.runFor(1500);

        JSONObject stored = backend.osr.appointments.get(booked.getInt("id"));
        assertEquals("admin", stored.getString("second_schedule_by_text"));
        // Still 0 because the resident has not answered the admin's proposal.
        assertEquals(0, stored.getInt("ss_accepted"));
        // The canceller is recorded as the admin, not the resident.
        assertEquals("admin", stored.getString("cancel_by"));
        assertEquals("Plumber unavailable", stored.getString("cancellation_reason"));
        assertEquals("Cancelled", detail.statusText.getText().toString());
    }

    @Test
    public void staffChecksInWithTheResidentsCode() throws Exception {
        JSONObject admin = osrAdmin();
        JSONObject plumber = osrStaff();
        JSONObject booked = book(resident, "Kitchen tap leaks", plumbing, tapRepair, morning);
        // Assigns the booking to the first staff record, the plumber, through a status log.
        send("POST", "/crm/create_osr_log.json", admin, new JSONObject().put("osr_log", new JSONObject()
                .put("about", "OsrAppointment").put("about_id", booked.getInt("id"))
                .put("osr_staff_id", backend.osr.staff.get(0).getInt("id"))));

        OsrAppointmentsFragment list = openOsr(plumber);
        // Staff see only appointments assigned to them, here one.
        assertEquals(1, list.recyclerView.getAdapter().getItemCount());
        // Staff open the admin detail activity, which shows check-in for the assignee.
        OsrAdminAppointmentDetailActivity detail = openRow(list, OsrAdminAppointmentDetailActivity.class);
        assertEquals(View.VISIBLE, detail.checkInLayout.getVisibility());

        // Check-in first sends an OTP to the booking resident, named in the toast.
        detail.checkInLayout.performClick();
        StartApp.runFor(1000);
        assertEquals("OTP sent to Asha Rao", ShadowToast.getTextOfLatestToast());
        OsrOtpDialog otp = dialog(detail, OsrOtpDialog.class);
        otp.submitButton.performClick();
        // An empty OTP is refused locally before any request.
        assertEquals("Please Enter Otp", ShadowToast.getTextOfLatestToast());
        otp.otpInput.setText("wrong");
        otp.submitButton.performClick();
        StartApp.runFor(1000);
        // A wrong OTP reaches the server and is rejected there.
        assertEquals("Invalid OTP", ShadowToast.getTextOfLatestToast());
        // Reads the OTP the fake backend issued for this booking, as the resident would read it
        // out.
        otp.otpInput.setText(backend.osr.otps.get(booked.getInt("id")));
        otp.submitButton.performClick();
        StartApp.runFor(1500);

        assertFalse(backend.osr.appointments.get(booked.getInt("id")).isNull("staff_check_in"));
        // After check-in the staff member can only check out.
        assertEquals(View.VISIBLE, detail.checkOutLayout.getVisibility());
        assertEquals(View.GONE, detail.checkInLayout.getVisibility());
    }

    @Test
    public void withoutALiveSubscriptionTheListSaysOsrIsNotConfigured() throws Exception {
        book(resident, "Kitchen tap leaks", plumbing, tapRepair, morning);
        // A subscription that ended yesterday counts as not live.
        backend.osr.subscribe(society, LocalDate.now().minusDays(1).toString());
        OsrAppointmentsFragment expired = openOsr(resident);
        assertEquals(View.GONE, expired.recyclerView.getVisibility());
        assertEquals(View.GONE, expired.addButton.getVisibility());
        // With no live subscription the list and add button hide, and only the not-configured
        // message shows.
        assertEquals(expired.getString(R.string.no_osr_configured), expired.errorText.getText().toString());

        // A missing end date gives the same message as an expired one.
        backend.osr.subscribe(society, null);
        OsrAppointmentsFragment missing = openOsr(resident);
        assertEquals(missing.getString(R.string.no_osr_configured), missing.errorText.getText().toString());
    }

    @Test
    public void osrPushMessagesOpenTheAppointment() throws Exception {
        JSONObject admin = osrAdmin();
        JSONObject booked = book(resident, "Kitchen tap leaks", plumbing, tapRepair, morning);
        openAppAs(resident);
        // Notification types aimed at the resident all open the resident's detail screen.
        for (String type : new String[]{"osrstatuschange", "admin_canceled_osr", "admin_second_visit"}) {
            OsrAppointmentDetailActivity detail = buildFrom(push(resident, type, "osr_appointment_id", booked.getInt("id")),
                    OsrAppointmentDetailActivity.class);
            assertEquals(type, "Kitchen tap leaks", detail.titleView.getText().toString());
        }
        openAppAs(admin);
        // Notification types aimed at the admin all open the admin detail screen.
        for (String type : new String[]{"user_new_osr", "newosrassigned", "user_canceled_osr", "user_second_visit"}) {
            OsrAdminAppointmentDetailActivity detail = buildFrom(push(admin, type, "osr_appointment_id", booked.getInt("id")),
                    OsrAdminAppointmentDetailActivity.class);
            assertEquals(type, "Kitchen tap leaks", detail.titleText.getText().toString());
        }
    }

    // ---- helpers ----

    private OsrScheduleFragment openBookingForm() throws Exception {
        // The add button on the resident's list starts OSRActivity, which holds the booking form.
        OsrAppointmentsFragment list = openOsr(resident);
        list.addButton.performClick();
        OSRActivity booking = next(list.getActivity(), OSRActivity.class);
        return fragment(booking, OsrScheduleFragment.class);
    }

    private void fillBookingForm(OsrScheduleFragment form, int category, int subCategory, String title) throws Exception {
        // Each spinner choice loads the next list from the backend, so each waits before moving
        // on.
        form.categorySpinner.setSelection(category);
        StartApp.runFor(1000);
        form.subCategorySpinner.setSelection(subCategory);
        StartApp.runFor(1000);
        ((EditText) form.titleText).setText(title);
        // The booking form's picker is in the activity's fragment manager.
        pickDate(form.getActivity().getSupportFragmentManager(), form.dateImage, LocalDate.parse(date));
        // Slots are fetched for the chosen date and category, then the first is tapped.
        form.getSlotsButton.performClick();
        StartApp.runFor(1000);
        tapSlot(form.slotRecyclerView, 0);
    }

    /** Taps the date icon and sets the date in the picker it opens, as the user would. */
    static void pickDate(FragmentManager manager, View icon, LocalDate day) throws Exception {
        // Tapping the icon adds a DialogFragment tagged "DatePicker"; the wait lets it attach
        // before the lookup.
        icon.performClick();
        StartApp.runFor(300);
        DatePickerDialog picker = (DatePickerDialog) ((DialogFragment) manager.findFragmentByTag("DatePicker")).getDialog();
        // DatePicker months run from 0, LocalDate months from 1, so March (3) is passed as 2.
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        // Pressing OK, not just updating the date, makes the app's date listener fire.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartApp.runFor(300);
    }

    static void tapSlot(RecyclerView slots, int position) throws Exception {
        // A RecyclerView has no row views until it is measured and laid out; without this,
        // findViewHolderForAdapterPosition returns null here.
        slots.measure(0, 0);
        slots.layout(0, 0, 1000, 1000);
        // The click goes to the row's inner slot layout, not to the row itself.
        slots.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.linearLayoutSlot).performClick();
        StartApp.runFor(200);
    }

    static <T extends DialogFragment> T dialog(FragmentActivity activity, Class<T> type) throws Exception {
        // Waits so a dialog just requested is attached; fragment throws AssertionError if it is
        // still absent.
        StartApp.runFor(300);
        return fragment(activity, type);
    }

    private <T extends android.app.Activity> T openFirstAppointment(JSONObject user, Class<T> type) throws Exception {
        return openRow(openOsr(user), type);
    }

    private <T extends android.app.Activity> T openRow(OsrAppointmentsFragment list, Class<T> type) throws Exception {
        tapFirstRow(list.recyclerView);
        return next(list.getActivity(), type);
    }

    private static void tapFirstRow(RecyclerView rows) {
        rows.measure(0, 0);
        // A taller box than tapSlot's, so the first appointment row is surely laid out.
        rows.layout(0, 0, 1000, 2000);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layoutMain).performClick();
    }

    private OsrAppointmentsFragment openAdminOsr(JSONObject admin) throws Exception {
        CRMActivity crm = openAppAs(admin);
        tapTile(crm, "Admin");
        AdminActivity screen = next(crm, AdminActivity.class);
        // Selects the tab whose text is "Osr"; contentEquals compares the CharSequence text. If
        // none matches, nothing is selected and fragment() fails below.
        for (int i = 0; i < screen.tabLayout.getTabCount(); i++) {
            if ("Osr".contentEquals(screen.tabLayout.getTabAt(i).getText())) screen.tabLayout.getTabAt(i).select();
        }
        // Gives the tab's fragment time to load its list.
        StartApp.runFor(1500);
        return fragment(screen, OsrAppointmentsFragment.class);
    }

    private JSONObject osrAdmin() throws Exception {
        JSONObject admin = backend.addUser("admin@example.com", "secret", "Meera", "Shah", "9800000009");
        backend.addResidence(admin, society, "A", "1");
        // Admin role names, including an OSR admin role.
        backend.setRole(admin, "admin", "spree_mysociety", "spree_society_admin", "spree_osr_admin");
        // Renews the subscription, as seedOsr does, so OSR stays live for the admin.
        backend.osr.subscribe(society, LocalDate.now().plusYears(1).toString());
        return admin;
    }

    private JSONObject osrStaff() throws Exception {
        // The staff name Ravi Kumar is what the assignment asserts expect.
        JSONObject plumber = backend.addUser("plumber@example.com", "secret", "Ravi", "Kumar", "9800000010");
        backend.addResidence(plumber, society, "S", "1");
        backend.setRole(plumber, "osr staff", "spree_mysociety", "osr_staff");
        // Registers the plumber as OSR staff, the record osr_staff_id points to.
        backend.osr.addStaff(society, plumber, "Plumber");
        backend.osr.subscribe(society, LocalDate.now().plusYears(1).toString());
        return plumber;
    }

    /** Hands a push message to the app's receiver as the device would; returns the Intent its notification opens. */
    static Intent push(JSONObject user, String type, String key, int id) throws Exception {
        Bundle data = new Bundle();
        // ntype selects the notification kind; title and message reuse the type text.
        data.putString("ntype", type);
        data.putString("title", type);
        data.putString("message", type);
        // Push data values are strings, so the ids are sent as text.
        data.putString("user_id", "" + user.getInt("id"));
        data.putString(key, "" + id);
        // Delivers the message straight to the app's messaging service, as a device push would.
        Robolectric.setupService(PushNotificationGcmReceiver.class).onMessageReceived(new RemoteMessage(data));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The latest notification is the one this message produced.
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertFalse("no notification for " + type, shown.isEmpty());
        // Reads the Intent stored in the notification's PendingIntent through its Robolectric
        // shadow.
        Intent intent = shadowOf(shown.get(shown.size() - 1).contentIntent).getSavedIntent();
        // Clears notifications so the next call cannot pick up an old one.
        manager.cancelAll();
        return intent;
    }

    static <T extends android.app.Activity> T buildFrom(Intent intent, Class<T> type) throws Exception {
        // Fails with both class names if the notification opens another activity.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Starts the activity with the notification's Intent, so it loads the appointment id from
        // the extras.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        StartApp.runFor(1000);
        return activity;
    }

    /** Opens the app as the user and taps the OSR tile; returns the list on the tab it opens. */
    private OsrAppointmentsFragment openOsr(JSONObject user) throws Exception {
        CRMActivity crm = openAppAs(user);
        tapTile(crm, "Osr");
        MySocietyActivity screen = next(crm, MySocietyActivity.class);
        StartApp.runFor(1000);
        return fragment(screen, OsrAppointmentsFragment.class);
    }

    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        // Returns the first matching fragment among the activity's top-level fragments; child
        // fragments are not searched.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        // The error message includes StartApp.describe's view of the screen to show what was there
        // instead.
        throw new AssertionError("no " + type.getSimpleName() + " in " + StartApp.describe(activity));
    }

    /** Books as the user would through the app's booking form (the same request the app sends). */
    private JSONObject book(JSONObject user, String heading, JSONObject category, JSONObject sub, JSONObject slot)
            throws Exception {
        // The same booking body the app sends, so each booking passes the backend's usual checks.
        JSONObject body = new JSONObject().put("osr_appointment", new JSONObject().put("heading", heading)
                .put("osr_schedule_id", slot.getInt("id")).put("on_date", date)
                .put("osr_category_id", category.getInt("id")).put("osr_sub_category_id", sub.getInt("id")));
        // Returns the server's JSON reply; tests read the new appointment's id from it.
        return send("POST", "/crm/osr_bookings.json", user, body);
    }

    JSONObject send(String method, String path, JSONObject user, JSONObject body) throws Exception {
        // Sends the user's API key as a token query parameter, joined with "&" if the path already
        // has a query, e.g. "/crm/osr_bookings.json?token=" plus the key.
        HttpURLConnection http = (HttpURLConnection) new URL(backend.url() + path
                + (path.contains("?") ? "&" : "?") + "token=" + user.getString("spree_api_key")).openConnection();
        http.setRequestMethod(method);
        if (body != null) {
            // Output is enabled only when there is a body, so body-less requests send none.
            http.setDoOutput(true);
            try (OutputStream os = http.getOutputStream()) {
                os.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        // HttpURLConnection throws on an error status here, so a refused request fails the test; a
        // successful reply must be a JSON object.
        return new JSONObject(new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }
}

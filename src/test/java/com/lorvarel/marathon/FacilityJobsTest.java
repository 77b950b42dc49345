/*
 * Robolectric tests drive the My Club facility screens as a resident, a club admin and a society
 * admin, against the test backend that JobTest provides as backend, with its society and resident
 * fixtures. Helpers seed facilities and charges, open each screen through the one before it with
 * next, and bookAs posts bookings straight to the backend over HTTP. Assertions then read both the
 * rendered views and the stored booking objects in backend.facilities.bookings. Every test seeds
 * the backend before it opens the app. Helpers that add a CMS module or a payment gateway rely on
 * openApp keeping whatever a test already set.
 */
package com.lorvarel.marathon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.admin.facility.fragment.AdminMyZoneFragment;
import app.admin.facility.fragment.FacilityBookingsFragment;
import app.facility.fragment.AddMemberFragment;
import app.facility.fragment.BookedFacilityFragment;
import app.facility.fragment.CancelBookingDialog;
import app.facility.fragment.FacilityTabsFragment;
import app.facility.fragment.UpdateStatusDialog;

import com.google.firebase.messaging.RemoteMessage;
import com.lorvarel.marathon.Admin.AdminActivity;
import com.lorvarel.marathon.Admin.Facility.activity.AdminFacilityBookedDetailActivity;
import com.lorvarel.marathon.Admin.Facility.activity.AdminMyZoneTabActivity;
import com.lorvarel.marathon.CommonFiles.CCAvenueUtility.activity.WebViewActivity;
import com.lorvarel.marathon.CommonFiles.pushnotification.PushNotificationGcmReceiver;
import com.lorvarel.marathon.Home.activity.CRMActivity;
import com.lorvarel.marathon.Home.activity.MySocietyActivity;
import com.lorvarel.marathon.ResidentUser.Facility.activity.CreateFacilityActivity;
import com.lorvarel.marathon.ResidentUser.Facility.activity.FacilityBookedDetailActivity;
import com.lorvarel.marathon.ResidentUser.Facility.activity.FacilityListDetailActivity;
import com.lorvarel.marathon.ResidentUser.Facility.activity.FacilityPaymentMethodActivity;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The My Club jobs: facilities, their details, booking one, the resident's and the admin's bookings. */
public class FacilityJobsTest extends JobTest {

    /** Opens the app as the resident with a role of these sections; the CMS rule and gateway unless a test set them. */
    private CRMActivity openApp(String... sections) throws Exception {
        // The role's sections decide which dashboard tiles and admin views this user gets; the
        // tests grant spree_myclub_admin or spree_society_admin only where they need them.
        backend.setRole(resident, "resident", sections);
        // The default 10 percent CMS module is added only when the society has none, so
        // openMyZone's fixed 50 module and the inactive module in
        // myClubShowsNothingWhileTheModuleIsInactive stay in place. With 10 percent, an 800
        // booking shows a convenience charge of 80.
        if (!backend.modules.containsKey(society.getInt("id"))) backend.addModule(society, "CMS", 10, "percent");
        // putIfAbsent keeps a gateway a test set first, such as ccavenue in
        // leavingTheCcavenuePageCancelsTheBooking.
        backend.gateways.putIfAbsent(society.getInt("id"), "paytm");
        return openAppAs(resident);
    }

    /** The dashboard's My Club tile. */
    private MySocietyActivity openMyClub(String... moreSections) throws Exception {
        // copyOf pads the two fixed sections with nulls up to the full length, and arraycopy then
        // fills those slots. With one extra section, spree_myclub_admin, the result is the three
        // sections in order.
        String[] sections = Arrays.copyOf(new String[]{"spree_mysociety", "spree_myclub"}, 2 + moreSections.length);
        System.arraycopy(moreSections, 0, sections, 2, moreSections.length);
        CRMActivity crm = openApp(sections);
        tapTile(crm, "My Club");
        return next(crm, MySocietyActivity.class);
    }

    /** The pool: members and guests, adults and children, paid on the spot, two slots a day. */
    private JSONObject pool() throws Exception {
        // pay_on_facility 1 makes the booking settle without a gateway step; the prepaid and
        // postpaid tests switch it off after the call.
        JSONObject pool = backend.facilities.addFacility(society, "Swimming Pool", "bookable")
                .put("pay_on_facility", 1).put("terms", "Swim caps required").put("cancellation_policy", "Full refund a day ahead");
        // The two numbers are the adult and child rates. residentBooksAFacilityPaidOnTheSpot
        // checks this: two member adults at 200 plus one guest adult at 300 give 700, and one
        // member child gives 100.
        backend.facilities.addCharge(pool, "member", 200, 100);
        backend.facilities.addCharge(pool, "guest", 300, 150);
        // The slots are listed as 7:00 AM - 8:00 AM and 6:00 PM - 7:00 PM, so slot position 1 is
        // the evening one while nothing that day is already booked.
        backend.facilities.addSlot(pool, 7, 8);
        backend.facilities.addSlot(pool, 18, 19);
        return pool;
    }

    /** From My Club's facility list, the facility's Detail, then Book. */
    private CreateFacilityActivity openBooking(MySocietyActivity club, int row) throws Exception {
        RecyclerView list = club.findViewById(R.id.mRecyclerView);
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so row
        // must be one of the rows the list has already drawn.
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.txtFacilityDetail).performClick();
        FacilityListDetailActivity detail = next(club, FacilityListDetailActivity.class);
        detail.findViewById(R.id.mFacilityBook).performClick();
        return next(detail, CreateFacilityActivity.class);
    }

    /** Picks the date in the calendar, asks for the slots and taps the one in the given position. */
    private void pickDateAndSlot(CreateFacilityActivity book, LocalDate date, int slot) throws Exception {
        // The pauses between steps give the dialog, the date change and the slot request time to
        // finish before the next view is read.
        book.findViewById(R.id.mImageDate).performClick();
        StartApp.runFor(100);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so LocalDate's month is reduced by one.
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartApp.runFor(100);
        book.findViewById(R.id.txtGetSlots).performClick();
        StartApp.runFor(1000);
        RecyclerView slots = book.findViewById(R.id.mRecyclerView);
        // The slot index counts only slots still offered for the chosen date; a slot someone else
        // has booked drops out, which shifts the later positions down.
        slots.findViewHolderForAdapterPosition(slot).itemView.findViewById(R.id.linearLayoutSlot).performClick();
    }

    /**
     * Finds a charge row in the member container by its category label, such as Member or Guest.
     * contentEquals compares against the CharSequence from getText, and a missing row fails the
     * test with the category in the message.
     */
    private static View row(CreateFacilityActivity book, String category) {
        for (int i = 0; i < book.memberContainer.getChildCount(); i++) {
            View row = book.memberContainer.getChildAt(i);
            if (category.contentEquals(((TextView) row.findViewById(R.id.txtName)).getText())) return row;
        }
        throw new AssertionError("no row " + category);
    }

    @Test
    public void residentBrowsesFacilitiesAndReadsOne() throws Exception {
        backend.facilities.addDocument(pool(), "pool.png");
        backend.facilities.addFacility(society, "Party Hall", "request");
        MySocietyActivity club = openMyClub();
        RecyclerView list = club.findViewById(R.id.mRecyclerView);
        // Both facilities are listed, whatever their type, with the pool first.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Swimming Pool", text(list, 0, R.id.txtFacilityName));

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txtFacilityDetail).performClick();
        FacilityListDetailActivity detail = next(club, FacilityListDetailActivity.class);
        assertEquals("Swimming Pool", text(detail, R.id.mFaciltiyName));
        assertEquals("BOOKABLE", text(detail, R.id.mFacilityType));
        // The count comes from the one document added to the pool.
        assertEquals("1", text(detail, R.id.mImgFacilityCount));
        assertEquals("30", text(detail, R.id.mFacilitDaysView));
        assertEquals("Full refund a day ahead", text(detail, R.id.mTxtDescription));
        // Tapping terms swaps the description text from the cancellation policy to the terms.
        detail.findViewById(R.id.mFacilityTermsCondition).performClick();
        assertEquals("Swim caps required", text(detail, R.id.mTxtDescription));
    }

    @Test
    public void residentBooksAFacilityPaidOnTheSpot() throws Exception {
        JSONObject pool = pool();
        CreateFacilityActivity book = openBooking(openMyClub(), 0);
        pickDateAndSlot(book, LocalDate.now().plusDays(2), 1);
        book.findViewById(R.id.txtSubmit).performClick();
        // A submit with no members is refused with a toast before any request is made.
        assertEquals("Please Add Atleast 1 Member", ShadowToast.getTextOfLatestToast());

        View members = row(book, "Member");
        members.findViewById(R.id.addAdult).performClick();
        members.findViewById(R.id.addAdult).performClick();
        members.findViewById(R.id.addChild).performClick();
        row(book, "Guest").findViewById(R.id.addAdult).performClick();
        assertEquals("700.0", text(book, R.id.adultTotal));
        assertEquals("100.0", text(book, R.id.childTotal));
        // The convenience charge is 10 percent of 700 plus 100, so 80, and the shown total is 880.
        assertEquals("₹ 80.0/-", text(book, R.id.mTxtConvenienceCharge));
        assertEquals("₹ 880.0/-", text(book, R.id.mTxtTotalAmount));
        book.findViewById(R.id.txtAddMember).performClick();
        StartApp.runFor(100);
        // The add-member dialog is looked up by the tag it is shown under.
        AddMemberFragment guest = (AddMemberFragment) book.getSupportFragmentManager().findFragmentByTag("PreviewDialog");
        guest.nameInput.setText("Ravi Kumar");
        guest.contactInput.setText("9800000002");
        guest.typeSpinner.setSelection(2);
        guest.submitButton.performClick();
        StartApp.runFor(100);
        assertEquals("Ravi Kumar", ((TextView) book.memberRecyclerView.getChildAt(0).findViewById(R.id.txtMemberName)).getText());
        // The pay button shows 800 without the 80 convenience charge, and the stored amount_full
        // is also 800.
        assertEquals("PAY ₹ 800.0", text(book, R.id.txtSubmit));
        ((CheckBox) book.findViewById(R.id.checkTerms)).setChecked(true);
        book.findViewById(R.id.txtSubmit).performClick();
        StartApp.runFor(1000);

        JSONObject booking = backend.facilities.bookings.values().iterator().next();
        assertEquals(pool.getInt("id"), booking.getInt("facility_id"));
        assertEquals(800, booking.getInt("amount_full"));
        assertEquals("pay_on_facility", booking.getString("payment_method"));
        assertEquals(LocalDate.now().plusDays(2).toString(), booking.getString("startdate"));
        assertEquals("6:00 PM - 7:00 PM", booking.getString("show_schedule"));
        // The count of 4 is the 2 member adults, 1 member child and 1 guest adult tapped in.
        assertEquals(4, booking.getInt("member_count"));
        MySocietyActivity club = next(book, MySocietyActivity.class);
        FacilityTabsFragment tabs = fragment(club.getSupportFragmentManager(), FacilityTabsFragment.class);
        // After booking, My Club opens on tab 1, the bookings list, with the new booking in the
        // top row.
        assertEquals(1, tabs.viewPager.getCurrentItem());
        assertEquals(1, tabs.tabLayout.getSelectedTabPosition());
        RecyclerView bookings = fragment(club.getSupportFragmentManager(), BookedFacilityFragment.class).recyclerView;
        assertEquals("" + booking.getInt("id"), text(bookings, 0, R.id.txtFacilityId));
    }

    @Test
    public void residentRequestsAFacilityForAnumberOfPersons() throws Exception {
        JSONObject hall = backend.facilities.addFacility(society, "Party Hall", "request").put("max_people", 50);
        backend.facilities.addRequestableSlot(hall, "Evening", 5000);
        CreateFacilityActivity book = openBooking(openMyClub(), 0);
        pickDateAndSlot(book, LocalDate.now().plusDays(5), 0);
        // 10 percent of the requestable slot's 5000 gives a 500 convenience charge.
        assertEquals("₹ 500.0/-", text(book, R.id.mTxtConvenienceCharge));
        ((CheckBox) book.findViewById(R.id.checkTerms)).setChecked(true);
        book.findViewById(R.id.txtSubmit).performClick();
        // The terms are accepted, yet a request without a person count is still refused.
        assertEquals("Please Enter Number of Person", ShadowToast.getTextOfLatestToast());

        ((EditText) book.findViewById(R.id.edtNumberOfPerson)).setText("40");
        ((EditText) book.findViewById(R.id.mEdtNotes)).setText("Birthday party");
        book.findViewById(R.id.txtSubmit).performClick();
        StartApp.runFor(1000);

        JSONObject booking = backend.facilities.bookings.values().iterator().next();
        assertEquals("Request", booking.getString("fac_type"));
        assertEquals(40, booking.getInt("person_no"));
        assertEquals("Birthday party", booking.getString("book_purpose"));
        assertEquals("Requested", booking.getString("current_status"));
        next(book, MySocietyActivity.class);
    }

    @Test
    public void residentChoosesToPayLater() throws Exception {
        // With prepaid and postpaid both on and pay on facility off, submitting opens the payment
        // method screen instead of booking at once.
        JSONObject pool = pool().put("pay_on_facility", 0).put("prepaid", 1).put("postpaid", 1);
        CreateFacilityActivity book = openBooking(openMyClub(), 0);
        pickDateAndSlot(book, LocalDate.now().plusDays(1), 0);
        row(book, "Guest").findViewById(R.id.addChild).performClick();
        ((CheckBox) book.findViewById(R.id.checkTerms)).setChecked(true);
        book.findViewById(R.id.txtSubmit).performClick();

        FacilityPaymentMethodActivity method = next(book, FacilityPaymentMethodActivity.class);
        assertEquals(View.VISIBLE, method.findViewById(R.id.pay_online_layout).getVisibility());
        assertEquals(View.GONE, method.findViewById(R.id.pay_on_facility_layout).getVisibility());
        // radio2 picks the pay later option; the stored payment_method is postpaid, and the amount
        // is the guest child rate of 150.
        method.findViewById(R.id.radio2).performClick();
        method.findViewById(R.id.txtSubmit).performClick();
        StartApp.runFor(1000);

        JSONObject booking = backend.facilities.bookings.values().iterator().next();
        assertEquals("postpaid", booking.getString("payment_method"));
        assertEquals(150, booking.getInt("amount_full"));
        assertEquals("child_guest", booking.getJSONArray("booked_members").getJSONObject(0).getString("oftype"));
        next(method, MySocietyActivity.class);
    }

    @Test
    public void onlinePaymentLeftUnpaidCancelsTheBooking() throws Exception {
        // Prepaid only, with the default paytm gateway from openApp.
        pool().put("pay_on_facility", 0).put("prepaid", 1);
        CreateFacilityActivity book = openBooking(openMyClub(), 0);
        pickDateAndSlot(book, LocalDate.now().plusDays(1), 0);
        row(book, "Member").findViewById(R.id.addAdult).performClick();
        ((CheckBox) book.findViewById(R.id.checkTerms)).setChecked(true);
        book.findViewById(R.id.txtSubmit).performClick();
        // After the wait, the assertions expect the booking to exist but marked FAILED and
        // cancelled, and the app back on My Club.
        StartApp.runFor(2000);

        JSONObject booking = backend.facilities.bookings.values().iterator().next();
        assertEquals(200, booking.getInt("amount_full"));
        assertEquals("FAILED", booking.getString("pg_state"));
        assertEquals("Cancelled", booking.getString("current_status"));
        next(book, MySocietyActivity.class);
    }

    /** A booking made from the user's own device: the app's booking call, straight to the backend. */
    private JSONObject bookAs(JSONObject user, JSONObject facility, int slot, int daysAhead, int adults) throws Exception {
        // The body mirrors the app's booking call: book_by_id is the id of the facility's slot at
        // that index in the backend's slot list. amount_full assumes the 200 member adult rate
        // from pool(), so 2 adults give 400.
        JSONObject booking = new JSONObject().put("facility_id", facility.getInt("id")).put("fac_type", "bookable")
                .put("book_by", "slot").put("book_by_id", backend.facilities.slots.get(facility.getInt("id")).getJSONObject(slot).getInt("id"))
                .put("startdate", LocalDate.now().plusDays(daysAhead).toString()).put("amount_full", adults * 200)
                .put("payment_method", "pay_on_facility").put("booked_members_attributes", new JSONArray()
                        .put(new JSONObject().put("oftype", "adult_member").put("total", adults)));
        // The user's spree_api_key goes in as the token query parameter, which makes the booking
        // belong to that user.
        HttpURLConnection http = (HttpURLConnection) new URL(backend.url() + "/crm/facility_bookings.json?token="
                + user.getString("spree_api_key")).openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        // The booking fields are wrapped under facility_booking. Opening the output stream with
        // doOutput set sends the request as a POST.
        http.getOutputStream().write(new JSONObject().put("facility_booking", booking).toString().getBytes(StandardCharsets.UTF_8));
        // getInputStream throws IOException on an HTTP error status, so a rejected booking fails
        // the test here. On success the parsed reply carries the new booking's id.
        return new JSONObject(new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    /**
     * Depth-first search through a manager's fragments and then their child managers, returning
     * the first instance of the type or null. Child managers are searched only for added
     * fragments, so fragments that are not attached are skipped.
     */
    private static <T extends Fragment> T fragment(FragmentManager manager, Class<T> type) {
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
            T inner = f.isAdded() ? fragment(f.getChildFragmentManager(), type) : null;
            if (inner != null) return inner;
        }
        return null;
    }

    private RecyclerView bookingsTab(MySocietyActivity club) throws Exception {
        // Tab 1 holds the bookings list; selecting it and waiting lets BookedFacilityFragment load
        // before its list is read.
        fragment(club.getSupportFragmentManager(), FacilityTabsFragment.class).tabLayout.getTabAt(1).select();
        StartApp.runFor(500);
        return fragment(club.getSupportFragmentManager(), BookedFacilityFragment.class).recyclerView;
    }

    private static String text(RecyclerView list, int row, int id) {
        // Like the helper above, this needs the row to be laid out, or
        // findViewHolderForAdapterPosition gives null.
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void residentSeesOwnBookings() throws Exception {
        JSONObject pool = pool();
        bookAs(resident, pool, 0, 1, 2);
        bookAs(neighbour(), pool, 1, 1, 1);
        // The neighbour's booking is left out of the resident's list. The resident's most recent
        // booking comes first at 3 × 200 = 600, and the older one follows at 2 × 200 = 400.
        int latest = bookAs(resident, pool, 1, 3, 3).getInt("id");
        RecyclerView list = bookingsTab(openMyClub());
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("" + latest, text(list, 0, R.id.txtFacilityId));
        assertEquals("Swimming Pool", text(list, 0, R.id.txtFacilityTitle));
        assertEquals("₹ 600.0", text(list, 0, R.id.txtFacilityAmount));
        assertEquals("6:00 PM - 7:00 PM", text(list, 0, R.id.txtFacilityScheduleSlot));
        assertEquals("₹ 400.0", text(list, 1, R.id.txtFacilityAmount));
    }

    @Test
    public void residentSharesThenCancelsABooking() throws Exception {
        int id = bookAs(resident, pool(), 0, 2, 2).getInt("id");
        MySocietyActivity club = openMyClub();
        RecyclerView list = bookingsTab(club);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layoutMain).performClick();
        FacilityBookedDetailActivity detail = next(club, FacilityBookedDetailActivity.class);
        assertEquals("Swimming Pool", text(detail, R.id.txtFacilityTitle));
        assertEquals("Pay On Facility", text(detail, R.id.txtPaymentMode));
        assertEquals("2", text(detail, R.id.txtMemberAdult));
        assertEquals("400.0", text(detail, R.id.txtTotalPrice));

        detail.findViewById(R.id.txtShare).performClick();
        // The share button starts a chooser, and the shared text is the EXTRA_TEXT of the Intent
        // wrapped inside it as EXTRA_INTENT.
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        String message = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(message, message.startsWith("Hi,\nAsha Rao / A-101 has booked Swimming Pool for you on "));
        // Slot 0 of the pool is the morning slot, and the message ends with the booking id
        // returned by bookAs.
        assertTrue(message, message.contains("from 7:00 AM - 8:00 AM at Club House. Your booking id is " + id + "."));

        detail.findViewById(R.id.txtCancel).performClick();
        StartApp.runFor(100);
        // The cancel dialog is found through the detail screen's fragment managers, not by tag.
        CancelBookingDialog cancel = fragment(detail.getSupportFragmentManager(), CancelBookingDialog.class);
        cancel.reasonInput.setText("Out of town");
        cancel.submitButton.performClick();
        StartApp.runFor(1500);
        JSONObject booking = backend.facilities.bookings.get(id);
        assertEquals("Cancelled", booking.getString("current_status"));
        assertEquals("Out of town", booking.getString("comment"));
        assertEquals("Cancelled", text(detail, R.id.txtCurrentStatus));
        assertEquals("Out of town", text(detail, R.id.txtCancelReason));
        // Cancelling keeps the total and hides the cancel button, so a booking cannot be cancelled
        // twice from this screen.
        assertEquals("400.0", text(detail, R.id.txtTotalPrice));
        assertEquals(View.GONE, detail.findViewById(R.id.txtCancel).getVisibility());
    }

    /** The society's admin: the Admin tile, its My Club tab, then Facilities in My Zone. */
    private AdminMyZoneTabActivity openMyZone() throws Exception {
        // This fixed module is added before openApp, so openApp's containsKey check skips the
        // percent one. One member adult then totals 200 + 50 = 250.
        backend.addModule(society, "CMS", 50, "fixed");
        CRMActivity crm = openApp("spree_mysociety", "spree_myclub", "spree_society_admin");
        tapTile(crm, "Admin");
        AdminActivity admin = next(crm, AdminActivity.class);
        ListView zone = fragment(admin.getSupportFragmentManager(), AdminMyZoneFragment.class).boardList;
        // Row 0 of the admin My Zone board opens the facility tabs screen.
        zone.performItemClick(zone.getChildAt(0), 0, 0);
        return next(admin, AdminMyZoneTabActivity.class);
    }

    private JSONObject neighbour() throws Exception {
        // A second user with a residence in the same society, used to show which bookings each
        // role sees.
        JSONObject neighbour = backend.addUser("neighbour@example.com", "secret", "Vikram", "Shah", "9800000003");
        backend.addResidence(neighbour, society, "B", "202");
        return neighbour;
    }

    @Test
    public void adminListsAllBookingsAndBooksFromTheAddButton() throws Exception {
        JSONObject pool = pool();
        backend.facilities.addFacility(society, "Party Hall", "request");
        bookAs(neighbour(), pool, 0, 1, 1);
        bookAs(resident, pool, 1, 2, 2);
        AdminMyZoneTabActivity zone = openMyZone();
        RecyclerView list = fragment(zone.getSupportFragmentManager(), FacilityBookingsFragment.class).recyclerView;
        // The admin list holds both residents' bookings, newest first: the resident's booking is
        // in row 0 and the neighbour's single adult at 200 is in row 1.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Asha Rao / A-101", text(list, 0, R.id.txtCreatedBy));
        assertEquals("Vikram Shah / B-202", text(list, 1, R.id.txtCreatedBy));
        assertEquals("₹ 200.0", text(list, 1, R.id.txtFacilityAmount));

        zone.findViewById(R.id.fab).performClick();
        CreateFacilityActivity book = next(zone, CreateFacilityActivity.class);
        // Three spinner entries for two facilities. Position 0 is not a facility, so both submit
        // and get-slots are refused with the same toast.
        assertEquals(3, book.facilitySpinner.getCount());
        book.findViewById(R.id.txtSubmit).performClick();
        assertEquals("Please Select Facility", ShadowToast.getTextOfLatestToast());
        book.findViewById(R.id.txtGetSlots).performClick();
        assertEquals("Please Select Facility", ShadowToast.getTextOfLatestToast());
        book.facilitySpinner.setSelection(2);
        StartApp.runFor(100);
        // Choosing the request-type hall at position 2 shows the person count field; position 1
        // then switches back to the pool.
        assertTrue(book.findViewById(R.id.edtNumberOfPerson).isShown());
        book.facilitySpinner.setSelection(1);
        StartApp.runFor(100);
        pickDateAndSlot(book, LocalDate.now().plusDays(1), 0);
        row(book, "Member").findViewById(R.id.addAdult).performClick();
        assertEquals("₹ 250.0/-", text(book, R.id.mTxtTotalAmount));
        ((CheckBox) book.findViewById(R.id.checkTerms)).setChecked(true);
        book.findViewById(R.id.txtSubmit).performClick();
        StartApp.runFor(1000);
        assertEquals(3, backend.facilities.bookings.size());
        // The neighbour holds tomorrow's morning slot, so slot position 0 offered here is the
        // evening one, and the admin's booking is stored third.
        assertEquals("6:00 PM - 7:00 PM", new ArrayList<>(backend.facilities.bookings.values()).get(2).getString("show_schedule"));
        // A booking made from the admin's add button also returns to the My Club screen.
        next(book, MySocietyActivity.class);
    }

    @Test
    public void adminGivesABookingItsStatusThenCancelsIt() throws Exception {
        int id = bookAs(neighbour(), pool(), 0, 1, 1).getInt("id");
        AdminMyZoneTabActivity zone = openMyZone();
        RecyclerView list = fragment(zone.getSupportFragmentManager(), FacilityBookingsFragment.class).recyclerView;
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layoutMain).performClick();
        AdminFacilityBookedDetailActivity detail = next(zone, AdminFacilityBookedDetailActivity.class);
        assertEquals("Vikram Shah / B-202", text(detail, R.id.txtFacilityBookedBy));

        detail.findViewById(R.id.imgEdit).performClick();
        StartApp.runFor(100);
        UpdateStatusDialog status = fragment(detail.getSupportFragmentManager(), UpdateStatusDialog.class);
        status.submitButton.performClick();
        // Submitting with the spinner still on its first entry is refused. Position 3 gives the
        // Completed status.
        assertEquals("Please Select Status", ShadowToast.getTextOfLatestToast());
        status.statusSpinner.setSelection(3);
        status.submitButton.performClick();
        StartApp.runFor(1500);
        assertEquals("Completed", backend.facilities.bookings.get(id).getString("current_status"));
        assertEquals("Completed", text(detail, R.id.txtCurrentStatus));
        assertEquals("200.0", text(detail, R.id.txtTotalPrice));

        detail.findViewById(R.id.txtCancel).performClick();
        StartApp.runFor(100);
        CancelBookingDialog cancel = fragment(detail.getSupportFragmentManager(), CancelBookingDialog.class);
        cancel.reasonInput.setText("Pool under repair");
        cancel.submitButton.performClick();
        StartApp.runFor(1500);
        assertEquals("Cancelled", backend.facilities.bookings.get(id).getString("current_status"));
        assertEquals("Pool under repair", text(detail, R.id.txtCancelReason));
        // Once cancelled, the admin detail hides its edit icon, so the status can no longer be
        // changed.
        assertEquals(View.GONE, detail.findViewById(R.id.imgEdit).getVisibility());
    }

    @Test
    public void clubAdminSeesTheSocietysBookingsInMyClub() throws Exception {
        JSONObject pool = pool();
        bookAs(neighbour(), pool, 0, 1, 1);
        bookAs(resident, pool, 1, 1, 2);
        MySocietyActivity club = openMyClub("spree_myclub_admin");
        RecyclerView list = bookingsTab(club);
        // With spree_myclub_admin, the My Club bookings tab lists every booking in the society,
        // not only the user's own. Row 1 is the neighbour's older booking, which opens the admin
        // detail screen.
        assertEquals(2, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.layoutMain).performClick();
        AdminFacilityBookedDetailActivity detail = next(club, AdminFacilityBookedDetailActivity.class);
        assertEquals("Vikram Shah / B-202", text(detail, R.id.txtFacilityBookedBy));
    }

    /** A push message as the device hands it to the app's receiver; returns the Intent its notification opens. */
    private Intent push(String ntype, int bookingId) {
        // The bundle carries the data keys the receiver reads, addressed to the resident with the
        // booking's id.
        Bundle data = new Bundle();
        data.putString("ntype", ntype);
        data.putString("user_id", "" + resident.optInt("id"));
        data.putString("facility_booking_id", "" + bookingId);
        data.putString("title", "My Club");
        data.putString("message", "Booking " + bookingId);
        // The receiver service is created and fed a RemoteMessage built from the bundle, as the
        // device would deliver it.
        Robolectric.buildService(PushNotificationGcmReceiver.class).create().get().onMessageReceived(new RemoteMessage(data));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> notifications = shadowOf(manager).getAllNotifications();
        // The notification posted last belongs to this message, and the Intent saved in its
        // content PendingIntent is the screen it would open.
        return shadowOf(notifications.get(notifications.size() - 1).contentIntent).getSavedIntent();
    }

    @Test
    public void pushMessagesOpenTheBooking() throws Exception {
        int id = bookAs(resident, pool(), 0, 1, 2).getInt("id");
        openMyClub();
        // Starting the detail activity with the notification's own Intent checks that the resident
        // push type carries everything the screen needs to load the booking.
        FacilityBookedDetailActivity mine = Robolectric.buildActivity(FacilityBookedDetailActivity.class,
                push("user_new_facility_booking", id)).setup().get();
        StartApp.runFor(1000);
        assertEquals("" + id, text(mine, R.id.txtFacilityId));
        assertEquals("Swimming Pool", text(mine, R.id.txtFacilityTitle));

        // The admin push type opens the admin detail for the same booking and shows who booked it.
        AdminFacilityBookedDetailActivity admin = Robolectric.buildActivity(AdminFacilityBookedDetailActivity.class,
                push("admin_new_facility_booking", id)).setup().get();
        StartApp.runFor(1000);
        assertEquals("Asha Rao / A-101", text(admin, R.id.txtFacilityBookedBy));
    }

    @Test
    public void leavingTheCcavenuePageCancelsTheBooking() throws Exception {
        pool().put("pay_on_facility", 0).put("prepaid", 1);
        // put replaces the default paytm gateway. Because it is set before openMyClub, openApp's
        // putIfAbsent leaves it alone.
        backend.gateways.put(society.getInt("id"), "ccavenue");
        CreateFacilityActivity book = openBooking(openMyClub(), 0);
        pickDateAndSlot(book, LocalDate.now().plusDays(1), 0);
        row(book, "Guest").findViewById(R.id.addAdult).performClick();
        ((CheckBox) book.findViewById(R.id.checkTerms)).setChecked(true);
        book.findViewById(R.id.txtSubmit).performClick();
        StartApp.runFor(1000);

        WebViewActivity page = next(book, WebViewActivity.class);
        JSONObject booking = backend.facilities.bookings.values().iterator().next();
        assertEquals(booking.getInt("id"), page.getIntent().getIntExtra("id", 0));
        // The page receives the new booking's id and the guest adult charge of 300 as the amount.
        assertEquals("300.0", page.getIntent().getStringExtra("amount"));
        page.onBackPressed();
        AlertDialog leave = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button of the leave dialog is the one the test expects to abandon payment;
        // the booking is then marked FAILED and cancelled.
        leave.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        StartApp.runFor(1500);
        assertEquals("FAILED", booking.getString("pg_state"));
        assertEquals("Cancelled", booking.getString("current_status"));
    }

    @Test
    public void bookingFormKeepsToTheFacilitysLimits() throws Exception {
        JSONObject hall = backend.facilities.addFacility(society, "Party Hall", "request").put("max_people", 50);
        // ab_dhm d set to 3 limits advance booking to 3 days, so a date 10 days ahead is refused
        // and the date label stays unset.
        hall.getJSONObject("ab_dhm").put("d", 3);
        CreateFacilityActivity book = openBooking(openMyClub(), 0);
        book.findViewById(R.id.mImageDate).performClick();
        StartApp.runFor(100);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        LocalDate late = LocalDate.now().plusDays(10);
        picker.updateDate(late.getYear(), late.getMonthValue() - 1, late.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartApp.runFor(100);
        assertEquals("You can advance book facility only before 3 days", ShadowToast.getTextOfLatestToast());
        assertEquals("Select Date", text(book, R.id.txtFacilityDate));

        ((EditText) book.findViewById(R.id.edtNumberOfPerson)).setText("60");
        assertEquals("You exceeded your maximum person limit", ShadowToast.getTextOfLatestToast());
        // 60 exceeds the hall's max_people of 50, so the field is cut back to 6 along with the
        // toast.
        assertEquals("6", text(book, R.id.edtNumberOfPerson));
    }

    @Test
    public void aBookedSlotIsNotOfferedAgainThatDay() throws Exception {
        JSONObject pool = pool();
        // The neighbour's booking takes tomorrow's morning slot, which leaves only the evening
        // slot offered.
        bookAs(neighbour(), pool, 0, 1, 1);
        CreateFacilityActivity book = openBooking(openMyClub(), 0);
        pickDateAndSlot(book, LocalDate.now().plusDays(1), 0);
        assertEquals(1, book.slots.size());
        assertEquals("6:00 PM - 7:00 PM", book.slots.get(0).getAmpm());
    }

    @Test
    public void bookingsComeInPagesOf25() throws Exception {
        JSONObject pool = pool();
        // 13 days with 2 slots each make 26 bookings, starting today.
        for (int day = 0; day < 13; day++) {
            bookAs(resident, pool, 0, day, 1);
            bookAs(resident, pool, 1, day, 1);
        }
        RecyclerView list = bookingsTab(openMyClub());
        // The first page shows 25 bookings. Scrolling to its last row loads the next page, which
        // holds the one remaining booking, so the count becomes 26.
        assertEquals(25, list.getAdapter().getItemCount());
        list.scrollToPosition(24);
        StartApp.runFor(1500);
        assertEquals(26, list.getAdapter().getItemCount());
    }

    @Test
    public void myClubShowsNothingWhileTheModuleIsInactive() throws Exception {
        pool();
        // This inactive module is added before openMyClub, so openApp adds no active one. The tabs
        // fragment then shows only its error text and hides its content.
        backend.addModule(society, "CMS", 10, "percent").put("active", false);
        MySocietyActivity club = openMyClub();
        FacilityTabsFragment tabs = fragment(club.getSupportFragmentManager(), FacilityTabsFragment.class);
        assertEquals("This module is not set up for your society yet.", tabs.errorText.getText().toString());
        assertEquals(View.GONE, tabs.contentLayout.getVisibility());
    }
}

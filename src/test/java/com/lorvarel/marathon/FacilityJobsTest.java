package com.lorvarel.marathon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvarel.marathon.Home.activity.CRMActivity;
import com.lorvarel.marathon.Home.activity.MySocietyActivity;
import com.lorvarel.marathon.ResidentUser.Facility.activity.CreateFacilityActivity;
import com.lorvarel.marathon.ResidentUser.Facility.activity.FacilityListDetailActivity;
import com.squareup.picasso.PicassoProvider;

import app.facility.fragment.AddMemberFragment;

import java.time.LocalDate;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The My Club jobs: facilities, their details, booking one, the resident's and the admin's bookings. */
public class FacilityJobsTest extends JobTest {

    private MySocietyActivity openMyClub() throws Exception {
        backend.setRole(resident, "resident", "spree_mysociety", "spree_myclub");
        backend.addModule(society, "CMS", 10, "percent");
        backend.gateways.put(society.getInt("id"), "paytm");
        Robolectric.setupContentProvider(PicassoProvider.class); // a device starts it from Picasso's merged manifest
        CRMActivity crm = openAppAs(resident);
        tapTile(crm, "My Club");
        return next(crm, MySocietyActivity.class);
    }

    /** The pool: members and guests, adults and children, paid on the spot, two slots a day. */
    private JSONObject pool() throws Exception {
        JSONObject pool = backend.facilities.addFacility(society, "Swimming Pool", "bookable")
                .put("pay_on_facility", 1).put("terms", "Swim caps required").put("cancellation_policy", "Full refund a day ahead");
        backend.facilities.addCharge(pool, "member", 200, 100);
        backend.facilities.addCharge(pool, "guest", 300, 150);
        backend.facilities.addSlot(pool, 7, 8);
        backend.facilities.addSlot(pool, 18, 19);
        return pool;
    }

    /** From My Club's facility list, the facility's Detail, then Book. */
    private CreateFacilityActivity openBooking(MySocietyActivity club, int row) throws Exception {
        RecyclerView list = club.findViewById(R.id.mRecyclerView);
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.txtFacilityDetail).performClick();
        FacilityListDetailActivity detail = next(club, FacilityListDetailActivity.class);
        detail.findViewById(R.id.mFacilityBook).performClick();
        return next(detail, CreateFacilityActivity.class);
    }

    /** Picks the date in the calendar, asks for the slots and taps the one in the given position. */
    private void pickDateAndSlot(CreateFacilityActivity book, LocalDate date, int slot) throws Exception {
        book.findViewById(R.id.mImageDate).performClick();
        StartApp.runFor(100);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartApp.runFor(100);
        book.findViewById(R.id.txtGetSlots).performClick();
        StartApp.runFor(1000);
        RecyclerView slots = book.findViewById(R.id.mRecyclerView);
        slots.findViewHolderForAdapterPosition(slot).itemView.findViewById(R.id.linearLayoutSlot).performClick();
    }

    private static View row(CreateFacilityActivity book, String category) {
        for (int i = 0; i < book.memberContainer.getChildCount(); i++) {
            View row = book.memberContainer.getChildAt(i);
            if (category.contentEquals(((TextView) row.findViewById(R.id.txtName)).getText())) return row;
        }
        throw new AssertionError("no row " + category);
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void residentBrowsesFacilitiesAndReadsOne() throws Exception {
        pool();
        backend.facilities.addDocument(backend.facilities.addFacility(society, "Party Hall", "request"), "hall.png");
        MySocietyActivity club = openMyClub();
        RecyclerView list = club.findViewById(R.id.mRecyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Swimming Pool", ((TextView) list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.txtFacilityName)).getText().toString());

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txtFacilityDetail).performClick();
        FacilityListDetailActivity detail = next(club, FacilityListDetailActivity.class);
        assertEquals("Swimming Pool", text(detail, R.id.mFaciltiyName));
        assertEquals("BOOKABLE", text(detail, R.id.mFacilityType));
        assertEquals("30", text(detail, R.id.mFacilitDaysView));
        assertEquals("Full refund a day ahead", text(detail, R.id.mTxtDescription));
        detail.findViewById(R.id.mFacilityTermsCondition).performClick();
        assertEquals("Swim caps required", text(detail, R.id.mTxtDescription));
    }

    @Test
    public void residentBooksAFacilityPaidOnTheSpot() throws Exception {
        JSONObject pool = pool();
        CreateFacilityActivity book = openBooking(openMyClub(), 0);
        pickDateAndSlot(book, LocalDate.now().plusDays(2), 1);
        book.findViewById(R.id.txtSubmit).performClick();
        assertEquals("Please Add Atleast 1 Member", ShadowToast.getTextOfLatestToast());

        View members = row(book, "Member");
        members.findViewById(R.id.addAdult).performClick();
        members.findViewById(R.id.addAdult).performClick();
        members.findViewById(R.id.addChild).performClick();
        row(book, "Guest").findViewById(R.id.addAdult).performClick();
        assertEquals("700.0", text(book, R.id.adultTotal));
        assertEquals("100.0", text(book, R.id.childTotal));
        assertEquals("₹ 80.0/-", text(book, R.id.mTxtConvenienceCharge));
        assertEquals("₹ 880.0/-", text(book, R.id.mTxtTotalAmount));
        book.findViewById(R.id.txtAddMember).performClick();
        StartApp.runFor(100);
        AddMemberFragment guest = (AddMemberFragment) book.getSupportFragmentManager().findFragmentByTag("PreviewDialog");
        guest.nameInput.setText("Ravi Kumar");
        guest.contactInput.setText("9800000002");
        guest.typeSpinner.setSelection(2);
        guest.submitButton.performClick();
        StartApp.runFor(100);
        assertEquals("Ravi Kumar", ((TextView) book.memberRecyclerView.getChildAt(0).findViewById(R.id.txtMemberName)).getText());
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
        assertEquals(4, booking.getInt("member_count"));
        next(book, MySocietyActivity.class);
    }
}

/*
 * Drives the "Family Details" tab of the account screen through Robolectric as the resident, for
 * three record kinds: family members, domestic help and general details. Each test seeds records
 * through backend.profile, opens the tab with openFamilyTab, fills the tab's dialog forms with
 * type, choose and pickDate, and edits or deletes rows through rowAction. Each test then checks
 * two things: the row names on screen (read by rows) and the JSON the backend keeps on the
 * resident object. openFamilyTab sets the shared home field, so each test calls it before reading
 * any view. Tests try an invalid save first and expect its toast, then fix the same open form and
 * save.
 */
package com.lorvarel.marathon;

import static org.junit.Assert.assertEquals;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.tabs.TabLayout;
import com.lorvarel.marathon.Home.activity.HomeActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The household jobs of the account's "Family Details" tab: family members, domestic help, general details (J17-J19). */
public class FamilyJobsTest extends JobTest {
    /**
     * Set by openFamilyTab and read afterwards by each test; it stays null until that call.
     */
    private HomeActivity home;

    /** Opens the Account screen from the dashboard's bottom navigation and picks its "Family Details" tab. */
    private HomeActivity openFamilyTab() throws Exception {
        // The account screen is reached from the dashboard's bottom navigation, so the dashboard
        // must be open first.
        com.lorvarel.marathon.Home.activity.CRMActivity crm = openAppAs(resident);
        crm.findViewById(R.id.action_user).performClick();
        // Tab index 2 is taken to be "Family Details"; a different tab order would open another
        // page and the row lookups would fail.
        home = next(crm, HomeActivity.class);
        ((TabLayout) home.findViewById(R.id.mViewPagerSlidingTabs)).getTabAt(2).select();
        // Lets the tab load its lists before the caller reads them.
        StartApp.runFor(500);
        return home;
    }

    /**
     * Joins the name of each row in the container, each followed by ';', so two rows give "Ravi
     * Rao;Meera Rao;" and an empty container gives "". Every child must hold the family-row name
     * view, and the servant rows are read the same way.
     */
    private static String rows(ViewGroup container) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < container.getChildCount(); i++) {
            names.append(((TextView) container.getChildAt(i).findViewById(R.id.mTextViewFamilyDetailRowName)).getText()).append(';');
        }
        return names.toString();
    }

    /**
     * Sets the text directly, without key events.
     */
    private static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    private static void choose(Dialog dialog, int id, int position) throws Exception {
        ((Spinner) dialog.findViewById(id)).setSelection(position);
        // Gives the spinner's selection listener time to run before the next step reads the form.
        StartApp.runFor(100);
    }

    /** Picks the date in the date picker that is showing. */
    private static void pickDate(int year, int month, int day) throws Exception {
        // The latest dialog must be the date picker, or the cast fails.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is zero-based in DatePickerDialog, so pickDate(1985, 1, 14) picks 14 February.
        picker.updateDate(year, month, day);
        // The positive button confirms the date and hands it to the form.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartApp.runFor(100);
    }

    /** Taps the row (its part with the given id) and picks Edit (0) or Delete (1) in the dialog it opens. */
    private static void rowAction(ViewGroup container, int row, int part, int action) throws Exception {
        // The tapped part opens a list dialog; the action index is both its position and its id.
        container.getChildAt(row).findViewById(part).performClick();
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // performItemClick needs an item view, so one is built from the dialog's own adapter.
        items.performItemClick(items.getAdapter().getView(action, null, items), action, action);
        // Lets the edit form open, or the delete reach the backend and refresh the list.
        StartApp.runFor(1500);
    }

    @Test
    public void familyMembersAreListedAddedEditedAndDeleted() throws Exception {
        // Seeded in this order, and the list is expected to keep it.
        backend.profile.addFamilyMember(resident, "Ravi Rao", "Husband", "9800000011");
        backend.profile.addFamilyMember(resident, "Meera Rao", "Daughter", "9800000012");
        openFamilyTab();
        ViewGroup family = home.findViewById(R.id.mFamilyDetailContainer);
        assertEquals("Ravi Rao;Meera Rao;", rows(family));

        home.findViewById(R.id.mLLFamilyDetailAdd).performClick();
        StartApp.runFor(200);
        Dialog form = ShadowDialog.getLatestDialog();
        type(form, R.id.mEditTextFamilyMemberName, "Kamala Rao");
        type(form, R.id.mEditTextFamilyMemberRelationship, "Mother");
        // An eight-digit number, expected to be rejected with the mobile-number toast; the
        // ten-digit one typed next passes.
        type(form, R.id.mEditTextFamilyMemberNumber, "98000000");
        choose(form, R.id.mSpinnerFamilyMemberGender, 2);
        choose(form, R.id.mSpinnerFamilyMemberMaritalStatus, 1);
        form.findViewById(R.id.mButtonAddAddress).performClick();
        // Only the toast changes; the form stays open, so the same dialog is filled again below.
        assertEquals(home.getString(R.string.mobile_number_error), ShadowToast.getTextOfLatestToast());

        type(form, R.id.mEditTextFamilyMemberNumber, "9800000013");
        form.findViewById(R.id.mTextViewFamilyMemberAnniversary).performClick();
        // Stored as "1985-2-14": the zero-based month 1 becomes 2, with no zero padding.
        pickDate(1985, 1, 14);
        form.findViewById(R.id.mButtonAddAddress).performClick();
        StartApp.runFor(1500);
        assertEquals("Ravi Rao;Meera Rao;Kamala Rao;", rows(family));
        // Index 2 is the third entry, the one just appended after the two seeded members.
        JSONObject added = resident.getJSONArray("family").getJSONObject(2);
        assertEquals("1985-2-14", added.getString("anniversary"));
        // The test expects marital-status position 1 to be stored as "Y".
        assertEquals("Y", added.getString("married"));

        // Edit (action 0) on the second row; only the name is retyped, so the save relies on the
        // form coming back with its other fields filled.
        rowAction(family, 1, R.id.mLLFamilyMemberAdd, 0);
        Dialog edit = ShadowDialog.getLatestDialog();
        type(edit, R.id.mEditTextFamilyMemberName, "Meera R. Rao");
        edit.findViewById(R.id.mButtonAddAddress).performClick();
        StartApp.runFor(1500);
        assertEquals("Ravi Rao;Meera R. Rao;Kamala Rao;", rows(family));

        // Delete (action 1) on the first row, with no confirmation step tapped.
        rowAction(family, 0, R.id.mLLFamilyMemberAdd, 1);
        assertEquals("Meera R. Rao;Kamala Rao;", rows(family));
        // The stored array shrinks and shifts, so the edited member moves to index 0.
        JSONArray stored = resident.getJSONArray("family");
        assertEquals(2, stored.length());
        assertEquals("Meera R. Rao", stored.getJSONObject(0).getString("name"));
    }

    @Test
    public void domesticHelpIsListedAddedEditedAndDeleted() throws Exception {
        // Two helpers seeded in order, read back as "Lata;Sunil;".
        backend.profile.addServant(resident, "Lata", "9800000021");
        backend.profile.addServant(resident, "Sunil", "9800000022");
        openFamilyTab();
        ViewGroup servants = home.findViewById(R.id.mServantDetailContainer);
        assertEquals("Lata;Sunil;", rows(servants));

        home.findViewById(R.id.mLLServantDetailAdd).performClick();
        StartApp.runFor(200);
        Dialog form = ShadowDialog.getLatestDialog();
        type(form, R.id.mEditTextFamilyMemberName, "Gopal");
        type(form, R.id.mEditTextFamilyMemberNumber, "9800000023");
        // Gender is left unchosen so the first save fails on it.
        choose(form, R.id.mSpinnerFamilyMemberMaritalStatus, 1);
        form.findViewById(R.id.mTextViewFamilyMemberDob).performClick();
        // Zero-based month 4 is May, stored as "1980-5-2".
        pickDate(1980, 4, 2);
        form.findViewById(R.id.mButtonAddAddress).performClick();
        assertEquals(home.getString(R.string.gender_message_error), ShadowToast.getTextOfLatestToast());

        choose(form, R.id.mSpinnerFamilyMemberGender, 1);
        form.findViewById(R.id.mButtonAddAddress).performClick();
        StartApp.runFor(1500);
        assertEquals("Lata;Sunil;Gopal;", rows(servants));
        JSONObject added = resident.getJSONArray("servants").getJSONObject(2);
        assertEquals("1980-5-2", added.getString("dob"));
        // The test expects gender position 1 to be stored as "M".
        assertEquals("M", added.getString("gender"));

        // Servant rows are tapped on their own part id, unlike family rows.
        rowAction(servants, 0, R.id.mLLFamilyServantAdd, 0);
        Dialog edit = ShadowDialog.getLatestDialog();
        type(edit, R.id.mEditTextFamilyMemberName, "Lata Bai");
        edit.findViewById(R.id.mButtonAddAddress).performClick();
        StartApp.runFor(1500);
        assertEquals("Lata Bai;Sunil;Gopal;", rows(servants));

        // Deleting the middle row leaves the first and last, and the stored array holds two.
        rowAction(servants, 1, R.id.mLLFamilyServantAdd, 1);
        assertEquals("Lata Bai;Gopal;", rows(servants));
        assertEquals(2, resident.getJSONArray("servants").length());
    }

    @Test
    public void generalDetailsAreAddedThenEdited() throws Exception {
        openFamilyTab();
        home.findViewById(R.id.mLLGeneralDetailAdd).performClick();
        StartApp.runFor(200);
        Dialog form = ShadowDialog.getLatestDialog();
        type(form, R.id.mEditTextGeneralDocName, "Dr. Mehta");
        type(form, R.id.mEditTextGeneralDocNumber, "9800000031");
        type(form, R.id.mEditTextGeneralEmergencyPersonName, "Ravi Rao");
        type(form, R.id.mEditTextGeneralEmergencyNumber, "9800000011");
        choose(form, R.id.mSpinnerGeneralDetailPets, 1);
        type(form, R.id.mEditTextGeneralVehicleNumber, "MH01AB1234");
        // No vehicle type is chosen yet, so the save is expected to fail with that toast.
        form.findViewById(R.id.mButtonAddAddress).performClick();
        assertEquals(home.getString(R.string.select_vehicle_type), ShadowToast.getTextOfLatestToast());

        choose(form, R.id.mSpinnerGeneralDetailVehicle, 2);
        form.findViewById(R.id.mButtonAddAddress).performClick();
        StartApp.runFor(1500);
        assertEquals("Dr. Mehta", ((TextView) home.findViewById(R.id.mTextViewGeneralDetailRowName)).getText().toString());
        JSONObject stored = resident.getJSONArray("general_details").getJSONObject(0);
        // The test expects vehicle spinner position 2 to be saved as 4, and pets position 1 as 1.
        assertEquals(4, stored.getInt("vehicle"));
        assertEquals(1, stored.getInt("pets"));

        // Once a record exists, the Edit control is used, and the saved record is replaced in
        // place, not appended.
        home.findViewById(R.id.mLLGeneralDetailEdit).performClick();
        StartApp.runFor(200);
        Dialog edit = ShadowDialog.getLatestDialog();
        type(edit, R.id.mEditTextGeneralDocName, "Dr. Anita Mehta");
        edit.findViewById(R.id.mButtonAddAddress).performClick();
        StartApp.runFor(1500);
        assertEquals("Dr. Anita Mehta", ((TextView) home.findViewById(R.id.mTextViewGeneralDetailRowName)).getText().toString());
        // Still a single record after the edit.
        assertEquals(1, resident.getJSONArray("general_details").length());
        assertEquals("Dr. Anita Mehta", resident.getJSONArray("general_details").getJSONObject(0).getString("doc_name"));
    }
}

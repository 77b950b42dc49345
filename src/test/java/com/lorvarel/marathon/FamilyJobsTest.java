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
import com.squareup.picasso.PicassoProvider;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The household jobs of the account's "Family Details" tab: family members, domestic help, general details (J17-J19). */
public class FamilyJobsTest extends JobTest {
    private HomeActivity home;

    /** Opens the Account screen from the dashboard's bottom navigation and picks its "Family Details" tab. */
    private HomeActivity openFamilyTab() throws Exception {
        Robolectric.setupContentProvider(PicassoProvider.class);
        com.lorvarel.marathon.Home.activity.CRMActivity crm = openAppAs(resident);
        crm.findViewById(R.id.action_user).performClick();
        home = next(crm, HomeActivity.class);
        ((TabLayout) home.findViewById(R.id.mViewPagerSlidingTabs)).getTabAt(2).select();
        StartApp.runFor(500);
        return home;
    }

    private static String rows(ViewGroup container) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < container.getChildCount(); i++) {
            names.append(((TextView) container.getChildAt(i).findViewById(R.id.mTextViewFamilyDetailRowName)).getText()).append(';');
        }
        return names.toString();
    }

    private static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    private static void choose(Dialog dialog, int id, int position) throws Exception {
        ((Spinner) dialog.findViewById(id)).setSelection(position);
        StartApp.runFor(100);
    }

    /** Taps the row and picks Edit (0) or Delete (1) in the dialog it opens. */
    private static void rowAction(ViewGroup container, int row, int action) throws Exception {
        container.getChildAt(row).findViewById(R.id.mLLFamilyMemberAdd).performClick();
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        items.performItemClick(items.getAdapter().getView(action, null, items), action, action);
        StartApp.runFor(1500);
    }

    @Test
    public void familyMembersAreListedAddedEditedAndDeleted() throws Exception {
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
        type(form, R.id.mEditTextFamilyMemberNumber, "98000000");
        choose(form, R.id.mSpinnerFamilyMemberGender, 2);
        choose(form, R.id.mSpinnerFamilyMemberMaritalStatus, 1);
        form.findViewById(R.id.mButtonAddAddress).performClick();
        assertEquals(home.getString(R.string.mobile_number_error), ShadowToast.getTextOfLatestToast());

        type(form, R.id.mEditTextFamilyMemberNumber, "9800000013");
        form.findViewById(R.id.mTextViewFamilyMemberAnniversary).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(1985, 1, 14);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartApp.runFor(100);
        form.findViewById(R.id.mButtonAddAddress).performClick();
        StartApp.runFor(1500);
        assertEquals("Ravi Rao;Meera Rao;Kamala Rao;", rows(family));
        JSONObject added = resident.getJSONArray("family").getJSONObject(2);
        assertEquals("1985-2-14", added.getString("anniversary"));
        assertEquals("Y", added.getString("married"));

        rowAction(family, 1, 0);
        Dialog edit = ShadowDialog.getLatestDialog();
        type(edit, R.id.mEditTextFamilyMemberName, "Meera R. Rao");
        edit.findViewById(R.id.mButtonAddAddress).performClick();
        StartApp.runFor(1500);
        assertEquals("Ravi Rao;Meera R. Rao;Kamala Rao;", rows(family));

        rowAction(family, 0, 1);
        assertEquals("Meera R. Rao;Kamala Rao;", rows(family));
        JSONArray stored = resident.getJSONArray("family");
        assertEquals(2, stored.length());
        assertEquals("Meera R. Rao", stored.getJSONObject(0).getString("name"));
    }
}

/*
 * Drives the account screens end to end against the test backend. Each test opens the app as a
 * user, moves between activities with next, types into and clicks the views, and lets pending work
 * run with StartApp.runFor. It then checks both the screen and the user's JSON record kept by the
 * backend. The tests cover personal details with an OTP check for a changed mobile number,
 * replacing the profile picture through gallery and crop, and adding residences from the society
 * tab, the add-society screen and onboarding.
 */
package com.lorvarel.marathon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.prefs.SessionPrefs;

import com.google.android.material.tabs.TabLayout;

import com.lorvarel.marathon.BottomTab.Account.activity.AddNewSocietyActivity;
import com.lorvarel.marathon.BottomTab.Account.activity.EditPersonalDetailActivity;
import com.lorvarel.marathon.BottomTab.Account.activity.MySocietyDetailActivity;
import com.lorvarel.marathon.BottomTab.Account.activity.OnBoardActivity;
import com.lorvarel.marathon.Home.activity.CRMActivity;
import com.lorvarel.marathon.Home.activity.HomeActivity;
import com.lorvarel.marathon.Home.activity.IndexActivity;
import com.lorvarel.marathon.Home.activity.MySocietyActivity;

import java.io.File;
import java.io.FileOutputStream;


import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The account jobs: personal info and picture, personal details, residences (J12-J16). */
public class AccountJobsTest extends JobTest {

    /** Opens the Account screen from the dashboard's bottom navigation ("user"). */
    private HomeActivity openAccount(CRMActivity crm) throws Exception {
        // action_user is the Account item of the bottom navigation; the click is expected to start
        // HomeActivity from the dashboard.
        crm.findViewById(R.id.action_user).performClick();
        return next(crm, HomeActivity.class);
    }

    @Test
    public void personalInfoShowsTheAccountsDetails() throws Exception {
        HomeActivity home = openAccount(openAppAs(resident));
        assertEquals("Asha", text(home, R.id.mTextFirstName));
        assertEquals("Rao", text(home, R.id.mTextLastName));
        assertEquals("resident@example.com", text(home, R.id.mTextPersonalEmail));
        assertEquals("9800000001", text(home, R.id.mTextPersonalNunber));
    }

    @Test
    public void theMyAccountTileOfAPreSalesResidentShowsThePersonalInfo() throws Exception {
        // With the "Pre Sales" display view, the ABOUTCOMPLEX module and the spree_mysociety
        // section, the dashboard offers a My Account tile. That tile opens MySocietyActivity
        // instead of HomeActivity.
        resident.put("display_view", "Pre Sales");
        backend.addModule(society, "ABOUTCOMPLEX", 0, "free");
        backend.setRole(resident, "resident", "spree_mysociety");
        CRMActivity crm = openAppAs(resident);
        tapTile(crm, "My Account");
        MySocietyActivity account = next(crm, MySocietyActivity.class);
        assertEquals("Asha", text(account, R.id.mTextFirstName));
    }

    @Test
    public void aPictureFromTheGalleryBecomesTheProfilePicture() throws Exception {
        // Camera and storage are granted up front so no permission request interrupts the picture
        // flow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A real 8x8 JPEG is written to external storage, so the gallery result points at a
        // readable image file.
        File picked = new File(Environment.getExternalStorageDirectory(), "DCIM/me.jpg");
        picked.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        HomeActivity home = openAccount(openAppAs(resident));
        home.findViewById(R.id.mImageView).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.openGallery).performClick();
        // the gallery answers with the picked file, then the crop screen with the cropped picture
        Intent gallery = shadowOf(home).getNextStartedActivityForResult().intent;
        // Nothing answers a started activity here, so each result is fed back by hand: first the
        // gallery's picked file, then the crop request's bitmap.
        shadowOf(home).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadowOf(home).getNextStartedActivityForResult().intent;
        // The crop request uses the app's own action string, and its result carries the cropped
        // bitmap in the "data" extra.
        assertEquals("com.lorvarel.camera.action.CROP", crop.getAction());
        shadowOf(home).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(280, 280, Bitmap.Config.ARGB_8888)));
        // Gives the upload time to reach the backend before the stored avatar URL is read.
        StartApp.runFor(1000);

        String url = resident.getJSONObject("avatar").getString("url");
        // The uploaded picture must be stored under the backend's /uploads/ path.
        assertTrue(url.startsWith(backend.url() + "/uploads/"));
        // opened again, the account shows the stored picture: a tap now offers to view or change it
        HomeActivity again = openAccount(openAppAs(resident));
        again.findViewById(R.id.mImageView).performClick();
        AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
        // Once a picture is stored, a tap on the image opens a list dialog whose first choice is
        // "View Image" instead of the gallery and camera dialog.
        assertEquals("View Image", options.getListView().getAdapter().getItem(0));
    }

    @Test
    public void aNewMobileNumberIsVerifiedByItsCode() throws Exception {
        HomeActivity home = openAccount(openAppAs(resident));
        home.findViewById(R.id.mImageViewEdit).performClick();
        EditPersonalDetailActivity edit = next(home, EditPersonalDetailActivity.class);
        ((EditText) edit.findViewById(R.id.editTextFirstName)).setText("");
        // An empty first name is refused with a toast before anything is stored.
        edit.findViewById(R.id.textViewSubmit).performClick();
        assertEquals("Please Enter First Name", ShadowToast.getTextOfLatestToast());

        ((EditText) edit.findViewById(R.id.editTextFirstName)).setText("Asha Devi");
        EditText mobile = edit.findViewById(R.id.editTextMobileNumber);
        mobile.setText("");
        // Digits are appended one at a time, so any watcher on the field reacts as it would to
        // typing.
        for (char digit : "9800000009".toCharArray()) mobile.append(String.valueOf(digit));
        edit.findViewById(R.id.textViewSubmit).performClick();
        // A changed number makes submit ask for an OTP; the test reads the code the backend sent
        // from backend.home.otps by that number.
        StartApp.runFor(1500);
        ((EditText) edit.findViewById(R.id.mEditTextOTPNumber)).setText(backend.home.otps.get("9800000009"));
        edit.findViewById(R.id.mTextViewSubmitOTP).performClick();
        StartApp.runFor(2000);

        // After the right code, both the new mobile and the new first name are stored, and the app
        // returns to the dashboard.
        assertEquals("9800000009", resident.getString("mobile"));
        assertEquals("Asha Devi", resident.getString("firstname"));
        assertEquals(CRMActivity.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
    }

    /** The complex, tower and flat of the residence form, then owner or tenant, lives here, primary. */
    private static void fillResidence(View form, int complex, int tower, int flat) throws Exception {
        ((Spinner) form.findViewById(R.id.mSpinnerSocietyType)).setSelection(1);
        ((Spinner) form.findViewById(R.id.mSpinnerSociety)).setSelection(complex);
        // The waits after choosing the complex and the tower let the next spinner's entries load
        // before one is selected.
        StartApp.runFor(1000);
        ((Spinner) form.findViewById(R.id.mSpinnerBlock)).setSelection(tower);
        StartApp.runFor(1000);
        ((Spinner) form.findViewById(R.id.mSpinnerFlat)).setSelection(flat);
        StartApp.runFor(200);
    }

    private HomeActivity openSocietyTab(JSONObject user) throws Exception {
        HomeActivity home = openAccount(openAppAs(user));
        ((TabLayout) home.findViewById(R.id.mViewPagerSlidingTabs)).getTabAt(1).select();
        // The society tab's content loads after tab 1 is selected, hence the wait.
        StartApp.runFor(500);
        return home;
    }

    @Test
    public void aUserWithoutAResidenceAddsItInTheSocietyDetailsTab() throws Exception {
        backend.profile.describeSociety(society, "Link Road", "Goregaon West", "Mumbai", "400104", "", "", "", "");
        // Tower A gets flats 101 and 102, and tower B gets none.
        JSONObject tower = backend.profile.addTower(society, "A");
        backend.profile.addTower(society, "B");
        backend.profile.addFlat(society, tower, "101");
        backend.profile.addFlat(society, tower, "102");
        JSONObject newcomer = backend.addUser("newcomer@example.com", "secret", "Neel", "Shah", "9800000005");
        HomeActivity home = openSocietyTab(newcomer);
        View form = home.findViewById(R.id.mLLSocietyDetails).getRootView();
        // Flat index 0 is not a flat, so submit is refused with the select_flat toast and nothing
        // is saved.
        fillResidence(form, 1, 0, 0);
        form.findViewById(R.id.mRadioOwner).performClick();
        form.findViewById(R.id.mRadioLivesYes).performClick();
        form.findViewById(R.id.mRadioIsPrimaryYes).performClick();
        form.findViewById(R.id.mButtonSocietyDetailSubmit).performClick();
        assertEquals(home.getString(R.string.select_flat), ShadowToast.getTextOfLatestToast());

        // Tower index 1 and flat index 2 give A/102, so index 0 of each spinner is a prompt entry;
        // complex index 1 is likewise the first real society.
        fillResidence(form, 1, 1, 2);
        form.findViewById(R.id.mButtonSocietyDetailSubmit).performClick();
        StartApp.runFor(1000);
        JSONObject residence = newcomer.getJSONArray("residences").getJSONObject(0);
        assertEquals("A/102", residence.getString("block") + "/" + residence.getString("flat"));
        assertEquals("Link Road", residence.getJSONObject("address").getString("address1"));
        // A residence added by its own user waits as pending, and the flat field then shows the
        // flat and can no longer be edited.
        assertEquals("pending", residence.getJSONObject("user_society").getString("status"));
        assertEquals("102", text(home, R.id.mEditTextSocietyFlatNumber));
        assertFalse(home.findViewById(R.id.mEditTextSocietyFlatNumber).isEnabled());
    }

    @Test
    public void addSocietyAddsASecondResidence() throws Exception {
        // A second society with one tower T1 and one flat 1203; at complex index 2 it follows the
        // fixture society.
        JSONObject lakeview = backend.addSociety("Lakeview Towers");
        backend.profile.describeSociety(lakeview, "Lake Road", "Powai", "Mumbai", "400076", "", "", "", "");
        backend.profile.addFlat(lakeview, backend.profile.addTower(lakeview, "T1"), "1203");
        HomeActivity home = openSocietyTab(resident);
        assertEquals("Marathon Heights", text(home, R.id.mEditTextSocietyName));
        TextView addSociety = home.findViewById(R.id.mButtonSocietyDetailSubmit);
        // A user who already has a residence sees the submit button relabelled Add Society, and it
        // opens AddNewSocietyActivity instead of submitting.
        assertEquals("Add Society", addSociety.getText().toString());
        addSociety.performClick();

        AddNewSocietyActivity add = next(home, AddNewSocietyActivity.class);
        View form = add.findViewById(R.id.societyContainer);
        fillResidence(form, 2, 1, 1);
        form.findViewById(R.id.mRadioTenant).performClick();
        form.findViewById(R.id.mRadioLivesNo).performClick();
        form.findViewById(R.id.mRadioIsPrimaryNo).performClick();
        form.findViewById(R.id.mButtonSocietyDetailSubmit).performClick();
        StartApp.runFor(1000);

        // The add screen finishes itself after saving, and the new residence is appended as the
        // user's second entry.
        assertTrue(add.isFinishing());
        JSONObject residence = resident.getJSONArray("residences").getJSONObject(1);
        assertEquals("Lakeview Towers T1/1203 tenant", residence.getJSONObject("society").getString("building_name") + " "
                + residence.getString("block") + "/" + residence.getString("flat") + " " + residence.getString("ownership"));
    }

    @Test
    public void aResidencesDetailsOpenFromTheSocietyDetailsTab() throws Exception {
        backend.profile.describeSociety(society, "Link Road", "Goregaon West", "Mumbai", "400104", "", "", "", "");
        JSONObject owner = backend.addUser("owner@example.com", "secret", "Vikram", "Joshi", "9800000006");
        backend.addResidence(owner, society, "B", "204");
        HomeActivity home = openSocietyTab(owner);
        // Tapping the residence row opens the details screen, filled from the residence and the
        // society's address.
        home.findViewById(R.id.mLLSocietyDetails).performClick();

        MySocietyDetailActivity detail = next(home, MySocietyDetailActivity.class);
        assertEquals("Marathon Heights", text(detail, R.id.mEditTextSocietyName));
        assertEquals("B", text(detail, R.id.mEditTextSocietyBlock));
        assertEquals("204", text(detail, R.id.mEditTextSocietyFlatNumber));
        assertEquals("Mumbai 400104", text(detail, R.id.mEditTextSocietyCity) + " " + text(detail, R.id.mEditTextSocietyPinCode));
        assertEquals("Link Road", text(detail, R.id.mEditTextSocietyAddress1));
        assertTrue(((RadioButton) detail.findViewById(R.id.mRadioOwner)).isChecked());
    }

    @Test
    public void aNewUserAddsAResidenceAfterVerifyingTheNumberThenSeesTheFamilyForm() throws Exception {
        backend.profile.describeSociety(society, "Link Road", "Goregaon West", "Mumbai", "400104", "", "", "", "");
        backend.profile.addFlat(society, backend.profile.addTower(society, "A"), "103");
        // number_verified 0 marks the newcomer as unverified, so IndexActivity shows the OTP
        // screen instead of the dashboard.
        JSONObject newcomer = backend.addUser("newcomer@example.com", "secret", "Neel", "Shah", "9800000007")
                .put("number_verified", 0);
        // The stored token and the cleared logout flag make IndexActivity start as if the newcomer
        // had just signed in.
        SessionPrefs prefs = new SessionPrefs(RuntimeEnvironment.getApplication());
        prefs.setLorvarelToken(newcomer.getString("spree_api_key"));
        prefs.setLogout(false);
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        // Three seconds let the start-up requests finish before the OTP screen is used.
        StartApp.runFor(3000);
        // the OTP screen: the user types the number, asks for the code and enters it
        EditText number = index.findViewById(R.id.mEditTextContactNumber);
        number.setText("");
        for (char digit : "9800000007".toCharArray()) number.append(String.valueOf(digit));
        // The resend button asks the backend to send a code to the typed number.
        index.findViewById(R.id.mTextViewResendOTP).performClick();
        StartApp.runFor(1000);
        ((EditText) index.findViewById(R.id.mEditTextOTPNumber)).setText(backend.home.otps.get("9800000007"));
        index.findViewById(R.id.mTextViewSubmitOTP).performClick();
        StartApp.runFor(2000);

        // After verification the app moves on to onboarding, whose first step is the residence
        // form.
        OnBoardActivity onBoard = next(index, OnBoardActivity.class);
        View form = onBoard.findViewById(R.id.mOnBoardContainer);
        fillResidence(form, 1, 1, 1);
        form.findViewById(R.id.mRadioOwner).performClick();
        form.findViewById(R.id.mRadioLivesYes).performClick();
        form.findViewById(R.id.mRadioIsPrimaryYes).performClick();
        form.findViewById(R.id.mButtonSocietyDetailSubmit).performClick();
        StartApp.runFor(1000);

        assertEquals("A/103", newcomer.getJSONArray("residences").getJSONObject(0).getString("block") + "/"
                + newcomer.getJSONArray("residences").getJSONObject(0).getString("flat"));
        // Verification sets number_verified to 1, and saving the residence moves onboarding on to
        // its Family Details step, which can be skipped to reach the dashboard.
        assertEquals(1, newcomer.getInt("number_verified"));
        assertEquals("Family Details", onBoard.getSupportActionBar().getTitle().toString());
        onBoard.findViewById(R.id.mButtonFamilyDetailSkip).performClick();
        assertEquals(CRMActivity.class.getName(), shadowOf(onBoard).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void detailsWithTheSameNumberNeedNoCodeAndAWrongCodeIsRefused() throws Exception {
        HomeActivity home = openAccount(openAppAs(resident));
        home.findViewById(R.id.mImageViewEdit).performClick();
        EditPersonalDetailActivity edit = next(home, EditPersonalDetailActivity.class);
        ((EditText) edit.findViewById(R.id.editTextLastName)).setText("Rao-Mehta");
        EditText mobile = edit.findViewById(R.id.editTextMobileNumber);
        mobile.setText("");
        for (char digit : "9800000001".toCharArray()) mobile.append(String.valueOf(digit));
        edit.findViewById(R.id.textViewSubmit).performClick();
        // The typed mobile matches the stored one, so submit saves at once with no OTP step and
        // returns to HomeActivity.
        StartApp.runFor(1000);
        assertEquals("Rao-Mehta", resident.getString("lastname"));
        assertEquals(HomeActivity.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());

        home.findViewById(R.id.mImageViewEdit).performClick();
        EditPersonalDetailActivity again = next(home, EditPersonalDetailActivity.class);
        mobile = again.findViewById(R.id.editTextMobileNumber);
        mobile.setText("");
        for (char digit : "9800000008".toCharArray()) mobile.append(String.valueOf(digit));
        again.findViewById(R.id.textViewSubmit).performClick();
        StartApp.runFor(1500);
        ((EditText) again.findViewById(R.id.mEditTextOTPNumber)).setText("0000".equals(
                backend.home.otps.get("9800000008")) ? "1111" : "0000");
        // The typed code is chosen to differ from the one the backend sent for this number, so the
        // check must fail.
        again.findViewById(R.id.mTextViewSubmitOTP).performClick();
        StartApp.runFor(1000);
        assertEquals(again.getString(R.string.otp_verify_error), ShadowToast.getTextOfLatestToast());
        // A refused code leaves the stored mobile unchanged.
        assertEquals("9800000001", resident.getString("mobile"));
    }
}

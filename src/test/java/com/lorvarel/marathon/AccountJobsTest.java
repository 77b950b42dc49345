package com.lorvarel.marathon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lorvarel.marathon.BottomTab.Account.activity.EditPersonalDetailActivity;
import com.lorvarel.marathon.Home.activity.CRMActivity;
import com.lorvarel.marathon.Home.activity.HomeActivity;

import java.io.File;
import java.io.FileOutputStream;

import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The account jobs: personal info and picture, personal details, residences (J12-J16). */
public class AccountJobsTest extends JobTest {

    /** Opens the Account screen from the dashboard's bottom navigation ("user"). */
    private HomeActivity openAccount(CRMActivity crm) throws Exception {
        // Picasso's provider, which the device's package manager installs from the library's merged manifest
        Robolectric.setupContentProvider(PicassoProvider.class);
        crm.findViewById(R.id.action_user).performClick();
        return next(crm, HomeActivity.class);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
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
    public void aPictureFromTheGalleryBecomesTheProfilePicture() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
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
        shadowOf(home).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals("com.lorvarel.camera.action.CROP", crop.getAction());
        shadowOf(home).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(280, 280, Bitmap.Config.ARGB_8888)));
        StartApp.runFor(1000);

        String url = resident.getJSONObject("avatar").getString("url");
        assertTrue(url.startsWith(backend.url() + "/uploads/"));
        // opened again, the account shows the stored picture: a tap now offers to view or change it
        HomeActivity again = openAccount(openAppAs(resident));
        again.findViewById(R.id.mImageView).performClick();
        AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("View Image", options.getListView().getAdapter().getItem(0));
    }

    @Test
    public void aNewMobileNumberIsVerifiedByItsCode() throws Exception {
        HomeActivity home = openAccount(openAppAs(resident));
        home.findViewById(R.id.mImageViewEdit).performClick();
        EditPersonalDetailActivity edit = next(home, EditPersonalDetailActivity.class);
        ((EditText) edit.findViewById(R.id.editTextFirstName)).setText("");
        edit.findViewById(R.id.textViewSubmit).performClick();
        assertEquals("Please Enter First Name", ShadowToast.getTextOfLatestToast());

        ((EditText) edit.findViewById(R.id.editTextFirstName)).setText("Asha Devi");
        EditText mobile = edit.findViewById(R.id.editTextMobileNumber);
        mobile.setText("");
        for (char digit : "9800000009".toCharArray()) mobile.append(String.valueOf(digit));
        edit.findViewById(R.id.textViewSubmit).performClick();
        StartApp.runFor(1500);
        ((EditText) edit.findViewById(R.id.mEditTextOTPNumber)).setText(backend.profile.codes.get(resident.getInt("id")).getString("otp"));
        edit.findViewById(R.id.mTextViewSubmitOTP).performClick();
        StartApp.runFor(2000);

        assertEquals("9800000009", resident.getString("mobile"));
        assertEquals("Asha Devi", resident.getString("firstname"));
        assertEquals(CRMActivity.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
    }
}

/*
 * Checks the society-information screens reached from the start area: the About Complex tile, the
 * About us menu entry, and the banner that refers phone contacts. Each test seeds the backend with
 * the module and role the screen needs, signs in and opens the screen. It then compares what the
 * screen shows, or what the backend holds after a submit. PhoneContacts is registered under the
 * contacts authority, so the referral screen's queries return two fixed contacts with one number
 * each.
 */
package com.lorvarel.marathon;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.navigation.NavigationView;
import com.lorvarel.marathon.CommonFiles.Contact.activity.MainContactListActivity;
import com.lorvarel.marathon.Home.activity.CRMActivity;
import com.lorvarel.marathon.Home.activity.MySocietyActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The society-information jobs: About the complex (J20), About us (J21), and referring phone contacts (J24). */
public class SocietyJobsTest extends JobTest {

    /** The phone's address book, as the device's contacts provider answers the app's two queries. */
    public static class PhoneContacts extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Two kinds of query arrive here: a query on the Phone content URI, narrowed by a contact
         * id in args[0], and any other query, which gets the contact list. A phone query sent
         * without selection args would throw on args[0].
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            if (uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString())) {
                MatrixCursor phones = new MatrixCursor(new String[]{"_id", "data3", "data2", "data1"});
                // Each contact gets one number whose _id is the contact id followed by "1", so
                // contact "1" yields row "11" and contact "2" yields "21". The two numbers are
                // written in different styles. data1, data2 and data3 are the raw column names
                // behind Phone.NUMBER, TYPE and LABEL.
                phones.addRow(new Object[]{args[0] + "1", null, 2, args[0].equals("1") ? "+91 98200-11111" : "098200 22222"});
                return phones;
            }
            MatrixCursor contacts = new MatrixCursor(new String[]{"_id", "display_name", "has_phone_number"});
            contacts.addRow(new Object[]{"1", "Anil Kapoor", "1"});
            contacts.addRow(new Object[]{"2", "Bina Shah", "1"});
            return contacts;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void aboutTheComplexShowsTheSocietyAndItsAdminEditsIt() throws Exception {
        // The society's details and its two amenities are set on the backend before sign-in, so
        // the screen's first load shows them.
        backend.profile.describeSociety(society, "Link Road", "Goregaon West", "Mumbai", "400104", "MH/REG/1201",
                "240", "2019-4-1", "Two towers by the lake", "Gym", "Pool");
        backend.addModule(society, "ABOUTCOMPLEX", 0, "free");
        // This test uses the admin role with spree_society_admin, which leaves the submit button
        // usable; the next test uses the resident role and expects the button hidden.
        backend.setRole(resident, "admin", "spree_mysociety", "spree_about_complex", "spree_society_admin");
        CRMActivity crm = openAppAs(resident);
        tapTile(crm, "About Complex");
        MySocietyActivity about = next(crm, MySocietyActivity.class);
        assertEquals("Marathon Heights", ((TextView) about.findViewById(R.id.societyNameValue)).getText().toString());
        // The two address lines are expected in one field, joined by a newline.
        assertEquals("Link Road\nGoregaon West", ((TextView) about.findViewById(R.id.address1Value)).getText().toString());
        assertEquals("240", ((TextView) about.findViewById(R.id.residentValue)).getText().toString());
        // Two amenities were given, Gym and Pool, so the adapter holds two items.
        assertEquals(2, ((androidx.recyclerview.widget.RecyclerView) about.findViewById(R.id.amenitiesValue)).getAdapter().getItemCount());

        ((EditText) about.findViewById(R.id.descriptionValue)).setText("Two towers and a clubhouse by the lake");
        about.findViewById(R.id.submit).performClick();
        // The save is answered on the backend's threads, so the looper must run before the society
        // object shows the new description.
        StartApp.runFor(1000);
        assertEquals("Two towers and a clubhouse by the lake", society.getString("description"));
        // The field keeps the edited text after the save.
        assertEquals("Two towers and a clubhouse by the lake", ((TextView) about.findViewById(R.id.descriptionValue)).getText().toString());
    }

    @Test
    public void aResidentWhoIsNoSocietyAdminOnlyViewsTheComplex() throws Exception {
        backend.addModule(society, "ABOUTCOMPLEX", 0, "free");
        backend.setRole(resident, "resident", "spree_mysociety", "spree_about_complex");
        CRMActivity crm = openAppAs(resident);
        tapTile(crm, "About Complex");
        MySocietyActivity about = next(crm, MySocietyActivity.class);
        assertEquals("Marathon Heights", ((TextView) about.findViewById(R.id.societyNameValue)).getText().toString());
        assertEquals(View.GONE, about.findViewById(R.id.submit).getVisibility());
    }

    @Test
    public void aboutUsShowsTheBuildersPage() throws Exception {
        backend.addModule(society, "ABOUTUS", 0, "free");
        backend.setRole(resident, "resident", "spree_mysociety", "spree_about_us");
        CRMActivity crm = openAppAs(resident);
        ((NavigationView) crm.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.about_us, 0);
        MySocietyActivity about = next(crm, MySocietyActivity.class);
        WebView page = about.findViewById(R.id.webView);
        // The page loaded is the URL held in the about_neelam_url string resource.
        assertEquals(about.getString(R.string.about_neelam_url), shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void theFirstBannerRefersPhoneContacts() throws Exception {
        // With these two banners on the backend, a tap on bannerImageView is expected to open the
        // contact referral screen.
        backend.addBanner(society, "refer.png");
        backend.addBanner(society, "offers.png");
        // READ_CONTACTS is granted before the app opens, because the contact list reads the
        // address book.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Registering PhoneContacts under ContactsContract.AUTHORITY routes the app's
        // ContentResolver queries for contacts and phones to it.
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        CRMActivity crm = openAppAs(resident);
        View banner = crm.findViewById(R.id.bannerImageView);
        banner.performClick();
        // the banner starts the screen from the application's context
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The activity is built from the Intent the banner started, together with whatever extras
        // that Intent carries.
        MainContactListActivity contacts = Robolectric.buildActivity(MainContactListActivity.class, started).setup().get();
        StartApp.runFor(1000);
        ListView list = contacts.findViewById(R.id.lst_contacts_chooser);
        // populateItems makes the ListView create its row views, which getChildAt needs.
        shadowOf(list).populateItems();
        assertEquals(2, list.getCount());
        // The views are found by ids 11 and 21, the phone _id values PhoneContacts built for
        // contacts "1" and "2".
        list.getChildAt(0).findViewById(Integer.parseInt("11")).performClick();
        list.getChildAt(1).findViewById(Integer.parseInt("21")).performClick();
        contacts.findViewById(R.id.btn_done).performClick();
        // The referrals are sent to the backend, and the looper runs before the dialog and the
        // stored referrals are checked.
        StartApp.runFor(1000);

        AlertDialog answer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Thank you! We will get in touch with the 2 contacts you referred.",
                ((TextView) answer.findViewById(android.R.id.message)).getText().toString());
        // "+91 98200-11111" is expected to be stored as 9820011111, and "098200 22222" as
        // 9820022222. Each stored value equals the last ten digits of the number as written.
        assertEquals("Anil Kapoor 9820011111", backend.profile.referrals.get(0).getString("ref_name") + " "
                + backend.profile.referrals.get(0).getString("ref_phone"));
        assertEquals("9820022222", backend.profile.referrals.get(1).getString("ref_phone"));
    }
}

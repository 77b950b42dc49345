/*
 * Checks the dashboard reached through openAppAs. Each test first shapes the resident's role, the
 * society's modules, banners or other backend records, and only then opens the app. Taps on tiles,
 * menus, dialogs and bottom navigation are judged by the next started intent, the screen reached
 * through next, the latest toast or dialog, or the values in SessionPrefs. A test that changes its
 * setup afterwards calls openAppAs again so the dashboard is rebuilt from the new state.
 */
package com.lorvarel.marathon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.lorvarel.marathon.Admin.AdminActivity;
import com.lorvarel.marathon.BottomTab.Policy.activity.PoliciesActivity;
import com.lorvarel.marathon.BottomTab.Policy.activity.PolicyBotomTabActivity;
import com.lorvarel.marathon.Home.activity.HomeActivity;
import com.lorvarel.marathon.Home.activity.CRMActivity;
import com.lorvarel.marathon.Home.activity.IndexActivity;
import com.lorvarel.marathon.Home.activity.MySocietyActivity;
import com.lorvarel.marathon.ResidentUser.Convineance.activity.ConvineanceActivity;
import com.lorvarel.marathon.ResidentUser.Visitor.activity.VisitorActivity;

import app.home.fragments.AccountFragment;
import app.home.fragments.HomeFragment;
import app.login.LoginFragment;
import app.prefs.SessionPrefs;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The dashboard jobs: banners and tiles, the society switch, the admin entry and logging out. */
public class DashboardJobsTest extends JobTest {

    @Test
    public void dashboardShowsBannersAndTilesAndATileOpensItsTab() throws Exception {
        // The role grants visitors, shopping and about-us permissions, and the society gets the
        // matching modules; the test expects the Visitors, Convenience and About Marathon tiles
        // from them.
        backend.setRole(resident, "resident", "spree_mysociety", "spree_about_us", "spree_visitors", "spree_shopping");
        backend.addModule(society, "ABOUTUS", 0, "free");
        backend.addModule(society, "VISITOR", 0, "free");
        backend.addModule(society, "CONCIERGE", 0, "free");
        backend.addBanner(society, "pool.png");
        backend.addBanner(society, "gym.png");
        CRMActivity crm = openAppAs(resident);

        // Each addBanner call adds one entry to the dashboard's banner list.
        assertEquals(2, crm.banners.size());
        // The most recently registered device must belong to the resident, so opening the app
        // registers a device for the signed-in user.
        assertEquals(resident.getInt("id"), backend.devices.get(backend.devices.size() - 1).getInt("user_id"));
        tapTile(crm, "Visitors");
        // getNextStartedActivity takes the intent off the queue, so each tap is checked straight
        // after it, before the next tap.
        assertEquals(VisitorActivity.class.getName(), shadowOf(crm).getNextStartedActivity().getComponent().getClassName());
        tapTile(crm, "Convenience");
        assertEquals(ConvineanceActivity.class.getName(), shadowOf(crm).getNextStartedActivity().getComponent().getClassName());
        // My Flat needs spree_myflat, which this role does not grant, so that tile is absent.
        assertNull(findText(crm.findViewById(R.id.mRecyclerView), "My Flat"));
        tapTile(crm, "About Marathon");
        MySocietyActivity mySociety = next(crm, MySocietyActivity.class);
        TabLayout tabs = mySociety.findViewById(R.id.tab_layout);
        // The My Society screen opens on the tab named after the tapped tile.
        assertEquals("About Marathon", tabs.getTabAt(tabs.getSelectedTabPosition()).getText());
    }

    @Test
    public void myFlatTileShowsWhenGrantedAndOpensItsPage() throws Exception {
        backend.setRole(resident, "resident", "spree_mysociety", "spree_myflat");
        backend.addModule(society, "ABOUTUS", 0, "free");
        CRMActivity crm = openAppAs(resident);
        tapTile(crm, "My Flat");
        PoliciesActivity page = next(crm, PoliciesActivity.class);
        // The My Flat tile opens PoliciesActivity with the my_flat_link URL loaded and my_flat as
        // the title.
        assertEquals(crm.getString(R.string.my_flat_link), shadowOf(page.webView).getLastLoadedUrl());
        assertEquals(crm.getString(R.string.my_flat), page.getSupportActionBar().getTitle());
    }

    @Test
    public void tilesNeedTheSocietyPermissionAndTheSocietysModules() throws Exception {
        // The role lacks spree_mysociety, so even with the module present a tap starts nothing and
        // only shows the permission_denied toast.
        backend.setRole(resident, "resident", "spree_about_us");
        backend.addModule(society, "ABOUTUS", 0, "free");
        CRMActivity crm = openAppAs(resident);
        tapTile(crm, "About Marathon");
        assertNull(shadowOf(crm).getNextStartedActivity());
        assertEquals(crm.getString(R.string.permission_denied), ShadowToast.getTextOfLatestToast());

        // With no modules left, a reopened dashboard shows its error text and never sets a tile
        // adapter.
        backend.modules.clear();
        crm = openAppAs(resident);
        assertEquals(View.VISIBLE, crm.findViewById(R.id.txtError).getVisibility());
        assertNull(crm.recyclerView.getAdapter());
    }

    @Test
    public void preSalesCommercialProjectShowsItsOwnTiles() throws Exception {
        // A Pre Sales buyer on a Commercial project gets its own tile set; menuTitles must match
        // these four in this order.
        resident.put("display_view", "Pre Sales").put("project_type", "Commercial");
        backend.setRole(resident, "buyer", "spree_mysociety", "spree_about_us", "spree_other_projects", "spree_about_complex");
        for (String module : new String[]{"ABOUTUS", "OTHERPROJECT", "ABOUTCOMPLEX"}) backend.addModule(society, module, 0, "free");
        CRMActivity crm = openAppAs(resident);

        assertEquals(Arrays.asList("Marathon Projects", "About RDII", "About Marathon", "My Account"), Arrays.asList(crm.menuTitles));
        tapTile(crm, "About RDII");
        Intent intent = shadowOf(crm).getNextStartedActivity();
        assertEquals(MySocietyActivity.class.getName(), intent.getComponent().getClassName());
        // About RDII opens MySocietyActivity and passes its name as the moduleName extra.
        assertEquals("About RDII", intent.getStringExtra("moduleName"));
    }

    @Test
    public void residentSwitchesToAnotherFlat() throws Exception {
        // A second society with a residence in B 202 gives the switch dialog two entries.
        JSONObject other = backend.addSociety("Marathon Towers");
        backend.addResidence(resident, other, "B", "202");
        backend.setRole(resident, "resident", "spree_mysociety");
        CRMActivity crm = openAppAs(resident);
        crm.findViewById(R.id.mLinearLayoutSociety).performClick();
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        assertEquals(2, list.getAdapter().getCount());
        RadioButton heights = list.getAdapter().getView(0, null, list).findViewById(R.id.societyNameText);
        RadioButton towers = list.getAdapter().getView(1, null, list).findViewById(R.id.societyNameText);
        // At first the newly added society is the checked one, and index 0 is the original
        // society.
        assertTrue(towers.isChecked());
        heights.performClick();
        StartApp.runFor(1000);

        // Picking the original society updates the resident's society id, saves its name as
        // societyName and restarts CRMActivity.
        assertEquals(society.getInt("id"), resident.getJSONObject("society").getInt("id"));
        assertEquals(heights.getText().toString(), new SessionPrefs(crm).preferences.getString("societyName", ""));
        assertEquals(CRMActivity.class.getName(), shadowOf(crm).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void adminTileOpensTheAdminHubForASocietyAdminOnly() throws Exception {
        // The first open succeeds because the resident JSON still marks the user as a resident.
        backend.setRole(resident, "admin", "spree_mysociety", "spree_society_admin");
        backend.addModule(society, "HELPDESK", 0, "free");
        CRMActivity crm = openAppAs(resident);
        tapTile(crm, "Admin");
        assertEquals(AdminActivity.class.getName(), shadowOf(crm).getNextStartedActivity().getComponent().getClassName());

        // Clearing is_resident turns the same role into a permission_denied toast with no activity
        // started.
        resident.put("is_resident", false);
        crm = openAppAs(resident);
        tapTile(crm, "Admin");
        assertNull(shadowOf(crm).getNextStartedActivity());
        assertEquals(crm.getString(R.string.permission_denied), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logoutReturnsToTheSignInForm() throws Exception {
        CRMActivity crm = openAppAs(resident);
        // The logout menu action asks for confirmation, and only the dialog's positive button goes
        // on to log out.
        crm.navigationView.getMenu().performIdentifierAction(R.id.logout, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StartApp.runFor(500);

        // Logging out leaves an empty token in SessionPrefs and opens IndexActivity.
        assertEquals("", new SessionPrefs(crm).getLorvarelToken());
        IndexActivity index = next(crm, IndexActivity.class);
        // After three seconds of run time, IndexActivity shows LoginFragment in its container and
        // starts no other screen.
        StartApp.runFor(3000);
        assertTrue(index.getSupportFragmentManager().findFragmentById(R.id.container) instanceof LoginFragment);
        assertNull(shadowOf(index).getNextStartedActivity());
    }

    @Test
    public void policiesPageCallsUsAndOpensThePrivacyPolicy() throws Exception {
        CRMActivity crm = openAppAs(resident);
        crm.bottomNavigation.setSelectedItemId(R.id.action_policies);
        PolicyBotomTabActivity policies = next(crm, PolicyBotomTabActivity.class);

        policies.findViewById(R.id.callUsImageView).performClick();
        // The call tap first requests CALL_PHONE; the test grants it and hands the result to the
        // activity with request code 11.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(policies).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(policies.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        policies.onRequestPermissionsResult(11, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(policies).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // Once the permission is granted, a direct ACTION_CALL goes to tel: followed by the
        // calling_number string.
        assertEquals("tel:" + policies.getString(R.string.calling_number), call.getDataString());

        policies.findViewById(R.id.privacyPolicyImageView).performClick();
        PoliciesActivity page = next(policies, PoliciesActivity.class);
        // The privacy icon opens PoliciesActivity on privacy_link, titled privacy_policy.
        assertEquals(policies.getString(R.string.privacy_link), shadowOf(page.webView).getLastLoadedUrl());
        assertEquals(policies.getString(R.string.privacy_policy), page.getSupportActionBar().getTitle());
    }

    @Test
    public void landingPageShowsTheTaxonomyTilesAndTheCabStatus() throws Exception {
        // Two taxonomies, one landing banner, a booked Mini cab and a full address are seeded
        // before the app opens.
        backend.home.addTaxonomy(18, "Services");
        backend.home.addTaxonomy(7, "Brands");
        backend.invoices.addBanner(society, "landing", "Festival offers").put("btype_id", 103856);
        backend.home.setCabRide(resident, "Booked", "Mini");
        resident.getJSONArray("residences").getJSONObject(0).put("address", new JSONObject().put("id", backend.newId())
                .put("address1", "Plot 7").put("address2", "Sector 5").put("city", "Pune").put("zipcode", "411001"));
        CRMActivity crm = openAppAs(resident);
        // Selecting the user item first leads from the dashboard to a HomeActivity; selecting it
        // again there opens the landing HomeActivity whose fragments are checked.
        crm.bottomNavigation.setSelectedItemId(R.id.action_user);
        HomeActivity account = next(crm, HomeActivity.class);
        account.bottomNavigation.setSelectedItemId(R.id.action_user);
        HomeActivity landing = next(account, HomeActivity.class);
        StartApp.runFor(1000);

        // The landing page's HomeFragment is found by type among the fragments; get throws if it
        // is not there.
        HomeFragment home = (HomeFragment) landing.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HomeFragment).findFirst().get();
        RecyclerView tiles = home.recyclerView;
        // The test expects exactly two tiles, with Services and Cab among them.
        assertEquals(2, tiles.getAdapter().getItemCount());
        assertTrue(findText(tiles, "Services") != null && findText(tiles, "Cab") != null);
        assertEquals(1, home.banners.size());
        assertEquals(1, home.bannerPager.getAdapter().getCount());
        SessionPrefs prefs = new SessionPrefs(landing);
        // The booked ride is saved in preferences: the cabBooked flag, plus JSON under tpDetailKey
        // holding cab_type Mini.
        assertTrue(prefs.preferences.getBoolean("cabBooked", false));
        assertEquals("Mini", new JSONObject(prefs.preferences.getString(prefs.tpDetailKey, "")).getString("cab_type"));

        // an offer banner reopens the landing page for its offers, with no account over it
        home.bannerPager.getChildAt(0).findViewById(R.id.bannerImageView).performClick();
        HomeActivity offers = next(landing, HomeActivity.class);
        assertTrue(offers.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof HomeFragment));
        assertTrue(offers.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof AccountFragment));
    }
}

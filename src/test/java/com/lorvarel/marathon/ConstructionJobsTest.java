/*
 * Exercises construction updates end to end by driving the resident and admin screens under
 * Robolectric against the test backend, then checking the lists, detail screens and stored backend
 * records. Each test first seeds updates over HTTP with post, and only then opens the app, so the
 * screens load those updates. The static helpers read what a ViewPager currently shows and what a
 * RecyclerView adapter binds for each row. openAdminUpdates stores the AdminActivity it reaches in
 * the admin field, which later steps pass to next as the parent screen.
 */
package com.lorvarel.marathon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lorvarel.marathon.Admin.AdminActivity;
import com.lorvarel.marathon.Admin.ConstructionUpdate.activity.AdminConstructionDetailActivity;
import com.lorvarel.marathon.Home.activity.CRMActivity;
import com.lorvarel.marathon.Home.activity.MySocietyActivity;
import com.lorvarel.marathon.ResidentUser.ConstructionUpdate.activity.ConstructionDetailActivity;
import com.lorvarel.marathon.ResidentUser.ConstructionUpdate.activity.CreateConstructionActivity;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Construction update jobs: resident (R13) and admin (A12-A14). */
public class ConstructionJobsTest extends JobTest {

    /** An update as the society's admin posts it from the app (E45), with the admin's token. */
    private JSONObject post(String title, boolean draft, String... photos) throws Exception {
        // The description is built from the title, so "Tower B slab cast" becomes "Tower B slab
        // cast done on time", which is the text the resident detail test looks for.
        JSONObject update = new JSONObject().put("title", title).put("description", title + " done on time")
                .put("shared", 0).put("group_id", new org.json.JSONArray());
        // The files array is added only when photos are given, so an update posted without photos
        // carries no files key at all.
        if (photos.length > 0) update.put("files", new org.json.JSONArray(photos));
        // The key is read from the resident JSON, so whatever role the test later sets, the update
        // is always posted with the same key.
        HttpURLConnection http = (HttpURLConnection) new URL(backend.url() + "/api/construction_updates.json?token="
                + resident.getString("spree_api_key")).openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        // The update is wrapped under construction_update beside save_as_draft; passing draft as
        // true is what later shows as the Draft status in the admin list.
        http.getOutputStream().write(new JSONObject().put("save_as_draft", draft).put("construction_update", update)
                .toString().getBytes("UTF-8"));
        // getInputStream throws on an error status, so a rejected post fails the test here instead
        // of returning JSON; callers read the new update's id from the parsed reply.
        return new JSONObject(new String(http.getInputStream().readAllBytes(), "UTF-8"));
    }

    /**
     * The current page is fetched through the adapter's instantiateItem rather than from the
     * pager's children; the cast fails if the adapter does not return a Fragment.
     */
    static Fragment shown(View root, int pagerId) {
        ViewPager pager = root.findViewById(pagerId);
        return (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
    }

    /** Title and status badge of each row, as the list's adapter draws them. */
    @SuppressWarnings("unchecked")
    static List<String> titles(RecyclerView list) {
        // A fresh holder is created and bound for each position, so every item is read even when
        // the RecyclerView has not laid it out as a child.
        List<String> titles = new ArrayList<>();
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            TextView status = row.itemView.findViewById(R.id.txtStatus);
            // The badge is appended only while visible, so an admin row reads "Painting plan
            // Draft", while a resident row with a hidden badge is just "Tower B slab cast".
            titles.add(((TextView) row.itemView.findViewById(R.id.subjectName1)).getText()
                    + (status.getVisibility() == View.VISIBLE ? " " + status.getText() : ""));
        }
        return titles;
    }

    @Test
    public void residentReadsConstructionUpdatesAndOneWithItsPhoto() throws Exception {
        // The photo is the Base64 text of three bytes, enough to give the update one attachment.
        post("Tower B slab cast", false, java.util.Base64.getEncoder().encodeToString(new byte[]{1, 2, 3}));
        post("Lift installed", false);
        // The draft is posted so the resident list can be shown to leave it out: the expected list
        // below holds only the two published titles.
        post("Painting plan", true);
        // The view, role and module are all set before openAppAs, so the opened app sees this
        // setup.
        resident.put("display_view", "Pre Sales");
        backend.setRole(resident, "buyer", "spree_mysociety", "spree_construction_updates", "spree_other_projects");
        backend.addModule(society, "OTHERPROJECT", 0, "free");
        CRMActivity crm = openAppAs(resident);
        tapTile(crm, "Stay Updated");
        MySocietyActivity society = next(crm, MySocietyActivity.class);
        RecyclerView list = shown(society.getWindow().getDecorView(), R.id.mPagerAdapter).getView().findViewById(R.id.constructList);
        assertEquals(List.of("Tower B slab cast", "Lift installed"), titles(list));

        // Child 0 is the first laid-out row, the first update posted, which is the one that has a
        // photo.
        list.getChildAt(0).findViewById(R.id.cardView).performClick();
        ConstructionDetailActivity detail = next(society, ConstructionDetailActivity.class);
        String screen = StartApp.describe(detail);
        assertTrue(screen, screen.contains("Tower B slab cast done on time"));
        ViewPager photos = detail.findViewById(R.id.mImageViewCategoryItem);
        // One page in the photo pager matches the single file posted with this update.
        assertEquals(1, photos.getAdapter().getCount());

        // The add button lives on the same pager page as the list and opens the creation form.
        shown(society.getWindow().getDecorView(), R.id.mPagerAdapter).getView().findViewById(R.id.fab).performClick();
        CreateConstructionActivity create = next(society, CreateConstructionActivity.class);
        assertNotNull(create.findViewById(R.id.edtTitle));
    }

    /** The admin's way to the construction updates administration: the Admin tile, then its tab. */
    private Fragment openAdminUpdates() throws Exception {
        backend.setRole(resident, "society_admin", "spree_mysociety", "spree_society_admin", "spree_construction_updates");
        backend.addModule(society, "OTHERPROJECT", 0, "free");
        CRMActivity crm = openAppAs(resident);
        tapTile(crm, "Admin");
        admin = next(crm, AdminActivity.class);
        TabLayout tabs = admin.findViewById(R.id.tab_layout);
        // Tabs are matched by their text, not by position; if none matches, nothing is selected
        // and shown returns whatever page is current.
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if ("Construction Updates".contentEquals(tabs.getTabAt(i).getText())) tabs.getTabAt(i).select();
        }
        // StartApp.runFor(1500) runs before the page is read, so the selected tab's list has had
        // time to load.
        StartApp.runFor(1500);
        return shown(admin.getWindow().getDecorView(), R.id.crmPager);
    }

    /**
     * openAdminUpdates sets this field, and the admin tests use it as the parent for next, so they
     * must call openAdminUpdates first.
     */
    private AdminActivity admin;

    @Test
    public void adminListsEveryUpdateWithItsStatus() throws Exception {
        post("Tower B slab cast", false);
        post("Painting plan", true);
        Fragment updates = openAdminUpdates();
        // Rows follow the order of posting, and each carries the status badge matching its
        // save_as_draft flag.
        assertEquals(List.of("Tower B slab cast Publish", "Painting plan Draft"),
                titles(updates.getView().findViewById(R.id.recyclerView)));
    }

    @Test
    public void adminPublishesThenDisablesAnUpdate() throws Exception {
        // The id from the post reply is the key later used to read this update from
        // backend.construction.updates.
        int id = post("Painting plan", true).getInt("id");
        RecyclerView list = openAdminUpdates().getView().findViewById(R.id.recyclerView);
        list.getChildAt(0).findViewById(R.id.cardView).performClick();
        AdminConstructionDetailActivity detail = next(admin, AdminConstructionDetailActivity.class);
        // While the update is a draft, Deny is hidden; after Publish it shows, and after Deny the
        // Publish button is hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.mDeny).getVisibility());

        detail.findViewById(R.id.mPublish).performClick();
        StartApp.runFor(1500);
        assertEquals("publish", backend.construction.updates.get(id).getString("status"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.mDeny).getVisibility());

        detail.findViewById(R.id.mDeny).performClick();
        StartApp.runFor(1500);
        assertEquals("disable", backend.construction.updates.get(id).getString("status"));
        assertEquals(View.GONE, detail.findViewById(R.id.mPublish).getVisibility());
    }

    @Test
    public void adminCreatesAnUpdate() throws Exception {
        openAdminUpdates().getView().findViewById(R.id.fab).performClick();
        CreateConstructionActivity create = next(admin, CreateConstructionActivity.class);
        // With an empty title, Publish only raises a toast and nothing reaches the backend.
        create.findViewById(R.id.mPublishButton).performClick();
        assertEquals("Please Fill Subject", ShadowToast.getTextOfLatestToast());

        ((TextView) create.findViewById(R.id.edtTitle)).setText("Clubhouse roof");
        ((TextView) create.findViewById(R.id.edtDescription)).setText("Waterproofing finished");
        // A real 8 by 8 JPEG is written to a temp file so the picked image can actually be read as
        // one.
        java.io.File photo = java.io.File.createTempFile("roof", ".jpg");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", photo);
        // Storage permission is granted before the attachment tap, so the source chooser dialog
        // opens.
        shadowOf(create.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        create.findViewById(R.id.mImageAttachment).performClick();
        android.widget.ListView sources = ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView();
        // Item 1 of the chooser starts a picker activity, whose result is then delivered with the
        // temp file's URI.
        sources.performItemClick(null, 1, 1);
        shadowOf(create).receiveResult(shadowOf(create).getNextStartedActivity(), android.app.Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.fromFile(photo)));
        create.findViewById(R.id.mSaveAsButton).performClick();
        StartApp.runFor(1500);
        // Save As stores the update as a draft; no update was posted beforehand, so the first
        // stored value is the one created here.
        JSONObject update = backend.construction.updates.values().iterator().next();
        assertEquals("Clubhouse roof", update.getString("title"));
        assertEquals("draft", update.getString("status"));
        assertEquals(1, update.getJSONArray("construction_attachments").length());
        assertTrue(create.isFinishing());
    }

    @Test
    public void adminRepostsAnUpdate() throws Exception {
        // The resident's selected_user_society id stands as the one group member the update is
        // shared with.
        int member = resident.getInt("selected_user_society");
        // shared with one member alone
        backend.construction.updates.get(post("Tower B slab cast", false).getInt("id")).put("shared", 2)
                .put("group_members", new org.json.JSONArray().put(new JSONObject().put("id", member)));
        RecyclerView list = openAdminUpdates().getView().findViewById(R.id.recyclerView);
        list.getChildAt(0).findViewById(R.id.cardView).performClick();
        AdminConstructionDetailActivity detail = next(admin, AdminConstructionDetailActivity.class);
        detail.findViewById(R.id.mEdit).performClick();
        CreateConstructionActivity edit = next(detail, CreateConstructionActivity.class);
        assertEquals("Tower B slab cast", ((TextView) edit.findViewById(R.id.edtTitle)).getText().toString());

        ((TextView) edit.findViewById(R.id.edtDescription)).setText("Slab cast, curing for two weeks");
        edit.findViewById(R.id.mPublishButton).performClick();
        StartApp.runFor(1500);
        // Publishing the edit adds a second record rather than changing the first, so the second
        // stored value is read as the repost.
        assertEquals(2, backend.construction.updates.size());
        JSONObject reposted = new ArrayList<>(backend.construction.updates.values()).get(1);
        assertEquals("Slab cast, curing for two weeks", reposted.getString("description"));
        assertEquals("publish", reposted.getString("status"));
        assertEquals(2, reposted.getInt("shared"));
        // The repost keeps the original's shared value of 2 and its single group member.
        assertEquals(member, reposted.getJSONArray("group_members").getJSONObject(0).getInt("id"));
    }

    @Test
    public void adminTabNeedsTheConstructionUpdatesPermission() throws Exception {
        // This is the same admin setup as openAdminUpdates except that spree_construction_updates
        // is withheld.
        backend.setRole(resident, "society_admin", "spree_mysociety", "spree_society_admin");
        backend.addModule(society, "OTHERPROJECT", 0, "free");
        CRMActivity crm = openAppAs(resident);
        tapTile(crm, "Admin");
        TabLayout tabs = next(crm, AdminActivity.class).findViewById(R.id.tab_layout);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Every tab is checked, so the test fails if any of them carries the Construction
            // Updates text.
            assertTrue(!"Construction Updates".contentEquals(tabs.getTabAt(i).getText()));
        }
    }
}

/*
 * Runs the society document screens end to end against a test backend. Each test builds document
 * roots, folders and files, opens the documents screen from the home screen's document action, and
 * then reads and taps list rows. Both static helpers bind rows straight from a list's adapter, so
 * the checks do not depend on which rows are laid out. The "Folders" and "Files" header rows take
 * list positions of their own, and this sets the indexes the tests tap.
 */
package com.lorvarel.marathon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lorvarel.marathon.BottomTab.SocietyDocument.activity.DocumentFolderActivity;
import com.lorvarel.marathon.BottomTab.SocietyDocument.activity.RelatedDocumentActivity;
import com.lorvarel.marathon.Home.activity.CRMActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

/** Society documents from the bottom navigation (R14 / J27): the two tabs, nested folders and a file's viewer. */
public class DocumentJobsTest extends JobTest {

    /** The rows of a document list: section titles and item names, as its adapter draws them. */
    @SuppressWarnings("unchecked")
    static List<String> rows(RecyclerView list) {
        // Creates and binds a fresh holder for every adapter position, including rows scrolled off
        // screen. Each holder's root view is cast to TextView, for headers and items alike.
        List<String> rows = new ArrayList<>();
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            rows.add(((TextView) row.itemView).getText().toString());
        }
        return rows;
    }

    /** Taps the row at that position, as the user does. */
    @SuppressWarnings("unchecked")
    static void tap(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        // Binding a fresh holder for the position attaches that item's click listener to its root
        // view, so the row does not need to be on screen to be clicked.
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(row, position);
        row.itemView.performClick();
    }

    private RelatedDocumentActivity openDocuments() throws Exception {
        // Before the app opens, the resident gets the member role with the society permission and
        // the society gets a HELPDESK module.
        backend.setRole(resident, "member", "spree_mysociety");
        backend.addModule(society, "HELPDESK", 0, "free");
        CRMActivity crm = openAppAs(resident);
        crm.findViewById(R.id.action_document).performClick();
        return next(crm, RelatedDocumentActivity.class);
    }

    private static Fragment tab(RelatedDocumentActivity documents, int position) throws Exception {
        ((TabLayout) documents.findViewById(R.id.tab_layout)).getTabAt(position).select();
        // Waits after the tab is selected, then asks the pager adapter for the fragment at that
        // position.
        StartApp.runFor(1000);
        ViewPager pager = documents.findViewById(R.id.mViewPager);
        return (Fragment) pager.getAdapter().instantiateItem(pager, position);
    }

    @Test
    public void residentBrowsesCommonAndFlatDocuments() throws Exception {
        // A null building and flat give the society's common root. The A/101 root feeds the flat
        // tab, and the file placed under B/202 must not appear there.
        JSONObject common = backend.construction.documentRoot(society, null, null);
        backend.construction.addFolder(common, "Bye-laws");
        backend.construction.addFolder(common, "Minutes");
        backend.construction.addFile(common, "fire-drill.pdf", "application/pdf", "Handover");
        JSONObject flat = backend.construction.documentRoot(society, "A", "101");
        backend.construction.addFile(flat, "possession-letter.pdf", "application/pdf", "Possession");
        backend.construction.addFile(flat, "floor-plan.jpg", "image/jpeg", "Possession");
        backend.construction.addFile(backend.construction.documentRoot(society, "B", "202"), "other-flat.pdf",
                "application/pdf", "Possession");
        RelatedDocumentActivity documents = openDocuments();

        RecyclerView commonList = tab(documents, 0).getView().findViewById(R.id.mRecyclerView);
        // Headers come before their items: folders first, then files.
        assertEquals(List.of("Folders", "Bye-laws", "Minutes", "Files", "fire-drill.pdf"), rows(commonList));
        Fragment flatTab = tab(documents, 1);
        RecyclerView flatList = flatTab.getView().findViewById(R.id.mRecyclerView);
        assertEquals(List.of("Files", "possession-letter.pdf", "floor-plan.jpg"), rows(flatList));
        // Position 2 is floor-plan.jpg (0 is the "Files" header, 1 is the PDF). Its viewer is
        // shown as a child dialog of the tab fragment under the tag "PreviewDialog".
        tap(flatList, 2);
        StartApp.runFor(500);
        assertTrue(flatTab.getChildFragmentManager().findFragmentByTag("PreviewDialog")
                instanceof app.document.viewer.DocumentImageDialog);
    }

    @Test
    public void folderOpensItsNestedFoldersAndAFileOpensTheViewer() throws Exception {
        JSONObject common = backend.construction.documentRoot(society, null, null);
        JSONObject bylaws = backend.construction.addFolder(common, "Bye-laws");
        JSONObject amendments = backend.construction.addFolder(bylaws, "Amendments");
        backend.construction.addFile(amendments, "amendment-2025.pdf", "application/pdf", "Handover");
        RelatedDocumentActivity documents = openDocuments();

        // Position 1 is "Bye-laws", the row right after the "Folders" header.
        tap((RecyclerView) tab(documents, 0).getView().findViewById(R.id.mRecyclerView), 1);
        DocumentFolderActivity folder = next(documents, DocumentFolderActivity.class);
        assertEquals("Bye-laws", folder.getSupportActionBar().getTitle());
        // Only the direct child folder is listed. "Bye-laws" holds no files, so no "Files" header
        // shows.
        assertEquals(List.of("Folders", "Amendments"), rows(folder.mRecyclerView));

        tap(folder.mRecyclerView, 1);
        DocumentFolderActivity nested = next(folder, DocumentFolderActivity.class);
        assertEquals(List.of("Files", "amendment-2025.pdf"), rows(nested.mRecyclerView));
        // Inside a folder screen, the viewer dialog goes to the activity's own fragment manager
        // rather than to a fragment's child manager.
        tap(nested.mRecyclerView, 1);
        StartApp.runFor(500);
        assertTrue(nested.getSupportFragmentManager().findFragmentByTag("PreviewDialog")
                instanceof app.document.viewer.DocumentImageDialog);
    }
}

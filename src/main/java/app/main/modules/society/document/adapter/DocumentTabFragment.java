/*
 * Builds a page that requests one document tree over Volley when its view is created, then renders
 * the reply as titled sections through SectionAdapter. forTab stores the tab title in the
 * arguments, and onCreateView maps it to a tree name used both in the URL path and as the first
 * argument to ApiClient.addJsonRequest. onResponse turns the reply into up to two DocumentSection
 * objects. The files list filled during parsing is shared with onItemAction, which hands it to
 * DocumentImageDialog.
 */
package app.main.modules.society.document.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.lorvarel.marathon.BottomTab.SocietyDocument.activity.DocumentFolderActivity;
import com.lorvarel.marathon.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import app.document.viewer.DocumentImageDialog;
import app.network.ApiClient;
import app.network.NetworkUtils;
import app.prefs.SessionPrefs;
import app.society.document2.DocumentFile;
import callbacks.ItemActionListener;

/**
 * One tab of the society document screen (written for the build; the recovered sources lack the tab pages): it
 * fetches the tab's document tree, a folder JSON with "folders" and "flat_documents", and lists it the way
 * DocumentFolderActivity lists a folder. A folder opens DocumentFolderActivity with its JSON and name, a file opens the
 * viewer. The fetch's endpoint is not in the sources; its path is assumed (README).
 */
public class DocumentTabFragment extends Fragment implements ItemActionListener, Response.Listener<JSONObject>,
        Response.ErrorListener {
    public RecyclerView mRecyclerView;
    public TextView mTxtError;
    public ArrayList<DocumentFile> files = new ArrayList<>();

    /**
     * The title goes into arguments rather than a field because arguments survive the framework
     * re-creating the fragment.
     */
    public static DocumentTabFragment forTab(String title) {
        DocumentTabFragment page = new DocumentTabFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        page.setArguments(args);
        return page;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_document_tab, container, false);
        mRecyclerView = view.findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mTxtError = view.findViewById(R.id.mTxtError);
        SessionPrefs session = new SessionPrefs(getActivity());
        // Only the exact title "Flat Related" selects flat_related_documents. Any other title,
        // including "Common Files" or a missing one, falls back to common_documents.
        String tree = "Flat Related".equals(getArguments().getString("title")) ? "flat_related_documents" : "common_documents";
        // Society id and token come from SessionPrefs. Society 12 on the flat tab, for example,
        // gives flat_related_documents.json?society_id=12&token= followed by the stored token.
        String url = "https://www.society-portal.example/" + tree + ".json?society_id=" + session.getSocietyId()
                + "&token=" + session.getToken();
        // This fragment is both the success and the error listener, so the outcome arrives in
        // onResponse or onErrorResponse.
        ApiClient.getInstance(getActivity()).addJsonRequest(tree, Request.Method.GET, url, null, this, this);
        return view;
    }

    @Override
    public void onResponse(JSONObject tree) {
        ArrayList<DocumentSection> sections = new ArrayList<>();
        ArrayList<JSONObject> folders = new ArrayList<>();
        ArrayList<JSONObject> documents = new ArrayList<>();
        try {
            JSONArray folderArray = tree.optJSONArray("folders");
            // The null check sits in the loop condition, so a reply without "folders" just yields
            // an empty list.
            for (int i = 0; folderArray != null && i < folderArray.length(); i++) {
                // put adds the "type" tag to the same JSONObject and returns it. SectionAdapter
                // later passes this tag back to onItemAction to tell folders from files.
                folders.add(folderArray.getJSONObject(i).put("type", "Folders"));
            }
            JSONArray fileArray = tree.optJSONArray("flat_documents");
            for (int i = 0; fileArray != null && i < fileArray.length(); i++) {
                documents.add(fileArray.getJSONObject(i).put("type", "Files"));
                // Each file is converted to a DocumentFile in the same pass, so files keeps the
                // same order as the Files section's items.
                files.add(new Gson().fromJson(fileArray.getJSONObject(i).toString(), DocumentFile.class));
            }
        } catch (JSONException e) {
            // A malformed entry ends parsing at that point. Entries read before it are still
            // listed, and later ones are dropped.
            e.printStackTrace();
        }
        // Empty groups get no section, so a reply holding only files yields a single section at
        // position 0 titled Files.
        if (!folders.isEmpty()) sections.add(new DocumentSection(folders, "Folders"));
        if (!documents.isEmpty()) sections.add(new DocumentSection(documents, "Files"));
        mRecyclerView.setAdapter(new SectionAdapter(getActivity(), sections, this));
        // The error text appears only when both folders and files are empty.
        mTxtError.setVisibility(sections.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // getActivity is null once the fragment is detached, so a reply arriving after that is not
        // handled.
        if (getActivity() != null) NetworkUtils.handleError(getActivity(), error);
    }

    @Override
    public void onItemAction(View itemView, int sectionPosition, int position, JSONObject jsonObject, String name, String type) {
        // The type is the tag set in onResponse. Anything other than "Folders", including null,
        // takes the file branch.
        if ("Folders".equals(type)) {
            Intent intent = new Intent(getActivity(), DocumentFolderActivity.class);
            intent.putExtra("document", jsonObject.toString());
            intent.putExtra("foldername", name);
            startActivity(intent);
        } else {
            DocumentImageDialog documentImageDialog = new DocumentImageDialog();
            Bundle bundle = new Bundle();
            // The dialog gets the full files list plus both positions. Because files was filled in
            // Files-section order, the item position of a file row indexes files directly.
            bundle.putParcelableArrayList("FILE_DOCUMENT", files);
            bundle.putInt("section_position", sectionPosition);
            bundle.putInt("item_position", position);
            documentImageDialog.setArguments(bundle);
            documentImageDialog.show(getChildFragmentManager(), "PreviewDialog");
        }
    }
}

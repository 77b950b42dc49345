/*
 * Shows one folder of society documents as a sectioned list, built from the JSON string passed in
 * the "document" extra, with the "foldername" extra as the toolbar title. onCreate reads the
 * extras and calls loadSections, which builds a "Folders" section, a "Files" section, and a
 * parallel list of DocumentFile objects for the files. The adapter reports taps back through
 * onItemAction. A folder tap opens another instance of this activity with that folder's JSON, so
 * each nesting level is its own activity, while a file tap opens a preview dialog over the shared
 * files list.
 */
package com.lorvarel.marathon.BottomTab.SocietyDocument.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.lorvarel.marathon.R;

import app.document.viewer.DocumentImageDialog;
import app.society.document2.DocumentFile;
import callbacks.ItemActionListener;
import app.main.modules.society.document.adapter.DocumentSection;
import app.main.modules.society.document.adapter.SectionAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DocumentFolderActivity extends AppCompatActivity implements ItemActionListener {

    public Toolbar toolbar;
    public RecyclerView mRecyclerView;
    public ArrayList<DocumentSection> sections;
    public TextView mTxtError;
    public String folderName;
    /**
     * Filled only from "flat_documents" and handed whole to the preview dialog; it must exist
     * before loadSections appends to it.
     */
    public ArrayList<DocumentFile> files;

    //Method to setup toolbar.
    public void setupToolbar(String name) {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(name);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document_folder);
        // Created here, ahead of loadSections, because loadSections adds into it and never creates
        // it.
        files = new ArrayList<>();

        getSharedPreferences("LORVAREL_PREFS", MODE_PRIVATE).edit();
        ProgressBar mProgressBarView = (ProgressBar) findViewById(R.id.mProgressBarView);
        mTxtError = (TextView) findViewById(R.id.mTxtError);
        mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
        LinearLayoutManager layoutManager=new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        // Without the extra, loadSections never runs, so no adapter is set and folderName stays
        // null when the toolbar title is set below.
        if (getIntent() != null && getIntent().hasExtra("document")) {
            try {
                JSONObject jsonObject = new JSONObject(getIntent().getStringExtra("document"));
                folderName = getIntent().getStringExtra("foldername");
                loadSections(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        setupToolbar(folderName);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Adds sections in a fixed order, Folders then Files, skipping a key that is absent or holds
     * an empty array; for example {"folders":[a,b],"flat_documents":[]} yields a single "Folders"
     * section with two items.
     */
    public final void loadSections(JSONObject documentObject) {
        sections = new ArrayList<>();
        Gson gson = new Gson();
        if (documentObject.length() > 0) {

            try {
                if (documentObject.has("folders") && documentObject.getJSONArray("folders").length() != 0) {
                    JSONArray folder = documentObject.getJSONArray("folders");
                    ArrayList<JSONObject> folderList = new ArrayList<>();

                    for (int i = 0; i < folder.length(); i++) {
                        // JSONObject.put returns the same object, so each folder item is tagged in
                        // place with a type that matches the value onItemAction compares against.
                        folderList.add(folder.getJSONObject(i).put("type", "Folders"));
                    }
                    sections.add(new DocumentSection(folderList, "Folders"));
                }

                if (documentObject.has("flat_documents") && documentObject.getJSONArray("flat_documents").length() != 0) {
                    JSONArray flatDocument = documentObject.getJSONArray("flat_documents");
                    ArrayList<JSONObject> flatDocList = new ArrayList<>();
                    for (int i = 0; i < flatDocument.length(); i++) {
                        flatDocList.add(flatDocument.getJSONObject(i).put("type", "Files"));
                    }

                    // Each tagged file object is turned into a DocumentFile with Gson in the same
                    // order, so entry i of files lines up with item i of the "Files" section.
                    for (int i = 0; i < flatDocList.size(); i++) {
                        DocumentFile file =  gson.fromJson(flatDocList.get(i).toString(),DocumentFile.class);
                        files.add(file);
                    }

                    sections.add(new DocumentSection(flatDocList, "Files"));


                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        final SectionAdapter sectionAdapter = new SectionAdapter(this, sections, this);
        mRecyclerView.setAdapter(sectionAdapter);
        sectionAdapter.notifyDataSetChanged();
        // With no sections, for example an empty object or two empty arrays, the list is hidden
        // and the error text is shown instead.
        if (sections.size() > 0) {
            mRecyclerView.setVisibility(View.VISIBLE);
            mTxtError.setVisibility(View.GONE);
        } else {
            mRecyclerView.setVisibility(View.GONE);
            mTxtError.setVisibility(View.VISIBLE);
        }

    }

    /* Method call when click on any item */
    @Override
    public void onItemAction(View itemView, int sectionPosition, int position, JSONObject jsonObject, String foldername, String type) {
        // A null type is handled as a folder, so an item without a tag opens as a nested folder.
        if (type == null || type.equals("Folders")) {

            // Opens a new instance for the subfolder, passing its JSON and name; going back
            // returns to the parent folder's screen.
            Intent intent = new Intent(this, DocumentFolderActivity.class);
            intent.putExtra("document", jsonObject.toString());
            intent.putExtra("foldername",foldername);
            startActivity(intent);
        } else {
            DocumentImageDialog documentImageDialog = new DocumentImageDialog();
            Bundle bundle = new Bundle();
            // The dialog receives the full file list and both positions rather than a single file.
            bundle.putParcelableArrayList("FILE_DOCUMENT", files);
            bundle.putInt("section_position", sectionPosition);
            bundle.putInt("item_position", position);
            documentImageDialog.setArguments(bundle);
            documentImageDialog.show(getSupportFragmentManager(), "PreviewDialog");


        }
    }
}

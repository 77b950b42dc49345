/*
 * Shows the documents passed in the launching intent under "data" as a vertical list backed by
 * DocumentAdapter.
 */
package com.lorvarel.marathon.ResidentUser.Facility.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvarel.marathon.R;

import app.facility.adapter.DocumentAdapter;
import app.facility.model.Document;

import java.util.ArrayList;

public class FacilityDocumentActivity extends AppCompatActivity {

    public DocumentAdapter adapter;
    public RecyclerView documentList;
    public ArrayList<Document> documents;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_facility_document);

        documents = new ArrayList<>();

        //Initialize
        documentList = findViewById(R.id.recyclerView);
        TextView mErrorText = findViewById(R.id.mTxtError);

        //set recyclerView
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        documentList.setLayoutManager(layoutManager);
        adapter = new DocumentAdapter(FacilityDocumentActivity.this, documents);
        documentList.setAdapter(adapter);

        //get All Docs
        if (getIntent().getExtras() != null) {
            documents.addAll(getIntent().<Document>getParcelableArrayListExtra("data"));
            adapter.notifyDataSetChanged();
        }
    }
}

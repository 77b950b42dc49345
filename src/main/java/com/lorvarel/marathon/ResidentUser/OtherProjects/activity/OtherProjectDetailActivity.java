/*
 * Shows one builder project handed in through the launching intent, lets the resident like it, and
 * can reload its document gallery from the server. onCreate fills the views from the Project
 * parcel, and tapping the like layout posts a like through likeProject, while refresh re-fetches
 * the builder's project list. Both requests report back to this activity, so onResponse tells them
 * apart by the tag on requestQueue.pendingRequest: "Get" is the list reload, and any other tag is
 * read as a like result. Each request shows a fresh progressDialog, which both callbacks dismiss.
 */
package com.lorvarel.marathon.ResidentUser.OtherProjects.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.lorvarel.marathon.R;

import app.network.NetworkUtils;
import callbacks.Refreshable;
import app.network.ApiClient;
import app.prefs.SessionPrefs;
import app.ui.helper.AppUtils;
import app.model.project.Project;
import app.facility.model.Document;
import app.project.adapter.GalleryAdapter;
import app.project.description.DescriptionToggle;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener and as the Volley success and error listener itself, so every request
 * it starts routes back into onResponse or onErrorResponse below.
 */
public class OtherProjectDetailActivity extends AppCompatActivity implements Refreshable, View.OnClickListener, Response.ErrorListener, Response.Listener<JSONObject> {


    public ImageView projectImage, logoImage, likeImage;
    public TextView totalLikesView, moreView, descriptionView, titleView, locationView;
    public RecyclerView recyclerView;
    public SessionPrefs sessionPrefs;
    /**
     * The like tag only has to differ from "Get" for onResponse to parse the reply as a like
     * result; thingId is filled from the project id in onCreate and stays null when no project was
     * passed.
     */
    public String likeRequestTag = "POST", thingId;
    public LinearLayout likeLayout;
    public boolean descriptionExpanded = true;
    public Project projectData;
    public ProgressDialog progressDialog;
    public ApiClient requestQueue;
    public CardView recyclerCardView;
    /**
     * Holds the raw documents array from the last reload; refresh nulls it until a new response
     * arrives.
     */
    public JSONArray documents;
    public ArrayList<Document> documentList;
    /**
     * Index of this project inside the "builder_projects" array of a reload response;
     * Bundle.getInt yields 0 when the extra is absent.
     */
    public int position;
    public GalleryAdapter adapter;
    /**
     * Replaced by the project name in onCreate before setupToolbar reads it.
     */
    public String toolbarTitle = "Project Detail";

    /**
     * Sends the like body as a POST with the session token in the query string, under
     * likeRequestTag, so the reply is handled by the like branch of onResponse.
     */
    public final void likeProject(JSONObject likeThingJson) {
        String url = "https://www.backend.example/like_things.json?token=" + sessionPrefs.getUserAuthToken();
        if (NetworkUtils.isNetworkAvailable(this)) {
            progressDialog = ProgressDialog.show(this, "", "Please Wait...", false);
            requestQueue = ApiClient.getInstance(this);
            requestQueue.addJsonRequest(likeRequestTag, Request.Method.POST, url, likeThingJson, this, this);
        } else {
            AppUtils.showToast(this, getResources().getString(R.string.internet_connection_error));
        }
    }

    /**
     * Re-fetches the builder's project list and leaves picking this project's documents out of it
     * to onResponse, using position.
     */
    @Override
    public void refresh() {
        documents = null;
        if (NetworkUtils.isNetworkAvailable(this)) {
            progressDialog = ProgressDialog.show(this, "", "Please Wait...", false);
            String url = "https://www.backend.example/estate_builders/8.json?token=" + sessionPrefs.getUserAuthToken();
            requestQueue = ApiClient.getInstance(this);
            requestQueue.addJsonRequest("Get", Request.Method.GET, url, null, this, this);
        } else {
            AppUtils.showToast(this, getResources().getString(R.string.internet_connection_error));
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Wraps the id as {"like_thing":{"thing":"BuilderProject","thing_id":"<id>"}}, so a project
     * with id 12 sends "12" as a string.
     */
    @Override
    public void onClick(View v) {
        AppUtils.hideKeyboard(getApplicationContext(), v);
        JSONObject likeThingJson = new JSONObject();
        JSONObject getLikedThingJson = new JSONObject();
        try {
            likeThingJson.put("thing", "BuilderProject");
            likeThingJson.put("thing_id", thingId);
            getLikedThingJson.put("like_thing", likeThingJson);
            likeProject(getLikedThingJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_neelam_project_detail);
        // Starts as an empty array so documents is non-null before any reload.
        documents = new JSONArray();
        documentList = new ArrayList<>();
        sessionPrefs = new SessionPrefs(this);

        likeImage = (ImageView) findViewById(R.id.mImageLike);
        logoImage = (ImageView) findViewById(R.id.mProjectLogoImageView);
        recyclerCardView = (CardView) findViewById(R.id.recuclerCardView);
        projectImage = (ImageView) findViewById(R.id.mProjectImageView);
        moreView = (TextView) findViewById(R.id.mTextMore);
        totalLikesView = (TextView) findViewById(R.id.mTextTotalLikes);
        likeLayout = findViewById(R.id.circularLikeLayout);
        titleView = (TextView) findViewById(R.id.mTextProjectTitle);
        locationView = (TextView) findViewById(R.id.mTextProjectLocation);
        descriptionView = (TextView) findViewById(R.id.mTextProjectDescription);
        recyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
        recyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
        // Built vertical and then switched to horizontal, so the gallery scrolls sideways.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        ((LinearLayoutManager) mLayoutManager).setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setHasFixedSize(true);


        likeLayout.setOnClickListener(this);

        // Without extras, the views keep their layout defaults and thingId stays null.
        if (getIntent().getExtras() != null) {
            projectData = getIntent().getExtras().getParcelable("projectJsonObject");
            position = getIntent().getExtras().getInt("position");
            if (projectData != null) {
                thingId = projectData.getId() + "";

                // Only the value 1 counts as liked; any other value shows the unliked look.
                if (projectData.getIsLiked() == 1) {
                    totalLikesView.setTextColor(getResources().getColor(R.color.primary));
                    likeImage.setImageResource(R.drawable.gallery_like_select);
                } else {
                    totalLikesView.setTextColor(getResources().getColor(R.color.white));
                    likeImage.setImageResource(R.drawable.project_like);
                }
                //Project Image
                if (!projectData.getProjectImageMain().isEmpty()) {
                    // Reached only for a non-empty URL; fit() scales the image to the view's
                    // bounds and the placeholder shows until loading finishes.
                    RequestCreator imageRequest = Picasso.get().load(projectData.getProjectImageMain());
                    imageRequest.fit();
                    imageRequest.placeholder(R.drawable.loading);
                    imageRequest.into(projectImage, null);
                } else {
                    projectImage.setImageResource(R.drawable.mumbai);
                }

                // Project Logo
                if (!projectData.getProjectLogoMain().isEmpty()) {
                    // When a logo URL exists, the logo stands in for the title text; otherwise the
                    // logo is hidden and the name is shown as text.
                    titleView.setVisibility(View.GONE);
                    RequestCreator imageRequest = Picasso.get().load(projectData.getProjectLogoMain());
                    imageRequest.fit();
                    imageRequest.placeholder(R.drawable.loading);
                    imageRequest.into(logoImage, null);
                } else {
                    logoImage.setVisibility(View.GONE);
                    titleView.setText(projectData.getName());
                }

                //Description
                descriptionView.setText(projectData.getAbout());
                // Appending "" turns the count into a String, since setText(int) would treat the
                // number as a resource id.
                totalLikesView.setText(projectData.getTotalLikes() + "");

                /*ToolBar*/
                toolbarTitle = projectData.getName();
                locationView.setText(projectData.getAddress());
                // The adapter is installed only when the parcel has documents, yet the card is
                // made visible either way.
                if (projectData.getDocuments().size() != 0) {
                    adapter = new GalleryAdapter(this, projectData.getDocuments(), getSupportFragmentManager());
                    adapter.setListener(this);
                    recyclerView.setAdapter(adapter);
                }
                recyclerCardView.setVisibility(View.VISIBLE);
            }
        }
        // Posting queues the toggle on the UI thread to run after onCreate returns, once the
        // description text has been set.
        descriptionView.post(new DescriptionToggle(this));

        // Runs last so the toolbar title is the project name set above rather than the default.
        setupToolbar();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        // The toolbar's up arrow is handled as a back press.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // setSupportActionBar was just given the toolbar, so getSupportActionBar is expected to be
        // non-null here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(toolbarTitle);

    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Dismisses the dialog of whichever request failed, then hands the error to the shared
        // handler.
        progressDialog.dismiss();
        NetworkUtils.handleError(this, error);
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            // Dismissed first, so a parse failure further down does not leave the dialog on
            // screen.
            progressDialog.dismiss();
            // An empty response object is ignored by both branches.
            if (response.length() > 0) {
                // The tag of the pending request decides which reply this is; "Get" comes only
                // from refresh.
                if (requestQueue.pendingRequest.getTag().equals("Get")) {
                    Gson gson = new Gson();
                    // Get Respective Object
                    JSONArray jsonArray = response.getJSONArray("builder_projects");
                    // A position beyond the array's end throws a JSONException, which the outer
                    // catch swallows, leaving the old gallery in place.
                    JSONObject object = jsonArray.getJSONObject(position);
                    documents = object.getJSONArray("documents");
                    documentList.clear();
                    for (int i = 0; i < documents.length(); i++) {
                        // Each document object is round-tripped through its JSON string so Gson
                        // can map it onto Document.
                        Document projectDocument = gson.fromJson(documents.getJSONObject(i).toString(), Document.class);
                        documentList.add(projectDocument);
                    }
                    // A new adapter replaces the one set up in onCreate, and this activity is
                    // handed to it as its Refreshable.
                    adapter = new GalleryAdapter(this, documentList, getSupportFragmentManager());
                    adapter.refreshable = this;
                    recyclerView.setAdapter(adapter);
                    // Unlike onCreate, a reload hides the card when there are no documents.
                    if (documents.length() > 0) {
                        recyclerCardView.setVisibility(View.VISIBLE);
                    } else {
                        recyclerCardView.setVisibility(View.GONE);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    try {

                        // is_liked is read as a string and compared with "1", and total_likes is
                        // displayed exactly as the server sends it.
                        String strLike = response.getString("is_liked");

                        if (strLike.equals("1")) {
                            likeImage.setImageResource(R.drawable.gallery_like_select);
                            totalLikesView.setTextColor(getResources().getColor(R.color.primary));
                        } else {
                            totalLikesView.setTextColor(getResources().getColor(R.color.white));
                            likeImage.setImageResource(R.drawable.project_like);
                        }
                        totalLikesView.setText(response.getString("total_likes"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}

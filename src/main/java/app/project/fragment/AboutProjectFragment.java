/*
 * Lists a builder's projects from the server and lets the user open a project or like it.
 * onCreateView creates an empty list, shares it with a ProjectListAdapter that reports clicks back
 * to this fragment, and starts loadProjects, a GET queued under fragmentTag. A like tap queues a
 * POST under requestTag through sendLike. Both replies reach the same onResponse, which checks the
 * tag of the client's pending request to tell them apart: a list reply is parsed with Gson and
 * appended, while a like reply clears the list and loads it again so counts and like states are
 * current.
 */
package app.project.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lorvarel.marathon.ResidentUser.OtherProjects.activity.OtherProjectDetailActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import app.util.StringUtils;
import app.network.NetworkUtils;
import callbacks.listeners.ItemClickListener;
import app.ui.helper.AppUtils;
import app.network.ApiClient;
import app.prefs.SessionPrefs;
import app.project.adapter.ProjectListAdapter;
import app.model.project.Project;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AboutProjectFragment extends Fragment implements ItemClickListener, Response.ErrorListener, Response.Listener {

    public ProgressDialog progressDialog;
    public SessionPrefs apiHelper;

    /**
     * Tag for like requests; onResponse treats any tag other than fragmentTag as a like reply.
     */
    public String requestTag = "Post";
    public ArrayList<Project> projects;
    /**
     * Tag for the project-list request, compared with the pending request's tag in onResponse.
     */
    public String fragmentTag = "OtherProjectsFragment";
    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public ProjectListAdapter adapter;
    /**
     * Kept so onResponse can read pendingRequest from the same client instance that queued the
     * call.
     */
    public ApiClient apiClient;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(com.lorvarel.marathon.R.layout.fragment_about_project, container, false);

        // This list is handed to the adapter, so later adds and clears here change what the
        // adapter shows.
        projects = new ArrayList<>();
        apiHelper = new SessionPrefs(getActivity());
        progressBar = (ProgressBar) view.findViewById(com.lorvarel.marathon.R.id.mProgressBarView);

        recyclerView = (RecyclerView) view.findViewById(com.lorvarel.marathon.R.id.mRecyclerView);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // A fixed size lets RecyclerView skip re-measuring itself when items change.
        recyclerView.setHasFixedSize(true);


        adapter = new ProjectListAdapter(getActivity(), projects, getChildFragmentManager(),this);
        recyclerView.setAdapter(adapter);

        projects.clear();
        loadProjects();


        return view;
    }

    public void loadProjects() {
        // getActivity() is null once the fragment is detached, for example when a late like reply
        // calls this again, and then nothing is requested.
        if (getActivity() != null) {
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                progressBar.setVisibility(View.VISIBLE);
                // The builder path segment is fixed in the URL; the session token from
                // SessionPrefs is appended after token=.
                StringBuilder builder = new StringBuilder().append("https://www.app-server.example/estate_builders/")
                        .append("8.json?token=");
                String url = StringUtils.appendToken(apiHelper, builder);
                String finalUrl=""+url;
                apiClient = ApiClient.getInstance(getActivity());
                // The GET has no body; the fragment is both success and error listener.
                apiClient.addJsonRequest(fragmentTag, Request.Method.GET, url, null, this, this);


            } else {
                AppUtils.showToast(getActivity(), getActivity().getResources().getString(com.lorvarel.marathon.R.string.internet_connection_error));
            }
        }
    }


    @Override
    public void onItemClick(View view, int position) {

        // Only the card and like-area ids are handled; any other clicked id does nothing.
        switch(view.getId()){
            case com.lorvarel.marathon.R.id.cardView:
                Intent intent=new Intent(getActivity(), OtherProjectDetailActivity.class);
                // The detail activity gets the row index and the Project object itself as extras.
                intent.putExtra("position",position);
                intent.putExtra("projectJsonObject",projects.get(position));
                startActivity(intent);
                break;
            case com.lorvarel.marathon.R.id.mLikeLayout:
                AppUtils.playBlinkAnimation(getContext(), view);
                JSONObject mainObject= new JSONObject();
                JSONObject dataObject = new JSONObject();
                try{
                    mainObject.put("thing", "BuilderProject");
                    // The body becomes {"like_thing":{"thing":"BuilderProject","thing_id":<id>}},
                    // with the id put as getId() returns it.
                    mainObject.put("thing_id",projects.get(position).getId());
                    dataObject.put("like_thing",mainObject);
                    sendLike(dataObject);
                }catch (JSONException e){
                    e.printStackTrace();
                }
                break;

        }

    }
    public final void sendLike(JSONObject jsonObject){
        StringBuilder builder = StringUtils.startBuilder("https://www.app-server.example/like_things.json?token=");
        String url = StringUtils.appendToken(apiHelper, builder);
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            // Stays up until onResponse or onErrorResponse dismisses it.
            progressDialog = ProgressDialog.show(getActivity(), "", "Please Wait...", false);
            apiClient = ApiClient.getInstance(getActivity());
            apiClient.addJsonRequest(requestTag, Request.Method.POST, url, jsonObject, this, this);
        } else {
            AppUtils.showToast(getActivity(), getResources().getString(com.lorvarel.marathon.R.string.internet_connection_error));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onResponse(Object response) {
        JSONObject jsonObject = (JSONObject) response;
        StringUtils.concat("", jsonObject);
        // Both the list spinner and any like dialog are closed first, since this callback serves
        // both request types.
        progressBar.setVisibility(View.GONE);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        try {
            // An empty JSON object only shows a toast and changes nothing.
            if (jsonObject.length() > 0) {
                // Only the project list request carries the fragment tag; any other response reloads the list.
                if (apiClient.pendingRequest.getTag().equals(fragmentTag)) {
                    // Parsed items are appended, so the list must be cleared before each load, as
                    // onCreateView and the like branch do; a reply without builder_projects leaves
                    // the list unchanged.
                    if (jsonObject.has("builder_projects")) {
                        Gson gson = new Gson();
                        JSONArray jsonArray = jsonObject.getJSONArray("builder_projects");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Each array element is turned back into a string and mapped by Gson
                            // onto Project fields by name.
                            Project project = gson.fromJson(jsonArray.getJSONObject(i).toString(), Project.class);
                            projects.add(project);
                        }

                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // Clearing and reloading after a like replaces every item with server data;
                    // the new request carries fragmentTag, so its reply is parsed by the branch
                    // above.
                    projects.clear();
                    loadProjects();
                }
            } else {
                AppUtils.showToast(getActivity(), "No data To Display");
            }
        } catch (
                Exception e) {
            // Any exception while parsing is only printed, leaving the list as it stood at that
            // point.
            e.printStackTrace();
        }

    }


    @Override
    public void onErrorResponse(VolleyError error) {
        // The null check is needed because loadProjects never opens this dialog.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // The spinner and error message need a live activity, so a failure arriving after
        // detachment is dropped.
        if (getActivity() != null) {
            progressBar.setVisibility(View.GONE);
            NetworkUtils.handleError(getActivity(), error);
        }
    }

}

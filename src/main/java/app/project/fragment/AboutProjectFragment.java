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

import d.a.b.q;
import d.a.b.u;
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

public class AboutProjectFragment extends Fragment implements ItemClickListener, q.a_2, q.b_2 {

    public ProgressDialog progressDialog;
    public SessionPrefs apiHelper;

    public String requestTag = "Post";
    public ArrayList<Project> projects;
    public String fragmentTag = "OtherProjectsFragment";
    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public ProjectListAdapter adapter;
    public ApiClient apiClient;

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(com.lorvarel.marathon.R.layout.fragment_about_project, container, false);

        projects = new ArrayList<>();
        apiHelper = new SessionPrefs(i());
        progressBar = (ProgressBar) view.findViewById(com.lorvarel.marathon.R.id.mProgressBarView);

        recyclerView = (RecyclerView) view.findViewById(com.lorvarel.marathon.R.id.mRecyclerView);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(i());
        linearLayoutManager.m(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);


        adapter = new ProjectListAdapter(i(), projects, l(),this);
        recyclerView.setAdapter(adapter);

        projects.clear();
        loadProjects();


        return view;
    }

    public void loadProjects() {
        if (i() != null) {
            if (NetworkUtils.isNetworkAvailable(i())) {
                progressBar.setVisibility(View.VISIBLE);
                StringBuilder builder = new StringBuilder().append("https://www.app-server.example/estate_builders/")
                        .append("8.json?token=");
                String url = StringUtils.appendToken(apiHelper, builder);
                String finalUrl=""+url;
                apiClient = ApiClient.getInstance(i());
                apiClient.sendRequest(fragmentTag, 0, url, null, this, this);


            } else {
                AppUtils.showToast(i(), i().getResources().getString(com.lorvarel.marathon.R.string.internet_connection_error));
            }
        }
    }


    @Override
    public void onItemClick2(View view, int position) {

        switch(view.getId()){
            case com.lorvarel.marathon.R.id.cardView:
                Intent intent=new Intent(i(), OtherProjectDetailActivity.class);
                intent.putExtra("position",position);
                intent.putExtra("projectJsonObject",projects.get(position));
                a(intent);
                break;
            case com.lorvarel.marathon.R.id.mLikeLayout:
                AppUtils.playBlinkAnimation(m(), view);
                JSONObject mainObject= new JSONObject();
                JSONObject dataObject = new JSONObject();
                try{
                    mainObject.put("thing", "BuilderProject");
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
        if (NetworkUtils.isNetworkAvailable(i())) {
            progressDialog = ProgressDialog.show(i(), "", "Please Wait...", false);
            apiClient = ApiClient.getInstance(i());
            apiClient.sendRequest(requestTag, 1, url, jsonObject, this, this);
        } else {
            AppUtils.showToast(i(), t().getString(com.lorvarel.marathon.R.string.internet_connection_error));
        }
    }

    @Override
    public void G() {
        F = true;
    }

    @Override
    public void b(Bundle savedInstanceState) {
        super.b(savedInstanceState);

    }

    @Override
    public void a(Object response) {
        JSONObject jsonObject = (JSONObject) response;
        StringUtils.concat("", jsonObject);
        progressBar.setVisibility(View.GONE);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        try {
            if (jsonObject.length() > 0) {
                // Only the project list request carries the fragment tag; any other response reloads the list.
                if (apiClient.request.p.equals(fragmentTag)) {
                    if (jsonObject.has("builder_projects")) {
                        Gson gson = new Gson();
                        JSONArray jsonArray = jsonObject.getJSONArray("builder_projects");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            Project project = gson.a(jsonArray.getJSONObject(i).toString(), Project.class);
                            projects.add(project);
                        }

                        adapter.b_4.a();
                    }
                } else {
                    projects.clear();
                    loadProjects();
                }
            } else {
                AppUtils.showToast(i(), "No data To Display");
            }
        } catch (
                Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void a(u error) {
        if (i() != null) {
            progressBar.setVisibility(View.GONE);
            NetworkUtils.handleError(i(), error);
        }
    }

}

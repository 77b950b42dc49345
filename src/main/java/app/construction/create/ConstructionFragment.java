/*
 * Shows a list of construction updates fetched from the portal API, with a button that opens the
 * screen for creating a new one. onCreateView only wires up views. Each onResume starts a GET
 * request with this fragment as both success and error listener, so the list reloads whenever the
 * screen comes back into view, including on return from the create screen. onResponse and
 * onErrorResponse then hide the spinner and switch between the list and the error text. They use
 * the views set in onCreateView directly, so those must exist before a request starts.
 */
package app.construction.create;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.construction.adapter.ConstructionUpdateAdapter;
import app.network.ApiClient;
import app.prefs.SessionPrefs;
import app.society.construction.ConstructionUpdate;
import app.society.construction.ConstructionUpdateList;
import app.ui.helper.AppUtils;
import app.network.NetworkUtils;
import app.util.StringUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.lorvarel.marathon.Home.activity.LorvarelApplication;
import com.lorvarel.marathon.R;
import com.lorvarel.marathon.ResidentUser.ConstructionUpdate.activity.CreateConstructionActivity;

import java.util.ArrayList;

import org.json.JSONObject;

public class ConstructionFragment extends Fragment implements Response.ErrorListener, Response.Listener, View.OnClickListener {

    public RecyclerView constructionList;
    public TextView errorView;
    public ProgressBar progressBar;
    public SessionPrefs session;
    public FloatingActionButton addButton;
    public ApiClient request;
    public ConstructionUpdateAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_construction, container, false);
        ArrayList<ConstructionUpdate> Dashboards = new ArrayList<>();
        session = new SessionPrefs(getActivity());
        constructionList = (RecyclerView) view.findViewById(R.id.constructList);
        LinearLayoutManager mgr = new LinearLayoutManager(getActivity());
        mgr.setOrientation(LinearLayoutManager.VERTICAL);
        constructionList.setLayoutManager(mgr);
        // Row content never changes the RecyclerView's own size, which lets it skip relayout of
        // itself when the adapter changes.
        constructionList.setHasFixedSize(true);
        errorView = (TextView) view.findViewById(R.id.mTxtError);
        progressBar = (ProgressBar) view.findViewById(R.id.mProgressBarView);
        addButton = (FloatingActionButton) view.findViewById(R.id.fab);
        // The fragment is the click handler, and onClick tells buttons apart by view id.
        addButton.setOnClickListener(this);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        LorvarelApplication.getInstance().trackScreen(getString(R.string.all_construct));
        AppUtils.logEvent(getString(R.string.all_construct), getString(R.string.visited), getString(R.string.all_construct));
        // The spinner is shown before the connection check, so the offline branch has to hide it
        // again.
        progressBar.setVisibility(View.VISIBLE);
        if (NetworkUtils.isConnected(getActivity())) {
            StringBuilder builder = StringUtils.newBuilder("https://www.portal.example/api/construction_updates.json?token=");
            // StringUtils.append combines the session with the base URL, which ends in the token
            // query parameter.
            String url = StringUtils.append(session, builder);
            request = ApiClient.getInstance(getActivity());
            // The tag "ConstructionFragment" labels the request in ApiClient, and the GET carries
            // a null body.
            request.addJsonRequest("ConstructionFragment", Request.Method.GET, url, null, this, this);
        } else {
            progressBar.setVisibility(View.GONE);
            AppUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.internet_connection_error));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fab:
                startActivity(new Intent(getActivity(), CreateConstructionActivity.class).putExtra("from", 1));
                break;
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        progressBar.setVisibility(View.GONE);
        // The response can arrive after the fragment is detached, when getActivity is null; error
        // handling is then skipped.
        if (getActivity() != null) {
            NetworkUtils.handleError(getActivity(), error);
        }
    }

    @Override
    public void onResponse(Object response) {
        progressBar.setVisibility(View.GONE);
        // Nothing is bound if the fragment has lost its activity by the time the response arrives.
        if (getActivity() != null) {
            try {
                String responseString = "" + response.toString();
                Gson gson = new Gson();
                // A response that is not a JSONObject throws ClassCastException here and lands in
                // the catch, which shows the no-data message.
                JSONObject object = (JSONObject) response;
                // An empty object leaves both the list and the error view as they were; only the
                // spinner is hidden.
                if (object.length() > 0) {
                    if (object.has("code") && object.getInt("code") == 200) {
                        // The list is shown only when code is 200 and construction_updates is a
                        // non-empty array. For example, {"code":200,"construction_updates":[]}
                        // shows the no-data text instead.
                        if (object.has("construction_updates") && object.getJSONArray("construction_updates").length() > 0) {
                            errorView.setVisibility(View.GONE);
                            constructionList.setVisibility(View.VISIBLE);
                            // Gson parses the whole response again into ConstructionUpdateList,
                            // and a new adapter is built for every response.
                            ConstructionUpdateList constructionUpdateList = gson.fromJson(response.toString(), ConstructionUpdateList.class);
                            ArrayList<ConstructionUpdate> updates = constructionUpdateList.getUpdates();
                            getChildFragmentManager();
                            adapter = new ConstructionUpdateAdapter(getActivity(), updates);
                            constructionList.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        } else {
                            constructionList.setVisibility(View.GONE);
                            errorView.setVisibility(View.VISIBLE);
                            errorView.setText(R.string.no_data_error);
                        }

                    } else {
                        constructionList.setVisibility(View.GONE);
                        errorView.setVisibility(View.VISIBLE);
                        errorView.setText(R.string.no_data_error);
                    }
                }
            } catch (Exception e) {
                // Any JSON or parsing failure falls back to the same no-data message as an empty
                // result.
                e.printStackTrace();
                constructionList.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
                errorView.setText(R.string.no_data_error);
            }
        }

    }

}

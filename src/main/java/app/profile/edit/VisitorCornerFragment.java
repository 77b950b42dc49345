/*
 * Shows the society's gatekeeper list in a vertical RecyclerView and lets the user open the
 * visitor form as a dialog. Creating the view binds the widgets and starts a GET request built
 * from the session token and society id; the fragment is its own success and error listener,
 * filling the list from the "gatekeepers" array or showing an error text. refresh empties the list
 * and repeats the request, and the form receives this fragment as its refresh callback.
 */
package app.profile.edit;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.lorvarel.marathon.Home.activity.LorvarelApplication;
import com.lorvarel.marathon.R;

import callbacks.Refreshable;
import app.prefs.SessionPrefs;
import app.society.gate.GuestVisit;
import app.ui.helper.AppUtils;
import app.visitor.gatekeeper.VisitorListAdapter;
import app.dashboard2.FeatureFlags;

import app.network.ApiClient;
import app.util.StringUtils;
import app.network.NetworkUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VisitorCornerFragment extends Fragment implements Refreshable, Response.Listener, Response.ErrorListener, View.OnClickListener {
    public View rootView;
    public SessionPrefs session;
    public ProgressBar progressBar;
    public RecyclerView recyclerView;
    public ApiClient request;
    /**
     * onResponse appends to this list, so refresh must clear it before reloading.
     */
    public ArrayList<GuestVisit> visitors;
    public VisitorListAdapter adapter;
    public TextView errorText;
    public FloatingActionButton addButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_visitor_corner, container, false);
        // initView must run first: loadGatekeepers uses the session, progress bar, list and error
        // text it sets.
        initView(rootView);
        loadGatekeepers();
        return rootView;
    }

    private void initView(View rootView) {
        session = new SessionPrefs(getActivity());
        visitors = new ArrayList<>();
        session = new SessionPrefs(getActivity());
        progressBar = rootView.findViewById(R.id.mProgressBarView);
        recyclerView = rootView.findViewById(R.id.mRecyclerView);
        recyclerView = rootView.findViewById(R.id.mRecyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        errorText =  rootView.findViewById(R.id.mTxtError);
        addButton =  rootView.findViewById(R.id.fab);
        addButton.setOnClickListener(this);

    }

    public final void loadGatekeepers() {
        if (FeatureFlags.visitorEnabled) {
            // Stops when the fragment is detached, since the session and network checks need an
            // activity.
            if (getActivity() == null) {
                return;
            }

            progressBar.setVisibility(View.VISIBLE);

            // "blank" marks a user without a society; a message then replaces the list and no
            // request is sent.
            if (!session.getSocietyId().equals("blank")) {
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    // The URL carries the session token followed by the society_id parameter;
                    // appendToken is handed the name of that next parameter.
                    StringBuilder builder = StringUtils.startWith("https://www.society-portal.example/gatekeepers.json?token=");
                    StringUtils.appendToken(session, builder, "&society_id=");
                    String getURL = builder.append(session.getSocietyId()).toString();

                    request = ApiClient.getInstance(getActivity());
                    // The request is tagged with the class name and has no body; this fragment
                    // receives both the reply and any failure.
                    request.addJsonRequest("VisitorCornerFragment", Request.Method.GET, getURL, null, this, this);
                } else {
                    progressBar.setVisibility(View.GONE);
                    AppUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.internet_connection_error));
                }
            } else {
                recyclerView.setVisibility(View.GONE);
                errorText.setVisibility(View.VISIBLE);
                errorText.setText(R.string.not_in_society);
                progressBar.setVisibility(View.GONE);
            }

        } else {
            // With the visitor feature off, a no-permission message replaces the list and nothing
            // is requested.
            recyclerView.setVisibility(View.GONE);
            errorText.setVisibility(View.VISIBLE);
            errorText.setText(R.string.no_permission_error);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Only the spinner is reset here; the list keeps whatever it showed before, and error
        // handling is skipped when detached.
        progressBar.setVisibility(View.GONE);
        Context context = getActivity();
        if (context != null) {
            NetworkUtils.handleVolleyError(getActivity(), error);
        }
    }

    @Override
    public void onResponse(Object response) {
        // The cast assumes a JSON object reply; any other type throws ClassCastException.
        JSONObject jsonObject = (JSONObject) response;
        Context context = getActivity();
        // A reply arriving after the fragment is detached is dropped, leaving the spinner as it
        // was.
        if (context == null) {
            return;
        }

        progressBar.setVisibility(View.GONE);
        try {
            // A null reply, a missing key or an empty array all fall to the no-data message.
            if (jsonObject != null && jsonObject.has("gatekeepers") && jsonObject.getJSONArray("gatekeepers").length() > 0) {
                JSONArray gatekeepers = jsonObject.getJSONArray("gatekeepers");
                Gson gson = new Gson();
                for (int i = 0; i < gatekeepers.length(); i++) {
                    // Each array entry is re-serialised and mapped by Gson onto GuestVisit fields.
                    GuestVisit guestVisit = gson.fromJson(gatekeepers.getJSONObject(i).toString(), GuestVisit.class);
                    visitors.add(guestVisit);
                }
                // A new adapter is built over the whole list on every successful load.
                adapter = new VisitorListAdapter(getActivity(), visitors, getChildFragmentManager());
                recyclerView.setVisibility(View.VISIBLE);
                errorText.setVisibility(View.GONE);
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            } else {
                recyclerView.setVisibility(View.GONE);
                errorText.setVisibility(View.VISIBLE);
                errorText.setText(R.string.no_data_error);
            }
        } catch (JSONException e) {
            // Malformed JSON is only logged; the spinner is already hidden at this point.
            e.printStackTrace();
        }
    }

    @Override
    public void refresh() {
        // Clearing first avoids duplicates, e.g. 3 gatekeepers reloaded would otherwise show 6.
        visitors.clear();
        loadGatekeepers();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.fab) {
            VisitorFormFragment formFragment = new VisitorFormFragment();
            // The form gets this fragment as its Refreshable callback.
            formFragment.refreshCallback = this;
            // Shown as a dialog in the activity's fragment manager under the tag "PreviewDialog".
            formFragment.show(getActivity().getSupportFragmentManager(), "PreviewDialog");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The screen view and visit event are recorded on every resume, not just on first
        // creation.
        LorvarelApplication.getInstance().trackScreen(getString(R.string.visitorCorner));
        AppUtils.logEvent(getString(R.string.visitorCorner), getString(R.string.visited), getString(R.string.visitorCorner));
    }
}

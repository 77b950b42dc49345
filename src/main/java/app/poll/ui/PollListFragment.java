/*
 * Shows the society's polls in a vertical list, with a button to create a new one. onCreateView
 * wires the RecyclerView to a PollsAdapter over the polls list. It then uses a feature flag and
 * the menu permissions to decide whether the create button is visible and whether to fetch polls.
 * The GET reply reaches onResponse, which parses each entry with Gson into polls and refreshes the
 * adapter, or shows a message when nothing comes back.
 */
package app.poll.ui;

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

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.lorvarel.marathon.Home.activity.LorvarelApplication;
import com.lorvarel.marathon.R;
import com.lorvarel.marathon.ResidentUser.Notice.activity.CreatePollsActivity;

import app.util.StringUtils;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import app.network.NetworkUtils;
import app.prefs.SessionPrefs;
import app.network.ApiClient;
import app.dashboard2.FeatureFlags;
import app.dashboard2.MenuPermissions;
import app.model.poll.Poll;
import polls.adapter.PollsAdapter;
import app.ui.helper.AppUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PollListFragment extends Fragment implements View.OnClickListener, Response.ErrorListener, Response.Listener {

    public SessionPrefs session;
    public RecyclerView recyclerView;
    public TextView emptyView;
    public ProgressBar progressBar;

    public FloatingActionButton createFab;

    public PollsAdapter pollAdapter;

    /**
     * Shared by reference with pollAdapter, so onResponse appends here and then only has to notify
     * the adapter.
     */
    public ArrayList<Poll> polls;
    

    public PollListFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_poll, container, false);
        polls = new ArrayList<>();
        session = new SessionPrefs(getActivity());
        recyclerView = (RecyclerView) rootView.findViewById(R.id.mRecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        emptyView = (TextView) rootView.findViewById(R.id.mTxtError);
        progressBar = (ProgressBar) rootView.findViewById(R.id.mProgressBarView);

        createFab = (FloatingActionButton) rootView.findViewById(R.id.fab);
        createFab.setOnClickListener(this);


        pollAdapter = new PollsAdapter((getActivity()), polls, getChildFragmentManager());
        recyclerView.setAdapter(pollAdapter);


        // When polls are disabled, config_error is shown instead of the list. When they are
        // enabled, pollsCreate decides the create button, and pollsView decides between fetching
        // and showing no_permission_error. If the polls permission is false, neither branch runs
        // and the views keep their layout defaults.
        if (FeatureFlags.pollsEnabled) {
            if (MenuPermissions.polls) {
                if (MenuPermissions.pollsCreate) {
                    createFab.setVisibility(View.VISIBLE);
                } else {
                    createFab.setVisibility(View.GONE);
                }

                if (MenuPermissions.pollsView) {
                    if (NetworkUtils.isConnected(getActivity())) {
                        // The URL is assembled by StringUtils helpers from the base address, the
                        // session's society id and the token. progressBar and VISIBLE are handed
                        // to startUrl, and both response callbacks set progressBar back to GONE.
                        StringBuilder stringBuilder = StringUtils.startUrl(progressBar, View.VISIBLE, "https://www.pollservice.example/polls.json?society_id=");
                        StringUtils.appendSocietyId(session, stringBuilder, "&token=");
                        String POLL_URL = StringUtils.buildUrl(session, stringBuilder);
                        ApiClient.getInstance(getActivity()).addJsonRequest("PollFragment", Request.Method.GET, POLL_URL, null, this, this);
                    } else {
                        AppUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.internet_connection_error));
                    }

                } else {
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.setText(R.string.no_permission_error);
                }

            }
        } else {

            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setText(getActivity().getResources().getString(R.string.config_error));
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each time the screen resumes, it is reported to screen tracking and logged as a visited
        // event.
        LorvarelApplication.getInstance().trackScreen(getString(R.string.all_polls));
        AppUtils.logEvent(getString(R.string.all_polls), getString(R.string.visited), getString(R.string.all_polls));
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Does nothing once the fragment is detached, since getActivity() would then be null.
        if (getActivity() != null) {
            progressBar.setVisibility(View.GONE);
            NetworkUtils.showError(getActivity(), error);
        }
    }

    @Override
    public void onResponse(Object o) {
        JSONObject jsonObject = (JSONObject) o;
        androidx.fragment.app.FragmentActivity activity = getActivity();
        if (activity != null) {
            progressBar.setVisibility(View.GONE);

            try {
                // An absent or empty "polls" array counts as no data. Example: {"polls": []} shows
                // no_data_error, while a three-entry array adds three Poll objects.
                if (jsonObject != null && jsonObject.has("polls") && jsonObject.getJSONArray("polls").length() > 0) {
                    JSONArray array = jsonObject.getJSONArray("polls");
                    Gson gson = new Gson();
                    for (int i1 = 0; i1 < array.length(); i1++) {
                        Poll pollsItem = gson.fromJson(array.getJSONObject(i1).toString(), Poll.class);
                        polls.add(pollsItem);
                    }
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    pollAdapter.notifyDataSetChanged();


                } else {
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.setText(R.string.no_data_error);
                }
            } catch (Exception e) {
                // Any parse failure is printed, and the list and empty view stay as they were.
                e.printStackTrace();
            }
        } else {
            // When detached, the reply is dropped and the empty message is set instead.
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setText(R.string.no_data_error);
        }

    }

    @Override
    public void onClick(View v) {
        // Only the create button uses this listener; it opens CreatePollsActivity.
        if (v.getId() == R.id.fab) {
            Intent intent = new Intent(getActivity(), CreatePollsActivity.class);
            startActivity(intent);
        }
    }

}

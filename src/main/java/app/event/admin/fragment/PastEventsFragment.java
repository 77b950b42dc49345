/*
 * Lists past events for the admin. When the view is created, and only if the network is available,
 * the fragment sends one GET request carrying the session token and society id. The Volley
 * callbacks then either fill the events list that PastEventAdapter shows or switch to the empty
 * message. Tapping an event card opens the detail screen, using the event id looked up in the same
 * list by position, so the list order must match the adapter order. The add button is hidden on
 * this tab.
 */
package app.event.admin.fragment;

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
import com.lorvarel.marathon.Admin.Event.activity.AdminEventDetailActivity;
import com.lorvarel.marathon.Home.activity.LorvarelApplication;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import app.network.NetworkUtils;
import app.ui.helper.AppUtils;
import app.events.adapters.PastEventAdapter;
import app.events.Event;
import app.prefs.SessionPrefs;
import app.network.ApiClient;
import callbacks.listeners.ItemClickListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PastEventsFragment extends Fragment implements Response.ErrorListener, ItemClickListener, Response.Listener, View.OnClickListener {
    public SessionPrefs session;
    public String tag = "PastEventFragment";
    public PastEventAdapter adapter;
    /**
     * Shared with the adapter by reference and only ever appended to, so adapter positions index
     * directly into it.
     */
    public ArrayList<Event> events;
    public RecyclerView eventList;
    public ProgressBar progressBar;
    public ApiClient requester;
    public TextView emptyView;
    public FloatingActionButton addButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(com.lorvarel.marathon.R.layout.fragment_event, container, false);
        events = new ArrayList<>();
        session = new SessionPrefs(getActivity());
        progressBar = (ProgressBar) rootView.findViewById(com.lorvarel.marathon.R.id.mProgressBarView);
        eventList = (RecyclerView) rootView.findViewById(com.lorvarel.marathon.R.id.eventList);
        progressBar = (ProgressBar) rootView.findViewById(com.lorvarel.marathon.R.id.mProgressBarView);
        emptyView = (TextView) rootView.findViewById(com.lorvarel.marathon.R.id.mTxtError);
        addButton = (FloatingActionButton) rootView.findViewById(com.lorvarel.marathon.R.id.fab);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        eventList.setLayoutManager(manager);
        eventList.setHasFixedSize(true);
        adapter = new PastEventAdapter(getActivity(), events, PastEventsFragment.this);
        eventList.setAdapter(adapter);
        addButton.setOnClickListener(this);
        addButton.setVisibility(View.GONE);
        // With no connection the fragment only shows a toast: no request is sent, the progress bar
        // stays hidden and the list stays empty until the view is created again.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            progressBar.setVisibility(View.VISIBLE);
            String eventUrl = "https://www.app.example/new_admin_events.json?token=" + session.getToken() + "&society_id=" + session.getSocietyId();
            requester = ApiClient.getInstance(getActivity());
            requester.addJsonRequest(tag, Request.Method.GET, eventUrl, null,
                    PastEventsFragment.this, PastEventsFragment.this);
        } else {
            AppUtils.showToast(getActivity(), getActivity().getResources().getString(com.lorvarel.marathon.R.string.internet_connection_error));
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        LorvarelApplication.getInstance().trackScreen(getString(com.lorvarel.marathon.R.string.my_events));
        AppUtils.logEvent(getString(com.lorvarel.marathon.R.string.my_events), getString(com.lorvarel.marathon.R.string.visited),
                getString(com.lorvarel.marathon.R.string.my_events));
    }


    public final void showEmptyState() {
        eventList.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setText(com.lorvarel.marathon.R.string.no_data_error);
    }

    @Override
    public void onResponse(Object o) {
        // The cast assumes ApiClient delivers a JSONObject for a JSON request.
        JSONObject response = (JSONObject) o;
        progressBar.setVisibility(View.GONE);
        // Volley can deliver a response after the fragment has detached, so the list is only
        // filled while an activity is attached.
        if (getActivity() != null) {
            try {
                // The "past" array must exist and be non-empty. If the key is missing,
                // getJSONArray throws a JSONException and the catch below shows the empty state.
                if (response != null && response.length() > 0 && response.getJSONArray("past").length() > 0) {
                    // A response that also carries "code" is treated as an error reply: the empty
                    // view is shown in place of the list.
                    if (response.has("code")) {
                        emptyView.setVisibility(View.VISIBLE);
                        eventList.setVisibility(View.GONE);
                    } else {
                        JSONArray eventArray = response.getJSONArray("past");
                        Gson gson = new Gson();
                        for (int i = 0; i < eventArray.length(); i++) {
                            // Each element is turned back into a string and mapped onto Event by
                            // Gson, so the JSON field names must match Event's fields.
                            Event event = gson.fromJson(eventArray.getJSONObject(i).toString(),
                                    Event.class);
                            events.add(event);
                        }
                        eventList.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                        // Shown events become visible only after this notification; until then the
                        // adapter still counts the old list.
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    showEmptyState();
                }
            } catch (Exception e) {
                e.printStackTrace();
                showEmptyState();
            }
        } else {
            showEmptyState();
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        switch (view.getId()) {
            case com.lorvarel.marathon.R.id.mEventCardView:
                Intent intent = new Intent(getActivity(), AdminEventDetailActivity.class);
                // FLAG_ACTIVITY_NEW_TASK is set on the Intent before it is started.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The "from" extra marks this launch as coming from the past list, and the event
                // id is sent as a string.
                intent.putExtra("from", "ADMIN_PAST");
                intent.putExtra("event_id", String.valueOf(events.get(position).getEventId()));
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // As in onResponse, the progress bar and error handling are only touched while an activity
        // is attached.
        if (getActivity() != null) {
            progressBar.setVisibility(View.GONE);
            NetworkUtils.handleError(getActivity(), error);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }
}

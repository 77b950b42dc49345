/*
 * Lists upcoming events for the admin one page at a time, 15 per page. loadEvents builds a GET URL
 * from the session token, society id, currentPage and perPage. onResponse stores the server's page
 * count in totalPages and appends the results to the shared events list. The endless scroll
 * listener moves currentPage forward and loads again only while currentPage is below totalPages.
 * Pull-to-refresh clears the list and goes back to page 1. The add button is shown only to
 * approved event admins and opens the create-event screen.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.lorvarel.marathon.Admin.Event.activity.AdminCreateEventActivty;
import com.lorvarel.marathon.Admin.Event.activity.AdminEventDetailActivity;
import com.lorvarel.marathon.Home.activity.LorvarelApplication;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import app.network.NetworkUtils;
import app.ui.helper.AppUtils;
import app.ui.helper.EndlessScrollListener;
import app.events.adapters.UpcomingEventAdapter;
import app.events.Event;
import app.dashboard2.MenuPermissions;
import app.prefs.SessionPrefs;
import app.network.ApiClient;
import callbacks.listeners.ItemClickListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpcomingEventsFragment extends Fragment implements ItemClickListener, Response.Listener, Response.ErrorListener, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    public SessionPrefs session;
    public UpcomingEventAdapter adapter;
    public ArrayList<Event> events;
    public RecyclerView eventList;
    public ProgressBar progressBar;
    public ApiClient requester;
    public TextView emptyView;
    public FloatingActionButton addButton;
    /**
     * Stays 0 until the first response, so the scroll check 1 < 0 fails and no extra page loads
     * before page 1 has arrived.
     */
    public int totalPages;
    /**
     * currentPage counts from 1; perPage is sent with every request.
     */
    public int currentPage = 1, perPage = 15;
    public SwipeRefreshLayout refreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(com.lorvarel.marathon.R.layout.fragment_event, container, false);
        session = new SessionPrefs(getActivity());
        events = new ArrayList<>();
        progressBar = (ProgressBar) rootView.findViewById(com.lorvarel.marathon.R.id.mProgressBarView);
        eventList = (RecyclerView) rootView.findViewById(com.lorvarel.marathon.R.id.eventList);
        emptyView = (TextView) rootView.findViewById(com.lorvarel.marathon.R.id.mTxtError);
        addButton = (FloatingActionButton) rootView.findViewById(com.lorvarel.marathon.R.id.fab);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(com.lorvarel.marathon.R.id.swiperefresh);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        eventList.setLayoutManager(manager);
        eventList.setHasFixedSize(true);
        adapter = new UpcomingEventAdapter(getActivity(), events, UpcomingEventsFragment.this);
        eventList.setAdapter(adapter);
        addButton.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        // Both the events-admin permission and an approved session are needed to show the add
        // button.
        if (MenuPermissions.eventsAdmin && session.getApproved()) {
            addButton.setVisibility(View.VISIBLE);
        } else {
            addButton.setVisibility(View.GONE);
        }
        // The first page is requested before the scroll listener is attached.
        loadEvents();
        eventList.addOnScrollListener(new EndlessScrollListener() {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // For example, with pages = 3, scrolling loads page 2 and then page 3. Once
                // currentPage is 3, further scrolling requests nothing. The page number is
                // increased before the request is sent.
                if (currentPage < totalPages) {
                    ++currentPage;
                    loadEvents();
                }
            }
        });
        return rootView;
    }

    public final void loadEvents() {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            progressBar.setVisibility(View.VISIBLE);
            String eventUrl = "https://www.app.example/new_admin_upcoming_events.json?token=" + session.getToken() + "&society_id=" + session.getSocietyId();
            // For example, page 2 adds "&page=2&per_page=15" to the base URL.
            eventUrl += "&page=" + currentPage + "&per_page=" + perPage;
            requester = ApiClient.getInstance(getActivity());
            requester.addJsonRequest("UpCommingEventFragment", Request.Method.GET, eventUrl, null,
                    UpcomingEventsFragment.this, UpcomingEventsFragment.this);
        } else {
            AppUtils.showToast(getActivity(), getActivity().getResources().getString(com.lorvarel.marathon.R.string.internet_connection_error));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LorvarelApplication.getInstance().trackScreen(getString(com.lorvarel.marathon.R.string.all_events));
        AppUtils.logEvent(getString(com.lorvarel.marathon.R.string.all_events), getString(com.lorvarel.marathon.R.string.visited),
                getString(com.lorvarel.marathon.R.string.all_events));
    }

    public final void showEmptyState() {
        eventList.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setText(com.lorvarel.marathon.R.string.no_data_error);
    }

    @Override
    public void onResponse(Object o) {
        JSONObject response = (JSONObject) o;
        // The spinner is hidden before any check, so it also stops on empty or unparsable replies.
        progressBar.setVisibility(View.GONE);
        response.toString();
        if (getActivity() != null) {
            try {
                if (response.length() > 0) {
                    if (response.has("upcoming") && response.getJSONArray("upcoming").length() > 0) {
                        eventList.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                        // On page 1 any existing entries are dropped, so a first page or a refresh
                        // replaces the list, while later pages append to it.
                        if (currentPage == 1 && events.size() > 0) {
                            events.clear();
                        }
                        // The "pages" key is required. If it is missing, getInt throws a
                        // JSONException and the catch below handles it.
                        totalPages = response.getInt("pages");
                        JSONArray eventArray = response.getJSONArray("upcoming");
                        Gson gson = new Gson();
                        for (int i = 0; i < eventArray.length(); i++) {
                            Event event = gson.fromJson(eventArray.getJSONObject(i).toString(),
                                    Event.class);
                            events.add(event);
                        }
                        // The whole list is redrawn rather than only the inserted range.
                        adapter.notifyDataSetChanged();
                    } else {
                        showEmptyState();
                    }
                } else {
                    showEmptyState();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (getActivity() != null) {
            progressBar.setVisibility(View.GONE);
            NetworkUtils.handleError(getActivity(), error);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        switch (view.getId()) {
            case com.lorvarel.marathon.R.id.mEventCardView:
                Intent intent = new Intent(getActivity(), AdminEventDetailActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The adapter position goes under the extra key "postion" exactly as spelled, so
                // the detail screen must read that same key.
                intent.putExtra("postion", position);
                intent.putExtra("event_id", "" + events.get(position).getEventId());
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onRefresh() {
        // The swipe spinner is stopped at once, and the progress bar shows the reload instead.
        refreshLayout.setRefreshing(false);
        events.clear();
        adapter.notifyDataSetChanged();
        // The page is reset before loadEvents so the URL asks for page 1, and onResponse's page-1
        // branch then clears any leftovers.
        currentPage = 1;
        loadEvents();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case com.lorvarel.marathon.R.id.fab:
                Intent intent = new Intent(getActivity(), AdminCreateEventActivty.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
        }
    }
}

/*
 * Loads past events page by page from a JSON endpoint and shows them in a list that grows as the
 * user scrolls. onCreateView sets up the list and asks for page 1. An endless-scroll listener asks
 * for the next page while pageIndex is below the page count the server reported. Each reply
 * appends parsed events to eventItems, which the adapter displays. Pull-to-refresh clears that
 * list and starts again from page 1. Tapping an event card opens the event detail screen with that
 * event's id.
 */
package app.events.fragments;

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
import com.lorvarel.marathon.R;
import com.lorvarel.marathon.ResidentUser.Event.Activity.UserEventDetailActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import app.util.StringUtils;
import app.events.Event;
import app.events.adapters.PastEventAdapter;
import app.network.ApiClient;
import app.prefs.SessionPrefs;
import app.ui.helper.AppUtils;
import app.ui.helper.EndlessScrollListener;
import app.network.NetworkUtils;
import callbacks.listeners.ItemClickListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PastEventFragment extends Fragment implements Response.Listener,
        Response.ErrorListener,ItemClickListener, SwipeRefreshLayout.OnRefreshListener {

    public TextView errorText;
    public RecyclerView eventRecycler;
    public ProgressBar progressBar;
    public SwipeRefreshLayout swipeRefresh;
    public FloatingActionButton fab;
    /**
     * One-based page number sent with the next request. Scrolling raises it, and a refresh resets
     * it to 1.
     */
    public int pageIndex = 1;
    /**
     * Total pages taken from the "pages" field of the latest data reply. It is 0 until then, so
     * scrolling requests nothing before the first reply arrives.
     */
    public int pageCount;
    /**
     * Page size sent as per_page.
     */
    public int perPage = 15;

    public PastEventAdapter adapter;
    public ArrayList<Event> eventItems;
    public SessionPrefs sessionPrefs;

    /**
     * Tag passed to ApiClient with each request from this fragment.
     */
    public String requestTag = "PastEventFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_event, container, false);
        // eventItems is handed to the adapter and is afterwards only cleared or appended to, never
        // reassigned. Each change is followed by notifyDataSetChanged.
        eventItems = new ArrayList<>();
        eventRecycler =view.findViewById(R.id.eventList);
        progressBar = view.findViewById(R.id.mProgressBarView);
        swipeRefresh =  view.findViewById(R.id.swiperefresh);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        eventRecycler.setLayoutManager(linearLayoutManager);
        eventRecycler.setHasFixedSize(true);
        adapter = new PastEventAdapter(getActivity(), eventItems, this);
        eventRecycler.setAdapter(adapter);
        errorText =  view.findViewById(R.id.mTxtError);
        sessionPrefs = new SessionPrefs(getActivity());
        fab = view.findViewById(R.id.fab);
        fab.setVisibility(View.GONE);
        swipeRefresh.setOnRefreshListener(this);
        // The first page is requested as soon as the views exist, before the scroll listener is
        // attached.
        fetchPastEvents();
        eventRecycler.addOnScrollListener(new EndlessScrollListener() {

            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // Example: with pageCount 3, scrolling loads page 2 and then page 3. At pageIndex
                // 3 the test fails, so no further request is made.
                if (pageIndex < pageCount) {
                    pageIndex = pageIndex + 1;
                    fetchPastEvents();
                }


            }
        });
        return view;
    }







    /**
     * Builds the request URL from session values in SessionPrefs, the page index and the page
     * size. It then queues a GET request whose reply comes back to onResponse or onErrorResponse
     * on this fragment. Without a connection it shows a toast and sends nothing.
     */
    public void fetchPastEvents() {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {


            progressBar.setVisibility(View.VISIBLE);
            sessionPrefs = new SessionPrefs(getActivity());

            StringBuilder urlBuilder = new StringBuilder("https://www.events-app.example/past_events_new.json?token=");
            StringUtils.appendToken(sessionPrefs, urlBuilder, "&society_id=");
            StringUtils.appendSocietyId(sessionPrefs, urlBuilder, "&page=");
            urlBuilder.append(pageIndex).append("&per_page=").append(perPage);

            ApiClient.getInstance(getActivity()).addJsonRequest(requestTag, Request.Method.GET,
                    urlBuilder.toString(), null, this, this);
        } else {
            AppUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.internet_connection_error));
        }
    }

    @Override
    public void onResponse(Object response) {
        JSONObject jsonObject = (JSONObject) response;
        // The progress bar is hidden before any branch runs, so it stops whatever the reply
        // contains.
        progressBar.setVisibility(View.GONE);


        // getActivity() is null once the fragment is detached. In that case the list is hidden and
        // the no-data text is shown.
        if(getActivity() != null) {
            try {
                // There are three outcomes. A "code" key means an error reply. Otherwise, a
                // non-empty "past" array means data. Anything else, such as an empty object or an
                // empty array, shows the no-data message. If both "code" and "past" are missing,
                // getJSONArray throws and the catch below handles it.
                if (jsonObject != null && jsonObject.length() > 0 && (jsonObject.has("code") || jsonObject.getJSONArray("past").length() > 0)) {
                    if (jsonObject.has("code")) {
                        errorText.setVisibility(View.VISIBLE);
                        eventRecycler.setVisibility(View.GONE);
                    } else {
                        eventRecycler.setVisibility(View.VISIBLE);
                        errorText.setVisibility(View.GONE);
                        // The page count is refreshed from every data reply.
                        pageCount = jsonObject.getInt("pages");
                        JSONArray eventList = jsonObject.getJSONArray("past");
                        Gson gson = new Gson();
                        // Each entry is converted by Gson from its JSON text and appended, so
                        // pages add up. For example, after pages 1 and 2 with 15 items each, the
                        // list holds 30.
                        for (int i = 0; i < eventList.length(); i++) {
                            Event events = gson.fromJson(eventList.getJSONObject(i).toString(), Event.class);
                            eventItems.add(events);
                        }
                        adapter.notifyDataSetChanged();
                    }

                } else {
                    eventRecycler.setVisibility(View.GONE);
                    errorText.setVisibility(View.VISIBLE);
                    errorText.setText(R.string.no_data_error);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Rows from earlier pages stay visible after a later page fails. The no-data
                // message appears only when nothing has been loaded yet.
                if (eventItems.isEmpty()) {
                    eventRecycler.setVisibility(View.GONE);
                    errorText.setVisibility(View.VISIBLE);
                    errorText.setText(R.string.no_data_error);
                }
            }


        }
        else {
            eventRecycler.setVisibility(View.GONE);
            errorText.setVisibility(View.VISIBLE);
            errorText.setText(R.string.no_data_error);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The progress bar is hidden even when the fragment is detached, but showing the error
        // needs an activity.
        progressBar.setVisibility(View.GONE);

        if (getActivity() != null)
            NetworkUtils.showError(getActivity(), error);
    }



    @Override
    public void onItemClick(View v, int position) {
        int id = v.getId();
        // A card tap opens the detail screen with "from" set to "PAST" and the event id passed as
        // a string.
        if (id == R.id.mEventCardView) {
            Intent intent = new Intent(getActivity(), UserEventDetailActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("from","PAST");
            // Concatenating with "" turns the id into a String extra.
            intent.putExtra("event_id",""+eventItems.get(position).getEventId());
            startActivity(intent);

        } else if (id == R.id.mEventLikeImageView) {
            if (eventItems.get(position).getIsLiked()) {

            } else {

            }

        }
    }


    @Override
    public void onRefresh() {

        // The swipe spinner stops at once, and the progress bar shows the reload instead.
        swipeRefresh.setRefreshing(false);
        // Clearing and notifying before the new request removes the stale rows, so page 1 is not
        // appended after them.
        eventItems.clear();

        adapter.notifyDataSetChanged();
        pageIndex = 1;
        fetchPastEvents();

    }


}

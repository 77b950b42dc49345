/*
 * Shows a paged list of notices fetched with Volley, or an error message when the feature or the
 * permission is off. onCreateView wires the views, checks FeatureFlags and MenuPermissions, and
 * requests the first page. PagingScrollListener requests later pages by raising currentPage, up to
 * totalPages. Each page arrives in onResponse, which appends the parsed notices to the shared
 * notices list and rebinds the RecyclerView, so the list grows across pages. The fragment is the
 * success and error listener for every request it sends and the click handler for the add button.
 */
package app.notice;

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
import com.lorvarel.marathon.CommonFiles.LocalData.LorvarelDatabase;
import com.lorvarel.marathon.Home.activity.LorvarelApplication;
import com.lorvarel.marathon.R;
import com.lorvarel.marathon.ResidentUser.Notice.activity.CreateNoticeActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import app.network.NetworkUtils;
import app.dashboard2.FeatureFlags;
import app.dashboard2.MenuPermissions;
import app.prefs.SessionPrefs;
import app.ui.helper.AppUtils;
import app.model.society.Notice;
import app.notice.adapter.NoticeListAdapter;
import app.network.ApiClient;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NoticeFragment extends Fragment implements Response.Listener, Response.ErrorListener, View.OnClickListener {
    public RecyclerView recyclerView;
    public NoticeListAdapter adapter;
    /**
     * Holds notices from every loaded page. It is created once in onCreateView, and onResponse
     * only appends to it, so it is never cleared between pages.
     */
    public ArrayList<Notice> notices;
    public TextView errorText;
    public FloatingActionButton addButton;
    public ProgressBar progressBar;
    public SessionPrefs userSession;
    public ApiClient requestManager;
    /**
     * 1-based index of the most recent page requested; PagingScrollListener increments it before
     * each further load.
     */
    public int currentPage = 1;
    /**
     * Page count taken from the server's "pages" field. It stays 0 until the first successful
     * response, so no further page is requested before then.
     */
    public int totalPages;
    /**
     * Number of notices asked for per request, sent as per_page.
     */
    public int pageSize = 20;
    public LorvarelDatabase database;

    /**
     * Reports a screen view and a visited event every time the fragment resumes, not only on first
     * creation.
     */
    @Override
    public void onResume() {
        super.onResume();
        LorvarelApplication.getInstance().trackScreen(getString(R.string.all_notices));
        AppUtils.logEvent(getString(R.string.all_notices), getString(R.string.visited), getString(R.string.all_notices));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notice, container, false);
        database = LorvarelDatabase.getInstance(getActivity());
        notices = new ArrayList<>();
        userSession = new SessionPrefs(getActivity());
        recyclerView = view.findViewById(R.id.mRecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        errorText = view.findViewById(R.id.mTxtError);
        progressBar = view.findViewById(R.id.mProgressBarView);
        addButton = view.findViewById(R.id.fab);
        addButton.setOnClickListener(this);

        // The scroll listener is attached before the first load; its onLoadMore does nothing until
        // a response has set totalPages.
        recyclerView.addOnScrollListener(new PagingScrollListener(this));

        // With the feature off, a config error is shown. With noticeBoard and noticeBoardView both
        // granted, page 1 is loaded. With noticeBoard granted but not noticeBoardView, a
        // permission error is shown. If noticeBoard is false, nothing is loaded and both views
        // keep their layout state.
        if (FeatureFlags.noticeboardEnabled) {
            if (MenuPermissions.noticeBoard) {
                if (MenuPermissions.noticeBoardView) {
                    loadNotices(currentPage, pageSize);
                } else {
                    recyclerView.setVisibility(View.GONE);
                    errorText.setVisibility(View.VISIBLE);
                    errorText.setText(R.string.no_permission_error);
                }
            }
        } else {
            recyclerView.setVisibility(View.GONE);
            errorText.setVisibility(View.VISIBLE);
            errorText.setText(getActivity().getResources().getString(R.string.config_error));
        }

        return view;
    }

    /**
     * Only the add button is handled; it opens CreateNoticeActivity.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fab) {
            Intent createNoticeIntent = new Intent(getActivity(), CreateNoticeActivity.class);
            startActivity(createNoticeIntent);
        }
    }

    /**
     * Builds a GET request for one page and queues it; the result arrives later in onResponse or
     * onErrorResponse. The progress bar is shown first and hidden by whichever callback runs.
     * Without a network it is hidden at once, a toast is shown, and nothing is queued.
     */
    public void loadNotices(int page, int pageSize) {
        progressBar.setVisibility(View.VISIBLE);
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            String urlPath;
            // displayView 1 selects the user notices endpoint, and any other value selects the
            // post-sale endpoint. Both take the same query: API key, society id, page and
            // per_page. For example, page 2 with pageSize 20 ends in &page=2&per_page=20.
            if (userSession.getDisplayView() == 1) {
                urlPath = "https://app.example/user_all_notices.json?token="
                        + userSession.getApiKey() + "&id_society="
                        + userSession.getSocietyId()
                        + "&page=" + page
                        + "&per_page=" + pageSize;
            } else {
                urlPath = "https://app.example/post_sale_user_all_notices.json?token="
                        + userSession.getApiKey() + "&id_society="
                        + userSession.getSocietyId()
                        + "&page=" + page
                        + "&per_page=" + pageSize;
            }
            String temp = new StringBuilder().append("")
                    .append(urlPath)
                    .toString();
            requestManager = ApiClient.getInstance(getActivity());
            // The request is tagged "NoticeFragment" in the ApiClient queue, and this fragment
            // receives both the success and the error callback.
            requestManager.addJsonRequest("NoticeFragment", Request.Method.GET, urlPath, null, this, this);
        } else {
            progressBar.setVisibility(View.GONE);
            AppUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.internet_connection_error));
        }
    }

    /**
     * Hides the progress bar. NetworkUtils shows the error only while the fragment is still
     * attached to an activity.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        progressBar.setVisibility(View.GONE);

        if (getActivity() != null) {
            NetworkUtils.showError(getActivity(), error);
        }
    }

    /**
     * Expects a JSONObject. If it has a "code" key, it is treated as an error: the error text is
     * shown, but its wording is not changed here. Otherwise a non-empty "noticeboards" array is
     * parsed into Notice objects with Gson, and a new adapter over the whole list is installed. An
     * empty object or an empty array shows the no-data message. If "noticeboards" is absent and
     * there is no "code", getJSONArray throws, and the catch only prints the trace, leaving the
     * views as they were.
     */
    @Override
    public void onResponse(Object response) {
        progressBar.setVisibility(View.GONE);

        if (getActivity() != null) {
            try {
                JSONObject mainObject = (JSONObject) response;
                if (mainObject != null && mainObject.length() > 0 && (mainObject.has("code") || mainObject.getJSONArray("noticeboards").length() > 0)) {
                    // A 'code' key marks an error response
                    if (mainObject.has("code")) {
                        errorText.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        // Updated on every successful page, so PagingScrollListener always
                        // compares against the latest count.
                        totalPages = mainObject.getInt("pages");
                        Gson gson = new Gson();
                        JSONArray noticesObject = mainObject.getJSONArray("noticeboards");
                        // Example: a page of 20 items adds 20 notices, so after pages 1 and 2 the
                        // list holds 40 and the new adapter shows all 40.
                        for (int i = 0; i < noticesObject.length(); i++) {
                            JSONObject noticeObject = noticesObject.getJSONObject(i);
                            Notice notice = gson.fromJson(noticeObject.toString(), Notice.class);
                            notices.add(notice);
                        }
                        getContext();
                        adapter = new NoticeListAdapter(getActivity(), notices, database);
                        recyclerView.setAdapter(adapter);
                        recyclerView.setVisibility(View.VISIBLE);
                        errorText.setVisibility(View.GONE);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    recyclerView.setVisibility(View.GONE);
                    errorText.setVisibility(View.VISIBLE);
                    errorText.setText(R.string.no_data_error);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Reached when the fragment is detached: the list is hidden and the no-data message is
            // set without parsing the response.
            recyclerView.setVisibility(View.GONE);
            errorText.setVisibility(View.VISIBLE);
            errorText.setText(R.string.no_data_error);
        }
    }
}

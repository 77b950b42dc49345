/*
 * Shows the admin's published notices in pages, appending each page to one list that
 * PendingNoticeAdapter displays. onCreateView builds the views, list and adapter, then onResume
 * clears the list and requests page 1. The scroll listener asks for later pages through loadPage
 * while the page number does not exceed totalPages, which each non-empty response updates. Menu
 * permissions decide whether the create button shows and whether anything loads, and the session's
 * display view picks which of two endpoints serves the notices.
 */
package app.notice.pending.fragment;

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

import androidx.fragment.app.FragmentManager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.lorvarel.marathon.Home.activity.LorvarelApplication;
import com.lorvarel.marathon.R;
import com.lorvarel.marathon.ResidentUser.Notice.activity.CreateNoticeActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.dashboard2.MenuPermissions;
import app.notice.pending.adapter.PendingNoticeAdapter;
import app.ui.helper.AppUtils;
import app.network.ApiClient;
import app.prefs.SessionPrefs;
import app.model.society.Notice;
import app.util.StringUtils;
import app.network.NetworkUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PendingNoticeFragment extends Fragment
        implements Response.ErrorListener, Response.Listener, View.OnClickListener {

    public RecyclerView recyclerView;
    public FloatingActionButton fab;
    public SessionPrefs session;
    public ProgressBar progressBar;
    public TextView emptyText;
    public ArrayList<Notice> notices;
    public PendingNoticeAdapter adapter;
    /**
     * Page count from the last non-empty response. It stays 0 until one arrives, so
     * PendingPageListener loads nothing more before that.
     */
    public int totalPages;
    public ApiClient request;
    /**
     * One-based page requested next; perPage is sent as the per_page size, 25 notices a request.
     */
    public int page = 1;
    public int perPage = 25;

    public PendingNoticeFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        page = 1;

    }

    @Override
    public void onResume() {
        super.onResume();
        LorvarelApplication.getInstance().trackScreen(getString(R.string.adminConstruction));

        LorvarelApplication.getInstance().trackEvent(getString(R.string.adminConstruction), getString(R.string.visited), getString(R.string.adminConstruction));

        // Clearing first means returning to the screen replaces the list rather than adding a
        // second copy of page 1. notices is created in onCreateView, which runs before onResume.
        notices.clear();
        page = 1;
        refreshView();


    }

    /**
     * Without create permission the button is removed from the layout. Without view permission no
     * request is made, and the empty text shows a permission error instead of the list.
     */
    public final void refreshView() {
        if (MenuPermissions.noticeBoardCreate) {
            fab.setVisibility(View.VISIBLE);
        } else {
            fab.setVisibility(View.GONE);
        }

        if (MenuPermissions.noticeBoardView) {
            loadPage(page, perPage);
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
            emptyText.setText(R.string.no_permission_error);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_pending_notice, container, false);

        notices = new ArrayList<>();

        session = new SessionPrefs(getActivity());

        progressBar = (ProgressBar) view.findViewById(R.id.mProgressBarView);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        emptyText = (TextView) view.findViewById(R.id.noText);
        LinearLayoutManager

                layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // PendingPageListener holds this fragment and calls loadPage on it when its onLoadMore
        // fires.
        recyclerView.addOnScrollListener(new PendingPageListener(this));

        fab = (FloatingActionButton) view.findViewById(R.id.fab);
        fab.setOnClickListener(this);

        // The adapter gets the same list object this fragment appends to, so notifyDataSetChanged
        // in onResponse is enough to show new rows.
        adapter = new PendingNoticeAdapter(getActivity(), notices, getChildFragmentManager());
        recyclerView.setAdapter(adapter);


        return view;
    }

    /**
     * Builds a GET URL from the society id, user token, page and page size. It uses the
     * published-notices endpoint when the display view is 1 and the post-sale one otherwise. With
     * no network only a toast is shown and the progress bar stays as it was.
     */
    public void loadPage(int currentPage, int perPage) {
        if (getActivity() != null) {
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                progressBar.setVisibility(View.VISIBLE);
                String url;
                if (session.getDisplayView() == 1) {
                    StringBuilder builder = StringUtils.builderOf("https://www.housing.example/admin_published_notices.json?id_society=");
                    // appendSocietyId is given the separator that follows the id, so the token can
                    // be appended right after it.
                    StringUtils.appendSocietyId(session, builder, "&token=");
                    url = builder.append(session.getUserToken()).append("&page=").append(currentPage)
                            .append("&per_page=").append(perPage).toString();
                } else {
                    StringBuilder builder = StringUtils.builderOf("https://www.housing.example/post_sale_admin_published_notices.json?id_society=");
                    StringUtils.appendSocietyId(session, builder, "&token=");
                    url = builder.append(session.getUserToken()).append("&page=").append(currentPage)
                            .append("&per_page=").append(perPage).toString();
                }
                request = ApiClient.getInstance(getActivity());
                request.addJsonRequest("PendingNoticeFragment", Request.Method.GET, url, null, this, this);
            } else {
                AppUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.internet_connection_error));
            }
        } else {
            emptyText.setVisibility(View.VISIBLE);
            emptyText.setText("You are not associated with any society");
        }

    }

    /**
     * Parses each object in noticeboards with Gson and appends it, so later pages extend the list.
     * An empty page keeps existing rows and shows the no-data text only when the list is still
     * empty. A missing key or bad JSON is caught and printed after the progress bar is hidden.
     */
    @Override
    public void onResponse(Object response) {
        JSONObject res = (JSONObject) response;

        res.toString();
        if (getActivity() != null) {
            progressBar.setVisibility(View.GONE);
            try {
                if (res.getJSONArray("noticeboards").length() > 0) {
                    totalPages = res.getInt("pages");
                    JSONArray noticesArray = res.getJSONArray("noticeboards");
                    Gson gson = new Gson();
                    for (int i = 0; i < noticesArray.length(); i++) {
                        Notice notice = gson.fromJson(noticesArray.getJSONObject(i).toString(), Notice.class);
                        notices.add(notice);
                    }
                    adapter.notifyDataSetChanged();
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyText.setVisibility(View.GONE);
                } else if (notices.size() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    emptyText.setVisibility(View.VISIBLE);
                    emptyText.setText(R.string.no_data_error);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }


    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Only touches views while attached to an activity, then lets NetworkUtils.handleError
        // report the failure.
        if (getActivity() != null) {
            progressBar.setVisibility(View.GONE);
            NetworkUtils.handleError(getActivity(), error);
        }
    }

    @Override
    public void onClick(View v) {
        // The create button opens CreateNoticeActivity; onResume reloads page 1 when the user
        // comes back.
        if (v.getId() == R.id.fab) {
            startActivity(new Intent(getActivity(), CreateNoticeActivity.class));
        }
    }
}

/*
 * Lists the society's approved members in a RecyclerView. onCreateView only inflates and wires the
 * list. Each onResume logs the visit and, if the session has a society and the network is up,
 * shows the progress bar and sends a GET. Its result returns to this fragment's onResponse or
 * onErrorResponse. onResponse either builds a fresh ApprovedUserAdapter from the "user_societies"
 * array or shows a no-data message.
 */
package app.admin.users.manage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvarel.marathon.Home.activity.LorvarelApplication;
import com.lorvarel.marathon.R;

import app.model2.UserProfile;
import app.network.ApiClient;
import app.prefs.SessionPrefs;
import app.state.SharedState;
import app.ui.helper.AppUtils;

import app.util.StringUtils;
import app.network.NetworkUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApprovedUserFragment extends Fragment implements Response.ErrorListener, Response.Listener {

    public String tag = "ApprovedUserFragment";

    /**
     * Created in onCreateView, so onResume and the callbacks depend on the view having been
     * created first.
     */
    public SessionPrefs session;

    public RecyclerView recyclerView;
    public ApprovedUserAdapter adapter;
    public TextView noDataView;
    public ProgressBar progressBar;

    public ApiClient apiManager;

    public SharedState repository;


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_approved_user, container, false);

        session = new SessionPrefs(getActivity());
        repository = SharedState.getInstance();

        ArrayList<UserProfile> data = repository.items;


        recyclerView = view.findViewById(R.id.recyclerView);
        noDataView = view.findViewById(R.id.noData);
        progressBar = view.findViewById(R.id.mProgressBarView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        LorvarelApplication.getInstance().trackScreen(getString(R.string.approvedUser));
        AppUtils.logEvent(getString(R.string.approvedUser), getString(R.string.visited),
                getString(R.string.approvedUser));

        // "blank" is the no-society sentinel: no request is made, and the list is replaced by the
        // not_in_society text.
        final String societyId = session.getSocietyId();
        if (!societyId.equals("blank")) {
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                // Shows the progress bar, which both callbacks hide again; the society id and then
                // the session token are added to the URL.
                StringBuilder responseUrl = StringUtils.setVisibilityAndCreateBuilder(progressBar, View.VISIBLE,"https://www.portal.example/approved_user_societies.json?society_id=");
                StringUtils.appendSocietyId(session, responseUrl, "&token=");
                String urlWithToken = StringUtils.appendTokenAndBuild(session, responseUrl);

                apiManager = ApiClient.getInstance(getActivity());
                // This fragment receives both outcomes; a request goes out on every resume, so
                // coming back to the page reloads the list.
                apiManager.addJsonRequest(tag, Request.Method.GET, urlWithToken, null, this, this);
            } else {
                // Offline only gives a toast, and the list keeps whatever it showed before.
                AppUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.internet_connection_error));
            }
        } else {
            recyclerView.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
            noDataView.setText(R.string.not_in_society);
        }
    }

    @Override
    public void onResponse(Object response) {
        JSONObject responseObject = (JSONObject)response;
        // The bar is hidden first, and a detached fragment stops here because the adapter needs
        // the activity as its context.
        progressBar.setVisibility(View.INVISIBLE);

        if(getActivity() == null) return;
        // An empty or null body leaves the screen unchanged; a body without "user_societies"
        // throws JSONException, which is caught below.
        if (responseObject != null && responseObject.length() > 0) {
            try {
                JSONArray userArray = responseObject.getJSONArray("user_societies");
                if (userArray.length() > 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    noDataView.setVisibility(View.GONE);
                    // Each reply replaces the adapter with one built over the fresh array, rather
                    // than updating the old one.
                    adapter = new ApprovedUserAdapter(getActivity(), responseObject.getJSONArray("user_societies"));
                    recyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                } else {
                    recyclerView.setVisibility(View.GONE);
                    noDataView.setVisibility(View.VISIBLE);
                    noDataView.setText(R.string.no_data_error);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        progressBar.setVisibility(View.INVISIBLE);

        // Errors that arrive after the fragment is detached are dropped; otherwise NetworkUtils
        // reports them.
        if(getActivity() == null) return;
        NetworkUtils.handleError(getActivity(), error);
    }
}

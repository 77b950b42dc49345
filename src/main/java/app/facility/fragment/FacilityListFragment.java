/*
 * Fetches the facility setups from the admin endpoint once, when the view is created, and shows
 * them in a vertical list or a no-data message. The request is sent from onCreateView only if the
 * network is available; otherwise a toast is shown and the list stays empty. onResponse parses the
 * whole JSON with Gson into FacilitySetupResponse and builds a new FacilityListAdapter from its
 * setups each time. onResume only records a screen view and a visit event.
 */
package app.facility.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.network.ApiClient;
import app.facility.adapter.FacilityListAdapter;
import app.facility.model.FacilitySetupResponse;
import app.network.NetworkUtils;
import app.prefs.SessionPrefs;
import app.ui.helper.AppUtils;
import app.util.StringUtils;
import com.google.gson.Gson;
import com.lorvarel.marathon.Home.activity.LorvarelApplication;
import com.lorvarel.marathon.R;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONObject;

public class FacilityListFragment extends Fragment implements Response.ErrorListener,
        Response.Listener
{

    public SessionPrefs sessionManager;
    public FacilityListAdapter adapter;
    public String from="user_role";
    public ApiClient apiClient;
    public RecyclerView recyclerView;
    public TextView errorText;
    /**
     * Holds the last parsed response and is replaced on each non-empty load.
     */
    public FacilitySetupResponse setupResponse;
    public ProgressBar progressBar;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_facility_list, container, false);

        sessionManager=new SessionPrefs(getActivity());
        progressBar=(ProgressBar)view.findViewById(R.id.mProgressBarView);
        errorText=(TextView)view.findViewById(R.id.mTxtError);
        recyclerView=(RecyclerView)view.findViewById(R.id.mRecyclerView);
        LinearLayoutManager layoutManager=  new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            // The progress bar and View.VISIBLE go to the URL builder with the endpoint base. Both
            // response callbacks hide the bar again.
            StringBuilder builder=StringUtils.buildUrl(progressBar, View.VISIBLE,"https://www.api-host.example/crm/admin/facility_setups.json?token=");
            String url =StringUtils.finishUrl(sessionManager,builder);
            apiClient = ApiClient.getInstance(getActivity());
            // The fragment is both listener and error listener, and the request is tagged
            // "FACILITY_REQUEST_TAG".
            apiClient.addJsonRequest("FACILITY_REQUEST_TAG", Request.Method.GET, url, null, this, this);
        } else {
            AppUtils.showToast(getActivity(),getResources().getString(R.string.internet_connection_error));
        }

        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        LorvarelApplication.getInstance().trackScreen(getString(R.string.facility));
        AppUtils.logEvent(getString(R.string.facility), getString(R.string.visited), getString(R.string.facility));
    }

    @Override
    public void onResponse(Object response) {
        JSONObject jsonObject = (JSONObject) response;
            Gson gson=new Gson();
        progressBar.setVisibility(View.GONE);
            // The list is shown only when "facility_setups" exists and holds at least one element.
            // For example, {"facility_setups":[]} shows the no-data text.
            if (jsonObject.has("facility_setups") && jsonObject.optJSONArray("facility_setups").length()>0) {
                setupResponse =  gson.fromJson(jsonObject.toString(),FacilitySetupResponse.class);
                // A new adapter is created for each response, so the list is replaced outright
                // rather than appended to.
                adapter =new FacilityListAdapter(getActivity(), setupResponse.getFacilitySetups());
                recyclerView.setAdapter(adapter);
                recyclerView.setVisibility(View.VISIBLE);
                errorText.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
            } else {
                recyclerView.setVisibility(View.GONE);
                errorText.setVisibility(View.VISIBLE);
                errorText.setText(R.string.no_data_error);
            }

    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Errors after detach are ignored. Otherwise the bar is hidden and the error goes to
        // NetworkUtils.handleError.
        if (getActivity() != null) {
            progressBar.setVisibility(View.GONE);
            NetworkUtils.handleError(getActivity(), error);
        }
    }
}

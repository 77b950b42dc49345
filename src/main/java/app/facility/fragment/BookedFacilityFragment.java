/*
 * Lists facility bookings in pages of 25, appending each page to one list that also backs the
 * adapter. onCreateView resets that list and the page counter, attaches an endless-scroll listener
 * and requests page 1. The scroll listener later sets currentPage and calls loadBookings again.
 * loadBookings uses the admin endpoint for club admins or managers and the user endpoint
 * otherwise, and records the choice in from, which the adapter receives on each response. The
 * recycler or a no-data message is shown depending on whether any bookings have built up.
 */
package app.facility.fragment;

import android.annotation.SuppressLint;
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
import app.facility.adapter.FacilityBookingAdapter;
import app.booking.Booking;
import app.booking.BookingResponse;
import app.dashboard2.MenuPermissions;
import app.network.NetworkUtils;
import app.prefs.SessionPrefs;
import app.state.SharedState;
import app.ui.helper.AppUtils;
import app.util.StringUtils;
import com.google.gson.Gson;
import com.lorvarel.marathon.Home.activity.LorvarelApplication;
import com.lorvarel.marathon.R;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;

import org.json.JSONObject;

public class BookedFacilityFragment extends Fragment implements Response.ErrorListener,
        Response.Listener
{

    public RecyclerView recyclerView;
    public TextView errorText;
    public FacilityBookingAdapter adapter;
    public ProgressBar progressBar;
    /**
     * The adapter holds this same list, so rows must be added to it before notifyDataSetChanged.
     * Replacing the list object would leave the adapter showing the old one.
     */
    public ArrayList<Booking> bookings;
    public SessionPrefs sessionManager;
    public ApiClient apiClient;
    /**
     * Page numbers start at 1; BookedFacilityScrollListener sets this before each further load.
     */
    public int currentPage=1;
    /**
     * Holds "admin_role" or "user_role". The adapter receives its initial value at construction,
     * before any role check has run.
     */
    public String from="user_role";
    @Override
    public void onResume() {
        super.onResume();
        LorvarelApplication.getInstance().trackScreen(getString(R.string.facility));
        AppUtils.logEvent(getString(R.string.facility), getString(R.string.visited), getString(R.string.facility));
    }


    public final void loadBookings(){
        // The admin and manager branches are identical: both switch from to "admin_role" and call
        // loadAdminBookings.
        if (MenuPermissions.myClubAdmin){
            from="admin_role";
            loadAdminBookings();
        }
        else if (MenuPermissions.myClubManager){
            from="admin_role";
            loadAdminBookings();
        }
        else {
            from="user_role";
            // A request is made only while the fragment is attached and online; offline, a toast
            // is the only effect.
            if (getActivity() != null) {
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                   // The progress bar and View.VISIBLE are passed to the URL builder along with
                   // the endpoint base. onResponse and onErrorResponse hide the bar again.
                   StringBuilder builder = StringUtils.buildUrl(progressBar, View.VISIBLE,"https://www.api-host.example/crm/facility_bookings.json?token=");
                   StringUtils.appendParam(sessionManager,builder,"&page=");
                   // The page number follows the "&page=" fragment and is followed by
                   // "&per_page=25", a fixed page size. For example, currentPage 3 asks for page
                   // 3.
                   String url =StringUtils.appendPage(builder,currentPage,"&per_page=25");
                    String logUrl = "" + url;
                    apiClient = ApiClient.getInstance(getActivity());
                    // The fragment is both success and error listener, and the request is tagged
                    // "BookedFacilityFragment".
                    apiClient.addJsonRequest("BookedFacilityFragment", Request.Method.GET, url, null, this, this);
                } else {
                    AppUtils.showToast(getActivity(),getActivity().getResources().getString(R.string.internet_connection_error));
                }
            }
        }
    }


    /**
     * Does not set from itself, so each caller assigns "admin_role" before calling it.
     */
    public void loadAdminBookings() {
        if (getActivity() != null) {
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                StringBuilder builder = StringUtils.buildUrl(progressBar, View.VISIBLE,"https://www.api-host.example/crm/admin/facility_bookings.json?token=");
                StringUtils.appendParam(sessionManager,builder,"&page=");
                String url =StringUtils.appendPage(builder,currentPage,"&per_page=25");
                String logUrl = "" + url;
                apiClient = ApiClient.getInstance(getActivity());
                apiClient.addJsonRequest("BookedFacilityFragment", Request.Method.GET, url, null, this, this);
            } else {
                AppUtils.showToast(getActivity(),getActivity().getResources().getString(R.string.internet_connection_error));
            }
        }
    }
    @SuppressLint("LongLogTag")
    @Override
    public void onResponse(Object response) {
        JSONObject jsonObject = (JSONObject) response;
        // Responses that arrive after the fragment has detached are ignored.
        if (getActivity() != null) {

            try {
                progressBar.setVisibility(View.GONE);

                // Rows are appended only when the "facility_bookings" key is present and
                // non-empty. Visibility is then worked out from the whole list built up so far, so
                // an empty later page keeps earlier rows shown.
                if (jsonObject.has("facility_bookings")) {
                    BookingResponse bookingResponse = new Gson().fromJson(jsonObject.toString(), BookingResponse.class);
                    if (bookingResponse.getFacilityBookings().size() > 0) {
                        bookings.addAll(bookingResponse.getFacilityBookings());
                    }
                    adapter.notifyDataSetChanged();
                    // from is assigned after notifyDataSetChanged, so the adapter sees the new
                    // value on its next bind.
                    adapter.from=from;
                }
                if (bookings.size() > 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    errorText.setVisibility(View.GONE);
                } else {
                    recyclerView.setVisibility(View.GONE);
                    errorText.setVisibility(View.VISIBLE);
                    errorText.setText(R.string.no_data_error);
                }

            } catch (Exception e) {
                // Any parse or view exception is only printed, and the list keeps whatever was
                // added before it.
                e.printStackTrace();
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_booked_facility, container, false);
        // A recreated view starts from a fresh list at page 1 rather than appending to old data.
        bookings =new ArrayList<>();
        currentPage=1;
        progressBar=(ProgressBar)view.findViewById(R.id.mProgressBarView);
        SharedState.getInstance();
        sessionManager=new SessionPrefs(getActivity());
        errorText=(TextView)view.findViewById(R.id.mTxtError);
        recyclerView=(RecyclerView)view.findViewById(R.id.mRecyclerView);
        LinearLayoutManager layoutManager=  new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The listener keeps a reference to this fragment and drives each load after the first.
        recyclerView.addOnScrollListener(new BookedFacilityScrollListener(BookedFacilityFragment.this));
        // The adapter receives the list reference and from's value at this moment, which is still
        // the default or the last role used.
        adapter =new FacilityBookingAdapter(getActivity(),from,this.bookings);
        recyclerView.setAdapter(adapter);
        loadBookings();
        return view;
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

/*
 * Shows the society's facility bookings to an admin and offers a button to create a new booking.
 * onCreateView only sets up the session, views and layout manager; the fetch happens in onStart,
 * so the list is requested again each time the fragment starts. onResponse parses the whole
 * response with Gson into a BookingResponse and installs a new FacilityBookingAdapter over its
 * bookings, replacing any earlier adapter. A missing or empty facility_bookings array shows the
 * no-data message instead.
 */
package app.admin.facility.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.lorvarel.marathon.Home.activity.LorvarelApplication;
import com.lorvarel.marathon.R;
import com.lorvarel.marathon.ResidentUser.Facility.activity.CreateFacilityActivity;

import app.util.StringUtils;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import app.network.NetworkUtils;
import app.ui.helper.AppUtils;
import app.prefs.SessionPrefs;
import app.network.ApiClient;
import app.booking.Booking;
import app.booking.BookingResponse;
import app.admin.facility.adapter.FacilityBookingAdapter;

import java.util.ArrayList;

import org.json.JSONObject;

public class FacilityBookingsFragment extends Fragment implements View.OnClickListener, Response.ErrorListener, Response.Listener {
    // Declaration
    public ApiClient requestHelper;
    public RecyclerView recyclerView;
    public TextView errorText;

    /**
     * Created in onCreateView and read in onStart to build the request URL, which works because
     * onCreateView runs before onStart.
     */
    public SessionPrefs session;
    /**
     * Null until the first response that contains bookings.
     */
    public FacilityBookingAdapter bookingAdapter;

    public FloatingActionButton addFab;

    public FacilityBookingsFragment() {
    }

    @Override
    public void onStart() {
        super.onStart();
        LorvarelApplication.getInstance().trackScreen(getString(R.string.facility));
        // Each start logs a visit and sends a new request.
        AppUtils.logEvent(getString(R.string.facility), getString(R.string.visited), getString(R.string.facility));


        if (getActivity() != null) {
            if (NetworkUtils.isConnected(getActivity())) {
                StringBuilder urlBilding = StringUtils.startBuilder("https://www.society-portal.example/crm/admin/" +
                        "facility_bookings.json?token=");
                // The only query parameter is the session token.
                String url = StringUtils.appendTokenAndBuild(session, urlBilding);

                requestHelper = ApiClient.getInstance(getActivity());
                // Tagged "HelpDeskFragment", with this fragment as both listeners.
                requestHelper.addJsonRequest("HelpDeskFragment", Request.Method.GET, url, null, this, this);
            } else {
                AppUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.internet_connection_error));
            }
        }
    }

    @SuppressLint("LongLogTag")
    @Override
    public void onResponse(Object result)
    {
        // The listener interface is raw, so the result arrives as Object and is cast to the JSON
        // object that the request produces.
        JSONObject response = (JSONObject) result;
        if (getActivity() != null) {
            try {
                if (response.has("facility_bookings") && response.getJSONArray("facility_bookings").length() > 0) {
                    // Gson maps the full response, not just the array, so BookingResponse must
                    // match the top-level JSON.
                    BookingResponse bookingResponse = new Gson().fromJson(response.toString(), BookingResponse.class);

                    // A fresh adapter for each response means the list is replaced, not appended
                    // to.
                    bookingAdapter = new FacilityBookingAdapter(getActivity(), bookingResponse.getFacilityBookings());

                    recyclerView.setVisibility(View.VISIBLE);
                    errorText.setVisibility(View.GONE);
                    recyclerView.setAdapter(bookingAdapter);
                    bookingAdapter.notifyDataSetChanged();
                } else {
                    // With no bookings, the list is hidden behind the no-data message.
                    recyclerView.setVisibility(View.GONE);
                    errorText.setVisibility(View.VISIBLE);
                    errorText.setText(R.string.no_data_error);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onClick(View v) {
        // Tapping the floating button opens the facility creation screen.
        if (v.getId() == R.id.fab) {
            Intent nIntent = new Intent(getActivity(), CreateFacilityActivity.class);
            startActivity(nIntent);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Defines the xml file for the fragment
        View rootView = inflater.inflate(R.layout.fragment_admin_facility, container, false);
        ArrayList<Booking> bookings = new ArrayList<Booking>();

        FragmentActivity activity = getActivity();
        session = new SessionPrefs(activity);

        errorText = (TextView) rootView.findViewById(R.id.mTxtError);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        addFab = (FloatingActionButton) rootView.findViewById(R.id.fab);
        // The fragment handles the button tap itself, in onClick.
        addFab.setOnClickListener(this);

        LinearLayoutManager llm = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(llm);

        return rootView;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Errors are reported only while attached; no progress dialog is used here.
        if (getActivity() != null) {
            NetworkUtils.handleError(getActivity(), error);
        }
    }

}

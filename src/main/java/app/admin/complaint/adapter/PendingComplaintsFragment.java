/*
 * Shows the society's help desk complaints to an admin as a paged, vertically scrolling list.
 * onCreateView sets up the session, views and adapter, then calls loadComplaints only if the
 * complaints-view permission is set; otherwise it shows a no-permission message. Each load asks
 * for one page of 25 from one of two endpoints, chosen by the session's display view. onResponse
 * appends the parsed complaints to the list the adapter shares, so pages accumulate.
 * PendingScrollListener sets pageNumber and calls loadComplaints again as the user scrolls, and a
 * progress dialog covers each request until a callback dismisses it.
 */
package app.admin.complaint.adapter;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lorvarel.marathon.Admin.AdminActivity;
import com.lorvarel.marathon.Home.activity.LorvarelApplication;
import com.lorvarel.marathon.R;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import app.network.NetworkUtils;
import app.ui.helper.AppUtils;
import app.dashboard2.MenuPermissions;
import app.network.ApiClient;
import app.prefs.SessionPrefs;
import app.util.StringUtils;
import complaint.model.Complaint;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

// Pending Fragment class
public class PendingComplaintsFragment extends Fragment implements Response.ErrorListener, Response.Listener<JSONObject> {
    // Declaration
    public ArrayList<Complaint> complaints;
    /**
     * Network client, fetched again on every load.
     */
    public ApiClient requestHelper;

    public RecyclerView recyclerView;
    public TextView noDataText;

    public ProgressDialog progressDialog;
    public SessionPrefs session;

    public PendingComplaintsAdapter complaintAdapter;
    /**
     * Page requested by the next load; starts at 1 and is overwritten by PendingScrollListener
     * before each further load.
     */
    public int pageNumber = 1;

    public PendingComplaintsFragment() {

    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, not only the first, so each return to this screen is logged as
        // another visit.
        LorvarelApplication.getInstance().trackScreen(getString(R.string.adminPendingHelpDesk));
        AppUtils.logEvent(getString(R.string.adminPendingHelpDesk), getString(R.string.visited), getString(R.string.adminPendingHelpDesk));
    }

    /**
     * Needs onCreateView to have run first, because the URL is built from session. Without a
     * connection it only shows a toast and sends nothing.
     */
    public void loadComplaints() {
        if (NetworkUtils.isConnected(getActivity())) {

            // The dialog cannot be cancelled by the user, and it is kept in a field so whichever
            // callback runs can dismiss it.
            progressDialog = ProgressDialog.show(getActivity(), "", "Please Wait...", false);
            String url;

            // Display view 1 selects the admin help desk endpoint; any other value selects the
            // post-sale admin endpoint. Both build the same query: token, society_id, page taken
            // from pageNumber, and per_page fixed at 25.
            if (session.getDisplayView() == 1) {
                StringBuilder complaintUrlBilding = StringUtils.startBuilder("https://www.society-portal.example/admin/" +
                        "society_helpdesk.json?token=");
                StringUtils.appendToken(session, complaintUrlBilding, "&society_id=");
                StringUtils.appendSocietyId(session, complaintUrlBilding, "&page=");
                url = StringUtils.appendAndBuild(complaintUrlBilding, pageNumber, "&per_page=25");
            } else {
                StringBuilder complaintUrlBilding = StringUtils.startBuilder("https://www.society-portal.example/" +
                        "post_sale_admin_society_helpdesk.json?token=");
                StringUtils.appendToken(session, complaintUrlBilding, "&society_id=");
                StringUtils.appendSocietyId(session, complaintUrlBilding, "&page=");
                url = StringUtils.appendAndBuild(complaintUrlBilding, pageNumber, "&per_page=25");
            }

            requestHelper = ApiClient.getInstance(getActivity());
            // This fragment is both the success and the error listener, under the request tag
            // "PendingComplaintsFragment".
            requestHelper.addJsonRequest("PendingComplaintsFragment", Request.Method.GET, url, null, this, this);

        } else {
            AppUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.internet_connection_error));
        }
    }

    // Override Method
    @SuppressLint("LongLogTag")
    @Override
    public void onResponse(JSONObject result) {
        // Response is set
        JSONObject response = result;
        // Dismissed before the attachment check, so the dialog closes even if the fragment has
        // been detached meanwhile.
        progressDialog.dismiss();
        if (getActivity() != null) {
            try {
                // A null response or a missing or empty complaints array counts as a page with no
                // rows.
                if (response != null && response.has("complaints") && response.getJSONArray("complaints").length() > 0) {
                    JSONArray complaintsArray = response.getJSONArray("complaints");
                    Gson gson = new Gson();

                    // Each JSON object is parsed by Gson into a Complaint and appended, so page 2
                    // is added after page 1 rather than replacing it.
                    for (int i = 0; i < complaintsArray.length(); i++) {

                        Complaint complaint = gson.fromJson(complaintsArray.getJSONObject(i).toString(), Complaint.class);
                        complaints.add(complaint);
                    }
                    recyclerView.setVisibility(View.VISIBLE);
                    noDataText.setVisibility(View.GONE);
                    // The adapter holds this same list object, so notifying it is enough to show
                    // the new rows.
                    complaintAdapter.notifyDataSetChanged();
                } else {
                    // An empty later page leaves the earlier rows on screen; the no-data message
                    // appears only when nothing has been loaded at all.
                    if (complaints.size() == 0) {
                        recyclerView.setVisibility(View.GONE);
                        noDataText.setVisibility(View.VISIBLE);
                        noDataText.setText(R.string.no_data_error);
                    }
                }
            } catch (Exception e) {
                // Parse errors are only printed to the stack trace.
                e.printStackTrace();
            }
        }
    }

    // Override Method
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Defines the xml file for the fragment
        View rootView = inflater.inflate(R.layout.fragment_pending_help_desk, container, false);
        // Created once per view; the adapter and onResponse both work on this same list.
        complaints = new ArrayList<>();

        FragmentActivity activity = getActivity();
        // Must be set before loadComplaints runs below, since the request URL is built from it.
        session = new SessionPrefs(activity);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        noDataText = (TextView) rootView.findViewById(R.id.noText);

        LinearLayoutManager llm = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(llm);

        // Triggers further page loads as the list is scrolled.
        recyclerView.addOnScrollListener(new PendingScrollListener(this));

        complaintAdapter = new PendingComplaintsAdapter(getActivity(), complaints);
        recyclerView.setAdapter(complaintAdapter);
        // HelpDesk Pending Console Permission
        if (MenuPermissions.complaintsView) {
            loadComplaints();
        } else {
            recyclerView.setVisibility(View.GONE);
            noDataText.setVisibility(View.VISIBLE);
            noDataText.setText(R.string.no_permission_error);
        }

        return rootView;
    }

    // Override Method
    @Override
    public void onErrorResponse(VolleyError error) {
        // Only report the error while attached to an activity
        if (getActivity() != null) {
            // Here the dialog is dismissed only while attached, unlike in onResponse.
            progressDialog.dismiss();
            NetworkUtils.handleError(getActivity(), error);
        }
    }

    // Creating RecyclerView.Adapter
    public class PendingComplaintsAdapter extends RecyclerView.Adapter implements Response.ErrorListener, Response.Listener<JSONObject> {
        // Declare the data array
        public Context context;
        /**
         * The same list instance as the fragment's complaints field, passed in from onCreateView.
         */
        public final ArrayList<Complaint> complaints;
        // The fragment that owns this adapter
        final PendingComplaintsFragment fragment = PendingComplaintsFragment.this;

        public PendingComplaintsAdapter(Context context, ArrayList<Complaint> complaints) {
            this.context = context;
            this.complaints = complaints;
        }
        @Override
        public int getItemCount() {
            return complaints.size();
        }

        /**
         * When the adapter is a request's listener, a non-empty response reopens AdminActivity at
         * position 0 for the Help Desk module. FLAG_ACTIVITY_CLEAR_TOP clears any activities above
         * an existing instance instead of stacking a new one.
         */
        @Override
        public void onResponse(JSONObject result) {
            JSONObject response = result;
            // This is the fragment's progressDialog field, the same one its own loads use.
            progressDialog.dismiss();

            if (context != null && response != null) {
                try {
                    if (response.length() > 0) {
                        Intent iComplaint = new Intent(context, AdminActivity.class);
                        iComplaint.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        iComplaint.putExtra("AdminActivityPosition", 0);
                        iComplaint.putExtra("moduleName", "Help Desk");
                        context.startActivity(iComplaint);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            // Dismissed before the context check, so the dialog closes even when no error is
            // reported.
            progressDialog.dismiss();
            if (context != null) {
                NetworkUtils.handleError(context, error);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            View view = LayoutInflater.from(context).inflate(R.layout.admin_pending_helpdesk_child, parent, false);
            return new PendingComplaintViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PendingComplaintViewHolder holderLocal = (PendingComplaintViewHolder) holder;

            holderLocal.complaintNo.setText("" + StringUtils.startBuilder("").append(complaints.get(position).getTicketNumber()));
            holderLocal.titleText.setText(complaints.get(position).getHeading());
            holderLocal.categoryText.setText(complaints.get(position).getCategoryType());
            // Dates are formatted by AppUtils.formatDateAndTime and prefixed with "Date-"; poster
            // names are prefixed with "By-".
            holderLocal.postedOn.setText(StringUtils.startBuilder("Date-").append(AppUtils.formatDateAndTime(complaints.get(position).getCreatedAt())));
            holderLocal.postedBy.setText(StringUtils.startBuilder("By-").append(complaints.get(position).getPostedBy()));
            // An empty updatedBy hides its line. The other branch sets it visible again because
            // holders are reused across rows.
            if (!complaints.get(position).getUpdatedBy().equals("")) {
                holderLocal.updatedBy.setVisibility(View.VISIBLE);
                holderLocal.updatedBy.setText(StringUtils.startBuilder("By-").append(complaints.get(position).getUpdatedBy()));
            } else {
                holderLocal.updatedBy.setVisibility(View.GONE);
            }
            holderLocal.updatedOn.setText(StringUtils.startBuilder("Date-").append(AppUtils.formatDateAndTime(complaints.get(position).getUpdatedAt())));

            try {
                // A null color code leaves the status text color as it is.
                if (complaints.get(position).getColorCode() != null) {
                    holderLocal.statusText.setTextColor(Color.parseColor(complaints.get(position).getColorCode()));
                }
            } catch (StringIndexOutOfBoundsException | IllegalArgumentException e) {
                holderLocal.statusText.setTextColor(getResources().getColor(R.color.orange));
            }

            holderLocal.statusText.setText(complaints.get(position).getIssueStatus());
            // The tag stores the bound position, which PendingComplaintClickListener reads to find
            // the complaint.
            holderLocal.layoutMain.setTag(position);
            // Setting an Item Click listener for the View
            holderLocal.layoutMain.setOnClickListener(new PendingComplaintClickListener(this));
        }

        /**
         * Holds a row's views, looked up once when the row is inflated.
         */
        public class PendingComplaintViewHolder extends RecyclerView.ViewHolder {
            public TextView titleText;
            public TextView categoryText;
            public TextView postedOn;
            public LinearLayout layoutMain;
            public TextView postedBy;
            public TextView updatedBy;
            public TextView updatedOn;
            public TextView statusText;
            public TextView complaintNo;

            public PendingComplaintViewHolder(View v) {
                super(v);
                layoutMain = (LinearLayout) v.findViewById(R.id.mComplaintLayout);
                categoryText = (TextView) v.findViewById(R.id.mTextCategory);
                titleText = (TextView) v.findViewById(R.id.mTextTitle);
                postedBy = (TextView) v.findViewById(R.id.mpostedBy);
                postedOn = (TextView) v.findViewById(R.id.mPostedOn);
                TextView isUrgentText = (TextView) v.findViewById(R.id.isUrgentTextLable);
                updatedOn = (TextView) v.findViewById(R.id.mUpdatedOn);
                updatedBy = (TextView) v.findViewById(R.id.mUpdatedBy);
                statusText = (TextView) v.findViewById(R.id.mCurrentStatus);
                complaintNo = (TextView) v.findViewById(R.id.mComplaintNo);
            }
        }
    }
}

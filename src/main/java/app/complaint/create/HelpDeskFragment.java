/*
 * Shows a paged list of help-desk complaints whose endpoint, adapter and add button depend on the
 * static MenuPermissions flags and the session's display view. onCreateView wires the views and,
 * when the helpdesk feature flag is on, calls setupAdapter, which attaches one of two inner
 * adapters and then calls loadComplaints. Each Volley reply comes back to onResponse or
 * onErrorResponse on this fragment. onResponse appends parsed Complaint objects to the one
 * complaints list that the attached adapter also holds, so notifyDataSetChanged is enough to
 * redraw. Scrolling raises currentPage up to totalPages, and refresh resets both before starting
 * over.
 */
package app.complaint.create;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.lorvarel.marathon.R;
import com.lorvarel.marathon.ResidentUser.Helpdesk.activity.HelpDeskActivity;
import com.lorvarel.marathon.ResidentUser.Helpdesk.activity.HelpDeskDetailViewActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import app.network.NetworkUtils;
import app.network.ApiClient;
import app.prefs.SessionPrefs;
import app.dashboard2.FeatureFlags;
import app.dashboard2.MenuPermissions;
import app.osr.appointment.OsrFeedbackDialog;
import app.ui.helper.AppUtils;
import app.ui.helper.EndlessScrollListener;
import callbacks.Refreshable;
import complaint.model.Complaint;
import complaint.model.ComplaintFeedback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as its own click handler, its own Refreshable and both Volley listeners, so every request
 * started by loadComplaints reports back to this instance.
 */
public class HelpDeskFragment extends Fragment implements View.OnClickListener, Refreshable, Response.ErrorListener, Response.Listener<JSONObject> {
    public FloatingActionButton addButton;
    public TextView ticketNumber;
    public LinearLayout feedbackLayout;
    /**
     * One-based page sent as page=; only the scroll listener raises it and only refresh sets it
     * back to 1.
     */
    public int currentPage = 1;
    public int perPage = 20;
    public Activity activity;
    public SessionPrefs session;
    public ProgressBar progressBar;
    /**
     * Mirrors the last setUserVisibleHint value; onResponse refreshes the status views only while
     * it is true.
     */
    public boolean isUserVisible = false;
    public ApiClient requestManager;
    public RecyclerView complaintsList;
    public TextView errorText;
    public HelpDeskAdapter helpDeskAdapter;
    /**
     * Used in place of helpDeskAdapter when isAdminList is true; setAdapter replaces whichever
     * adapter was attached before.
     */
    public PendingComplaintsAdapter pendingAdapter;
    /**
     * Page count from the response's pages field; it stays 0 until the first reply, so the scroll
     * listener cannot request another page before then.
     */
    public int totalPages;
    /**
     * Holds every loaded page; created in onCreateView and handed by reference to whichever
     * adapter setupAdapter builds.
     */
    public ArrayList<Complaint> complaints;
    /**
     * Set by setupAdapter for the operator and engineer roles; onResponse reads it to pick the
     * adapter to notify.
     */
    public boolean isAdminList = false;

    /**
     * Builds the GET URL for the first matching permission and queues it. The checks run in the
     * order complaintsView, helpDeskView, helpDeskEngineerView, so a user holding several of them
     * gets only the first URL. With none of them, or with no attached activity, nothing is sent.
     * Without a network it shows a toast and leaves the progress bar as it was.
     */
    public final void loadComplaints() {
        if (MenuPermissions.complaintsView) {
            if (getActivity() != null) {
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    progressBar.setVisibility(View.VISIBLE);
                    StringBuilder stringBuilder;
                    // Display view 1 selects the per-user helpdesk endpoint; any other value
                    // selects the admin complaints endpoint, with the same token, society, page
                    // and per_page parameters.
                    if (session.getDisplayView() == 1) {
                        // User View
                        stringBuilder = new StringBuilder("https://www.society-portal.example/user/society_helpdesk.json?token=");
                        stringBuilder.append(session.getSessionId());
                        stringBuilder.append("&society_id=");
                        stringBuilder.append(session.getSocietyId());
                        stringBuilder.append("&page=");
                        stringBuilder.append(currentPage);
                        stringBuilder.append("&per_page=");
                        stringBuilder.append(perPage);
                    } else {
                        // Admin/Staff View
                        stringBuilder = new StringBuilder("https://www.society-portal.example/post_sale/admin/complaints.json?token=");
                        stringBuilder.append(session.getSessionId());
                        stringBuilder.append("&society_id=");
                        stringBuilder.append(session.getSocietyId());
                        stringBuilder.append("&page=");
                        stringBuilder.append(currentPage);
                        stringBuilder.append("&per_page=");
                        stringBuilder.append(perPage);
                    }
                    String url = stringBuilder.toString();
                    String tempUrl = "" + url;

                    requestManager = ApiClient.getInstance(getActivity());
                    // The fragment is passed as both success and error listener, so the reply
                    // arrives in onResponse or onErrorResponse.
                    requestManager.addJsonRequest("HelpDeskFragment", Request.Method.GET, url, null, this, this);

                } else {
                    AppUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.internet_connection_error));
                }
            }
        } else if (MenuPermissions.helpDeskView) {
            if (getActivity() != null) {
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    progressBar.setVisibility(View.VISIBLE);
                    StringBuilder stringBuilder;

                    stringBuilder = new StringBuilder("https://www.society-portal.example/admin/society_helpdesk.json?token=");
                    stringBuilder.append(session.getSessionId());
                    stringBuilder.append("&society_id=");
                    stringBuilder.append(session.getSocietyId());
                    stringBuilder.append("&page=");
                    stringBuilder.append(currentPage);
                    stringBuilder.append("&per_page=");
                    stringBuilder.append(perPage);
                    String url = stringBuilder.toString();
                    String tempUrl = "" + url;

                    requestManager = ApiClient.getInstance(getActivity());
                    requestManager.addJsonRequest("HelpDeskFragment", Request.Method.GET, url, null, this, this);

                } else {
                    AppUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.internet_connection_error));
                }
            }
        } else if (MenuPermissions.helpDeskEngineerView && getActivity() != null) {
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                progressBar.setVisibility(View.VISIBLE);
                StringBuilder stringBuilder;

                // Staff View
                stringBuilder = new StringBuilder("https://www.society-portal.example/admin/society_helpdesk.json?token=");
                stringBuilder.append(session.getSessionId());
                stringBuilder.append("&society_id=");
                stringBuilder.append(session.getSocietyId());
                // Adds filter parameters for the staff id read from preferences, which defaults to
                // 0 when the key is absent, and again for the society id.
                stringBuilder.append("&q[assigned_to_eq]=");
                stringBuilder.append(session.preferences.getInt(session.staffIdKey, 0));
                stringBuilder.append("&q[m]=or&q[user_society_id_eq]=");
                stringBuilder.append(session.getSocietyId());
                stringBuilder.append("&page=");
                stringBuilder.append(currentPage);
                stringBuilder.append("&per_page=");
                stringBuilder.append(perPage);
                String url = stringBuilder.toString();
                String tempUrl = "" + url;

                requestManager = ApiClient.getInstance(getActivity());
                requestManager.addJsonRequest("HelpDeskFragment", Request.Method.GET, url, null, this, this);

            } else {
                AppUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.internet_connection_error));
            }
        }
    }

    /**
     * Sets the add button from the first complaint in the list, so it only means something after a
     * page has loaded; a null or empty list changes nothing. With create permission, an open first
     * complaint shows the button. A closed one whose first feedback has a positive rating also
     * shows it. A closed one with no feedback, or with a rating of 0 or less, opens the feedback
     * dialog and hides the button. Without create permission the button is hidden.
     */
    @SuppressLint("RestrictedApi")
    public void updateStatusViews() {
        if (complaints != null && complaints.size() > 0) {
            Complaint complaint = complaints.get(0);
            if (MenuPermissions.complaintsCreate) {
                // The state is compared ignoring case, so closed or CLOSED also match.
                if (complaint.getCurrentFixedState().equalsIgnoreCase("Closed")) {
                    ArrayList<ComplaintFeedback> feedbacks = complaint.getFeedbacks();
                    if (feedbacks.size() > 0) {
                        if (feedbacks.get(0).getRating() > 0) {
                            String rating = "" + feedbacks.get(0).getRating();
                            addButton.setVisibility(View.VISIBLE);
                            feedbackLayout.setVisibility(View.GONE);
                            ticketNumber.setText("" + complaint.getTicketNumber());
                        } else {
                            showDetailDialog(complaint);
                            addButton.setVisibility(View.GONE);
                            feedbackLayout.setVisibility(View.GONE);
                            ticketNumber.setText("" + complaint.getTicketNumber());
                        }
                    } else {

                        showDetailDialog(complaint);
                        addButton.setVisibility(View.GONE);
                        feedbackLayout.setVisibility(View.GONE);
                        ticketNumber.setText("" + complaint.getTicketNumber());
                    }
                } else {
                    addButton.setVisibility(View.VISIBLE);
                    feedbackLayout.setVisibility(View.GONE);
                }
            } else {
                addButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Picks the adapter by role flags in the order complaints, helpDeskOperator, helpDeskEngineer
     * and attaches it, then calls loadComplaints in every case. Every branch hides the add button;
     * it only becomes visible later, from updateStatusViews or from an empty response. When none
     * of the three role flags is set, no adapter is attached.
     */
    @SuppressLint("RestrictedApi")
    public final void setupAdapter() {
        if (MenuPermissions.complaints) {
            if (MenuPermissions.complaintsCreate) {
                addButton.setVisibility(View.GONE);
                feedbackLayout.setVisibility(View.GONE);
            } else {
                addButton.setVisibility(View.GONE);
            }
            if (MenuPermissions.complaintsView) {
                // The adapter gets the same list object, so appends made in onResponse appear
                // after notifyDataSetChanged.
                helpDeskAdapter = new HelpDeskAdapter(activity, complaints);
                complaintsList.setAdapter(helpDeskAdapter);
            } else {
                showNoPermissionError();
            }
        } else if (MenuPermissions.helpDeskOperator) {
            if (MenuPermissions.helpDeskCreate) {
                addButton.setVisibility(View.GONE);
                feedbackLayout.setVisibility(View.GONE);
            } else {
                addButton.setVisibility(View.GONE);
            }
            if (MenuPermissions.helpDeskView) {
                // Makes onResponse notify pendingAdapter instead of helpDeskAdapter.
                isAdminList = true;
                pendingAdapter = new PendingComplaintsAdapter(getActivity(), complaints);
                complaintsList.setAdapter(pendingAdapter);
            } else {
                showNoPermissionError();
            }
        } else if (MenuPermissions.helpDeskEngineer) {
            if (MenuPermissions.helpDeskEngineerCreate) {
                addButton.setVisibility(View.GONE);
                feedbackLayout.setVisibility(View.GONE);
            } else {
                addButton.setVisibility(View.GONE);
            }
            if (MenuPermissions.helpDeskEngineerView) {
                isAdminList = true;
                pendingAdapter = new PendingComplaintsAdapter(getActivity(), complaints);
                complaintsList.setAdapter(pendingAdapter);
            } else {
                showNoPermissionError();
            }
        }

        loadComplaints();
    }

    /**
     * Uses the same role order as setupAdapter and returns that role's create flag, or false when
     * no role flag is set; onResponse calls it to offer the add button when a page comes back
     * empty.
     */
    private boolean canCreate() {
        if (MenuPermissions.complaints) {
            return MenuPermissions.complaintsCreate;
        } else if (MenuPermissions.helpDeskOperator) {
            return MenuPermissions.helpDeskCreate;
        } else if (MenuPermissions.helpDeskEngineer) {
            return MenuPermissions.helpDeskEngineerCreate;
        }
        return false;
    }

    /**
     * Nothing here restores the list; it becomes visible again only after a later non-empty
     * response.
     */
    public final void showNoPermissionError() {
        complaintsList.setVisibility(View.GONE);
        errorText.setVisibility(View.VISIBLE);
        errorText.setText(R.string.no_permission_error);
    }

    /**
     * Relies on onAttach having already stored activity, which the layout manager and SessionPrefs
     * use. Every view and the session are set up before setupAdapter runs, because setupAdapter
     * and loadComplaints use addButton, feedbackLayout, complaintsList, progressBar and session.
     */
    @Override
    @SuppressLint("RestrictedApi")
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.fragment_help_desk, container, false);
        // Each new view starts with a fresh list, and the adapters built afterwards take this
        // instance.
        complaints = new ArrayList<>();
        errorText = (TextView) view.findViewById(R.id.mTxtError);
        complaintsList = view.findViewById(R.id.mRecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        complaintsList.setLayoutManager(layoutManager);
        progressBar = view.findViewById(R.id.mProgressBarView);
        ticketNumber = view.findViewById(R.id.tickNumber);
        feedbackLayout = view.findViewById(R.id.linFeedb);
        feedbackLayout.setVisibility(View.GONE);
        feedbackLayout.setOnClickListener(this);
        session = new SessionPrefs(activity);

        addButton = view.findViewById(R.id.fab);
        addButton.setOnClickListener(this);
        addButton.setVisibility(View.GONE);

        // Keeps the last row in view when the list gets shorter; see ScrollToBottomListener.
        complaintsList.addOnLayoutChangeListener(new ScrollToBottomListener(this));
        // With the feature flag off, no adapter is set, no request is made and a literal message
        // replaces the list.
        if (FeatureFlags.helpdeskEnabled) {
            setupAdapter();
        } else {
            complaintsList.setVisibility(View.GONE);
            errorText.setVisibility(View.VISIBLE);
            errorText.setText("Need to be configured");
        }


        // The listener's own page and count arguments are ignored; the fragment's counter decides.
        // Paging stops once currentPage reaches totalPages. For example, with pages=3 the first
        // two load-more calls fetch pages 2 and 3, and any later call does nothing.
        complaintsList.addOnScrollListener(new EndlessScrollListener() {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if (HelpDeskFragment.this.currentPage < totalPages) {
                    HelpDeskFragment.this.currentPage++;
                    loadComplaints();
                }
            }
        });

        return view;
    }


    /**
     * Opens the feedback dialog for one complaint, passing its id, ticket number and the source
     * helpdesk as arguments and this fragment as the dialog's loader. An existing dialog under the
     * Show tag blocks a second one, since updateStatusViews can run both on a response and on a
     * visibility change. Any exception, such as one from the child fragment manager of a detached
     * fragment, is swallowed and no dialog appears.
     */
    public final void showDetailDialog(Complaint complaint) {
        try {
            if (getChildFragmentManager().findFragmentByTag("Show") != null) {
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putInt("id", complaint.getId());
            bundle.putString("tickit", "" + complaint.getTicketNumber());
            bundle.putString("from", "helpdesk");
            OsrFeedbackDialog osrFeedbackDialog = new OsrFeedbackDialog();
            osrFeedbackDialog.setArguments(bundle);
            osrFeedbackDialog.loader = this;
            osrFeedbackDialog.show(getChildFragmentManager(), "Show");
        } catch (Exception e) {
        }
    }

    /**
     * Casts the context to Activity, so attaching to a context that is not an Activity throws
     * ClassCastException. The stored activity is later used for the layout manager, SessionPrefs
     * and HelpDeskAdapter.
     */
    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    /**
     * Clearing the shared list first means the adapter rebuilt by setupAdapter starts empty, and
     * the next response fills it again from page 1.
     */
    @Override
    public void refresh() {
        complaints.clear();
        currentPage = 1;
        setupAdapter();
    }

    /**
     * Hides the progress bar, then stops if the fragment has no activity. A non-empty object must
     * contain pages and complaints. A missing key or a bad element throws JSONException, which is
     * caught and printed, and the rest of the handling is skipped. Each array element is turned
     * into JSON text and mapped to Complaint with Gson, then appended, so pages build up in load
     * order. After a handled reply the status views are updated if the fragment is visible.
     */
    @SuppressLint("RestrictedApi")
    @Override
    public void onResponse(JSONObject response) {
        JSONObject jsonObject = response;
        if (progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.GONE);
        }

        if (getActivity() != null) {
            try {
                if (jsonObject != null && jsonObject.length() > 0) {

                    // The two branches differ only in the adapter they notify, so isAdminList must
                    // match the adapter setupAdapter attached.
                    if (isAdminList) {
                        totalPages = jsonObject.getInt("pages");

                        if (jsonObject.getJSONArray("complaints").length() > 0) {
                            JSONArray jsonArray = jsonObject.getJSONArray("complaints");
                            Gson gson = new Gson();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                Complaint complaint = gson.fromJson(object.toString(), Complaint.class);
                                complaints.add(complaint);
                            }

                            complaintsList.setVisibility(View.VISIBLE);
                            errorText.setVisibility(View.GONE);
                            pendingAdapter.notifyDataSetChanged();
                        } else {
                            complaintsList.setVisibility(View.GONE);
                            errorText.setVisibility(View.VISIBLE);
                            errorText.setText(R.string.no_data_error);
                            addButton.setVisibility(canCreate() ? View.VISIBLE : View.GONE);
                        }

                    } else {
                        totalPages = jsonObject.getInt("pages");

                        if (jsonObject.getJSONArray("complaints").length() > 0) {
                            JSONArray jsonArray = jsonObject.getJSONArray("complaints");
                            Gson gson = new Gson();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                Complaint complaint = gson.fromJson(object.toString(), Complaint.class);
                                complaints.add(complaint);
                            }


                            complaintsList.setVisibility(View.VISIBLE);
                            errorText.setVisibility(View.GONE);
                            helpDeskAdapter.notifyDataSetChanged();
                        } else {
                            complaintsList.setVisibility(View.GONE);
                            errorText.setVisibility(View.VISIBLE);
                            errorText.setText(R.string.no_data_error);
                            addButton.setVisibility(canCreate() ? View.VISIBLE : View.GONE);
                        }
                    }
                } else {
                    complaintsList.setVisibility(View.GONE);
                    errorText.setVisibility(View.VISIBLE);
                    errorText.setText(R.string.no_data_error);
                    addButton.setVisibility(canCreate() ? View.VISIBLE : View.GONE);
                }
                if (isUserVisible) {
                    updateStatusViews();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Updates the status views only when the fragment becomes visible; the flag is stored
     * afterwards, so onResponse knows whether to update them when data arrives while the fragment
     * is shown.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            updateStatusViews();
        }
        isUserVisible = isVisibleToUser;
    }

    /**
     * Hides the progress bar and leaves reporting to NetworkUtils.handleError, which is skipped
     * when the fragment is detached.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        if (progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.GONE);
        }
        if (getActivity() != null) {
            NetworkUtils.handleError(getActivity(), error);
        }
    }

    /**
     * Handles the two views that register this fragment as their listener. The add button opens
     * the create screen. The feedback row opens the detail screen for the first complaint, so the
     * list must not be empty at that point.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.fab) {
            startActivity(new Intent(getActivity(), HelpDeskActivity.class));
        }
        if (id == R.id.linFeedb) {

            Intent intent = new Intent(getActivity(), HelpDeskDetailViewActivity.class);
            intent.putExtra("complaint_id", String.valueOf(complaints.get(0).getId()));
            getActivity().startActivity(intent);

        }
    }


    /**
     * Binds complaints for the user-side list to help_desk_child rows. The list is shared with the
     * fragment, so its size grows as pages arrive. HelpDeskComplaintClickListener reads the public
     * context and list.
     */
    public class HelpDeskAdapter extends RecyclerView.Adapter<HelpDeskAdapter.HelpDeskViewHolder> {
        public final ArrayList<Complaint> complaints;
        public Context context;


        public HelpDeskAdapter(Context context, ArrayList<Complaint> complaints) {
            this.context = context;
            this.complaints = complaints;
        }

        @Override
        public HelpDeskViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.help_desk_child, parent, false);
            return new HelpDeskViewHolder(view);
        }

        /**
         * Fills one row from the complaint at position. Dates go through
         * AppUtils.formatDateAndTime with a Date- prefix, and the updater name gets a By- prefix.
         * The position is stored as the row's tag so the click listener can find the complaint
         * again.
         */
        @Override
        public void onBindViewHolder(HelpDeskViewHolder holder, int position) {
            holder.complaintNo.setText(String.valueOf(new StringBuilder().append(complaints.get(position).getTicketNumber()).toString()));
            holder.title.setText(complaints.get(position).getHeading());
            holder.category.setText(complaints.get(position).getCategoryType());
            holder.postedOn.setText(String.valueOf(new StringBuilder().append("Date-").append(AppUtils.formatDateAndTime(complaints.get(position).getCreatedAt())).toString()));
            holder.updatedOn.setText(String.valueOf(new StringBuilder().append("Date-").append(AppUtils.formatDateAndTime(complaints.get(position).getUpdatedAt())).toString()));
            // An empty updater name hides the field instead of showing a bare By- prefix;
            // getUpdatedBy must not return null here.
            if (!complaints.get(position).getUpdatedBy().equals("")) {
                holder.getUpdatedByView().setText(String.valueOf(new StringBuilder().append("By-").append(complaints.get(position).getUpdatedBy()).toString()));
            } else {
                holder.getUpdatedByView().setVisibility(View.GONE);
            }

            if (!complaints.get(position).isUrgent()) {
                holder.getUrgentView().setVisibility(View.GONE);
            } else {
                holder.getUrgentView().setVisibility(View.VISIBLE);
            }

            holder.status.setText(complaints.get(position).getIssueStatus());
            holder.layout.setTag(position);
            holder.layout.setOnClickListener(new HelpDeskComplaintClickListener(this));
        }

        @Override
        public int getItemCount() {
            return complaints.size();
        }

        /**
         * Returning the position gives every row its own view type, so a holder is only reused for
         * the same position.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        /**
         * Ids equal positions, so they identify a slot rather than a complaint.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Looks up the row's views once, at creation, so binding does no findViewById calls.
         */
        public class HelpDeskViewHolder extends RecyclerView.ViewHolder {
            public LinearLayout layout;
            public TextView complaintNo;
            public TextView postedOn;
            public TextView updatedOn;
            public TextView updatedBy;
            public TextView category;
            public TextView urgentLabel;
            public TextView status;
            public TextView title;

            public HelpDeskViewHolder(View view) {
                super(view);
                layout = view.findViewById(R.id.mComplaintLayout);
                postedOn = view.findViewById(R.id.mPostedOn);
                updatedOn = view.findViewById(R.id.mUpdatedOn);
                updatedBy = view.findViewById(R.id.mUpdatedBy);
                category = view.findViewById(R.id.mTextCategory);
                urgentLabel = view.findViewById(R.id.isUrgentTextLable);
                status = view.findViewById(R.id.mTextStatus);
                title = view.findViewById(R.id.mTextTitle);
                complaintNo = view.findViewById(R.id.mComplaintNo);
            }

            public TextView getUpdatedByView() {
                return updatedBy;
            }

            public TextView getUrgentView() {
                return urgentLabel;
            }

        }
    }

    /**
     * Binds the operator and engineer lists in the same way as HelpDeskAdapter, but to
     * admin_pending_helpdesk_child rows, which add the poster's name. Clicks go to
     * PendingComplaintClickListener, which starts activities through the fragment field.
     */
    public class PendingComplaintsAdapter extends RecyclerView.Adapter<PendingComplaintsAdapter.PendingComplaintViewHolder> {
        public final ArrayList<Complaint> complaints;
        public Context context;
        // Outer fragment, used by the item click listener to open the detail screen
        public final HelpDeskFragment fragment = HelpDeskFragment.this;


        public PendingComplaintsAdapter(Context context, ArrayList<Complaint> complaints) {
            this.context = context;
            this.complaints = complaints;
        }

        @Override
        public PendingComplaintViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.admin_pending_helpdesk_child, parent, false);
            return new PendingComplaintViewHolder(view);
        }

        @Override
        public void onBindViewHolder(PendingComplaintViewHolder holder, int position) {
            holder.complaintNo.setText(String.valueOf(new StringBuilder().append(complaints.get(position).getTicketNumber()).toString()));
            holder.title.setText(complaints.get(position).getHeading());
            holder.category.setText(complaints.get(position).getCategoryType());
            holder.postedOn.setText(String.valueOf(new StringBuilder().append("Date-").append(AppUtils.formatDateAndTime(complaints.get(position).getCreatedAt())).toString()));
            // Here the StringBuilder itself goes to String.valueOf, which produces the same text
            // as calling toString first.
            holder.postedBy.setText(String.valueOf(new StringBuilder().append("By-").append(complaints.get(position).getPostedBy())));

            if (!complaints.get(position).getUpdatedBy().equals("")) {
                holder.getUpdatedByView().setText(String.valueOf(new StringBuilder().append("By-").append(complaints.get(position).getUpdatedBy()).toString()));
            } else {
                holder.getUpdatedByView().setVisibility(View.GONE);
            }

            holder.updatedOn.setText(String.valueOf(new StringBuilder().append("Date-").append(AppUtils.formatDateAndTime(complaints.get(position).getUpdatedAt())).toString()));

            if (!complaints.get(position).isUrgent()) {
                holder.getUrgentView().setVisibility(View.GONE);
            } else {
                holder.getUrgentView().setVisibility(View.VISIBLE);
            }

            holder.status.setText(complaints.get(position).getIssueStatus());
            holder.layout.setTag(position);
            holder.layout.setOnClickListener(new PendingComplaintClickListener(this));
        }

        @Override
        public int getItemCount() {
            return complaints.size();
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Status is read from mCurrentStatus instead of mTextStatus, matching the ids in the admin
         * row layout.
         */
        public class PendingComplaintViewHolder extends RecyclerView.ViewHolder {
            public LinearLayout layout;
            public TextView complaintNo;
            public TextView postedOn;
            public TextView postedBy;
            public TextView updatedOn;
            public TextView updatedBy;
            public TextView category;
            public TextView urgentLabel;
            public TextView status;
            public TextView title;

            public PendingComplaintViewHolder(View view) {
                super(view);
                layout = view.findViewById(R.id.mComplaintLayout);
                category = view.findViewById(R.id.mTextCategory);
                title = view.findViewById(R.id.mTextTitle);
                postedBy = (TextView) view.findViewById(R.id.mpostedBy);
                postedOn = view.findViewById(R.id.mPostedOn);
                urgentLabel = view.findViewById(R.id.isUrgentTextLable);
                updatedOn = view.findViewById(R.id.mUpdatedOn);
                updatedBy = view.findViewById(R.id.mUpdatedBy);
                status = view.findViewById(R.id.mCurrentStatus);
                complaintNo = view.findViewById(R.id.mComplaintNo);
            }

            public TextView getUpdatedByView() {
                return updatedBy;
            }

            public TextView getUrgentView() {
                return urgentLabel;
            }

        }
    }

}

/*
 * Lists OSR appointments in a RecyclerView, choosing the data source, the adapter and the add
 * button's visibility from static permission flags. onCreateView picks the first matching role
 * (staff, admin, manager, then resident) and queues a GET request whose JSON reply comes back to
 * onResponse or onErrorResponse. It then attaches an adapter that holds the shared appointments
 * list. onResponse refills that list in place and notifies whichever adapter the view flags point
 * to, so the list instance must be the one the adapter holds. After the role branch, a
 * subscription-date check and a project-type check run and can replace every visibility choice
 * made before them.
 */
package app.osr.appointment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.lorvarel.marathon.R;
import com.lorvarel.marathon.ResidentUser.Osr.activity.OSRActivity;

import app.network.NetworkUtils;
import app.network.ApiClient;
import app.prefs.SessionPrefs;
import app.ui.helper.AppUtils;
import app.dashboard2.FeatureFlags;
import app.dashboard2.MenuPermissions;
import app.osr.booking.Booking;

import java.net.HttpURLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OsrAppointmentsFragment extends Fragment implements Response.Listener, Response.ErrorListener, View.OnClickListener {

    public RecyclerView recyclerView;
    public TextView errorText;
    public FloatingActionButton addButton;
    public ProgressBar progressBar;
    public ApiClient requestHelper;
    /**
     * One tag for every request this fragment queues, whichever of the three endpoints it targets.
     */
    public String requestTag = "GET_OSR_BOOKINGS";
    public SessionPrefs preferences;
    /**
     * Created once per onCreateView before any adapter, and handed by reference to whichever
     * adapter is built, so the clear and add calls in onResponse show in the list after a notify.
     */
    public ArrayList<Booking> appointments;
    /**
     * Each onCreateView call creates at most one of these two adapters, depending on the role
     * branch taken; onResponse must notify the one that was created.
     */
    public AdminAppointmentAdapter adminAdapter;
    public UserAppointmentAdapter userAdapter;

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Queues the admin appointments request used by the admin and manager branches, with this
     * fragment as both success and error listener. It shows the progress bar first so the
     * callbacks can hide it. Without network it only shows a toast and leaves the list and
     * progress bar as they were.
     */
    public void loadAppointments() {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            progressBar.setVisibility(View.VISIBLE);
            String url = new StringBuilder("https://app.example/crm/admin/osr_appointments.json?token=")
                    .append(preferences.getToken())
                    .toString();
            requestHelper = ApiClient.getInstance(getActivity());
            requestHelper.addJsonRequest(requestTag, Request.Method.GET, url, null, this, this);
        } else {
            AppUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.internet_connection_error));
        }
    }

    /**
     * Swaps the list for the no-permission text; the add button keeps whatever visibility the
     * caller already set.
     */
    private void showPermissionError() {
        recyclerView.setVisibility(View.GONE);
        errorText.setVisibility(View.VISIBLE);
        errorText.setText(R.string.no_permission_error);
    }

    /**
     * Handles every successful reply, whichever endpoint sent it, by reading the same
     * "osr_appointments" array. The progress bar is hidden first, so it disappears even when
     * parsing fails. A body code other than 200 changes nothing else, and a JSONException is only
     * logged.
     */
    @Override
    public void onResponse(Object response) {
        JSONObject serverResponse = (JSONObject) response;
        try {
            progressBar.setVisibility(View.GONE);
            Gson gson = new Gson();
            // getInt throws JSONException when "code" is missing or not numeric, which lands in
            // the catch below with the list untouched.
            int responseCode = serverResponse.getInt("code");
            if (responseCode == 200) {
                // An empty array shows the no-data text but leaves the current list contents and
                // adapter as they were.
                if (serverResponse.getJSONArray("osr_appointments").length() > 0) {
                    JSONArray appointmentsArray = serverResponse.getJSONArray("osr_appointments");
                    // Cleared only after a non-empty array is confirmed, then refilled in place so
                    // the adapter keeps the same list reference; a reply with three entries leaves
                    // exactly three bookings.
                    appointments.clear();
                    for (int i = 0; i < appointmentsArray.length(); i++) {
                        // Each element is turned back into JSON text and mapped to a Booking by
                        // Gson, so field names in the reply must match what Booking expects.
                        Booking booking = gson.fromJson(appointmentsArray.getJSONObject(i).toString(), Booking.class);
                        appointments.add(booking);
                    }
                    // Staff, admin and manager view flags select the admin adapter; anything else
                    // selects the user adapter. These flags must agree with the branch
                    // onCreateView took, since only that branch's adapter exists.
                    if (MenuPermissions.osrStaffView || MenuPermissions.osrAdminView || MenuPermissions.osrManagerView) {
                        adminAdapter.notifyDataSetChanged();
                    } else {
                        userAdapter.notifyDataSetChanged();
                    }
                } else {
                    recyclerView.setVisibility(View.GONE);
                    errorText.setVisibility(View.VISIBLE);
                    errorText.setText(R.string.no_data_error);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the progress bar, then shows a toast only for HTTP 400 replies whose body is JSON with
     * a "message" string. Any other status, a missing network response or an unparsable body ends
     * without a message.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        progressBar.setVisibility(View.GONE);
        String errorMessage = null;
        if (error.networkResponse != null && error.networkResponse.data != null) {
            int httpCode = error.networkResponse.statusCode;
            switch (httpCode) {
                case HttpURLConnection.HTTP_BAD_REQUEST:
                    // The body bytes are decoded with the platform default charset.
                    String result = new String(error.networkResponse.data);
                    try {
                        JSONObject serverResponse = new JSONObject(result);
                        errorMessage = serverResponse.getString("message");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
        if (errorMessage != null) {
            AppUtils.showToast(getActivity(), errorMessage);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Builds the list screen and starts loading. The shared list and preferences are created
     * before any branch uses them. The role branch then queues a request and attaches an adapter.
     * The subscription and project-type checks run last, so their visibility settings are the ones
     * that remain.
     */
    @SuppressLint("LongLogTag")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View viewFragment = inflater.inflate(R.layout.fragment_osr, container, false);
        // Must exist before either adapter is constructed, because both keep this exact reference.
        appointments = new ArrayList<>();
        preferences = new SessionPrefs(getActivity());
        recyclerView = viewFragment.findViewById(R.id.mRecyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        errorText = viewFragment.findViewById(R.id.mTxtError);
        progressBar = (ProgressBar) viewFragment.findViewById(R.id.mProgressBarView);
        addButton = (FloatingActionButton) viewFragment.findViewById(R.id.fab);
        // The add button always has this fragment as listener; only its visibility decides whether
        // it can be pressed.
        addButton.setOnClickListener(this);

        // With the feature flag off, no role branch runs, no request is made and only the
        // configuration error is shown.
        if (FeatureFlags.osrEnabled) {
            // Roles are tried in the order staff, admin, manager, resident, and only the first
            // match runs. If none match, no request is queued and no adapter is set.
            if (MenuPermissions.osrStaff) {
                // Each role pairs a create flag, which controls the add button, with a view flag,
                // which controls loading; without the view flag the list is replaced by the
                // permission error.
                if (MenuPermissions.osrStaffCreate) {
                    addButton.setVisibility(View.VISIBLE);
                } else {
                    addButton.setVisibility(View.GONE);
                }
                if (MenuPermissions.osrStaffView) {
                    if (getActivity() != null) {
                        if (NetworkUtils.isNetworkAvailable(getActivity())) {
                            // Staff load from their own assignments endpoint instead of
                            // loadAppointments, but share the tag, the listeners and the
                            // "osr_appointments" reply format.
                            progressBar.setVisibility(View.VISIBLE);
                            String url = new StringBuilder("https://app.example/crm/admin/osr_staff_assignments.json?token=")
                                    .append(preferences.getToken())
                                    .toString();
                            requestHelper = ApiClient.getInstance(getActivity());
                            requestHelper.addJsonRequest(requestTag, Request.Method.GET, url, null, this, this);
                        } else {
                            AppUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.internet_connection_error));
                        }
                    }

                    // The adapter is attached right after the request is queued; onResponse later
                    // notifies it, so it has to exist by the time the reply is handled.
                    adminAdapter = new AdminAppointmentAdapter(getActivity(), appointments);
                    recyclerView.setAdapter(adminAdapter);
                } else
                    showPermissionError();
            } else if (MenuPermissions.osrAdminIndex) {
                if (MenuPermissions.osrAdminCreate) {
                    addButton.setVisibility(View.VISIBLE);
                } else {
                    addButton.setVisibility(View.GONE);
                }
                if (MenuPermissions.osrAdminView) {
                    // Admin and manager both go through loadAppointments, which also shows the
                    // progress bar.
                    loadAppointments();

                    adminAdapter = new AdminAppointmentAdapter(getActivity(), appointments);
                    recyclerView.setAdapter(adminAdapter);
                } else
                    showPermissionError();
            } else if (MenuPermissions.osrManagerIndex) {
                if (MenuPermissions.osrManagerCreate) {
                    addButton.setVisibility(View.VISIBLE);
                } else {
                    addButton.setVisibility(View.GONE);
                }
                if (MenuPermissions.osrManagerView) {
                    loadAppointments();

                    adminAdapter = new AdminAppointmentAdapter(getActivity(), appointments);
                    recyclerView.setAdapter(adminAdapter);
                } else
                    showPermissionError();
            } else if (MenuPermissions.osrIndex) {
                if (MenuPermissions.osrCreate) {
                    addButton.setVisibility(View.VISIBLE);
                } else {
                    addButton.setVisibility(View.GONE);
                }
                if (MenuPermissions.osrView) {
                    if (getActivity() != null) {
                        if (NetworkUtils.isNetworkAvailable(getActivity())) {
                            // The resident request shows no progress bar, so hiding it in the
                            // callbacks has no visible effect on this path.
                            String url = new StringBuilder("https://app.example/crm/osr_bookings.json?token=")
                                    .append(preferences.getToken())
                                    .toString();
                            requestHelper = ApiClient.getInstance(getActivity());
                            requestHelper.addJsonRequest(requestTag, Request.Method.GET, url, null, this, this);
                        } else {
                            AppUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.internet_connection_error));
                        }
                    }

                    // Residents get the user adapter, whose rows open the resident detail screen
                    // instead of the admin one.
                    userAdapter = new UserAppointmentAdapter(getActivity(), appointments);
                    recyclerView.setAdapter(userAdapter);
                } else
                    showPermissionError();
            }
            // The stored staff subscription date is text; the literal strings "blank" and "null"
            // are treated as not configured.
            String date = preferences.getOsrStaffSubscription();
            preferences.getOsrStaffSubscription();
            // This block runs after the role branch and overrides its visibility: a missing
            // subscription hides the list and add button and shows the no-OSR text.
            if (preferences.getOsrStaffSubscription().equals("blank") || preferences.getOsrStaffSubscription().equals("null")) {
                recyclerView.setVisibility(View.GONE);
                errorText.setVisibility(View.VISIBLE);
                errorText.setText(R.string.no_osr_configured);
                addButton.setVisibility(View.GONE);
            } else {
                // Parses the date to midnight at the start of that day in the default time zone,
                // using a fixed US locale.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

                Date serverDate = null;
                try {
                    serverDate = sdf.parse(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // Current time including time of day. The subscription must end strictly after it:
                // a date of today parses to midnight today, which has already passed, so the list
                // is hidden on that day, while a date of tomorrow keeps it visible until then.
                Date currentDate = Calendar.getInstance().getTime();

                // an unparseable subscription date counts as not configured
                if (serverDate == null || !serverDate.after(currentDate)) {
                    recyclerView.setVisibility(View.GONE);
                    errorText.setVisibility(View.VISIBLE);
                    errorText.setText(R.string.no_osr_configured);
                    addButton.setVisibility(View.GONE);
                } else {
                    // A subscription that is still valid makes the list and add button visible,
                    // replacing any hiding done by the role branch, such as a missing create flag
                    // or the permission error.
                    recyclerView.setVisibility(View.VISIBLE);
                    errorText.setVisibility(View.GONE);
                    errorText.setText(R.string.no_osr_configured);
                    addButton.setVisibility(View.VISIBLE);
                }
            }
            // Checked last, so a Commercial project always ends with the "Coming Soon." text and
            // the list and button hidden, whatever the checks above decided.
            if (preferences.getProjectType().equals("Commercial")) {
                recyclerView.setVisibility(View.GONE);
                errorText.setVisibility(View.VISIBLE);
                errorText.setText("Coming Soon.");
                addButton.setVisibility(View.GONE);
            }
        } else {
            // Feature flag off: the list and add button are hidden and the configuration error
            // text is shown.
            recyclerView.setVisibility(View.GONE);
            errorText.setVisibility(View.VISIBLE);
            errorText.setText(getActivity().getResources().getString(R.string.config_error));
            addButton.setVisibility(View.GONE);
        }
        return viewFragment;
    }

    /**
     * Only the add button is registered with this listener; pressing it starts OSRActivity.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fab:
                Intent intent = new Intent(getActivity(), OSRActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Binds each Booking of the fragment's shared list into a list_osr_child row and makes each
     * row open the admin detail screen. It keeps the list reference instead of copying it, so
     * refills done by onResponse appear after a notify.
     */
    public class AdminAppointmentAdapter extends RecyclerView.Adapter<AdminAppointmentAdapter.AdminAppointmentViewHolder> {

        public final ArrayList<Booking> appointments;
        public Context context;
        // host fragment, used by the click listener to start activities
        final OsrAppointmentsFragment fragment = OsrAppointmentsFragment.this;

        public AdminAppointmentAdapter(Context context, ArrayList<Booking> appointments) {
            this.context = context;
            this.appointments = appointments;
            // result unused
            new StringBuilder("").append(appointments.size()).toString();
        }

        @Override
        public AdminAppointmentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Rows are inflated with the context passed at construction, not the parent's context.
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.list_osr_child, parent, false);
            return new AdminAppointmentViewHolder(view);
        }

        /**
         * Every field is rewritten on each bind because holders are recycled between bookings. The
         * id is converted to text before setText, so the int is not taken as a string resource id.
         */
        @Override
        public void onBindViewHolder(AdminAppointmentViewHolder holder, int position) {

            holder.appointmentIdView.setText(new StringBuilder("").append(appointments.get(position).getBookingId()).toString());
            holder.titleView.setText(appointments.get(position).getHeading());
            holder.appointmentTypeView.setText(appointments.get(position).getCategoryName());
            holder.scheduleSlotView.setText(appointments.get(position).getScheduleDate() + " " + appointments.get(position).getScheduleSlot());
            holder.statusView.setText(appointments.get(position).getStatusText());
            // Colour is applied only for a non-empty code, which must be in a form
            // Color.parseColor accepts, such as #RRGGBB, or parseColor throws. When no code is
            // given, the holder keeps the colour from its previous bind.
            if (appointments.get(position).getColorCode() != null && !appointments.get(position).getColorCode().equals("")) {
                holder.statusView.setTextColor(Color.parseColor(appointments.get(position).getColorCode()));
            }
            holder.createdAtView.setText(AppUtils.formatDateAndTime(appointments.get(position).getCreatedAt()));


            // The rating label and icon appear only for a "closed" booking with a non-zero rating;
            // a null status or any other status hides them along with the comment area.
            if (appointments.get(position).getCurrentStatus() != null) {
                if (appointments.get(position).getCurrentStatus().equals("closed")) {

                    if (appointments.get(position).getRating() != 0) {
                        holder.ratingStatusView.setVisibility(View.VISIBLE);
                        holder.ratingImage.setVisibility(View.VISIBLE);
                        // Ratings 1 to 5 map to a label and icon, from Terrible to Great. Any
                        // other non-zero value leaves both views visible with whatever the
                        // recycled holder showed last.
                        switch (appointments.get(position).getRating()) {
                            case 5:
                                holder.ratingStatusView.setText("Great");
                                holder.ratingImage.setImageResource(R.drawable.great);
                                holder.commentLayout.setVisibility(View.GONE);
                                break;
                            case 4:
                                holder.ratingStatusView.setText("Good");
                                holder.ratingImage.setImageResource(R.drawable.good);
                                holder.commentLayout.setVisibility(View.GONE);
                                break;
                            case 3:
                                holder.ratingStatusView.setText("Okay");
                                holder.ratingImage.setImageResource(R.drawable.okay);
                                holder.commentLayout.setVisibility(View.GONE);
                                break;
                            case 2:
                                holder.ratingStatusView.setText("Bad");
                                holder.ratingImage.setImageResource(R.drawable.angry);
                                holder.commentLayout.setVisibility(View.GONE);
                                break;
                            case 1:
                                holder.ratingStatusView.setText("Terrible");
                                holder.ratingImage.setImageResource(R.drawable.terrible);
                                holder.commentLayout.setVisibility(View.GONE);
                                break;
                        }
                    } else {
                        // A closed booking with rating 0 counts as unrated, so the label and icon
                        // are hidden.
                        holder.ratingStatusView.setVisibility(View.GONE);
                        holder.ratingImage.setVisibility(View.GONE);
                    }
                } else {
                    holder.ratingStatusView.setVisibility(View.GONE);
                    holder.ratingImage.setVisibility(View.GONE);
                    holder.commentLayout.setVisibility(View.GONE);
                }
            } else {
                holder.ratingStatusView.setVisibility(View.GONE);
                holder.ratingImage.setVisibility(View.GONE);
                holder.commentLayout.setVisibility(View.GONE);
            }


            // A new listener per bind captures this row's position; the booking id itself is
            // looked up in the list only when the row is tapped.
            holder.layoutMain.setOnClickListener(new AdminAppointmentClickListener(this, position));
        }

        /**
         * Follows the shared list, so the count stays zero until a non-empty reply fills it.
         */
        @Override
        public int getItemCount() {
            return appointments.size();
        }

        /**
         * Looks up the row's views once per holder so binding does not repeat findViewById; the
         * casts assume the view types in list_osr_child.
         */
        public class AdminAppointmentViewHolder extends RecyclerView.ViewHolder {

            public RelativeLayout layoutMain;
            public TextView appointmentIdView;
            public TextView appointmentTypeView;
            public TextView scheduleSlotView;
            public TextView statusView;
            public TextView createdAtView;
            public TextView titleView;
            public TextView ratingStatusView;
            public ImageView ratingImage;
            public LinearLayout commentLayout;

            public AdminAppointmentViewHolder(View itemView) {
                super(itemView);
                layoutMain = (RelativeLayout) itemView.findViewById(R.id.layoutMain);
                appointmentIdView = (TextView) itemView.findViewById(R.id.txtOsrAppointmentId);
                appointmentTypeView = (TextView) itemView.findViewById(R.id.txtAppointmentType);
                scheduleSlotView = (TextView) itemView.findViewById(R.id.txtOsrScheduleSlot);
                statusView = (TextView) itemView.findViewById(R.id.txtAppointmentStatus);
                createdAtView = (TextView) itemView.findViewById(R.id.txtAppointmentCreatedAt);
                titleView = (TextView) itemView.findViewById(R.id.txtOsrAppointmentTitle);
                ImageView seeComment = (ImageView) itemView.findViewById(R.id.seeComment);
                ratingStatusView = itemView.findViewById(R.id.txtRatingStatus);
                ratingImage = itemView.findViewById(R.id.ratingImages);
                commentLayout = itemView.findViewById(R.id.comment_layout);
            }
        }
    }

    /**
     * Uses the same row layout and binding rules as the admin adapter. The only difference is that
     * each row is wired to UserAppointmentClickListener, which opens the resident detail screen.
     */
    public class UserAppointmentAdapter extends RecyclerView.Adapter<UserAppointmentAdapter.UserAppointmentViewHolder> {

        public Context context;
        public final ArrayList<Booking> appointments;
        // host fragment, used by the click listener to start activities
        final OsrAppointmentsFragment fragment = OsrAppointmentsFragment.this;

        public UserAppointmentAdapter(Context context, ArrayList<Booking> appointments) {
            this.context = context;
            this.appointments = appointments;
        }

        @Override
        public UserAppointmentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.list_osr_child, parent, false);
            return new UserAppointmentViewHolder(view);
        }

        /**
         * Repeats the admin adapter's binding step for step up to the click listener, so changes
         * to the row layout or to Booking fields affect both adapters.
         */
        @Override
        public void onBindViewHolder(UserAppointmentViewHolder holder, int position) {

            holder.appointmentIdView.setText(new StringBuilder("").append(appointments.get(position).getBookingId()).toString());
            holder.titleView.setText(appointments.get(position).getHeading());
            holder.appointmentTypeView.setText(appointments.get(position).getCategoryName());
            holder.scheduleSlotView.setText(appointments.get(position).getScheduleDate() + " " + appointments.get(position).getScheduleSlot());
            holder.statusView.setText(appointments.get(position).getStatusText());
            // As in the admin adapter, the colour code must be something Color.parseColor accepts;
            // rows without one keep their previous colour.
            if (appointments.get(position).getColorCode() != null && !appointments.get(position).getColorCode().equals("")) {
                holder.statusView.setTextColor(Color.parseColor(appointments.get(position).getColorCode()));
            }
            holder.createdAtView.setText(AppUtils.formatDateAndTime(appointments.get(position).getCreatedAt()));

            if (appointments.get(position).getCurrentStatus() != null) {
                if (appointments.get(position).getCurrentStatus().equals("closed")) {

                    if (appointments.get(position).getRating() != 0) {
                        holder.ratingStatusView.setVisibility(View.VISIBLE);
                        holder.ratingImage.setVisibility(View.VISIBLE);
                        switch (appointments.get(position).getRating()) {
                            case 5:
                                holder.ratingStatusView.setText("Great");
                                holder.ratingImage.setImageResource(R.drawable.great);
                                holder.commentLayout.setVisibility(View.GONE);
                                break;
                            case 4:
                                holder.ratingStatusView.setText("Good");
                                holder.ratingImage.setImageResource(R.drawable.good);
                                holder.commentLayout.setVisibility(View.GONE);
                                break;
                            case 3:
                                holder.ratingStatusView.setText("Okay");
                                holder.ratingImage.setImageResource(R.drawable.okay);
                                holder.commentLayout.setVisibility(View.GONE);
                                break;
                            case 2:
                                holder.ratingStatusView.setText("Bad");
                                holder.ratingImage.setImageResource(R.drawable.angry);
                                holder.commentLayout.setVisibility(View.GONE);
                                break;
                            case 1:
                                holder.ratingStatusView.setText("Terrible");
                                holder.ratingImage.setImageResource(R.drawable.terrible);
                                holder.commentLayout.setVisibility(View.GONE);
                                break;
                        }
                    } else {
                        holder.ratingStatusView.setVisibility(View.GONE);
                        holder.ratingImage.setVisibility(View.GONE);
                    }
                } else {
                    holder.ratingStatusView.setVisibility(View.GONE);
                    holder.ratingImage.setVisibility(View.GONE);
                    holder.commentLayout.setVisibility(View.GONE);
                }
            } else {
                holder.ratingStatusView.setVisibility(View.GONE);
                holder.ratingImage.setVisibility(View.GONE);
                holder.commentLayout.setVisibility(View.GONE);
            }
            // The tapped row's position is captured here, and the listener reads that booking's id
            // when the row is tapped.
            holder.layoutMain.setOnClickListener(new UserAppointmentClickListener(this, position));
        }

        /**
         * Zero until the first non-empty reply refills the shared list.
         */
        @Override
        public int getItemCount() {
            return appointments.size();
        }

        /**
         * Same view lookups as the admin holder, against the same list_osr_child layout.
         */
        public class UserAppointmentViewHolder extends RecyclerView.ViewHolder {

            public RelativeLayout layoutMain;
            public TextView appointmentIdView;
            public TextView appointmentTypeView;
            public TextView scheduleSlotView;
            public TextView statusView;
            public TextView createdAtView;
            public TextView titleView;
            public TextView ratingStatusView;
            public ImageView ratingImage;
            public LinearLayout commentLayout;

            public UserAppointmentViewHolder(View itemView) {
                super(itemView);
                layoutMain = (RelativeLayout) itemView.findViewById(R.id.layoutMain);
                appointmentIdView = (TextView) itemView.findViewById(R.id.txtOsrAppointmentId);
                appointmentTypeView = (TextView) itemView.findViewById(R.id.txtAppointmentType);
                scheduleSlotView = (TextView) itemView.findViewById(R.id.txtOsrScheduleSlot);
                statusView = (TextView) itemView.findViewById(R.id.txtAppointmentStatus);
                createdAtView = (TextView) itemView.findViewById(R.id.txtAppointmentCreatedAt);
                titleView = (TextView) itemView.findViewById(R.id.txtOsrAppointmentTitle);
                ImageView seeComment = (ImageView) itemView.findViewById(R.id.seeComment);
                ratingStatusView = itemView.findViewById(R.id.txtRatingStatus);
                ratingImage = itemView.findViewById(R.id.ratingImages);
                commentLayout = itemView.findViewById(R.id.comment_layout);
            }
        }
    }

}

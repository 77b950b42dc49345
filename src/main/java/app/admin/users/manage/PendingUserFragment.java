/*
 * Lists membership requests that await a decision, and lets an admin accept or reject each one.
 * The fragment fetches the society's "user_societies" list on every resume and builds the inner
 * PendingUserAdapter from the array. The adapter binds each row and attaches
 * AcceptUserClickListener and RejectUserClickListener, which call back into postUserUpdate to send
 * a PUT. Any reply to that PUT relaunches AdminUserManageActivity on page 0, so the list is
 * fetched again.
 */
package app.admin.users.manage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvarel.marathon.Admin.ManageUser.activity.AdminUserManageActivity;
import com.lorvarel.marathon.Home.activity.LorvarelApplication;
import com.lorvarel.marathon.R;

import app.network.ApiClient;
import app.prefs.SessionPrefs;
import app.ui.helper.AppUtils;

import app.util.StringUtils;
import app.network.NetworkUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PendingUserFragment extends Fragment implements Response.ErrorListener, Response.Listener {

    public String tag = "PendingUserFragment";

    public SessionPrefs session;

    public RecyclerView recyclerView;
    public PendingUserAdapter adapter;
    public TextView noDataView;
    public ProgressBar progressBar;

    public ApiClient apiManager;


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_pending_user, container, false);

        // The fragment's own session; the adapter builds its own SessionPrefs from its context.
        session = new SessionPrefs(getActivity());

        recyclerView = view.findViewById(R.id.recyclerView);
        noDataView = view.findViewById(R.id.noData);
        progressBar = view.findViewById(R.id.mProgressBarView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);

        recyclerView.setLayoutManager(layoutManager);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        LorvarelApplication.getInstance().trackScreen(getString(R.string.pendingUser));
        AppUtils.logEvent(getString(R.string.pendingUser), getString(R.string.visited),
                getString(R.string.pendingUser));

        final String societyId = session.getSocietyId();
        // "blank" is the no-society sentinel: no request is made, and the list is replaced by the
        // not_in_society text.
        if (!societyId.equals("blank")) {
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                // Same URL pattern as the approved list but a different endpoint; the progress bar
                // shown here is hidden by both callbacks.
                StringBuilder responseUrl = StringUtils.setVisibilityAndCreateBuilder(progressBar, View.VISIBLE,"https://www.portal.example/user_societies.json?society_id=");
                StringUtils.appendSocietyId(session, responseUrl, "&token=");
                String urlWithToken = StringUtils.appendTokenAndBuild(session, responseUrl);

                apiManager = ApiClient.getInstance(getActivity());
                apiManager.addJsonRequest(tag, Request.Method.GET, urlWithToken, null, this, this);
            } else {
                // Offline only gives a toast, and the list keeps its previous content.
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
                    // A new adapter is built per reply, and setAdapter alone makes the
                    // RecyclerView lay out the new rows.
                    adapter = new PendingUserAdapter(getActivity(), responseObject.getJSONArray("user_societies"));
                    recyclerView.setAdapter(adapter);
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

    /**
     * Inner non-static class, so each instance keeps a reference to the enclosing fragment; the
     * accept and reject listeners call its postUserUpdate.
     */
    public class PendingUserAdapter extends RecyclerView.Adapter implements Response.ErrorListener, Response.Listener {

        /**
         * Tag sent with the accept and reject PUTs.
         */
        public String tag = "PendingUserAdapterSample";

        /**
         * Row flags kept as adapter fields, so every row shares them and they hold meaning only
         * within one onBindViewHolder call; accept is enabled when any flag is true.
         */
        public boolean hasName = false;
        public boolean hasContact = false;
        public boolean hasFlat = false;
        public boolean hasOtherInfo = false;

        public Context context;
        public JSONArray users;

        /**
         * Separate from the fragment's session field, which it shadows inside this class.
         */
        public SessionPrefs session;

        public PendingUserAdapter(Context context, JSONArray users) {
            this.context = context;
            this.users = users;
            session = new SessionPrefs(this.context);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(context);

            View view = inflater.inflate(R.layout.adapter_pending_user, parent, false);
            PendingUserViewHolder viewHolder = new PendingUserViewHolder(view);

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            PendingUserViewHolder viewHolder = (PendingUserViewHolder) holder;
            // Each bind clears hasName and hasFlat first; otherwise a true value left by an
            // earlier row would enable accept for a row that has no data.
            hasName = false;
            hasFlat = false;
            try {
                // Date
                String date = users.getJSONObject(position).getString("created_at");
                String formattedDate;

                // getString yields "null" for a JSON null, which is shown as "No Date".
                if (date == null || date.equals("null")) {
                    formattedDate = "No Date";
                } else {
                    // The pattern covers only the year-month-day prefix; parse stops there and
                    // ignores any trailing time part, so a timestamp is shown as its date alone,
                    // and an unparsable value gives "No Date".
                    DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                    Date d;
                    try {
                        d = inputFormat.parse(date);

                        DateFormat outputFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                        formattedDate = outputFormatter.format(d);

                    } catch (ParseException e) {
                        formattedDate = "No Date";
                        e.printStackTrace();
                    }
                }
                viewHolder.dateView.setText(formattedDate);


                // ID
                final String userSociId = users.getJSONObject(position).getString("id");

                // User Name
                String fullName;
                // A row with a user object sets hasName; if that object lacks firstname or
                // lastname, getString throws and the catch ends this bind.
                if (!users.getJSONObject(position).isNull("user")) {
                    fullName = users.getJSONObject(position).getJSONObject("user").getString("firstname")
                            + " " + users.getJSONObject(position).getJSONObject("user").getString("lastname");
                    viewHolder.nameView.setText(fullName);

                    hasName = true;
                } else {
                    fullName = "No Name Available";
                    viewHolder.nameView.setText(fullName);
                }



                // Any non-empty user_flat sets hasFlat; JSON null or an empty object shows "No
                // flat no".
                if (!users.getJSONObject(position).isNull("user_flat") && users.getJSONObject(position).getJSONObject("user_flat").length() != 0) {

                    JSONObject userFlatObj = users.getJSONObject(position).getJSONObject("user_flat");

                    // getString returns "null" for a JSON null; block "A" with flat "101" gives
                    // "A/101", while an empty or null block gives "101".
                    if (userFlatObj.getString("block") != null
                            && !userFlatObj.getString("block").equals("null") && !userFlatObj.getString("block").equals("")) {
                        viewHolder.flatView.setText(userFlatObj.getString("block") + "/" + userFlatObj.getString("flat"));
                    } else {
                        viewHolder.flatView.setText(userFlatObj.getString("flat"));
                    }

                    hasFlat = true;
                } else {
                    viewHolder.flatView.setText("No flat no");
                }

                // The phone is cleared to "" when missing, so a reused holder does not keep the
                // previous row's number.
                if (!users.getJSONObject(position).isNull("user") && users.getJSONObject(position).getJSONObject("user").length() != 0) {
                    viewHolder.phoneView.setText(users.getJSONObject(position).getJSONObject("user").getString("mobile"));
                } else {
                    viewHolder.phoneView.setText("");
                }

                // Accept is enabled only if some flag is true; a row whose user and user_flat are
                // both null leaves hasName and hasFlat false.
                if (!hasName && !hasContact && !hasFlat && !hasOtherInfo) {
                    viewHolder.acceptButton.setEnabled(false);
                    viewHolder.acceptButton.setClickable(false);
                } else {
                    viewHolder.acceptButton.setEnabled(true);
                    viewHolder.acceptButton.setClickable(true);
                    // A listener is attached only when the button is enabled.
                    viewHolder.acceptButton.setOnClickListener(new AcceptUserClickListener(this, userSociId));
                }

                // Reject is always attached, so even a row with no details can be rejected.
                viewHolder.rejectButton.setOnClickListener(new RejectUserClickListener(this, userSociId));

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return users.length();
        }

        /**
         * Sends a PUT with the given body to url, but only when the session has a society and the
         * network is available. Callers pass a URL ending in "?token=". A helper adds the session
         * token and the "&id_society=" separator, and the society id is appended last.
         */
        public void postUserUpdate(String url, JSONObject object) {
            final String societyId = session.getSocietyId();
            if (!societyId.equals("blank")) {
                if (NetworkUtils.isNetworkAvailable(context)) {

                    StringBuilder responseUrl = StringUtils.newBuilder(url);
                    StringUtils.appendToken(session, responseUrl, "&id_society=");

                    String finalUrlWithToken = responseUrl.append(session.getSocietyId()).toString();

                    // Results come back to this adapter's onResponse and onErrorResponse.
                    ApiClient.getInstance(context).addJsonRequest(tag, Request.Method.PUT, finalUrlWithToken, object, this, this);
                } else {
                    StringUtils.showToast(context, R.string.internet_connection_error, context);
                }
            } else {
                Toast.makeText(context, context.getResources().getString(R.string.not_in_society),
                        Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {}

        @Override
        public void onResponse(Object response) {
            // The reply body is never inspected. Any reply, even null, relaunches the activity at
            // page 0, the index UsersPagerAdapter gives PendingUserFragment.
            JSONObject responseObject = (JSONObject)response;

            if (context != null) {
                try {
                    Intent intent = new Intent(context, AdminUserManageActivity.class);
                    intent.putExtra("AdminUserPosition", 0);
                    // CLEAR_TOP drops activities stacked above an existing AdminUserManageActivity
                    // before it is shown again.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            if (context != null) {
                NetworkUtils.handleError(context, error);
            }
        }

        /**
         * Views of one adapter_pending_user row; the accept and reject controls are TextViews
         * bound to the mViewDetails and mContactAuthor ids.
         */
        public class PendingUserViewHolder extends RecyclerView.ViewHolder {

            public TextView nameView;
            public TextView dateView;
            public TextView acceptButton;
            public TextView rejectButton;
            public TextView phoneView;
            public TextView flatView;

            public PendingUserViewHolder(@NonNull View itemView) {
                super(itemView);

                nameView = itemView.findViewById(R.id.nameValue);
                dateView = itemView.findViewById(R.id.mTextDate);
                acceptButton = itemView.findViewById(R.id.mViewDetails);
                rejectButton = itemView.findViewById(R.id.mContactAuthor);

                phoneView = itemView.findViewById(R.id.phoneValue);
                flatView = itemView.findViewById(R.id.flatValue);
            }
        }
    }
}

/*
 * Lists the users whose society membership was rejected, for admins managing users. Each onResume,
 * if the session holds a society id other than "blank" and the device is connected, a GET request
 * is sent for the rejected users. onResponse wraps the "user_societies" JSON array in a new
 * RejectedUserAdapter and attaches it, or shows a no-data message. The adapter reads each row's
 * date, name, flat and mobile number straight from the JSON, with fallback text for missing
 * values. Its own onResponse opens AdminUserManageActivity at position 0 with the clear-top flag.
 */
package app.admin.users.manage;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvarel.marathon.Admin.ManageUser.activity.AdminUserManageActivity;
import com.lorvarel.marathon.Home.activity.LorvarelApplication;
import com.lorvarel.marathon.R;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import app.util.StringUtils;
import app.network.NetworkUtils;
import app.prefs.SessionPrefs;
import app.network.ApiClient;
import app.ui.helper.AppUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RejectedUserFragment extends Fragment implements
        Response.ErrorListener, Response.Listener {
    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public TextView noDataView;
    public RejectedUserAdapter adapter;
    /**
     * Sent to ApiClient as the tag for this fragment's request.
     */
    public String tag = "PendingUserFragment";
    public ApiClient networkManager;
    public SessionPrefs session;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_rejected_user, container, false);

        session = new SessionPrefs(getActivity());

        recyclerView = rootView.findViewById(R.id.recyclerView);
        noDataView = rootView.findViewById(R.id.noData);
        progressBar = rootView.findViewById(R.id.mProgressBarView);

        // Only the layout manager is set here; the adapter is attached later, in onResponse.
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        LorvarelApplication.getInstance().trackScreen(getString(R.string.pendingUser));
        AppUtils.logEvent(getString(R.string.pendingUser), getString(R.string.visited), getString(R.string.pendingUser));

        // "blank" means the session holds no society, and then the not-in-society message is shown
        // without any request.
        if (!session.getSocietyId().equals("blank")) {
            if (NetworkUtils.isConnected(getActivity())) {

                StringBuilder url = StringUtils
                        .startUrl(progressBar, View.VISIBLE, "https://www.portal.example/rejected_user_societies.json?society_id=");
                StringUtils.appendSocietyId(session, url, "&token=");
                String finalUrl = StringUtils.buildUrl(session, url);

                networkManager = ApiClient.getInstance(getActivity());
                networkManager.addJsonRequest(tag, Request.Method.GET, finalUrl, null, this, this);
            } else {
                AppUtils.showToast(getActivity(), getActivity().getResources()
                        .getString(R.string.internet_connection_error));
            }
        } else {
            recyclerView.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
            noDataView.setText(R.string.not_in_society);
        }
    }

    @Override
    public void onResponse(Object response) {
        JSONObject responseObj = (JSONObject) response;
        progressBar.setVisibility(View.INVISIBLE);
        if (getActivity() != null) {
            // A null or empty response object leaves the list and message as they were.
            if (responseObj != null && responseObj.length() > 0) {

                try {
                    if (responseObj.getJSONArray("user_societies").length() > 0) {
                        // Each successful response builds a new adapter around the returned array
                        // and swaps it in, rather than updating the old one.
                        adapter = new RejectedUserAdapter(getActivity(), responseObj.getJSONArray("user_societies"));
                        recyclerView.setAdapter(adapter);
                        recyclerView.setVisibility(View.VISIBLE);
                        noDataView.setVisibility(View.GONE);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        noDataView.setVisibility(View.VISIBLE);
                        noDataView.setText(R.string.no_data_error);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A JSON error is treated the same as an empty array: list hidden and no-data
                    // text shown.
                    recyclerView.setVisibility(View.GONE);
                    noDataView.setVisibility(View.VISIBLE);
                    noDataView.setText(R.string.no_data_error);
                }
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The bar is made INVISIBLE whether or not the fragment still has an activity.
        progressBar.setVisibility(View.INVISIBLE);
        if (getActivity() != null) {
            NetworkUtils.showError(getActivity(), error);
        }
    }

    /**
     * Binds rows directly from the JSON array with no model class, so row position equals the
     * array index.
     */
    public class RejectedUserAdapter extends RecyclerView.Adapter implements
            Response.ErrorListener, Response.Listener {

        public Context context;
        public JSONArray users;

        public RejectedUserAdapter(Context context, JSONArray users) {
            this.context = context;
            this.users = users;

            SharedPreferences.Editor editor = context.getSharedPreferences("LORVAREL_PREFS", Context.MODE_PRIVATE).edit();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                 int viewType) {
            View v = LayoutInflater.from(context)
                    .inflate(R.layout.adapter_rejected_user, parent, false);
            return new RejectedUserViewHolder(v);
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            RejectedUserViewHolder rejectedUserHolder = (RejectedUserViewHolder) holder;
            try {
                // org.json's getString returns the text "null" for a JSON null, which is why that
                // text is checked as well as a real null; either one shows "No Date".
                String date = users.getJSONObject(position).getString("created_at");
                if (date == null || date.equals("null")) {
                    date = "No Date";
                } else {
                    // DateFormat.parse reads from the start of the text and may stop before its
                    // end, so a timestamp with a time part after the date is cut down to just the
                    // date part, since output uses the same pattern.
                    DateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                    try {
                        Date parsedDate = originalFormat.parse(date);
                        DateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                        date = outputFormat.format(parsedDate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                        // Text that does not start with a yyyy-MM-dd date also shows "No Date".
                        date = "No Date";
                    }
                }
                rejectedUserHolder.dateView.setText(date);

                String tagID = users.getJSONObject(position).getString("id");

                // isNull is true both when "user" is missing and when it is JSON null; either way
                // the fallback name is shown.
                if (!users.getJSONObject(position).isNull("user")) {
                    String title = users.getJSONObject(position).getJSONObject("user").getString("firstname") + " " +
                            users.getJSONObject(position).getJSONObject("user").getString("lastname");
                    rejectedUserHolder.nameView.setText(title);
                } else {
                    rejectedUserHolder.nameView.setText("No Name Available");
                }

                // A missing, null or empty "user_flat" object all give "No flat no".
                if (users.getJSONObject(position).isNull("user_flat") ||
                        users.getJSONObject(position).getJSONObject("user_flat").length() == 0) {
                    rejectedUserHolder.flatView.setText("No flat no");
                } else {

                    JSONObject userFlatObj = users.getJSONObject(position)
                            .getJSONObject("user_flat");
                    String flatNo = null;

                    // Block "B" with flat "12" shows "B/12"; a block that is empty or the text
                    // "null" shows just "12".
                    if (userFlatObj.getString("block") != null && !userFlatObj.getString("block").equals("null") &&
                            !userFlatObj.getString("block").equals("")) {
                        flatNo = userFlatObj.getString("block") + "/" + userFlatObj.getString("flat");
                        rejectedUserHolder.flatView.setText(flatNo);
                    } else {
                        rejectedUserHolder.flatView.setText(userFlatObj.getString("flat"));
                    }
                }

                if (users.getJSONObject(position).getJSONObject("user").length() == 0 ||
                        users.getJSONObject(position).isNull("user")) {
                    // no user data: the phone field stays as it is
                } else {
                    // The phone view is filled from the user's "mobile" field.
                    String phoneNo = users.getJSONObject(position).getJSONObject("user").getString("mobile");
                    rejectedUserHolder.phoneView.setText(phoneNo);
                }

            } catch (JSONException e) {
                // Any JSONException ends binding for this row, so only the fields set before it
                // have been updated.
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            // The row count is the length of the array given to the constructor.
            return users.length();
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            // The context given to the constructor is used to show the error.
            if (context != null) {
                NetworkUtils.showError(context, error);
            }
        }

        @Override
        public void onResponse(Object response) {
            JSONObject responseObj = (JSONObject) response;
            if (context != null) {
                try {
                    // Opens the user management screen at position 0; FLAG_ACTIVITY_CLEAR_TOP
                    // reuses an instance already in the task and closes the activities above it.
                    Intent intent = new Intent(context, AdminUserManageActivity.class);
                    int position = 0;
                    intent.putExtra("AdminUserPosition", position);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Finds the row's text views once, when the row is inflated, and keeps them for every
         * later bind.
         */
        public class RejectedUserViewHolder extends RecyclerView.ViewHolder {

            public TextView nameView, dateView, flatView, phoneView;

            public RejectedUserViewHolder(View itemView) {
                super(itemView);

                nameView = itemView.findViewById(R.id.nameValue);
                dateView = itemView.findViewById(R.id.mTextDate);

                TextView detailsView = itemView.findViewById(R.id.mViewDetails);
                TextView contactView = itemView.findViewById(R.id.mContactAuthor);

                phoneView = itemView.findViewById(R.id.phoneValue);
                flatView = itemView.findViewById(R.id.flatValue);
            }
        }
    }
}

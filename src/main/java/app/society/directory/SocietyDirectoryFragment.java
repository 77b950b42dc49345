/*
 * Lists a society's public directory contacts and places a phone call when a contact's card is
 * tapped. onCreateView checks, in order, a feature flag, two menu permissions, society membership
 * and connectivity, and only then queues a JSON request whose result comes back to this fragment's
 * onResponse or onErrorResponse. onResponse maps each returned entry to a Vendor with Gson and
 * appends it to the directories list, which the inner adapter holds by reference, so
 * notifyDataSetChanged is enough to show the new rows. A tap on a card checks for telephony
 * support and the CALL_PHONE permission before dialing the contact's mobile number.
 */
package app.society.directory;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.lorvarel.marathon.Home.activity.LorvarelApplication;
import com.lorvarel.marathon.R;

import app.util.StringUtils;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import app.ui.helper.AppUtils;
import app.dashboard2.FeatureFlags;
import app.dashboard2.MenuPermissions;
import app.prefs.SessionPrefs;
import app.model.vendor.Vendor;
import app.network.NetworkUtils;
import app.network.ApiClient;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SocietyDirectoryFragment extends Fragment implements Response.ErrorListener, Response.Listener {

    public ProgressBar progressBar;
    public ListView listView;
    public TextView errorText;

    public ApiClient requestManager;
    public ArrayList<Vendor> directories;
    /**
     * Holds 0 when the session's society id is "blank", otherwise the parsed id, which is sent as
     * the society_id query value.
     */
    public int societyId;

    public DirectoryAdapter adapter;
    public SessionPrefs userSession;

    public SocietyDirectoryFragment() {
        // Required empty public constructor
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so each return to this screen logs another screen view and another
        // visited event.
        LorvarelApplication.getInstance().trackScreen(getString(R.string.societyDirectory));
        LorvarelApplication.getInstance().trackEvent(
                getString(R.string.societyDirectory),
                getString(R.string.visited),
                getString(R.string.societyDirectory));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_socity_directory, container, false);

        directories = new ArrayList<>();
        progressBar = (ProgressBar) view.findViewById(R.id.mProgressBarView);
        userSession = new SessionPrefs(getActivity());

        errorText = (TextView) view.findViewById(R.id.mTxtError);
        listView = (ListView) view.findViewById(R.id.listView);

        // "blank" marks a user without a society; it is handled below
        societyId = userSession.getSocietyId().equals("blank") ? 0 : Integer.parseInt(userSession.getSocietyId());

        // The adapter gets this same list instance, so entries added in onResponse show up without
        // building a new adapter.
        adapter = new DirectoryAdapter(getActivity(), directories);
        listView.setAdapter(adapter);

        // When the feature is off, the config error replaces the list and no request is made.
        if (!FeatureFlags.quickCallEnabled) {
            listView.setVisibility(View.GONE);
            errorText.setVisibility(View.VISIBLE);
            errorText.setText(getActivity().getResources().getString(R.string.config_error));

            return view;
        }

        // With sos off, the method returns with no message and no request, leaving the list empty.
        if (!MenuPermissions.sos) {
            return view;
        }

        if (!MenuPermissions.quickCallsView) {
            listView.setVisibility(View.GONE);
            errorText.setVisibility(View.VISIBLE);
            errorText.setText(R.string.no_permission_error);

            return view;
        }

        if (getActivity() != null) {

            // A "blank" society id means the user belongs to no society, so the not_in_society
            // message is shown instead of a request.
            if (!userSession.getSocietyId().equals("blank")) {

                if (NetworkUtils.isNetworkAvailable(getActivity())) {

                    userSession = new SessionPrefs(getActivity());
                    // The query ends with "&token=", so appendToken gets the string ready for the
                    // token value and returns the full URL.
                    StringBuilder builder = StringUtils.joinToBuilder("https://www.residents-portal.example/public_directories.json?",
                            "society_id=").append(societyId).append("&token=");
                    String url = StringUtils.appendToken(userSession, builder);

                    url += "";

                    requestManager = ApiClient.getInstance(getActivity());
                    // Method 0 is GET in Volley, the body is null and this fragment is both the
                    // success and error listener; the tag is the request's name in the queue.
                    requestManager.addJsonRequest("QuickCallFragment",
                            0, url, null, this, this);

                } else {
                    // When offline, only a toast is shown and the list stays empty.
                    AppUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.internet_connection_error));
                }

            } else {
                listView.setVisibility(View.GONE);
                errorText.setVisibility(View.VISIBLE);
                errorText.setText(R.string.not_in_society);
            }
        }

        return view;
    }

    @Override
    public void onResponse(Object response) {
        // The bar is hidden before any parsing, so it disappears even when the response has no
        // data or fails to parse.
        progressBar.setVisibility(View.GONE);
        JSONObject jsonObj = null;

        jsonObj = (JSONObject) response;

        // The response can arrive after the fragment is detached; getActivity is then null and the
        // UI is left alone.
        if (getActivity() != null) {
            try {
                if (jsonObj != null && jsonObj.length() > 0) {

                    // Needs a "code" key and a non-empty "public_directories" array; the value of
                    // code itself is not checked.
                    if (jsonObj.has("code") && jsonObj.has("public_directories") && jsonObj.getJSONArray("public_directories").length() > 0) {

                        JSONArray jsonArray = jsonObj.getJSONArray("public_directories");

                        Gson gson = new Gson();

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject dataObj = jsonArray.getJSONObject(i);
                            // Each entry is turned back into a string and mapped onto Vendor by
                            // Gson field names.
                            Vendor vendor = gson.fromJson(dataObj.toString(), Vendor.class);
                            // Entries are only appended here; the list is not cleared before
                            // adding.
                            directories.add(vendor);
                        }

                        listView.setVisibility(View.VISIBLE);
                        errorText.setVisibility(View.GONE);
                        adapter.notifyDataSetChanged();
                    } else {
                        listView.setVisibility(View.GONE);
                        errorText.setVisibility(View.VISIBLE);
                        errorText.setText(R.string.no_data_error);
                    }
                } else {
                    listView.setVisibility(View.GONE);
                    errorText.setVisibility(View.VISIBLE);
                    errorText.setText(R.string.no_data_error);
                }

            } catch (Exception e) {
                // Any JSON or cast error is printed, and the list and message stay as they were
                // before the response.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        progressBar.setVisibility(View.GONE);

        if (getActivity() != null) {
            // The error is handed to NetworkUtils to report; this fragment only hides the bar.
            NetworkUtils.handleError(getActivity(), error);
        }
    }

    /**
     * Binds each Vendor to a card row and acts as the click listener for every card.
     */
    public class DirectoryAdapter extends BaseAdapter implements View.OnClickListener {
        public final ArrayList<Vendor> directories;
        public Context context;
        public LayoutInflater inflater;

        public DirectoryAdapter(Context context, ArrayList<Vendor> directories) {
            this.context = context;
            this.directories = directories;

            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return directories.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the index itself rather than the Vendor; rows read the list directly by
            // position.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            DirectoryViewHolder viewHolder;

            // A holder is created and tagged only for a new row, while its views are looked up
            // again below on every call.
            if (convertView == null) {

                convertView = inflater.inflate(R.layout.socitychild, parent, false);
                viewHolder = new DirectoryViewHolder();

                convertView.setTag(viewHolder);
            } else
                viewHolder = (DirectoryViewHolder) convertView.getTag();

            viewHolder.nameText = (TextView) convertView.findViewById(R.id.mTextDirectoryName);
            viewHolder.numberText = (TextView) convertView.findViewById(R.id.mTextNumber);
            viewHolder.cardView = (CardView) convertView.findViewById(R.id.cardView);
            viewHolder.emailText = (TextView) convertView.findViewById(R.id.mEmail_Id);
            viewHolder.serviceText = (TextView) convertView.findViewById(R.id.mServiceType);

            // The card's tag carries the row index for onClick; when a row view is reused, binding
            // it again replaces the index.
            viewHolder.cardView.setTag(position);
            viewHolder.cardView.setOnClickListener(this);

            try {
                viewHolder.nameText.setText(directories.get(position).getFirstName() + " " +
                        directories.get(position).getLastName());

                viewHolder.numberText.setText(directories.get(position).getMobile());

                // An empty email hides its line; a null email throws, and the catch then skips the
                // service text for that row.
                if (directories.get(position).getEmail().equals("")) {
                    viewHolder.emailText.setVisibility(View.GONE);
                } else {
                    viewHolder.emailText.setVisibility(View.VISIBLE);
                    viewHolder.emailText.setText(directories.get(position).getEmail());
                }

                viewHolder.serviceText.setText(directories.get(position).getNature());

            } catch (Exception e) {
                e.printStackTrace();
            }

            return convertView;
        }

        @Override
        public void onClick(View v) {

            int position = (int) v.getTag();

            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            // PHONE_TYPE_NONE means the device has no telephony radio, so no call can be placed.
            if (manager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) {

                AppUtils.showToast(context, "Call feature not available in this device");

            } else {
                // CALL_PHONE must be granted at runtime from API 23; below that the install-time
                // grant is enough.
                if (Build.VERSION.SDK_INT >= 23) {

                    if (ContextCompat.checkSelfPermission(context,
                            Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

                        // This is the fragment's requestPermissions, using request code 11; the
                        // number is not dialed on this tap.
                        requestPermissions(new String[]{Manifest.permission.CALL_PHONE},
                                11);
                    } else {

                        callNumber(position);
                    }
                } else {
                    callNumber(position);
                }
            }
        }

        /**
         * Builds a tel: URI from the contact's mobile number and checks CALL_PHONE again, because
         * ACTION_CALL needs it; without the permission it returns quietly, and with it the
         * fragment starts the call.
         */
        public final void callNumber(int position) {
            Intent callIntent = new Intent(Intent.ACTION_CALL);
            callIntent.setData(Uri.parse(StringUtils.startBuilder("tel:")
                    .append(directories.get(position).getMobile()).toString()));

            if (ContextCompat.checkSelfPermission(context,
                    Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

                return;
            }

            startActivity(callIntent);
        }

        public class DirectoryViewHolder {
            public TextView nameText, numberText, emailText, serviceText;
            public CardView cardView;

            public DirectoryViewHolder() {
            }
        }
    }
}

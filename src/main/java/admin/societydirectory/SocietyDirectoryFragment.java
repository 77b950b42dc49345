/*
 * Lists public directory contacts for the current society and lets permitted users add, edit,
 * delete and call them. onCreateView reads static MenuPermissions flags to decide whether the add
 * button shows and whether loadDirectory runs. loadDirectory GETs the list, and onResponse refills
 * directoryList in place, then notifies DirectoryAdapter, which holds the same list object. The
 * add button opens QuickCallDialogFragment with this fragment as its Refreshable, so a successful
 * create reloads the list. The adapter opens the same dialog in edit mode, queues DELETE requests,
 * and starts phone calls after checking the CALL_PHONE permission.
 */
package admin.societydirectory;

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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.lorvarel.marathon.Home.activity.LorvarelApplication;
import com.lorvarel.marathon.R;

import app.network.ApiClient;
import app.contact.Contact;
import app.dashboard2.MenuPermissions;
import app.prefs.SessionPrefs;
import app.ui.helper.AppUtils;
import callbacks.Refreshable;
import app.network.NetworkUtils;
import app.util.StringUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own listener for the list GET; delete replies go to separate listener objects built
 * with the adapter.
 */
public class SocietyDirectoryFragment extends Fragment implements Refreshable, View.OnClickListener, Response.ErrorListener, Response.Listener {

    public ListView listView;
    public SessionPrefs session;
    /**
     * Created once in onCreateView and shared by reference with the adapter. It must be cleared
     * and refilled rather than reassigned, or the adapter keeps showing the old list.
     */
    public ArrayList<Contact> directoryList;
    public DirectoryAdapter adapter;
    public TextView errorView;
    public FloatingActionButton addButton;
    public ApiClient requestManager;
    public ProgressBar progressBar;

    /**
     * Static accessor the adapter's delete handler uses to read the society id and token.
     */
    public static SessionPrefs getSession(SocietyDirectoryFragment fragment) {
        return fragment.session;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Records a screen view and a visit event each time the fragment resumes, not just on
        // first creation.
        LorvarelApplication.getInstance().trackScreen(getString(R.string.adminSocietyDirectory));
        AppUtils.logEvent(getString(R.string.adminSocietyDirectory), getString(R.string.visited), getString(R.string.adminSocietyDirectory));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_admin_socity_directory, container, false);
        directoryList = new ArrayList<>();
        FragmentActivity activity = getActivity();
        session = new SessionPrefs(activity);
        progressBar = rootView.findViewById(R.id.mProgressBarView);
        listView = rootView.findViewById(R.id.listView);
        errorView = rootView.findViewById(R.id.errorMsg);
        addButton = rootView.findViewById(R.id.fab);

        // When MenuPermissions.sos is false, neither inner branch runs: the add button keeps its
        // layout visibility and no load is started.
        if (MenuPermissions.sos) {
            if (MenuPermissions.quickCallsCreate) {
                addButton.setVisibility(View.VISIBLE);
            } else {
                addButton.setVisibility(View.GONE);
            }
            if (MenuPermissions.quickCallsView) {
                // The request replies later on the main thread, so the adapter assigned below is
                // in place before onResponse calls notifyDataSetChanged.
                loadDirectory();
            } else {
                listView.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
                errorView.setText(R.string.no_permission_error);
            }
        }
        FragmentActivity context = getActivity();
        ArrayList<Contact> objects = directoryList;
        getChildFragmentManager();
        adapter = new DirectoryAdapter(context, objects);
        listView.setAdapter(adapter);
        addButton.setOnClickListener(this);

        return rootView;
    }

    /**
     * Shows the progress bar, then takes one of three outcomes. A society id of "blank" shows the
     * not-in-society message; no connectivity shows a toast; otherwise it queues a GET whose query
     * carries society_id followed by the token. All three run only while attached to an activity.
     */
    public final void loadDirectory() {
        progressBar.setVisibility(View.VISIBLE);
        if (getActivity() != null) {
            // The check uses the session built in onCreateView; a fresh SessionPrefs is created
            // only once the request is about to be built.
            if (!session.getSocietyId().equals("blank")) {
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    session = new SessionPrefs(getActivity());
                    StringBuilder url = StringUtils.joinToBuilder("https://www.society-app.example/public_directories.json?", "society_id=");
                    StringUtils.appendSocietyId(session, url, "&token=");
                    String directoryUrl = StringUtils.appendTokenAndBuild(session, url);
                    requestManager = ApiClient.getInstance(getActivity());
                    requestManager.addJsonRequest("AdminQuickCallFragment", Request.Method.GET, directoryUrl, null, this, this);
                } else {
                    progressBar.setVisibility(View.GONE);
                    AppUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.internet_connection_error));
                }
            } else {
                progressBar.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
                errorView.setText(R.string.not_in_society);
            }
        }
    }

    @Override
    public void refresh() {
        loadDirectory();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fab:
                QuickCallDialogFragment fragment = new QuickCallDialogFragment();
                Bundle bundle = new Bundle();
                // A null "pid" puts the dialog in create mode. refreshListener is set before show
                // so the dialog can trigger a reload.
                bundle.putString("pid", null);
                fragment.refreshListener = this;
                fragment.setArguments(bundle);
                fragment.show(getActivity().getSupportFragmentManager(), "PreviewDialog");
                break;
        }
    }

    /**
     * The list is shown only when the reply is non-empty, has a "code" key, and has a non-empty
     * "public_directories" array. For example, {"code":200,"public_directories":[]} shows the
     * no-data message. {"code":200} with no array makes getJSONArray throw, and the catch below
     * shows the same message.
     */
    @Override
    public void onResponse(Object result) {
        JSONObject response = (JSONObject) result;
        progressBar.setVisibility(View.GONE);
        if (getActivity() != null)
            try {
                if (response != null && response.length() > 0) {
                    listView.setVisibility(View.VISIBLE);
                    errorView.setVisibility(View.GONE);
                    if (response.has("code") && response.getJSONArray("public_directories").length() > 0) {
                        JSONArray array = response.getJSONArray("public_directories");
                        Gson gson = new Gson();
                        // Cleared before refilling so that a reload after create or delete does
                        // not duplicate entries.
                        directoryList.clear();
                        for (int i = 0; i < array.length(); i++) {
                            // Each array element is turned back into a string and mapped onto
                            // Contact by Gson field names.
                            Contact dataObject = gson.fromJson(array.getJSONObject(i).toString(), Contact.class);
                            directoryList.add(dataObject);
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        listView.setVisibility(View.GONE);
                        errorView.setVisibility(View.VISIBLE);
                        errorView.setText(R.string.no_data_error);
                    }
                } else {
                    listView.setVisibility(View.GONE);
                    errorView.setVisibility(View.VISIBLE);
                    errorView.setText(R.string.no_data_error);
                }
            } catch (Exception exp) {
                exp.printStackTrace();
                listView.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
                errorView.setText(R.string.no_data_error);
            }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Hidden before the attachment check so the bar does not keep spinning after an error
        // while detached.
        progressBar.setVisibility(View.GONE);
        if (getActivity() != null) {
            NetworkUtils.showVolleyError(getActivity(), error);
        }
    }

    /**
     * Binds each Contact in the shared list to a row and handles taps on the phone number; edit
     * and delete taps use per-row anonymous listeners.
     */
    public class DirectoryAdapter extends BaseAdapter implements View.OnClickListener {

        public final ArrayList<Contact> contacts;
        public Context context;
        public LayoutInflater inflater;

        public DirectoryAdapter(Context context, ArrayList<Contact> objects) {
            this.context = context;
            this.contacts = objects;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return contacts.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the boxed position rather than the Contact, so callers of getItem get an
            // Integer.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Rows are recycled through the ViewHolder tag. The child views are looked up again on
         * every bind, and all listeners are reattached so they capture the current position.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.admin_society_child, parent, false);
                holder = new ViewHolder();
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.editButton = convertView.findViewById(R.id.mImageEdit);
            holder.deleteButton = convertView.findViewById(R.id.mImageDelete);
            holder.nameView = convertView.findViewById(R.id.mTextDirectoryName);
            holder.numberView = convertView.findViewById(R.id.mTextNumber);
            holder.emailView = convertView.findViewById(R.id.mEmail_Id);
            holder.serviceView = convertView.findViewById(R.id.mServiceType);

            // The position is stored as the number view's tag so the single shared onClick knows
            // which contact to dial.
            holder.numberView.setTag(position);
            holder.numberView.setOnClickListener(this);

            // Any exception while binding, such as a null email reaching equals, is caught and
            // printed. The rest of the row's text is then left as it was.
            try {
                String name = contacts.get(position).getFirstname() + " " + contacts.get(position).getLastname();
                holder.nameView.setText(name);
                holder.numberView.setText(contacts.get(position).getMobile());
                // An empty email hides the email line. The else branch restores visibility because
                // a recycled row may have been hidden for an earlier contact.
                if (contacts.get(position).getEmail().equals("")) {
                    holder.emailView.setVisibility(View.GONE);
                } else {
                    holder.emailView.setVisibility(View.VISIBLE);
                    holder.emailView.setText(contacts.get(position).getEmail());
                }
                holder.serviceView.setText(contacts.get(position).getNature());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // INVISIBLE rather than GONE keeps the icon's space, so rows line up whether or not
            // the user may manage entries.
            if (MenuPermissions.quickCallsManage) {
                holder.editButton.setVisibility(View.VISIBLE);
            } else {
                holder.editButton.setVisibility(View.INVISIBLE);
            }
            holder.editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    QuickCallDialogFragment dialogFragment = new QuickCallDialogFragment();
                    Bundle bundle = new Bundle();
                    // The id is turned into a string because the dialog reads "pid" with
                    // getString; a non-null value switches it to edit mode.
                    bundle.putString("pid", StringUtils.builderOf("").append(contacts.get(position).getId()).toString());
                    bundle.putString("mobile", contacts.get(position).getMobile());
                    bundle.putString("email", contacts.get(position).getEmail());
                    bundle.putString("firstname", contacts.get(position).getFirstname());
                    bundle.putString("nature", contacts.get(position).getNature());
                    bundle.putString("lastname", contacts.get(position).getLastname());
                    dialogFragment.setArguments(bundle);
                    dialogFragment.show(getActivity().getSupportFragmentManager(), "PreviewDialog");
                }
            });
            if (MenuPermissions.quickCallsManage) {
                holder.deleteButton.setVisibility(View.VISIBLE);
            } else {
                holder.deleteButton.setVisibility(View.INVISIBLE);
            }
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // String.valueOf turns the id into text for the request path.
                    String id = String.valueOf(contacts.get(position).getId());

                    // The fragment's session is rebuilt before the society check so the token used
                    // below is current.
                    getFragment().session = new SessionPrefs(getFragment().getActivity());
                    getFragment().progressBar.setVisibility(View.VISIBLE);

                    if (getFragment().getActivity() != null) {
                        if (!getSession(getFragment()).getSocietyId().equals("blank")) {
                            if (id != null) {
                                try {
                                    // Replies go to the delete listeners, which are constructed
                                    // with this adapter.
                                    String deleteUrl = "https://www.society-app.example//public_directories/" + id + ".json?token=" + getSession(getFragment()).getToken();
                                    getFragment().requestManager = ApiClient.getInstance(getFragment().getActivity());
                                    getFragment().requestManager.addJsonRequest("AdminQuickCallFragment", Request.Method.DELETE, deleteUrl, null,
                                            new DeleteContactSuccessListener(DirectoryAdapter.this), new DeleteContactErrorListener(DirectoryAdapter.this));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            // When the society id is "blank", the list is hidden and the
                            // not-in-society message replaces it instead of sending a request.
                            getFragment().listView.setVisibility(View.GONE);
                            getFragment().errorView.setVisibility(View.VISIBLE);
                            getFragment().errorView.setText(R.string.not_in_society);
                        }
                    }
                }
            });
            return convertView;
        }

        /**
         * The tag set in getView holds the row position. A device with no phone radio gets a
         * toast. On API 23 and later without CALL_PHONE, the permission is requested with code 11
         * and no call is placed on this tap. Otherwise the number is dialled at once.
         */
        @Override
        public void onClick(View view) {
            int i = (Integer) view.getTag();
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) {
                AppUtils.showToast(context, "Call feature not available in this device");
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if ((ContextCompat.checkSelfPermission(context,
                        Manifest.permission.CALL_PHONE)) != PackageManager.PERMISSION_GRANTED) {
                    // Request code 11 asks for the call permission
                    getFragment().requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 11);
                } else {
                    dialNumber(i);
                }
            } else {
                dialNumber(i);
            }
        }

        /**
         * Builds a tel: URI from the contact's mobile; for example, mobile 5550100 gives
         * tel:5550100. ACTION_CALL needs CALL_PHONE, so the permission is checked again and the
         * method returns quietly without it.
         */
        public final void dialNumber(int i) {
            Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse(StringUtils.builderOf("tel:").append(contacts.get(i).getMobile()).toString()));
            if ((ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE)) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            getFragment().startActivity(callIntent);
        }

        /**
         * Gives the anonymous row listeners a named handle on the enclosing fragment.
         */
        final SocietyDirectoryFragment getFragment() {
            return SocietyDirectoryFragment.this;
        }

        /**
         * Caches a row's child views; stored as the row view's tag and recovered on recycling.
         */
        public class ViewHolder {
            public ImageView editButton;
            public ImageView deleteButton;
            public TextView nameView;
            public TextView numberView;
            public TextView emailView;
            public TextView serviceView;
        }
    }
}

/*
 * Shows the approved members of the user's society in a list, and only for users whose role is
 * "admin" or "society_admin". onCreateView makes one empty members list that the fragment and its
 * adapter share, wires the views and reads the role name from the roles JSON kept in the session.
 * Each onResume, for an admin role with a connection, sends a GET request with this fragment as
 * both success and error listener. onResponse refills the shared list through Gson and tells the
 * adapter, or shows a no-data message. The adapter turns each Membership into a full name and a
 * block/flat label.
 */
package app.admin.directory;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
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
import app.state.SharedState;
import app.model.member.Membership;
import app.model2.UserProfile;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DirectoryMembersFragment extends Fragment implements Response.ErrorListener, Response.Listener {
    public ListView listView;
    public ProgressBar progressBar;
    public SharedState dataStore;
    public DirectoryMemberAdapter adapter;
    /**
     * The adapter holds this same list object, so onResponse must clear and refill it in place;
     * giving this field a new list would leave the adapter showing the old one.
     */
    public ArrayList<Membership> members;
    public TextView errorView;
    public SessionPrefs session;
    public ApiClient networkManager;
    public JSONObject roleJson;
    /**
     * Stays null if the stored roles JSON cannot be parsed or has no "name" key, and a null role
     * sends onResume to the not-in-society message.
     */
    public String role;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View directoryRootView = inflater.inflate(R.layout.fragment_directory_members, container, false);

        members = new ArrayList<>();
        session = new SessionPrefs(getActivity());
        // The adapter is created before any data arrives, so the list shows zero rows until
        // onResponse fills the shared list.
        adapter = new DirectoryMemberAdapter(getActivity(), members);

        dataStore = SharedState.getInstance();
        ArrayList<UserProfile> items = dataStore.items;

        progressBar = directoryRootView.findViewById(R.id.mProgressBarView);
        listView = directoryRootView.findViewById(R.id.listView);
        listView.setAdapter(adapter);
        errorView = directoryRootView.findViewById(R.id.errorMsg);

        try {
            // getString throws JSONException when "name" is missing; the catch only prints it and
            // leaves role unset.
            roleJson = new JSONObject(session.getRolesJsonResp());
            role = roleJson.getString("name");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return directoryRootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        LorvarelApplication.getInstance().trackScreen(getString(R.string.adminDirectoryMembers));

        AppUtils.logEvent(getString(R.string.adminDirectoryMembers), getString(R.string.visited), getString(R.string.adminDirectoryMembers));

        // equals is called on the string literals, so a null role simply fails both checks instead
        // of throwing.
        if ("admin".equals(role) || "society_admin".equals(role)) {
            if (NetworkUtils.isConnected(getActivity())) {
                if (NetworkUtils.isConnected(getActivity())) {

                    // The request URL is built in steps from the session: the base with a
                    // society_id parameter, then the society id and a token parameter, then
                    // buildUrl finishes it.
                    StringBuilder url = StringUtils.startUrl(progressBar, View.VISIBLE, "https://www.portal.example/approved_user_societies.json?society_id=");
                    StringUtils.appendSocietyId(session, url, "&token=");
                    String finalUrl = StringUtils.buildUrl(session, url);

                    networkManager = ApiClient.getInstance(getActivity());
                    // The string is the request tag handed to ApiClient, and this fragment
                    // receives both the parsed JSON response and any error.
                    networkManager.addJsonRequest("AdminDirectoryMembersFragment", Request.Method.GET, finalUrl, null, this, this);
                } else {
                    AppUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.internet_connection_error));
                }
            } else {
                AppUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.internet_connection_error));
            }
        } else {
            // Roles other than the two admin roles get the message and no request is sent.
            errorView.setVisibility(View.VISIBLE);
            errorView.setText(R.string.not_in_society);
        }
    }

    @Override
    public void onResponse(Object response) {
        JSONObject responseObj = (JSONObject) response;
        // The progress bar is hidden first, so it stops even when the fragment has since lost its
        // activity.
        progressBar.setVisibility(View.INVISIBLE);
        // getActivity is null once the fragment is detached, and then the response is dropped
        // without touching the views.
        if (getActivity() != null) {
            if (responseObj != null && responseObj.length() > 0) {
                try {
                    // getJSONArray throws when "user_societies" is missing or not an array; the
                    // catch only prints it, so the list and message keep their previous state.
                    if (responseObj.getJSONArray("user_societies").length() > 0) {
                        JSONArray allMembers = responseObj.getJSONArray("user_societies");
                        // Clearing first stops repeated onResume calls from stacking rows: three
                        // members returned twice still show three rows, not six.
                        members.clear();
                        Gson gson = new Gson();
                        for (int i = 0; i < allMembers.length(); i++) {
                            // Each array element is turned back into a JSON string and parsed by
                            // Gson into a Membership.
                            Membership memberObj = gson.fromJson(allMembers.getJSONObject(i).toString(), Membership.class);
                            members.add(memberObj);
                        }
                        listView.setVisibility(View.VISIBLE);
                        errorView.setVisibility(View.GONE);
                        // Called only after the whole list is rebuilt, so the list view redraws
                        // once per response.
                        adapter.notifyDataSetChanged();
                    } else {
                        listView.setVisibility(View.GONE);
                        errorView.setVisibility(View.VISIBLE);
                        errorView.setText(R.string.no_data_error);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                listView.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
                errorView.setText(R.string.no_data_error);
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // On error the bar is removed (GONE), while a success only makes it INVISIBLE.
        progressBar.setVisibility(View.GONE);
        if (getActivity() != null) {
            NetworkUtils.showError(getActivity(), error);
        }
    }

    /**
     * Draws one row per Membership from the list it shares with the fragment; getCount follows
     * that list's size.
     */
    public class DirectoryMemberAdapter extends BaseAdapter implements Response.ErrorListener, Response.Listener {
        public final ArrayList<Membership> members;
        public Context context;
        public LayoutInflater inflater;

        public DirectoryMemberAdapter(Context context, ArrayList<Membership> members) {
            this.context = context;
            this.members = members;

            inflater = LayoutInflater.from(context);
            SharedPreferences.Editor editor = context.getSharedPreferences("LORVAREL_PREFS", Context.MODE_PRIVATE).edit();
        }

        @Override
        public int getCount() {
            return members.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup parent) {
            final DirectoryMemberHolder holder;

            // A new row is inflated only when no recycled view is offered; its holder is stored as
            // the tag so a reused view returns it through getTag.
            if (view == null) {
                view = inflater.inflate(R.layout.directory_member_child, parent, false);
                holder = new DirectoryMemberHolder();
                view.setTag(holder);
            } else {
                holder = (DirectoryMemberHolder) view.getTag();
            }

            holder.messageIcon = view.findViewById(R.id.mImageMessage);
            holder.editIcon = view.findViewById(R.id.mImageEdit);
            holder.deleteIcon = view.findViewById(R.id.mImageDelete);

            holder.nameView = view.findViewById(R.id.mTextDirectoryName);
            holder.numberView = view.findViewById(R.id.mTextNumber);

            // The message icon is hidden on every row.
            holder.messageIcon.setVisibility(View.GONE);

            String flatLabel = null;
            // The full name is the user's first and last name joined by one space.
            String name = members.get(i).getUser().getFirstName() + " " + members.get(i).getUser().getLastName();

            String flatNo = members.get(i).getUserFlat().getFlat();
            String blockNo = members.get(i).getUserFlat().getBlock();

            // Block "A" and flat "101" are passed to join with "/" between them; a flat alone
            // gives "101", a block alone gives "A", and with neither flatLabel stays null, which
            // setText shows as empty text.
            if (members.get(i).getUserFlat().getBlock() != null && members.get(i).getUserFlat().getFlat() != null) {
                flatLabel = StringUtils.join(blockNo, "/", flatNo);
            }
            else if(members.get(i).getUserFlat().getBlock() == null && members.get(i).getUserFlat().getFlat() != null){
                flatLabel = flatNo;
            }
            else if(members.get(i).getUserFlat().getBlock() != null && members.get(i).getUserFlat().getFlat() == null){
                flatLabel = blockNo;
            }

            holder.nameView.setText(name);
            holder.numberView.setText(flatLabel);

            return view;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            // The adapter's error callback reaches into the outer fragment for its progress bar
            // and activity.
            progressBar.setVisibility(View.GONE);
            if (getActivity() != null) {
                NetworkUtils.showError(getActivity(), error);
            }
        }

        @Override
        public void onResponse(Object response) {
            JSONObject responseObj = (JSONObject) response;
            // A response here only removes the fragment's progress bar.
            progressBar.setVisibility(View.GONE);
        }

        public class DirectoryMemberHolder {
            public ImageView messageIcon, editIcon, deleteIcon;
            public TextView nameView, numberView;
        }

    }
}

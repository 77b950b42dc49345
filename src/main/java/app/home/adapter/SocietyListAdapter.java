/*
 * Lists the user's society memberships as radio buttons, checking the one whose membership id
 * equals the user-society id stored in SessionPrefs. Tapping a row first writes that membership's
 * display name, society id and user-society id to the prefs, then sends a GET change request with
 * the auth token; this adapter is both the success listener and the error listener. Every response
 * resets the custom URL pref to "blank". A response containing "id" then triggers the Refreshable
 * and restarts CRMActivity.
 */
package app.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.Toast;

import com.lorvarel.marathon.Home.activity.CRMActivity;
import com.lorvarel.marathon.R;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.network.NetworkUtils;
import app.network.ApiClient;

import callbacks.Refreshable;

import app.model.membership.Membership;
import app.prefs.SessionPrefs;

import java.util.ArrayList;

import org.json.JSONObject;

public class SocietyListAdapter extends BaseAdapter implements Response.ErrorListener, Response.Listener {
    public Context context;
    public ArrayList<Membership> societies;
    public SessionPrefs prefs;
    /**
     * Must be set through setListener before a successful change response arrives, since
     * onResponse calls refresh without a null check.
     */
    public Refreshable listener;

    public SocietyListAdapter(Context context, ArrayList<Membership> societies) {
        this.context = context;
        this.societies = societies;
        this.prefs = new SessionPrefs(context);
    }

    public void setListener(Refreshable refreshable) {
        this.listener = refreshable;
    }

    @Override
    public int getCount() {
        return societies.size();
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
    public View getView(final int position, View view, ViewGroup parent) {
        SocietyViewHolder vh = null;
        if (view == null) {
            vh = new SocietyViewHolder();
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            view = layoutInflater.inflate(R.layout.user_societies_list, parent, false);
            view.setTag(vh);
        } else {
            vh = (SocietyViewHolder) view.getTag();
        }
        vh.radioButton = (RadioButton) view.findViewById(R.id.societyNameText);
        // Each row reads only the first entry of flats and of societies, so both lists must be
        // non-empty; the label is flat prefix + flat name + "-" + society name, so "A", "101" and
        // "Green" give "A101-Green".
        if (societies.get(position).societies.get(0).name != null) {
            String societyName = societies.get(position).flats.get(0).prefix + societies.get(position).flats.get(0).name + "-" + societies.get(position).societies.get(0).name;
            vh.radioButton.setText(societyName);
            // The position tag lets the click handler look up the membership behind a recycled
            // button.
            vh.radioButton.setTag(position);

            String userSocietyId = societies.get(position).id + "";
            String sessionSocietyId = prefs.getUserSocietyId() + "";
            // Matches the membership id, not the society id, and sets the checked state both ways
            // so recycled rows carry no stale check.
            if (societies.get(position).id == prefs.getUserSocietyId()) {
                vh.radioButton.setChecked(true);
            } else {
                vh.radioButton.setChecked(false);
            }
            vh.radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the position from the tag rather than from the bound parameter.
                    int position = (int) v.getTag();
                    String name = societies.get(position).flats.get(0).prefix + societies.get(position).flats.get(0).name + "-" + societies.get(position).societies.get(0).name;
                    // The prefs are updated before the request is sent, so the stored selection
                    // changes even when the device is offline or the request fails.
                    prefs.setSocietyName(name);
                    prefs.setSocietyId(societies.get(position).societyId);
                    prefs.setUserSocietyId(societies.get(position).id);
                    changeSociety(context, societies.get(position).id);
                }
            });
        } else {
            // Rows with no society name are blanked and lose their tag and listener, so a recycled
            // view cannot fire for another row.
            vh.radioButton.setText("");
            vh.radioButton.setTag(null);
            vh.radioButton.setChecked(false);
            vh.radioButton.setOnClickListener(null);
        }
        return view;
    }

    public class SocietyViewHolder {
        public RadioButton radioButton;
    }

    public final void changeSociety(Context context, int id) {
        // When offline, only a toast is shown and no request is made.
        if (NetworkUtils.isConnected(context)) {

            String url = new StringBuilder("https://www.app.example/change_user_society.json?token=")
                    .append(prefs.getAuthToken())
                    .append("&user_society_id=")
                    .append(id)
                    .toString();
            // Requests are tagged "HomeActivityUserSocieties", and this adapter receives both the
            // success and the error callbacks.
            ApiClient.getInstance(context).addJsonRequest("HomeActivityUserSocieties", Request.Method.GET, url, null, this, this);
        } else {
            Toast.makeText(context, context.getResources().getString(R.string.internet_connection_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Guards the error display in case the adapter has no context.
        if (context != null) {
            NetworkUtils.showError(context, error);
        }
    }

    @Override
    public void onResponse(Object result) {
        // Assumes the result is a JSONObject; any other type throws ClassCastException.
        JSONObject response = (JSONObject) result;
        if (context != null) {
            // commit writes synchronously, and the reset runs on every response, with or without
            // an "id".
            prefs.editor.putString(prefs.customUrlKey, "blank").commit();
            // Only a response holding "id" counts as success; the listener refreshes first, then
            // CRMActivity is started with CLEAR_TOP, which finishes any activities above an
            // existing instance.
            if (response.has("id")) {
                listener.refresh();
                Intent intent = new Intent(context, CRMActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            }

        }

    }
}

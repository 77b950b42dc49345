/*
 * Renders the approved membership rows that ApprovedUserFragment fetched, and lets an admin
 * disable any of them. Binding reads each row's nested "user" and "user_flat" objects into a card,
 * and gives each visible card a DisableUserClickListener. That listener sends a PUT whose success
 * and error callbacks return to this adapter. A non-empty reply relaunches AdminUserManageActivity
 * on page 1, so the lists are fetched again, and errors go to NetworkUtils.
 */
package app.admin.users.manage;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvarel.marathon.Admin.ManageUser.activity.AdminUserManageActivity;
import com.lorvarel.marathon.R;

import app.prefs.SessionPrefs;
import app.ui.helper.AppUtils;

import app.network.NetworkUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApprovedUserAdapter extends RecyclerView.Adapter implements Response.ErrorListener, Response.Listener {

    /**
     * Tag sent with each disable PUT; DisableUserClickListener reads it from this field.
     */
    public String tag = "ApprovedUserAdapterSample";

    /**
     * Session of the signed-in admin, used to hide the admin's own row; DisableUserClickListener
     * also reads the society id and token from it.
     */
    public SessionPrefs session;

    public Context context;
    public JSONArray users;
    /**
     * Written by DisableUserClickListener with the position of the row being disabled.
     */
    public int selectedPosition;

    public ApprovedUserAdapter(Context context, JSONArray users) {
        this.context = context;
        this.users = users;
        session = new SessionPrefs(this.context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);

        View view = inflater.inflate(R.layout.adapter_approved_user, parent, false);
        ApprovedUserViewHolder viewHolder = new ApprovedUserViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ApprovedUserViewHolder viewHolder = (ApprovedUserViewHolder) holder;
        try {
            // Stays "blank" when the row has no user object; it is compared with the session's
            // full name further down.
            String userName = "blank";

            // Both names are joined with a single space, so firstname X and lastname Y give "X Y"
            // on each side and the strings match.
            String user = session.getFirstName() + " " + session.getLastName();

            if (!users.getJSONObject(position).isNull("user")) {
                if (users.getJSONObject(position).getJSONObject("user") != null &&
                        !users.getJSONObject(position).getJSONObject("user").toString().equals("null")) {
                    String fName = users.getJSONObject(position).getJSONObject("user").getString("firstname");
                    String lName = users.getJSONObject(position).getJSONObject("user").getString("lastname");
                    userName = fName + " " + lName;
                }
            }

            // Date
            String date = users.getJSONObject(position).getString("created_at");
            // A missing created_at key throws before this line, and the catch at the end then
            // leaves the rest of the row unbound.
            String finalDate = AppUtils.formatIsoDate(date);
            viewHolder.dateView.setText(finalDate);


            // User Name
            if (!users.getJSONObject(position).isNull("user")) {
                // Name and mobile are written only when the row carries a user object.
                if (users.getJSONObject(position).getJSONObject("user") != null &&
                        !users.getJSONObject(position).getJSONObject("user").toString().equals("null")) {
                    String fullName = users.getJSONObject(position).getJSONObject("user").getString("firstname")
                            + " " + users.getJSONObject(position).getJSONObject("user").getString("lastname");
                    viewHolder.nameView.setText(fullName);
                    viewHolder.phoneView.setText(users.getJSONObject(position).getJSONObject("user").getString("mobile"));
                }
            }

            // A user_flat that is JSON null or an empty object shows the "No flat no" text.
            if (!users.getJSONObject(position).isNull("user_flat") && users.getJSONObject(position).getJSONObject("user_flat").length() != 0) {

                JSONObject userFlatObj = users.getJSONObject(position).getJSONObject("user_flat");

                // getString returns "null" for a JSON null, hence the string test; block "A" with
                // flat "101" shows "A/101", while an empty or null block shows just "101".
                if (userFlatObj.getString("block") != null
                        && !userFlatObj.getString("block").equals("null") && !userFlatObj.getString("block").equals("")) {
                    viewHolder.flatView.setText(userFlatObj.getString("block") + "/" + userFlatObj.getString("flat"));
                } else {
                    viewHolder.flatView.setText(userFlatObj.getString("flat"));
                }


            } else {
                viewHolder.flatView.setText("No flat no");
            }

            // Id of this user_society record; DisableUserClickListener puts it in the PUT URL
            // path.
            final String userSociId = users.getJSONObject(position).getString("id");

            // The row whose name equals the admin's own name is hidden and gets no disable
            // listener; both branches set visibility because holders are reused across rows.
            if (!user.equals(userName)) {
                viewHolder.cardView.setVisibility(View.VISIBLE);
                viewHolder.disableButton.setOnClickListener(new DisableUserClickListener(this, position, userSociId));
            } else {
                viewHolder.cardView.setVisibility(View.GONE);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return users.length();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {}

    @Override
    public void onResponse(Object response) {
        JSONObject responseObject = (JSONObject)response;

        // Any reply with at least one key counts as success; null or an empty object does nothing.
        if (responseObject != null && responseObject.length() > 0) {
            try {
                Intent intent = new Intent(context, AdminUserManageActivity.class);
                // CLEAR_TOP drops activities stacked above an existing AdminUserManageActivity;
                // the extra 1 is the index UsersPagerAdapter gives ApprovedUserFragment.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("AdminUserPosition", 1);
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
     * Views of one adapter_approved_user card; cardView is the view hidden for the admin's own
     * row.
     */
    public class ApprovedUserViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;
        public TextView dateView;
        public TextView disableButton;
        public TextView flatView;
        public TextView phoneView;
        public CardView cardView;


        public ApprovedUserViewHolder(@NonNull View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.nameValue);
            dateView = itemView.findViewById(R.id.mTextDate);
            disableButton = itemView.findViewById(R.id.disable);
            TextView contactButton = itemView.findViewById(R.id.mContactAuthor);

            phoneView = itemView.findViewById(R.id.phoneValue);
            flatView = itemView.findViewById(R.id.flatValue);
            cardView = itemView.findViewById(R.id.mainView);
        }
    }
}

/*
 * Shows the admin list of construction updates: on view creation it checks the stored session
 * token and connectivity, then sends a GET request whose result comes back to onResponse or
 * onErrorResponse on this same fragment. A successful response with a non-empty
 * construction_updates array is parsed with Gson into ConstructionUpdate items and handed to the
 * inner ConstructionAdapter, while the other outcomes handled in onResponse show the shared
 * empty-state text. The progress bar is shown before the request and hidden in both callbacks.
 * Tapping the floating button opens the create screen, and tapping a card opens the detail screen
 * for that update's id.
 */
package app.construction;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.lorvarel.marathon.Admin.ConstructionUpdate.activity.AdminConstructionDetailActivity;
import com.lorvarel.marathon.Home.activity.LorvarelApplication;
import com.lorvarel.marathon.R;
import com.lorvarel.marathon.ResidentUser.ConstructionUpdate.activity.CreateConstructionActivity;

import app.network.NetworkUtils;
import app.network.ApiClient;
import app.prefs.SessionPrefs;
import app.ui.helper.AppUtils;

import app.society.construction.ConstructionUpdate;
import app.society.construction.ConstructionUpdateList;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The {@link ConstructionUpdatesFragment} lists the society's construction
 * updates for admins and lets them open or create one.
 */
public class ConstructionUpdatesFragment extends Fragment
        implements Response.Listener, Response.ErrorListener, View.OnClickListener {

    /**
     * Both views are looked up in onCreateView and toggled again by onResponse, so after a
     * response is handled only one of the list or the empty text is visible.
     */
    public RecyclerView recyclerView;
    public TextView emptyText;

    public ApiClient requestHelper;
    public ProgressBar progressBar;
    public FloatingActionButton addFab;

    /**
     * Replaced by a new adapter on each successful response rather than updated in place.
     */
    public ConstructionAdapter adapter;
    public SessionPrefs societyHelper;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them; all
     * setup happens in onCreateView instead.
     */
    public ConstructionUpdatesFragment() {
        // Required empty public constructor
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only on first creation, so returning to this tab records
        // another screen view and visit event.
        LorvarelApplication.getInstance().trackScreen(getString(R.string.pendingNotices));
        LorvarelApplication.getInstance().trackEvent(getString(R.string.pendingNotices), getString(R.string.visited), getString(R.string.pendingNotices));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_admin_construction, container, false);

        FragmentActivity activity = getActivity();
        societyHelper = new SessionPrefs(activity);

        progressBar = view.findViewById(R.id.mProgressBarView);
        recyclerView = view.findViewById(R.id.recyclerView);
        emptyText = view.findViewById(R.id.noText);

        FragmentActivity activity1 = getActivity();
        LinearLayoutManager manager = new LinearLayoutManager(activity1, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);

        addFab = view.findViewById(R.id.fab);
        addFab.setOnClickListener(this);

        // Everything below needs a live host activity; without one the inflated view is returned
        // and no request is made.
        if (getActivity() != null) {
            // A stored token equal to the literal "blank" is treated as no society membership: the
            // empty text explains this and no request is sent.
            if (!societyHelper.getToken().equals("blank")) {
                if (NetworkUtils.isConnected(getActivity())) {
                    progressBar.setVisibility(View.VISIBLE);
                    // The session token is appended as a query parameter to the fixed endpoint.
                    StringBuilder builder = new StringBuilder();
                    builder.append("https://www.portal.example/api/admin_construction_updates.json");
                    builder.append("?token=");
                    builder.append(societyHelper.getToken());
                    String url = builder.toString();
                    requestHelper = ApiClient.getInstance(getActivity());
                    // Passing this fragment as both listeners routes the outcome to onResponse on
                    // success or onErrorResponse on failure.
                    requestHelper.addJsonRequest("AdminConstructionFragment", Request.Method.GET, url, null, this, this);
                } else {
                    // Offline, only a toast is shown; the list and empty text stay as inflated and
                    // nothing retries until the view is created again.
                    AppUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.internet_connection_error));
                }
            } else {
                emptyText.setVisibility(View.VISIBLE);
                emptyText.setText("You are not associated with any society");
            }
        }
        return view;
    }

    @Override
    public void onResponse(Object response) {
        // The client is expected to deliver a JSONObject here; this cast sits outside the try
        // block below.
        JSONObject jsonObject = (JSONObject) response;
        // Hidden first, ahead of the activity check, so the spinner stops whichever branch
        // follows.
        progressBar.setVisibility(View.GONE);
        if (getActivity() != null) {
            try {
                Gson gson = new Gson();
                // A null or key-less response leaves the list and empty text unchanged.
                if ((jsonObject != null) && (jsonObject.length() > 0)) {
                    // Only a code of exactly 200 counts as success; a missing code or any other
                    // value, such as 401, falls to the no_data_error text rather than an error
                    // toast.
                    if (jsonObject.has("code") && jsonObject.getInt("code") == 200) {
                        if (jsonObject.has("construction_updates")) {
                            if (jsonObject.getJSONArray("construction_updates").length() > 0) {
                                emptyText.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);

                                // The whole response object, not only the array, is handed to
                                // Gson, and the items come back through getUpdates.
                                ConstructionUpdateList updateList = gson.fromJson(jsonObject.toString(), ConstructionUpdateList.class);
                                FragmentActivity activity = getActivity();
                                ArrayList<ConstructionUpdate> constructionDetailsList = updateList.getUpdates();

                                getChildFragmentManager();

                                // A fresh adapter using the host activity as its context replaces
                                // any earlier one.
                                adapter = new ConstructionAdapter(activity, constructionDetailsList);
                                recyclerView.setAdapter(adapter);
                                adapter.notifyDataSetChanged();

                            } else {
                                recyclerView.setVisibility(View.GONE);
                                emptyText.setVisibility(View.VISIBLE);
                                emptyText.setText(R.string.no_data_error);
                            }
                        } else {
                            recyclerView.setVisibility(View.GONE);
                            emptyText.setVisibility(View.VISIBLE);
                            emptyText.setText(R.string.no_data_error);
                        }
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        emptyText.setVisibility(View.VISIBLE);
                        emptyText.setText(R.string.no_data_error);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                recyclerView.setVisibility(View.GONE);
                emptyText.setVisibility(View.VISIBLE);
                emptyText.setText(R.string.no_data_error);
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The spinner is only touched while attached; how the error is reported is left to
        // NetworkUtils.
        if (getActivity() != null) {
            progressBar.setVisibility(View.GONE);
            NetworkUtils.handleVolleyError(getActivity(), error);
        }
    }

    @Override
    public void onClick(View view) {
        // Opens CreateConstructionActivity with the integer extra "from" set to 1.
        if (view.getId() == R.id.fab) {
            Intent intent = new Intent(getActivity(), CreateConstructionActivity.class);
            intent.putExtra("from", 1);
            getActivity().startActivity(intent);
        }
    }

    /**
     * Binds each ConstructionUpdate to one card and handles card taps itself, holding the same
     * list reference it was given.
     */
    public class ConstructionAdapter extends RecyclerView.Adapter<ConstructionAdapter.ConstructionViewHolder>
            implements View.OnClickListener {

        public ArrayList<ConstructionUpdate> items;
        public Context context;

        public ConstructionAdapter(Context context, ArrayList<ConstructionUpdate> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public ConstructionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.construction_child_view, parent, false);
            return new ConstructionViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ConstructionViewHolder holder, int position) {
            // Each field has an explicit fallback so a reused holder never keeps text from a
            // previous row; an exception is only logged, which can leave that card partly bound.
            try {
                if (items.get(position).getTitle() != null) {
                    holder.subjectText.setText(items.get(position).getTitle());
                } else {
                    holder.subjectText.setText("No Title");
                }
                if (items.get(position).getDescription() != null) {
                    holder.descriptionText.setText(items.get(position).getDescription());
                } else {
                    holder.descriptionText.setText("No Description");
                }
                if (items.get(position).getCreatedAt() != null) {
                    String date = AppUtils.formatLongDate(items.get(position).getCreatedAt());
                    holder.dateText.setText(date);
                } else {
                    holder.dateText.setText("");
                }

                // shared is an int flag: 0 shows General, and any other value, such as 1 or 2,
                // shows Shared.
                if (items.get(position).getShared() == 0) {
                    holder.shareStatusText.setText("General");
                } else {
                    holder.shareStatusText.setText("Shared");
                }

                // Status strings are compared case-sensitively: publish gets a green badge, draft
                // a yellow one, and any other non-null value, for example "Publish" with a
                // capital, is shown as Disable.
                if (items.get(position).getStatus() != null) {
                    if (items.get(position).getStatus().equals("publish")) {
                        holder.statusText.setText("Publish");
                        holder.statusText.setBackgroundDrawable(ConstructionUpdatesFragment.this.getResources().getDrawable(R.drawable.full_rounded_green));
                    } else if (items.get(position).getStatus().equals("draft")) {
                        holder.statusText.setText("Draft");
                        holder.statusText.setBackgroundDrawable(ConstructionUpdatesFragment.this.getResources().getDrawable(R.drawable.full_rounded_yellow));
                    } else {
                        holder.statusText.setText("Disable");
                        holder.statusText.setBackgroundDrawable(ConstructionUpdatesFragment.this.getResources().getDrawable(R.drawable.full_rounded_uplod_button));
                    }
                } else {
                    // Clearing both text and background matters because holders are reused;
                    // without it a null status would show the previous row's badge.
                    holder.statusText.setText("");
                    holder.statusText.setBackgroundDrawable(null);
                }

                // The position is stored as the card's tag so the single shared click handler can
                // find the item, and it is refreshed on every bind.
                holder.cardView.setTag(position);
                holder.cardView.setOnClickListener(this);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.cardView) {
                // The tag holds the position from the last bind, so it indexes items correctly
                // only while the list matches what was bound.
                final int position = (int) view.getTag();
                notifyItemChanged(position);
                try {
                    Intent intent = new Intent(context, AdminConstructionDetailActivity.class);
                    // Only the update's id is passed, under the key "id".
                    intent.putExtra("id", items.get(position).getUpdateId());
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Card View Holder for a single Construction {@link CardView}.
         */
        public class ConstructionViewHolder extends RecyclerView.ViewHolder {
            /**
             * Views are found once per inflated card and reused on each bind.
             */
            public CardView cardView;
            public TextView descriptionText;
            public TextView dateText, subjectText;
            public TextView statusText, shareStatusText;

            public ConstructionViewHolder(View view) {
                super(view);
                cardView = view.findViewById(R.id.cardView);
                TextView expiresText = view.findViewById(R.id.mTxtExpiresOn);
                dateText = view.findViewById(R.id.dateText);
                subjectText = view.findViewById(R.id.subjectName1);
                statusText = view.findViewById(R.id.txtStatus);
                shareStatusText = view.findViewById(R.id.mShareStatus);
                TextView postText = view.findViewById(R.id.postedName1);
                TextView detailText = view.findViewById(R.id.mDetailsView);
                descriptionText = view.findViewById(R.id.descriptionText);
            }
        }
    }
}

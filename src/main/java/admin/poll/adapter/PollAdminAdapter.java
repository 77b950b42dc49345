/*
 * Shows each poll awaiting an admin decision as a row with its subject, poster, flat, dates and up
 * to four choices. Tapping one of the row's two buttons sends a publish or deny request for that
 * poll. onBindViewHolder stores the row position as the tag of both buttons, and onClick reads
 * that tag back to pick the poll id for the request URL. The adapter is itself the Volley success
 * and error listener, so the progressDialog opened in onClick is the one dismissed in onResponse
 * or onErrorResponse. A successful response reopens AdminPollsActivity.
 */
package admin.poll.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.FragmentManager;

import com.lorvarel.marathon.Admin.Poll.activity.AdminPollsActivity;
import com.lorvarel.marathon.R;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.ui.helper.AppUtils;
import app.network.ApiClient;
import app.prefs.SessionPrefs;
import app.state.SharedState;
import app.poll.dto.PollDto;
import app.model2.UserProfile;
import app.util.StringUtils;
import app.network.NetworkUtils;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Serves as adapter, click handler and response listener at once, so every request it sends
 * reports back to the two callbacks below.
 */
public class PollAdminAdapter extends RecyclerView.Adapter
        implements Response.Listener, Response.ErrorListener, View.OnClickListener {


    /**
     * Holds the dialog from the most recent tap; the response callbacks dismiss whatever this
     * refers to when they run.
     */
    public ProgressDialog progressDialog;

    public SessionPrefs session;

    public ApiClient request;

    public Context context;


    /**
     * List passed in by the caller and kept by reference; positions stored as button tags index
     * into it.
     */
    public final ArrayList<PollDto> polls;


    public SharedState store;


    /**
     * Caches the row's views once per inflated row so binding does not search the layout each
     * time.
     */
    public class PollAdminHolder extends RecyclerView.ViewHolder {

        public TextView subjectText, postedBy, flatNo, createdAt, firstChoice, secondChoice, thirdChoice,
                fourthChoice, publishButton, exitTime, startDateTime, denyButton;


        public PollAdminHolder(View view) {

            super(view);


            postedBy = (TextView) view.findViewById(R.id.mPostedBy);
            flatNo = (TextView) view.findViewById(R.id.mFlatNo);
            createdAt = (TextView) view.findViewById(R.id.mCreatedAt);
            subjectText = (TextView) view.findViewById(R.id.subjectText);
            firstChoice = (TextView) view.findViewById(R.id.firstChoice);
            secondChoice = (TextView) view.findViewById(R.id.secondChoice);
            thirdChoice = (TextView) view.findViewById(R.id.thirdChoice);
            fourthChoice = (TextView) view.findViewById(R.id.fourthChoice);
            // The publish and deny buttons use the ids firstOption and secondOption, which are the
            // two cases onClick switches on.
            publishButton = (TextView) view.findViewById(R.id.firstOption);
            exitTime = (TextView) view.findViewById(R.id.mExitTime);
            startDateTime = (TextView) view.findViewById(R.id.mStartDateTime);
            denyButton = (TextView) view.findViewById(R.id.secondOption);
            TextView alreadyVoted = (TextView) view.findViewById(R.id.alreadyVoted);
            LinearLayout optionsLinear = (LinearLayout) view.findViewById(R.id.optionsLinear);
            LinearLayout alreadyVotedLinear = (LinearLayout) view.findViewById(R.id.alreadyVotedLinear);


        }
    }


    public PollAdminAdapter(Context context, ArrayList<PollDto> polls, FragmentManager fragmentManager) {


        this.context = context;

        this.polls = polls;


        store = SharedState.getInstance();
        ArrayList<UserProfile> userProfileArrayList;
        userProfileArrayList = store.items;


    }

    @Override
    public int getItemCount() {


        return polls.size();

    }


    /**
     * Fills a row from the poll at this position. Every text field falls back to a fixed
     * placeholder when its value is null, and dates are formatted through AppUtils.formatDateTime.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        PollAdminHolder holder = (PollAdminHolder) viewHolder;

        if (polls.get(position).getSubject() != null) {
            holder.subjectText.setText(polls.get(position).getSubject());
        } else {
            holder.subjectText.setText("No Subject");
        }

        // The name is shown only if both first and last names are present; if either is null the
        // row reads No Name.
        if (polls.get(position).getUser().getFirstname() != null && polls.get(position).getUser().getLastname() != null) {
            String name = polls.get(position).getUser().getFirstname() + " " + polls.get(position).getUser().getLastname();
            holder.postedBy.setText(name);
        } else {
            holder.postedBy.setText("No Name");
        }

        if (polls.get(position).getFlat() != null) {
            holder.flatNo.setText(polls.get(position).getFlat());
        } else {
            holder.flatNo.setText("No Flat");
        }

        if (polls.get(position).getCreatedAt() != null) {
            holder.createdAt.setText(AppUtils.formatDateTime(polls.get(position).getCreatedAt()));
        } else {
            holder.createdAt.setText("No Date");
        }

        if (polls.get(position).getEnd() != null) {
            holder.exitTime.setText(AppUtils.formatDateTime(polls.get(position).getEnd()));
        } else {
            holder.exitTime.setText("No Date");
        }

        if (polls.get(position).getStart() != null) {
            holder.startDateTime.setText(AppUtils.formatDateTime(polls.get(position).getStart()));
        } else {
            holder.startDateTime.setText("No Date");
        }


        // Binds as many choice views as the poll has options, numbering them from 1, and makes the
        // unused ones INVISIBLE, which keeps their space in the layout. For example, three options
        // fill the first three choices and hide the fourth. A poll with zero or more than four
        // options binds no choice views.
        if (polls.get(position).getPollOptions().size() == 1) {

            holder.secondChoice.setVisibility(View.INVISIBLE);
            holder.thirdChoice.setVisibility(View.INVISIBLE);
            holder.fourthChoice.setVisibility(View.INVISIBLE);

            StringUtils.bindOption(polls.get(position).getPollOptions().get(0),
                    this, context, 1, holder.firstChoice);
        } else if (polls.get(position).getPollOptions().size() == 2) {


            holder.thirdChoice.setVisibility(View.INVISIBLE);
            holder.fourthChoice.setVisibility(View.INVISIBLE);

            StringUtils.bindOption(polls.get(position).getPollOptions().get(0),
                    this, context, 1, holder.firstChoice);

            StringUtils.bindOption(polls.get(position).getPollOptions().get(1),
                    this, context, 2, holder.secondChoice);

        } else if (polls.get(position).getPollOptions().size() == 3) {


            holder.fourthChoice.setVisibility(View.INVISIBLE);
            StringUtils.bindOption(polls.get(position).getPollOptions().get(0),
                    this, context, 1, holder.firstChoice);

            StringUtils.bindOption(polls.get(position).getPollOptions().get(1),
                    this, context, 2, holder.secondChoice);

            StringUtils.bindOption(polls.get(position).getPollOptions().get(2),
                    this, context, 3, holder.thirdChoice);
        } else if (polls.get(position).getPollOptions().size() == 4) {

            StringUtils.bindOption(polls.get(position).getPollOptions().get(0),
                    this, context, 1, holder.firstChoice);

            StringUtils.bindOption(polls.get(position).getPollOptions().get(1),
                    this, context, 2, holder.secondChoice);

            StringUtils.bindOption(polls.get(position).getPollOptions().get(2),
                    this, context, 3, holder.thirdChoice);
            StringUtils.bindOption(polls.get(position).getPollOptions().get(3),
                    this, context, 4, holder.fourthChoice);

        } else {
            polls.get(position).getPollOptions().size();
        }


        // The position saved as a tag is how onClick finds which poll a tapped button belongs to.
        holder.publishButton.setTag(position);

        holder.publishButton.setOnClickListener(this);

        holder.denyButton.setTag(position);

        holder.denyButton.setOnClickListener(this);

    }


    /**
     * Handles both buttons the same way apart from the endpoint: show a progress dialog, check the
     * network, then queue a GET whose URL carries the poll id and the session token.
     */
    @Override
    public void onClick(View v) {


        // Precondition: the tapped view carries the Integer position tag set in onBindViewHolder.
        int pos = (int) v.getTag();
        switch (v.getId()) {

            case R.id.firstOption:

                progressDialog = ProgressDialog.show(context, "",
                        "Please Wait...", false);
                progressDialog.show();


                if (context != null) {
                    // Without a connection, the dialog just opened is dismissed and a toast
                    // reports the error, so no request is sent.
                    if (NetworkUtils.isNetworkAvailable(context)) {
                        session = new SessionPrefs(context);

                        // The builder ends with the token key before appendToken is given the
                        // session and builder to finish the URL.
                        StringBuilder builder = StringUtils.builderOf("https://www.housing.example/publish_polls.json?id=")
                                .append(polls.get(pos).getId()).append("&token=");
                        String url = StringUtils.appendToken(session, builder);

                        request = ApiClient.getInstance(context);
                        // This adapter is passed as both the success and error listener, so the
                        // result arrives in onResponse or onErrorResponse.
                        request.addJsonRequest("AdminPollAdapter",
                                Request.Method.GET,
                                url, null, this, this);
                    } else {
                        progressDialog.dismiss();
                        StringUtils.showToast(context, R.string.internet_connection_error, context);
                    }
                }
                break;
            // Same flow as publish, against the deny endpoint.
            case R.id.secondOption:
                progressDialog = ProgressDialog.show(context, "",
                        "Please Wait...", false);
                progressDialog.show();


                if (context != null) {
                    if (NetworkUtils.isNetworkAvailable(context)) {
                        session = new SessionPrefs(context);

                        StringBuilder builder = StringUtils.builderOf("https://www.housing.example/deny_polls.json?id=")
                                .append(polls.get(pos).getId()).append("&token=");
                        String url = StringUtils.appendToken(session, builder);
                        request = ApiClient.getInstance(context);
                        request.addJsonRequest("AdminPollAdapter",
                                Request.Method.GET,
                                url, null, this, this);
                    } else {
                        progressDialog.dismiss();
                        StringUtils.showToast(context, R.string.internet_connection_error, context);
                    }
                }
                break;
        }
    }

    /**
     * Prefixes text with the string resource for its number, from one to four; any other number,
     * such as 0 or 5, gets the same prefix as 1.
     */
    public String numberedLabel(Context context, int number, String text) {
        if (number == 1) {
            return context.getResources().getString(R.string.one) + text;
        }
        if (number == 2) {
            return context.getResources().getString(R.string.two) + text;
        }
        if (number == 3) {
            return context.getResources().getString(R.string.three) + text;
        }
        if (number == 4) {
            return context.getResources().getString(R.string.four) + text;
        }
        return context.getResources().getString(R.string.one) + text;
    }

    /**
     * Runs for both publish and deny responses; the dialog is dismissed first, so it closes
     * whatever the body holds.
     */
    @Override
    public void onResponse(Object response) {
        JSONObject data = (JSONObject) response;
        progressDialog.dismiss();

        // Success is judged only by the body containing an id key; otherwise nothing further
        // happens after the dialog closes.
        if (data.has("id") && data.length()>0){

            // FLAG_ACTIVITY_CLEAR_TOP clears activities above an existing AdminPollsActivity in
            // the task, so the poll screen comes back on top, with the extra keyed
            // AdminPollsActivity set to 1.
            Intent intent=new Intent(context, AdminPollsActivity.class);
            intent.putExtra("AdminPollsActivity",1);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        }

    }

    /**
     * Dismisses the dialog and hands the error to NetworkUtils.handleError when a context is
     * available.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        progressDialog.dismiss();
        if (context != null) {
            NetworkUtils.handleError(context, error);
        }
    }

    /**
     * Every row inflates the same layout, whatever its view type.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.polls_admin_parent_view, parent, false);

        return new PollAdminHolder(view);
    }

    /**
     * Item ids equal positions, so a row's id changes when rows before it are added or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {}

    /**
     * Returning the position gives every row its own view type, so a holder is only reused for the
     * row at the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

}

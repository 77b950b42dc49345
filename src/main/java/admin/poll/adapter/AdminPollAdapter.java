/*
 * Shows published polls as RecyclerView rows and lets an admin deny a poll from its row.
 * onBindViewHolder fills each row from the shared PollDto list, shows up to four options and tags
 * the action views with the row position. onClick reads that tag, builds a deny request for that
 * poll and hands it to ApiClient, with the adapter itself as both success and error listener.
 * onResponse and onErrorResponse close the progress dialog that onClick opened, and a reply
 * carrying an id reopens AdminPollsActivity. The polls list is held by reference, so the owner's
 * changes show once it notifies the adapter.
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

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvarel.marathon.Admin.Poll.activity.AdminPollsActivity;
import com.lorvarel.marathon.R;

import app.ui.helper.AppUtils;
import app.network.ApiClient;
import app.prefs.SessionPrefs;
import app.state.SharedState;
import app.poll.dto.PollDto;
import app.model2.UserProfile;

import app.util.StringUtils;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import app.network.NetworkUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class AdminPollAdapter extends
        RecyclerView.Adapter implements View.OnClickListener, Response.ErrorListener, Response.Listener {
    /**
     * This is the caller's own list, not a copy: PublishedPollsFragment clears and fills this same
     * list and then calls notifyDataSetChanged.
     */
    public final ArrayList<PollDto> polls;
    public SharedState dataStore;
    /**
     * Created in onClick on each deny tap. It is dismissed in onClick when there is no network, or
     * later in onResponse or onErrorResponse.
     */
    public ProgressDialog progressDialog;
    public SessionPrefs sessionManager;
    public ApiClient requestQueue;
    public Context context;

    public AdminPollAdapter(Context mContext, ArrayList<PollDto> polls, FragmentManager parentFragment) {
        context = mContext;
        this.polls = polls;
        dataStore = SharedState.getInstance();
        ArrayList<UserProfile> profile = dataStore.items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView adds the row itself. The parent is passed only so
        // the layout params from the row XML are applied.
        View v = LayoutInflater.from(context).inflate(R.layout.polls_publish_parent_view, parent, false);
        PollViewHolder holder = new PollViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each text field falls back to a fixed placeholder when its value is null, so a partly
        // filled poll still gives a complete row.
        PollViewHolder pollViewHolder = (PollViewHolder) holder;
        if (polls.get(position).getSubject() != null)
            pollViewHolder.subjectText.setText(polls.get(position).getSubject().toString());
        else
            pollViewHolder.subjectText.setText("No Subject");

        if (polls.get(position).getEnd() != null)
            pollViewHolder.exitDate.setText(AppUtils.formatDateAndTime(polls.get(position).getEnd().toString()));
        else
            pollViewHolder.exitDate.setText("No Date");

        if (polls.get(position).getStart() != null)
            pollViewHolder.startDateTime.setText(AppUtils.formatDateAndTime(polls.get(position).getStart().toString()));
        else
            pollViewHolder.startDateTime.setText("No Date");

        // Both name parts must be present. If either is null the row shows No Name instead of text
        // with a literal null in it.
        if (polls.get(position).getUser().getFirstname() != null && polls.get(position).getUser().getLastname() != null) {
            String postedBy = polls.get(position).getUser().getFirstname() + " " + polls.get(position).getUser().getLastname();
            pollViewHolder.postedBy.setText(postedBy);
        } else
            pollViewHolder.postedBy.setText("No Name");

        if (polls.get(position).getFlat() != null) {
            pollViewHolder.flatNo.setText(polls.get(position).getFlat());
        } else
            pollViewHolder.flatNo.setText("No Flat");

        if (polls.get(position).getCreatedAt() != null)
            pollViewHolder.createdAt.setText(AppUtils.formatDateAndTime(polls.get(position).getCreatedAt()));
        else
            pollViewHolder.createdAt.setText("No Date");

        // The option count decides how many of the four choice views are filled. With 2 options
        // the first two are bound through StringUtils.bindOption with numbers 1 and 2, and the
        // third and fourth are made INVISIBLE, which keeps their space in the layout. Counts of 0
        // or above 4 reach the final else and leave all four choice views as they were.
        if (polls.get(position).getPollOptions().size() == 1) {

            pollViewHolder.secondChoice.setVisibility(View.INVISIBLE);
            pollViewHolder.thirdChoice.setVisibility(View.INVISIBLE);
            pollViewHolder.fourthChoice.setVisibility(View.INVISIBLE);

            StringUtils.bindOption(polls.get(position).getPollOptions().get(0), this, context, 1, pollViewHolder.firstChoice);

        } else if (polls.get(position).getPollOptions().size() == 2) {
            pollViewHolder.thirdChoice.setVisibility(View.INVISIBLE);
            pollViewHolder.fourthChoice.setVisibility(View.INVISIBLE);

            StringUtils.bindOption(polls.get(position).getPollOptions().get(0), this, context, 1, pollViewHolder.firstChoice);
            StringUtils.bindOption(polls.get(position).getPollOptions().get(1), this, context, 2, pollViewHolder.secondChoice);


        } else if (polls.get(position).getPollOptions().size() == 3) {
            pollViewHolder.fourthChoice.setVisibility(View.INVISIBLE);

            StringUtils.bindOption(polls.get(position).getPollOptions().get(0), this, context, 1, pollViewHolder.firstChoice);
            StringUtils.bindOption(polls.get(position).getPollOptions().get(1), this, context, 2, pollViewHolder.secondChoice);
            StringUtils.bindOption(polls.get(position).getPollOptions().get(2), this, context, 3,
                    pollViewHolder.thirdChoice);

        } else if (polls.get(position).getPollOptions().size() == 4) {

            StringUtils.bindOption(polls.get(position).getPollOptions().get(0), this, context, 1, pollViewHolder.firstChoice);
            StringUtils.bindOption(polls.get(position).getPollOptions().get(1), this, context, 2, pollViewHolder.secondChoice);
            StringUtils.bindOption(polls.get(position).getPollOptions().get(2), this, context, 3,
                    pollViewHolder.thirdChoice);
            StringUtils.bindOption(polls.get(position).getPollOptions().get(3), this, context, 4, pollViewHolder.fourthChoice);

        } else {
            polls.get(position).getPollOptions().size();
        }
        // The position is stored on both action views so onClick can look up the poll from the
        // view alone. Only these two views get the adapter as their click listener.
        pollViewHolder.firstOption.setTag(position);
        pollViewHolder.firstOption.setOnClickListener(this);

        pollViewHolder.secondOption.setTag(position);
        pollViewHolder.secondOption.setOnClickListener(this);


    }

    @Override
    public void onClick(View view) {
        // The tag is the position set in onBindViewHolder and is unboxed from Integer, so only
        // views tagged there may route clicks here.
        int index = (int) view.getTag();

        // Only the second action view starts a request. A click on the first action view matches
        // no case and does nothing.
        switch (view.getId()) {
            case R.id.secondOption:
                String deny_polls = null;
                // The dialog is shown before the network check. When the network is down, the else
                // branch below closes it again.
                progressDialog = ProgressDialog.show(context, "", "Please Wait...", false);
                progressDialog.show();

                if (context != null) {
                    if (NetworkUtils.isNetworkAvailable(context)) {

                        sessionManager = new SessionPrefs(context);
                        // The deny URL carries the id of the tapped row's poll and ends with an
                        // empty token parameter. The builder and the session are then passed to
                        // StringUtils.appendToken, which returns the final URL string.
                        StringBuilder denyPollsUrl = StringUtils.newBuilder("https://www.residents.example/deny_polls.json?id=")
                                .append(polls.get(index).getId())
                                .append("&token=");
                        deny_polls = StringUtils.appendToken(sessionManager, denyPollsUrl);


                        requestQueue = ApiClient.getInstance(context);

                        // GET with no body. Because the adapter is passed as both listeners, the
                        // reply arrives in onResponse or onErrorResponse of this same instance.
                        requestQueue.addJsonRequest(
                                "AdminPollAdapter",
                                Request.Method.GET,
                                deny_polls,
                                null,
                                this,
                                this);

                    } else {

                        progressDialog.dismiss();
                        StringUtils.showToast(context, R.string.internet_connection_error, context);
                    }


                }

                break;

        }

    }

    /**
     * Prefixes optionName with the string resource for its 1-based position: position 3 with
     * optionName X gives getString(R.string.three) + X. Positions outside 1 to 4, such as 0 or 5,
     * fall through to the R.string.one prefix, the same as position 1.
     */
    public String getOptionLabel(Context context, int position, String optionName) {
        String optionLabel = "";

        if (position == 1) {

            optionLabel = context.getResources().getString(R.string.one) + optionName;
            return optionLabel;

        } else if (position == 2) {

            optionLabel = context.getResources().getString(R.string.two) + optionName;
            return optionLabel;

        } else if (position == 3) {

            optionLabel = context.getResources().getString(R.string.three) + optionName;
            return optionLabel;

        } else if (position == 4) {

            optionLabel = context.getResources().getString(R.string.four) + optionName;
            return optionLabel;

        }

        return context.getResources().getString(R.string.one) + optionName;
    }

    @Override
    public int getItemCount() {
        // The row count reads the shared list directly, so the owner must notify the adapter after
        // changing the list.
        return polls.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
    }

    // Called when the deny request succeeds
    @Override
    public void onResponse(Object response) {
        JSONObject jsonObject = (JSONObject) response;

        // The dialog is closed before the reply is inspected, so it goes away whatever the reply
        // holds.
        progressDialog.dismiss();

            // A reply that contains an id counts as a successful deny. AdminPollsActivity is
            // started again with extra value 1, the same value PollTabsFragment sends for its
            // second title, and CLEAR_TOP removes activities stacked above an existing instance. A
            // reply without an id leaves the screen as it is.
            if (jsonObject.has("id") && jsonObject.length() > 0) {

                Intent i = new Intent(context, AdminPollsActivity.class);
                i.putExtra("AdminPollsActivity", 1);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(i);
            }

    }

    // Called when the deny request fails
    @Override
    public void onErrorResponse(VolleyError error) {
        // progressDialog was set in onClick before the request was queued, so it exists by the
        // time this runs.
        progressDialog.dismiss();

        if (context != null) {
            NetworkUtils.handleError(context, error);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type, so RecyclerView keeps a
        // separate pool per position. A holder is reused only at the position it was created for.
        return position;
    }

    /**
     * Holds each row's views, looked up once per inflated row so binding does no findViewById
     * calls.
     */
    public class PollViewHolder extends RecyclerView.ViewHolder {
        public TextView subjectText, exitDate, postedBy, flatNo, createdAt,
                startDateTime;
        public TextView firstChoice, secondChoice, thirdChoice, fourthChoice;
        public TextView firstOption, secondOption;

        public PollViewHolder(View view) {
            super(view);


            postedBy = (TextView) view.findViewById(R.id.mPostedBy);
            flatNo = (TextView) view.findViewById(R.id.mFlatNo);
            createdAt = (TextView) view.findViewById(R.id.mCreatedAt);

            subjectText = (TextView) view.findViewById(R.id.subjectText);

            firstChoice = (TextView) view.findViewById(R.id.firstChoice);
            secondChoice = (TextView) view.findViewById(R.id.secondChoice);
            thirdChoice = (TextView) view.findViewById(R.id.thirdChoice);
            fourthChoice = (TextView) view.findViewById(R.id.fourthChoice);

            firstOption = (TextView) view.findViewById(R.id.firstOption);
            secondOption = (TextView) view.findViewById(R.id.secondOption);

            exitDate = (TextView) view.findViewById(R.id.mExitDate);
            startDateTime = (TextView) view.findViewById(R.id.mStartDateTime);
            LinearLayout optionslinear = (LinearLayout) view.findViewById(R.id.optionsLinear);

        }
    }
}

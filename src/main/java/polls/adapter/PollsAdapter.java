/*
 * Displays a list of polls in a RecyclerView. Each card shows the subject, poster, flat, dates and
 * up to four numbered options with their vote shares, and tapping a number posts a vote.
 * onCreateViewHolder inflates one card layout, and bindPollView fills it, tagging each option
 * button with the row position and registering the adapter itself as the click listener. onClick
 * maps the tapped button to an option index and calls submitVote, which sends a POST through
 * ApiClient with this adapter as both success and error listener. The optionClicked flag is shared
 * by all rows: it is set before a submission and cleared only when the device is offline or the
 * request fails, while a successful response carrying an id reopens MySocietyActivity on its Polls
 * module.
 */
package polls.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.FragmentManager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorvarel.marathon.Home.activity.MySocietyActivity;
import com.lorvarel.marathon.R;

import app.network.ApiClient;
import app.state.SharedState;
import app.ui.helper.AppUtils;
import app.model2.UserProfile;
import app.model.poll.Poll;
import app.model.poll.PollOption;
import app.util.StringUtils;
import app.network.NetworkUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click, success and error listener, so every option button in every row and every
 * vote request reports back to this one instance and its shared flags.
 */
public class PollsAdapter extends RecyclerView.Adapter implements View.OnClickListener, Response.ErrorListener, Response.Listener {
    // optionClicked allows only one vote submission per adapter instance
    public boolean alreadyVoted, optionClicked = false;
    /**
     * Used for inflation, string lookups, preferences, network checks and starting the activity
     * after a vote, so it must stay valid for as long as the adapter is in use.
     */
    public Context context;

    public SharedState store;
    /**
     * Holds the caller's list object itself, not a copy, so adding or removing polls there changes
     * getItemCount and the rows that get bound.
     */
    public final ArrayList<Poll> polls;

    public PollsAdapter(Context context, ArrayList<Poll> data, FragmentManager fragmentManager) {
        this.context = context;
        this.polls = data;
        store = SharedState.getInstance();
        ArrayList<UserProfile> mProfileData = store.items;
    }

    /**
     * Receives the result of a vote POST sent by submitVote. A body containing an id key is taken
     * as a recorded vote and reopens MySocietyActivity at item position 0 under the Polls module.
     * CLEAR_TOP closes activities above an existing instance on the back stack. optionClicked is
     * not reset on this path, so later taps in this adapter send nothing.
     */
    @Override
    public void onResponse(Object response) {

        JSONObject respObj = (JSONObject) response;

        if (respObj.has("id")) {
            Intent intent = new Intent(context, MySocietyActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("crmItemPosition", 0);
            intent.putExtra("moduleName", "Polls");
            context.startActivity(intent);
        }

    }


    /**
     * Caches the card's views once per inflated layout so that binding only sets text and
     * visibility. Choice views show the labelled option names, Vote views show percentages, and
     * Option views are the numbered tap targets.
     */
    public class PollViewHolder extends RecyclerView.ViewHolder {
        public TextView subjectText;
        public TextView firstChoice;
        public TextView secondChoice;
        public TextView thirdChoice;
        public TextView fourthChoice;
        public TextView firstOption;
        public TextView secondOption;
        public TextView thirdOption;
        public TextView fourthOption;
        public TextView firstVote;
        public TextView secondVote;
        public TextView thirdVote;
        public TextView fourthVote;
        public TextView startDateTime;
        public TextView endDateTime;
        public TextView postedBy;
        public TextView flatNo;
        public TextView createdAt;
        public LinearLayout optionsLayout;
        public LinearLayout alreadyVotedLayout;

        public PollViewHolder(View v) {
            super(v);
            this.firstChoice = v.findViewById(R.id.firstChoice);
            this.secondChoice = v.findViewById(R.id.secondChoice);
            this.thirdChoice = v.findViewById(R.id.thirdChoice);
            this.fourthChoice = v.findViewById(R.id.fourthChoice);
            this.firstVote = v.findViewById(R.id.firstVote);
            this.secondVote = v.findViewById(R.id.secondVote);
            this.thirdVote = v.findViewById(R.id.thirdVote);
            this.fourthVote = v.findViewById(R.id.fourthVote);
            this.postedBy = v.findViewById(R.id.mPostedBy);
            this.flatNo = v.findViewById(R.id.mFlatNo);
            this.createdAt = v.findViewById(R.id.mCreatedAt);
            this.subjectText = v.findViewById(R.id.subjectText);
            this.firstOption = (TextView) v.findViewById(R.id.firstOption);
            this.secondOption = (TextView) v.findViewById(R.id.secondOption);
            this.thirdOption = (TextView) v.findViewById(R.id.thirdOption);
            this.fourthOption = (TextView) v.findViewById(R.id.fourthOption);
            TextView alreadyVoted = v.findViewById(R.id.alreadyVoted);
            this.startDateTime = v.findViewById(R.id.mStartDateTime);
            this.endDateTime = v.findViewById(R.id.mEndDateTime);
            this.optionsLayout = v.findViewById(R.id.optionsLinear);
            this.alreadyVotedLayout = v.findViewById(R.id.alreadyVotedLinear);
        }
    }

    /**
     * The cast holds because onCreateViewHolder only ever creates PollViewHolder instances.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPollView((PollViewHolder) holder, position);

    }

    /**
     * Each option button carries its row position as an Integer tag set in bindPollView, and the
     * button id fixes the option index at 0 to 3. The first accepted tap in any row sets
     * optionClicked, so further taps anywhere in the list are ignored until submitVote or
     * onErrorResponse clears it. Example: tapping the third button on row 5 calls submitVote(5,
     * 2).
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.firstOption:
                if (!optionClicked) {
                    optionClicked = true;
                    submitVote((Integer) v.getTag(), 0);
                }
                break;
            case R.id.secondOption:
                if (!optionClicked) {
                    optionClicked = true;
                    submitVote((Integer) v.getTag(), 1);
                }
                break;
            case R.id.thirdOption:
                if (!optionClicked) {
                    optionClicked = true;
                    submitVote((Integer) v.getTag(), 2);
                }
                break;
            case R.id.fourthOption:
                if (!optionClicked) {
                    optionClicked = true;
                    submitVote((Integer) v.getTag(), 3);
                }
                break;
        }
    }

    /**
     * Inflates with attachToRoot false because the RecyclerView attaches the item view itself.
     * There is a single view type, so viewType is not consulted.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View dataView = layoutInflater.inflate(R.layout.polls_parent_view, parent, false);

        PollViewHolder viewHolder = new PollViewHolder(dataView);
        return viewHolder;

    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
    }

    /**
     * All work sits inside one try block, so an exception such as an out-of-range option index
     * leaves the row partly bound and only prints the stack trace. A missing user, flat or date
     * falls back to placeholder text. The option count chooses which of the four sets of choice,
     * share and button views are visible.
     */
    public void bindPollView(PollsAdapter.PollViewHolder viewHolder, int position) {
        try {

            // Cleared before isAlreadyVoted runs because that method only ever moves the flag from
            // false to true. Without this, one voted poll would mark every later-bound row as
            // voted.
            alreadyVoted = false;
            viewHolder.subjectText.setText(polls.get(position).getSubject());
            if (polls.get(position).getUser() != null) {
                // A null first or last name is concatenated as the text null rather than falling
                // back to the placeholder.
                String name = polls.get(position).getUser().getFirstName() + " " + polls.get(position).getUser().getLastName();
                viewHolder.postedBy.setText(name);
            } else {
                viewHolder.postedBy.setText("No Name");
            }
            if (polls.get(position).getFlat() != null) {
                viewHolder.flatNo.setText(polls.get(position).getFlat());
            } else {
                viewHolder.flatNo.setText("No Flat");
            }
            if (polls.get(position).getCreatedAt() != null) {
                viewHolder.createdAt.setText(AppUtils.formatDateAndTime(polls.get(position).getCreatedAt()));
            } else {
                viewHolder.createdAt.setText("No Date");
            }
            if (polls.get(position).getStart() != null) {
                viewHolder.startDateTime.setText(AppUtils.formatDateAndTime(polls.get(position).getStart()));
            } else {
                viewHolder.startDateTime.setText("No Date");
            }
            if (polls.get(position).getEnd() != null) {
                viewHolder.endDateTime.setText(AppUtils.formatDateAndTime(polls.get(position).getEnd()));
            } else {
                viewHolder.endDateTime.setText("No Date");
            }



            // A null options list counts as zero. Each branch sets all twelve views explicitly
            // because holders are recycled and would otherwise keep the previous row's visibility.
            // A count above four matches no branch, so those views stay as the last bind left
            // them.
            int optionCount = polls.get(position).getOptions() != null ? polls.get(position).getOptions().size() : 0;
            if (optionCount == 1) {
                viewHolder.firstChoice.setVisibility(View.VISIBLE);
                viewHolder.secondChoice.setVisibility(View.GONE);
                viewHolder.thirdChoice.setVisibility(View.GONE);
                viewHolder.fourthChoice.setVisibility(View.GONE);
                viewHolder.firstVote.setVisibility(View.VISIBLE);
                viewHolder.secondVote.setVisibility(View.GONE);
                viewHolder.thirdVote.setVisibility(View.GONE);
                viewHolder.fourthVote.setVisibility(View.GONE);
                viewHolder.firstOption.setVisibility(View.VISIBLE);
                viewHolder.secondOption.setVisibility(View.GONE);
                viewHolder.thirdOption.setVisibility(View.GONE);
                viewHolder.fourthOption.setVisibility(View.GONE);
                // The vote share is shown as given with a percent sign appended, so a share of 40
                // shows as 40%. No rounding or totalling happens here.
                viewHolder.firstVote.setText(polls.get(position).getOptions().get(0).getVoteShare()+"%");
                viewHolder.firstChoice.setText(getOptionLabel(context, 1, polls.get(position).getOptions().get(0).getName()));
                // Buttons carry only the one-based number. onClick derives the option index from
                // which button was tapped, not from this text.
                viewHolder.firstOption.setText("1");
            } else if (optionCount == 2) {

                viewHolder.firstChoice.setVisibility(View.VISIBLE);
                viewHolder.secondChoice.setVisibility(View.VISIBLE);
                viewHolder.thirdChoice.setVisibility(View.GONE);
                viewHolder.fourthChoice.setVisibility(View.GONE);
                viewHolder.firstVote.setVisibility(View.VISIBLE);
                viewHolder.secondVote.setVisibility(View.VISIBLE);
                viewHolder.thirdVote.setVisibility(View.GONE);
                viewHolder.fourthVote.setVisibility(View.GONE);
                viewHolder.firstOption.setVisibility(View.VISIBLE);
                viewHolder.secondOption.setVisibility(View.VISIBLE);
                viewHolder.thirdOption.setVisibility(View.GONE);
                viewHolder.fourthOption.setVisibility(View.GONE);
                viewHolder.firstVote.setText(polls.get(position).getOptions().get(0).getVoteShare()+"%");
                viewHolder.secondVote.setText(polls.get(position).getOptions().get(1).getVoteShare()+"%");
                viewHolder.firstChoice.setText(getOptionLabel(context, 1, polls.get(position).getOptions().get(0).getName()));
                viewHolder.secondChoice.setText(getOptionLabel(context, 2, polls.get(position).getOptions().get(1).getName()));
                viewHolder.firstOption.setText("1");
                viewHolder.secondOption.setText("2");
            } else if (optionCount == 3) {
                viewHolder.firstChoice.setVisibility(View.VISIBLE);
                viewHolder.secondChoice.setVisibility(View.VISIBLE);
                viewHolder.thirdChoice.setVisibility(View.VISIBLE);
                viewHolder.fourthChoice.setVisibility(View.GONE);
                viewHolder.firstVote.setVisibility(View.VISIBLE);
                viewHolder.secondVote.setVisibility(View.VISIBLE);
                viewHolder.thirdVote.setVisibility(View.VISIBLE);
                viewHolder.fourthVote.setVisibility(View.GONE);
                viewHolder.firstOption.setVisibility(View.VISIBLE);
                viewHolder.secondOption.setVisibility(View.VISIBLE);
                viewHolder.thirdOption.setVisibility(View.VISIBLE);
                viewHolder.fourthOption.setVisibility(View.GONE);
                viewHolder.firstVote.setText(polls.get(position).getOptions().get(0).getVoteShare()+"%");
                viewHolder.secondVote.setText(polls.get(position).getOptions().get(1).getVoteShare()+"%");
                viewHolder.thirdVote.setText(polls.get(position).getOptions().get(2).getVoteShare()+"%");
                viewHolder.firstChoice.setText(getOptionLabel(context, 1, polls.get(position).getOptions().get(0).getName()));
                viewHolder.secondChoice.setText(getOptionLabel(context, 2, polls.get(position).getOptions().get(1).getName()));
                viewHolder.thirdChoice.setText(getOptionLabel(context, 3, polls.get(position).getOptions().get(2).getName()));
                viewHolder.firstOption.setText("1");
                viewHolder.secondOption.setText("2");
                viewHolder.thirdOption.setText("3");
            } else if (optionCount == 4) {
                viewHolder.firstChoice.setVisibility(View.VISIBLE);
                viewHolder.secondChoice.setVisibility(View.VISIBLE);
                viewHolder.thirdChoice.setVisibility(View.VISIBLE);
                viewHolder.fourthChoice.setVisibility(View.VISIBLE);
                viewHolder.firstVote.setVisibility(View.VISIBLE);
                viewHolder.secondVote.setVisibility(View.VISIBLE);
                viewHolder.thirdVote.setVisibility(View.VISIBLE);
                viewHolder.fourthVote.setVisibility(View.VISIBLE);
                viewHolder.firstOption.setVisibility(View.VISIBLE);
                viewHolder.secondOption.setVisibility(View.VISIBLE);
                viewHolder.thirdOption.setVisibility(View.VISIBLE);
                viewHolder.fourthOption.setVisibility(View.VISIBLE);
                viewHolder.firstChoice.setText(getOptionLabel(context, 1, polls.get(position).getOptions().get(0).getName()));
                viewHolder.secondChoice.setText(getOptionLabel(context, 2, polls.get(position).getOptions().get(1).getName()));
                viewHolder.thirdChoice.setText(getOptionLabel(context, 3, polls.get(position).getOptions().get(2).getName()));
                viewHolder.fourthChoice.setText(getOptionLabel(context, 4, polls.get(position).getOptions().get(3).getName()));
                viewHolder.firstVote.setText(polls.get(position).getOptions().get(0).getVoteShare()+"%");
                viewHolder.secondVote.setText(polls.get(position).getOptions().get(1).getVoteShare()+"%");
                viewHolder.thirdVote.setText(polls.get(position).getOptions().get(2).getVoteShare()+"%");
                viewHolder.fourthVote.setText(polls.get(position).getOptions().get(3).getVoteShare()+"%");
                viewHolder.firstOption.setText("1");
                viewHolder.secondOption.setText("2");
                viewHolder.thirdOption.setText("3");
                viewHolder.fourthOption.setText("4");
            } else if (optionCount == 0) {
                viewHolder.firstChoice.setVisibility(View.GONE);
                viewHolder.secondChoice.setVisibility(View.GONE);
                viewHolder.thirdChoice.setVisibility(View.GONE);
                viewHolder.fourthChoice.setVisibility(View.GONE);
                viewHolder.firstVote.setVisibility(View.GONE);
                viewHolder.secondVote.setVisibility(View.GONE);
                viewHolder.thirdVote.setVisibility(View.GONE);
                viewHolder.fourthVote.setVisibility(View.GONE);
                viewHolder.firstOption.setVisibility(View.GONE);
                viewHolder.secondOption.setVisibility(View.GONE);
                viewHolder.thirdOption.setVisibility(View.GONE);
                viewHolder.fourthOption.setVisibility(View.GONE);
            }

            // A voted poll swaps the whole options block for the already-voted block, so its
            // buttons cannot be reached even though their listeners and tags are still set below.
            if (isAlreadyVoted(polls.get(position))==true) {
                viewHolder.optionsLayout.setVisibility(View.GONE);
                viewHolder.alreadyVotedLayout.setVisibility(View.VISIBLE);
            } else {
                viewHolder.optionsLayout.setVisibility(View.VISIBLE);
                viewHolder.alreadyVotedLayout.setVisibility(View.GONE);
            }

            // Listeners and tags are set on all four buttons even when hidden. Refreshing the tag
            // on each bind makes a recycled holder point at its new position rather than its old
            // one.
            viewHolder.firstOption.setOnClickListener(this);
            viewHolder.secondOption.setOnClickListener(this);
            viewHolder.thirdOption.setOnClickListener(this);
            viewHolder.fourthOption.setOnClickListener(this);
            viewHolder.firstOption.setTag(position);
            viewHolder.secondOption.setTag(position);
            viewHolder.thirdOption.setTag(position);
            viewHolder.fourthOption.setTag(position);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return polls.size();
    }

    /**
     * Prefixes the option name with a string resource chosen by its one-based index. Any index
     * outside 1 to 4 falls back to the first prefix. Example: index 3 with name Yes gives the
     * three resource followed directly by Yes, with no separator added here.
     */
    public String getOptionLabel(Context mContext, int index, String name) {
        if (index == 1) {
            return mContext.getResources().getString(R.string.one) + name;
        } else if (index == 2) {
            return mContext.getResources().getString(R.string.two) + name;
        } else if (index == 3) {
            return mContext.getResources().getString(R.string.three) + name;
        } else if (index == 4) {
            return mContext.getResources().getString(R.string.four) + name;
        } else {
            return mContext.getResources().getString(R.string.one) + name;
        }
    }

    /**
     * position indexes polls and optionIndex indexes that poll's options, both zero-based. An
     * out-of-range index is not caught by the JSONException handler below and propagates to
     * onClick.
     */
    public final void submitVote(int position, int optionIndex) {
        if (NetworkUtils.isNetworkAvailable(context)) {

            // The saved token is read from private preferences and sent as a token query
            // parameter. A missing token yields an empty value instead of stopping the request.
            SharedPreferences prefs = context.getSharedPreferences("LORVAREL_PREFS", Context.MODE_PRIVATE);
            prefs.edit();
            String api_url = "https://api.community.example/poll_votes.json";
            String url = api_url + "?token=" + prefs.getString("Lorvarel_Token", "");
            ApiClient apiClient = ApiClient.getInstance(context);
            JSONObject pollObject = new JSONObject();
            try {

                // Both ids come from the chosen PollOption, so the poll id sent is the option's
                // own poll id rather than one read from the Poll.
                pollObject.put("poll_id", polls.get(position).getOptions().get(optionIndex).getPollId());
                pollObject.put("poll_option_id", polls.get(position).getOptions().get(optionIndex).getId());

            } catch (JSONException e) {
                // If either put fails, the request is still sent with whatever fields were already
                // added.
                e.printStackTrace();
            }
            // Tagged PollOption, and answered on this adapter through onResponse or
            // onErrorResponse.
            apiClient.addJsonRequest("PollOption", Request.Method.POST, url, pollObject, this, this);
        } else {
            // Nothing is sent while offline, so the flag is cleared to let the user tap again
            // after reconnecting.
            optionClicked = false;
            StringUtils.showMessage(context, R.string.internet_connection_error, context);
        }
    }

    /**
     * Scans the options and latches the shared alreadyVoted field: once one option's hasVoted
     * string parses as true, later options cannot change it. Boolean.parseBoolean accepts only
     * true in any letter case, so other text counts as false and null entries are skipped.
     * Example: hasVoted values false, true, null give true. With no options, the field is returned
     * unchanged, which is false when called from bindPollView.
     */
    public boolean isAlreadyVoted(Poll poll) {
        if (poll.getOptions() != null && poll.getOptions().size() > 0) {
            ArrayList<PollOption> options = poll.getOptions();
            for (int i = 0; i < options.size(); i++) {
                if (alreadyVoted == false) {
                    if (options.get(i).getHasVoted() != null) {
                        alreadyVoted = Boolean.parseBoolean(options.get(i).getHasVoted());
                    }
                }
            }
        }
        return alreadyVoted;
    }

    /**
     * Clearing optionClicked lets the user retry after a failed vote. The error is shown only
     * while a context is still held.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        optionClicked = false;
        if (context != null) {
            NetworkUtils.showVolleyError(context, error);
        }
    }
}

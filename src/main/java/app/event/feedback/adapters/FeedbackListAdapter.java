/*
 * Binds event feedback entries (avatar, comment, formatted time and optional star rating) into
 * rows of the event_feedback_list layout. The showRating flag sets how many rows appear: all
 * entries when true, at most the first two when false. Rows are read straight from the list passed
 * in, so later changes to that list show only after the adapter is notified.
 */
package app.event.feedback.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvarel.marathon.R;

import app.events.EventFeedback;
import com.bumptech.glide.Glide;
import app.ui.helper.AppUtils;

import java.util.ArrayList;

public class FeedbackListAdapter extends RecyclerView.Adapter {
    /**
     * Held by reference, not copied; the row count and each bind read from it directly.
     */
    public ArrayList<EventFeedback> items;
    public Context context;

    public boolean showRating;

    public FeedbackListAdapter(final Context context, final ArrayList<EventFeedback> items, final boolean showRating) {
        this.context = context;
        this.items = items;
        this.showRating = showRating;
    }

    // Without showRating, at most two items are listed
    @Override
    public int getItemCount() {
        // Worked cases: showRating true with 7 items gives 7; false with 0, 1 or 7 items gives 0,
        // 1 or 2, so only positions 0 and 1 ever bind.
        if (showRating) {
            return this.items.size();
        } else if (this.items.size() == 1) {
            return 1;
        } else if (this.items.size() == 0) {
            return 0;
        }
        return 2;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        // The cast holds because onCreateViewHolder only ever returns a FeedbackHolder.
        final FeedbackHolder holder = (FeedbackHolder) viewHolder;
        if (this.items.size() != 0) {
            Glide.with(this.context).load(this.items.get(position).getRImage()).into(holder.avatar);
            holder.commentText.setText(this.items.get(position).getComment());
            holder.timeText.setText(AppUtils.formatDateAndTime(this.items.get(position).getCreatedAt()));
            // Both branches set the visibility because holders are recycled; without the GONE
            // branch, a row with no rating could keep the stars of an earlier row.
            if (this.items.get(position).getRating() != null && this.items.get(position).getRating() != 0) {
                holder.ratingBar.setVisibility(View.VISIBLE);
                holder.ratingBar.setRating(this.items.get(position).getRating());
            } else {
                holder.ratingBar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int i) {
        View view;
        view = LayoutInflater.from(this.context).inflate(R.layout.event_feedback_list, viewGroup, false);
        return new FeedbackHolder(view);
    }

    /**
     * Looks up the row's four views once, so binding does not repeat findViewById calls.
     */
    public class FeedbackHolder extends RecyclerView.ViewHolder {
        public ImageView avatar;
        public TextView commentText;
        public TextView timeText;
        public RatingBar ratingBar;

        public FeedbackHolder(final View view) {
            super(view);
            this.avatar = view.findViewById(R.id.mEventFeedbackuser);
            this.commentText = view.findViewById(R.id.mEventFeedback);
            this.timeText = view.findViewById(R.id.mEventFeedbackTime);
            this.ratingBar = view.findViewById(R.id.mEventRatingBar);
        }
    }
}

/*
 * RecyclerView adapter over a list of Event objects owned by the caller. onCreateViewHolder
 * inflates event_list_item and wraps it in EventHolder, which finds its views once and sets itself
 * as the click handler on the card and the like icon. onBindViewHolder fills in the name, the date
 * and time, the venue, the like state and the like count from the event at that position.
 */
package app.events.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvarel.marathon.R;

import app.events.Event;
import app.ui.helper.AppUtils;
import callbacks.listeners.ItemClickListener;

import java.util.ArrayList;

// Event cards of the upcoming (and, through PastEventAdapter, past) events lists; a tap on the card or on the like icon goes to
// the listener with the card's position.
public class UpcomingEventAdapter extends RecyclerView.Adapter {
    public Context context;
    /**
     * Held by reference, so changes to the list reach the screen only after the caller notifies
     * this adapter.
     */
    public ArrayList<Event> events;
    public ItemClickListener listener;

    public UpcomingEventAdapter(Context context, ArrayList<Event> events, ItemClickListener listener) {
        this.context = context;
        this.events = events;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(this.context).inflate(R.layout.event_list_item, parent, false);
        return new EventHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        EventHolder holder = (EventHolder) viewHolder;
        Event event = events.get(position);
        holder.nameText.setText(event.getEventName());
        // Date and time both come from getFromTime, each through its own AppUtils formatter,
        // joined by a space.
        holder.dateText.setText(AppUtils.formatIsoDate(event.getFromTime()) + " " + AppUtils.formatTimeOrDefault(event.getFromTime()));
        holder.venueText.setText(event.getEventAt());
        // Checking for null first avoids unboxing a null Boolean. A null isLiked shows
        // like_inactive; only true shows like_active.
        holder.likeImage.setImageResource(event.getIsLiked() != null && event.getIsLiked() ? R.drawable.like_active : R.drawable.like_inactive);
        // String.valueOf turns the count into text. Passing the number straight to setText would
        // treat it as a string resource id.
        holder.likesText.setText(String.valueOf(event.getTotalLikes()));
    }

    @Override
    public int getItemCount() {
        return events.size();
    }

    public class EventHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public CardView cardView;
        public TextView nameText, dateText, venueText, likesText;
        public ImageView likeImage;

        public EventHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.mEventCardView);
            nameText = itemView.findViewById(R.id.mEventName);
            dateText = itemView.findViewById(R.id.mEventDate);
            venueText = itemView.findViewById(R.id.mEventVenue);
            likeImage = itemView.findViewById(R.id.mEventLikeImageView);
            likesText = itemView.findViewById(R.id.mEventTotallikes);
            cardView.setOnClickListener(this);
            likeImage.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can be NO_POSITION (-1) while the holder is being removed or a
            // layout update is pending, and the listener receives that value as is.
            listener.onItemClick(v, getAdapterPosition());
        }
    }
}

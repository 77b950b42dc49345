package app.events.adapters;

import android.content.Context;

import app.events.Event;
import callbacks.listeners.ItemClickListener;

import java.util.ArrayList;

// Event cards of the past events lists (resident and admin): the same cards as the upcoming lists.
public class PastEventAdapter extends UpcomingEventAdapter {

    public PastEventAdapter(Context context, ArrayList<Event> events, ItemClickListener listener) {
        super(context, events, listener);
    }
}

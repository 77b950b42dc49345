/*
 * RecyclerView adapter that shows MaybeRsvp entries as rows with an avatar, a name and a flat,
 * using the admin_liked_show_list layout. onCreateViewHolder inflates one row and wraps it in
 * RsvpUserHolder, which looks up its three views once. onBindViewHolder fills those views from the
 * entry at the bound position and loads its image URL with Picasso.
 */
package app.event.feedback.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvarel.marathon.R;

import app.events.MaybeRsvp;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class MaybeUsersAdapter extends RecyclerView.Adapter {
    /**
     * The caller's list is stored by reference. Adding or removing entries needs a notify call on
     * this adapter before the RecyclerView redraws.
     */
    public ArrayList<MaybeRsvp> items;
    public Context context;

    public MaybeUsersAdapter(final Context context, final ArrayList<MaybeRsvp> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {

        return this.items.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        final RsvpUserHolder holder = (RsvpUserHolder) viewHolder;
        if (this.items.size() != 0) {
            // A null callback makes Picasso load the image without reporting success or failure
            // back here.
            Picasso.get().load(this.items.get(position).getRImg()).into(holder.avatar, null);
            holder.nameText.setText(this.items.get(position).getRName());
            holder.flatText.setText(this.items.get(position).getRFlat());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int i) {
        @SuppressLint("InflateParams") final View view;
        // Passing the parent with attachToRoot false lets the row take its layout params from the
        // RecyclerView, which attaches the row itself.
        view = LayoutInflater.from(this.context).inflate(R.layout.admin_liked_show_list, viewGroup, false);
        return new RsvpUserHolder(view);
    }

    /**
     * Created once per recycled row, so each findViewById runs only once rather than on every
     * bind.
     */
    public class RsvpUserHolder extends RecyclerView.ViewHolder {
        public ImageView avatar;
        public TextView nameText;
        public TextView flatText;

        public RsvpUserHolder(final View view) {
            super(view);
            this.avatar = view.findViewById(R.id.mEventUserAvtar);
            this.nameText = view.findViewById(R.id.mEventUserName);
            this.flatText = view.findViewById(R.id.mEventSocietyFlat);
        }
    }
}

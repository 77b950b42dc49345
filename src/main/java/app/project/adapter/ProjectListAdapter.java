/*
 * Binds project cards showing title, location, description, like count and a cover image, with the
 * like state taken from each project. Click handling is delegated: each row's holder is an
 * ItemClickViewHolder built with the listener given to the constructor, and the card, like area
 * and image all use that holder as their click listener, so clicks leave this adapter through that
 * holder and listener.
 */
package app.project.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.FragmentManager;

import com.lorvarel.marathon.R;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

import callbacks.listeners.ItemClickListener;
import app.model.project.Project;
import app.recycler.ItemClickViewHolder;

public class ProjectListAdapter extends RecyclerView.Adapter {
    public final Context context;
    public ItemClickListener listener;
    /**
     * Held by reference, so the owner can fill or clear the same list and then call
     * notifyDataSetChanged.
     */
    public ArrayList<Project> projects;

    public ProjectListAdapter(Context context, ArrayList<Project> projects, FragmentManager fragmentManager, ItemClickListener listener) {
        this.context = context;
        this.projects = projects;
        this.listener=listener;
    }

    @Override
    public int getItemCount() {
        return projects.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating from the parent's context gives the row the parent's theme.
        View rootView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.neelam_project_child, parent, false);
        return new ItemClickViewHolder(rootView, listener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemClickViewHolder viewHolder = (ItemClickViewHolder) holder;
        Context context = this.context;
        Project project = projects.get(position);
        // The holder keeps no view references, so every bind looks the child views up again by id.
        ImageView projectImage = (ImageView) viewHolder.itemView.findViewById(R.id.mProjectImageView);
        // The card is found as a CardView and kept as a FrameLayout, its parent type, since only
        // setOnClickListener is needed.
        FrameLayout cardView = (CardView) viewHolder.itemView.findViewById(R.id.cardView);
        TextView titleText = (TextView) viewHolder.itemView.findViewById(R.id.mTextProjectTitle);
        TextView locationText = (TextView) viewHolder.itemView.findViewById(R.id.mTextProjectLocation);
        TextView descriptionText = (TextView) viewHolder.itemView.findViewById(R.id.mTextProjectDescription);
        TextView totalLikesText = (TextView) viewHolder.itemView.findViewById(R.id.mTextTotalLikes);
        LinearLayout likeLayout = (LinearLayout) viewHolder.itemView.findViewById(R.id.mLikeLayout);
        ImageView likeImage = (ImageView) viewHolder.itemView.findViewById(R.id.mImageLike);
        ImageView locationImage = (ImageView) viewHolder.itemView.findViewById(R.id.mImageProjectLocation);
        LinearLayout locationLayout = (LinearLayout) viewHolder.itemView.findViewById(R.id.mImageProjectLocationLayout);
        titleText.setText(project.getTitle());
        locationText.setText(project.getLocation());
        // Prefixing an empty string makes the count a String, so setText shows 7 as text instead
        // of using the overload that treats an int as a string resource id.
        totalLikesText.setText("" + project.getTotalLikes());
        descriptionText.setText(project.getDescription());
        // A value of 1 means liked; any other value gets the white count and plain icon, and each
        // branch sets both so recycled rows do not keep a previous state.
        if (project.getIsLiked().intValue() == 1) {
            totalLikesText.setTextColor(context.getResources().getColor(R.color.primary));
            likeImage.setImageResource(R.drawable.gallery_like_select);
        } else {
            totalLikesText.setTextColor(context.getResources().getColor(R.color.white));
            likeImage.setImageResource(R.drawable.project_like);
        }
        // An empty URL shows a bundled fallback image instead of making a request; calling equals
        // on the URL requires it to be non-null.
        if (!project.getImageUrl().equals("")) {
            RequestCreator requestCreator = Picasso.get().load(project.getImageUrl());
            requestCreator.fit();
            requestCreator.placeholder(R.drawable.loading);
            requestCreator.into(projectImage, null);
        } else {
            projectImage.setImageResource(R.drawable.mumbai);
        }
        // Registering the holder on all three views sends their clicks to the listener given at
        // construction.
        cardView.setOnClickListener(viewHolder);
        likeLayout.setOnClickListener(viewHolder);
        projectImage.setOnClickListener(viewHolder);
    }


}

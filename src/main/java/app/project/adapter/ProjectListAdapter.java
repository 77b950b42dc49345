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

import b.m.a.j;

import com.lorvarel.marathon.R;

import d.m.a.u;
import d.m.a.y;

import java.util.ArrayList;

import callbacks.listeners.ItemClickListener;
import app.model.project.Project;
import app.recycler.ContactViewHolder;

public class ProjectListAdapter extends RecyclerView.f_2 {
    public final Context context;
    public ItemClickListener listener;
    public ArrayList<Project> projects;

    public ProjectListAdapter(Context context, ArrayList<Project> projects, j fragmentManager, ItemClickListener listener) {
        this.context = context;
        this.projects = projects;
        this.listener=listener;
    }

    @Override
    public int a() {
        return projects.size();
    }

    @Override
    public RecyclerView.c0 b(ViewGroup parent, int viewType) {

        View rootView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.neelam_project_child, parent, false);
        return new ContactViewHolder(rootView, listener);
    }

    @Override
    public void b(RecyclerView.c0 holder, int position) {
        ContactViewHolder viewHolder = (ContactViewHolder) holder;
        Context context = this.context;
        Project project = projects.get(position);
        ImageView projectImage = (ImageView) viewHolder.b_4.findViewById(R.id.mProjectImageView);
        FrameLayout cardView = (CardView) viewHolder.b_4.findViewById(R.id.cardView);
        TextView titleText = (TextView) viewHolder.b_4.findViewById(R.id.mTextProjectTitle);
        TextView locationText = (TextView) viewHolder.b_4.findViewById(R.id.mTextProjectLocation);
        TextView descriptionText = (TextView) viewHolder.b_4.findViewById(R.id.mTextProjectDescription);
        TextView totalLikesText = (TextView) viewHolder.b_4.findViewById(R.id.mTextTotalLikes);
        LinearLayout likeLayout = (LinearLayout) viewHolder.b_4.findViewById(R.id.mLikeLayout);
        ImageView likeImage = (ImageView) viewHolder.b_4.findViewById(R.id.mImageLike);
        ImageView locationImage = (ImageView) viewHolder.b_4.findViewById(R.id.mImageProjectLocation);
        LinearLayout locationLayout = (LinearLayout) viewHolder.b_4.findViewById(R.id.mImageProjectLocationLayout);
        titleText.setText(project.getTitle());
        locationText.setText(project.getLocation());
        totalLikesText.setText("" + project.getTotalLikes());
        descriptionText.setText(project.getDescription());
        if (project.getIsLiked().intValue() == 1) {
            totalLikesText.setTextColor(context.getResources().getColor(R.color.primary));
            likeImage.setImageResource(R.drawable.gallery_like_select);
        } else {
            totalLikesText.setTextColor(context.getResources().getColor(R.color.white));
            likeImage.setImageResource(R.drawable.project_like);
        }
        if (!project.getImageUrl().equals("")) {
            y requestCreator = u.a().a(project.getImageUrl());
            requestCreator.d_4 = true;
            requestCreator.a(R.drawable.loading);
            requestCreator.a(projectImage, null);
        } else {
            projectImage.setImageResource(R.drawable.mumbai);
        }
        cardView.setOnClickListener(viewHolder);
        likeLayout.setOnClickListener(viewHolder);
        projectImage.setOnClickListener(viewHolder);
    }


}

/*
 * Shows a list of gallery images loaded by URL with Picasso and opens a preview dialog when one is
 * tapped. The adapter is the click listener for every image view. onBindViewHolder stores the row
 * position in the view's tag, and onClick reads it back to pick the image for
 * ImagePreviewFragment, which is shown through the given FragmentManager.
 */
package app.home.adapter2;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.document.viewer.ImagePreviewFragment;
import app.society.profile.GalleryImage;
import callbacks.Refreshable;

import com.lorvarel.marathon.R;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

public class GalleryAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    public ArrayList<GalleryImage> images;
    public FragmentManager fragmentManager;
    public Context context;


    public GalleryAdapter(Context context, ArrayList<GalleryImage> images, FragmentManager fragmentManager) {
        this.images = images;
        this.fragmentManager = fragmentManager;
        this.context = context;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // create a new view
        final View itemLayoutView = LayoutInflater.from(context).inflate(R.layout.gallery_business_list, parent, false);

        // create ViewHolder

        return new ImageViewHolder(itemLayoutView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ImageViewHolder holder = (ImageViewHolder) viewHolder;

        // fit() scales the image to the ImageView's measured size, and the placeholder stays until
        // the download completes; no callback is passed.
        RequestCreator requestCreator = Picasso.get().load(images.get(position).getDocument());
        requestCreator.fit();
        requestCreator.placeholder(R.drawable.loading);
        requestCreator.into(holder.imageView, null);

        // The tag is reset on every bind, so a recycled view always carries the position it
        // currently shows.
        holder.imageView.setTag(position);
        holder.imageView.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    @Override
    public void onClick(View view) {
        // The cast relies on the Integer tag set in onBindViewHolder, and only clicks on the
        // mImage id are acted on.
        int position = (int) view.getTag();
        switch (view.getId()) {

            case R.id.mImage:
                ImagePreviewFragment previewFragment = new ImagePreviewFragment();
                Bundle bundle = new Bundle();
                // The preview receives both the index and the image URL, and the tag
                // "PreviewDialog" names the dialog in the FragmentManager.
                bundle.putInt("position", position);
                bundle.putString("imageUrlString", images.get(position).getDocument());
                previewFragment.setArguments(bundle);
                previewFragment.show(fragmentManager, "PreviewDialog");
                break;

        }
    }

    public void onEvent(Refreshable refreshable) {
    }

    /**
     * Keeps the row's mImage view so binding needs no repeated lookups.
     */
    public class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public ImageViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            imageView = (ImageView) itemLayoutView.findViewById(R.id.mImage);
        }
    }
}

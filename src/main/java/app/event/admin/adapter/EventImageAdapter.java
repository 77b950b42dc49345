/*
 * Shows a list of in-memory bitmaps as rounded image cards, each labelled with the same event
 * name, and passes taps to a listener supplied by the caller. The adapter reads the bitmap list it
 * was given, by reference, both for its item count and for binding, so the caller must notify the
 * adapter after changing that list. Each holder sends clicks on its close icon and its card to one
 * handler. That handler reports the tapped view and the adapter position, so the listener can tell
 * the two apart by view id.
 */
package app.event.admin.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvarel.marathon.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import callbacks.listeners.ItemClickListener;

public class EventImageAdapter extends RecyclerView.Adapter {
    /**
     * This list is shared with the caller and not copied, and its size is what getItemCount
     * returns.
     */
    public ArrayList<Bitmap> bitmaps;
    public Context context;
    public ItemClickListener listener;
    public String eventName;

    public EventImageAdapter(Context context, ArrayList<Bitmap> bitmaps, boolean imagVisiblity, String eventName, ItemClickListener listener) {
        this.context = context;
        this.bitmaps = bitmaps;
        this.eventName=eventName;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(this.context)
                .inflate(R.layout.sliding_image_list, parent, false);

        // Every holder gets the same listener, so one callback serves every row and both clickable
        // views in it.
        return new ImageViewHolder(itemView, listener);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final ImageViewHolder imageViewHolder = (ImageViewHolder) holder;

        // The list is only read when it has items, and since the count equals its size, position
        // indexes straight into it.
        if (bitmaps.size() != 0) {
            RequestManager requestManager = Glide.with(context);
            Bitmap item = bitmaps.get(position);
            RequestBuilder<Drawable> requestBuilder = requestManager.asDrawable();

            requestBuilder.load(item);
            // The corners are rounded with a 30 px radius and the loading drawable shows until the
            // image is ready. Memory and disk caching are both off, so each bind draws from the
            // bitmap itself rather than from a cached copy.
            requestBuilder.apply(new RequestOptions().transform(new RoundedCorners(30))
                    .placeholder(R.drawable.loading)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE));
            requestBuilder.into(imageViewHolder.attachmentImage);
            // The name and close icon are made visible on every bind, so a recycled row always
            // shows them.
            imageViewHolder.nameView.setVisibility(View.VISIBLE);
            imageViewHolder.closeImage.setVisibility(View.VISIBLE);
            imageViewHolder.nameView.setText(eventName);
        }
    }


    @Override
    public int getItemCount() {
        return bitmaps.size();
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView attachmentImage, closeImage;
        public ItemClickListener listener;
        private TextView nameView;
        public CardView cardView;

        public ImageViewHolder(View itemView, ItemClickListener listener) {
            super(itemView);
            this.listener = listener;
            attachmentImage = (ImageView) itemView.findViewById(R.id.attachmentImages);
            closeImage = (ImageView) itemView.findViewById(R.id.closeImage);
            nameView = (TextView) itemView.findViewById(R.id.imageNameEvent);
            cardView = (CardView) itemView.findViewById(R.id.cardImageLayout);
            closeImage.setOnClickListener(this);
            cardView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the item is being
            // removed or before layout, so the listener must check for that before indexing.
            listener.onItemClick(v, getAdapterPosition());
        }
    }
}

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

import d.b.a.c_2;
import d.b.a.j;
import d.b.a.k;
import d.b.a.o.p.b.t;
import d.b.a.s.e_2;

import java.util.ArrayList;

import callbacks.listeners.ItemClickListener;

public class EventImageAdapter extends RecyclerView.Adapter {
    public ArrayList<Bitmap> bitmaps;
    public Context context;
    public ItemClickListener listener;
    public String eventName;

    public EventImageAdapter(Context context, ArrayList<Bitmap> bitmaps, boolean imagVisiblity, String postName, ItemClickListener listener) {
        this.context = context;
        this.bitmaps = bitmaps;
        this.eventName=postName;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(this.context)
                .inflate(R.layout.sliding_image_list, parent, false);

        return new ImageViewHolder(itemView, listener);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final ImageViewHolder imageViewHolder = (ImageViewHolder) holder;

        if (bitmaps.size() != 0) {
            k requestManager = c_2.c(context);
            Bitmap item = bitmaps.get(position);
            j<Drawable> evaluations = requestManager.f();

            evaluations.a(item);
            evaluations.a(new e_2().a(new t(30), true)
                    .a(R.drawable.loading)
                    .a(true)
                    .a(d.b.a.o.n.j.a));
            evaluations.a(imageViewHolder.attachmentImage);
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
            listener.onItemClick2(v, c());
        }
    }
}

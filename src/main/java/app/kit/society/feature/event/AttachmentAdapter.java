/*
 * Binds a list of DocumentRelation entries to a RecyclerView, inflating one event_attachment_item
 * per entry. onCreateViewHolder builds an AttachmentHolder, which wires the click, and
 * onBindViewHolder picks a Picasso-loaded image or a generic file icon from the entry's doctype.
 * The adapter keeps the caller's list reference, so the list and the adapter share state, and
 * changes to the list need a RecyclerView notify call to show.
 */
package app.kit.society.feature.event;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvarel.marathon.R;
import com.squareup.picasso.Picasso;

import app.events.DocumentRelation;
import callbacks.listeners.ItemClickListener;

import java.util.ArrayList;

// Attachments of an event (resident and admin detail): one thumbnail each; a tap goes to the listener with
// the position, which opens the document viewer.
public class AttachmentAdapter extends RecyclerView.Adapter {
    public Context context;
    public ArrayList<DocumentRelation> documents;
    public ItemClickListener listener;

    public AttachmentAdapter(Context context, ArrayList<DocumentRelation> documents, ItemClickListener listener) {
        this.context = context;
        this.documents = documents;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(this.context).inflate(R.layout.event_attachment_item, parent, false);
        return new AttachmentHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        AttachmentHolder holder = (AttachmentHolder) viewHolder;
        // A doctype such as "image/png" starts with "image", so the document URL is loaded through
        // Picasso with a loading placeholder. A null doctype or any other type, for example
        // "application/pdf", gets the file icon.
        String doctype = documents.get(position).getDoctype();
        if (doctype != null && doctype.startsWith("image")) {
            Picasso.get().load(documents.get(position).getDocument()).placeholder(R.drawable.loading).into(holder.attachmentImage, null);
        } else {
            // Setting the icon explicitly also replaces whatever drawable a recycled holder was
            // still showing.
            holder.attachmentImage.setImageResource(R.drawable.file_icon);
        }
    }

    @Override
    public int getItemCount() {
        return documents.size();
    }

    public class AttachmentHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView attachmentImage;

        public AttachmentHolder(View itemView) {
            super(itemView);
            attachmentImage = itemView.findViewById(R.id.attachmentImages);
            // The listener is attached to the image rather than the whole item view, so only taps
            // on the thumbnail are reported.
            attachmentImage.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the layout is being
            // updated, and that value is passed to the listener unchanged.
            listener.onItemClick(v, getAdapterPosition());
        }
    }
}

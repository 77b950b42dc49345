/*
 * Shows a list of document images, one per row. Each row's ImageView is filled through Picasso
 * from the path of the Document at that position. The constructor stores the list reference it is
 * given, so later changes to that list appear once the adapter is notified.
 */
package app.facility.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvarel.marathon.R;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.facility.model.Document;

import java.util.ArrayList;

public class DocumentAdapter extends
        RecyclerView.Adapter<DocumentAdapter.DocumentViewHolder> {
    public Context context;
    public ArrayList<Document> documents;

    public DocumentAdapter(Context context, ArrayList<Document> list) {
        this.context = context;
        this.documents = list;
    }

    @Override
    public int getItemCount() {
        return documents.size();
    }

    /**
     * Returning the position gives every row its own view type, so RecyclerView never reuses a
     * holder built for one position at a different position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so it stays stable only while the list is not reordered.
        return position;
    }

    @Override
    public void onBindViewHolder(DocumentViewHolder holder, int position) {
        String doc_Path = documents.get(position).getDocument();

        // fit() scales the image to the ImageView's measured size, and the loading drawable is
        // shown until the image arrives. No callback is attached.
        RequestCreator requestCreator = Picasso.get().load(doc_Path);
        requestCreator.fit();
        requestCreator.placeholder(R.drawable.loading);
        requestCreator.into(holder.image, null);

    }

    @Override
    public DocumentViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.document_each_child, parent, false);
        return new DocumentViewHolder(v);
    }


    public class DocumentViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;

        public DocumentViewHolder(View itemView) {
            super(itemView);
            this.image = itemView.findViewById(R.id.imgDocument);

        }
    }
}

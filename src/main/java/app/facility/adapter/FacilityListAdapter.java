/*
 * Lists facilities with their name, timings and an image loaded through Picasso. The image is the
 * cover image when one exists, otherwise the first attached document, and the no_image placeholder
 * when there is neither. Each row's detail text is tagged with its position and opens the facility
 * detail screen through FacilityItemClickListener.
 */
package app.facility.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvarel.marathon.R;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.facility.model.Facility;

import java.util.ArrayList;

public class FacilityListAdapter extends
        RecyclerView.Adapter<FacilityListAdapter.FacilityViewHolder> {
    public ArrayList<Facility> facilities;
    public Context context;

    public FacilityListAdapter(Context context, ArrayList<Facility> list) {
        this.facilities = list;
        this.context = context;

    }

    @Override
    public int getItemCount() {
        return facilities.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so holders are never reused across positions.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(FacilityViewHolder holder, int position) {
        holder.name.setText("" + facilities.get(position).getFacilityName());
        holder.openTime.setText("" + facilities.get(position).getTimings());
        // Fallback order is cover image first, then first document. If there is no cover and the
        // document list is empty, image_Path stays null. getDocuments() must not return null,
        // because size() is called on it.
        String doc_Path = null, image_Path = null;
        if (facilities.get(position).getDocuments().size() > 0) {
            doc_Path = facilities.get(position).getDocuments().get(0).getDocument();
        }
        if (facilities.get(position).getCoverImage() != null)
            image_Path = facilities.get(position).getCoverImage().getDocument();
        else image_Path = doc_Path;

        // With a null path, Picasso starts no request and shows only the placeholder, so a
        // facility without images displays no_image.
        RequestCreator requestCreator = Picasso.get().load(image_Path);
        requestCreator.fit();
        requestCreator.placeholder(R.drawable.no_image);
        requestCreator.into(holder.image, null);

        // Only the detail text is clickable. Its tag carries the position that
        // FacilityItemClickListener reads at click time.
        holder.detail.setTag(position);
        holder.detail.setOnClickListener(new FacilityItemClickListener(this));

    }

    @Override
    public FacilityViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.facility_list_adapter_child, parent, false);
        return new FacilityViewHolder(v);
    }


    public class FacilityViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView name;
        public TextView openTime;
        public TextView detail;

        public FacilityViewHolder(View itemView) {
            super(itemView);
            CardView layout = itemView.findViewById(R.id.layoutMain);
            this.image = itemView.findViewById(R.id.imgFacilityImage);
            this.name = itemView.findViewById(R.id.txtFacilityName);
            this.openTime = itemView.findViewById(R.id.txtOpenTimeValue);
            this.detail = itemView.findViewById(R.id.txtFacilityDetail);
        }
    }
}

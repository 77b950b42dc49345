/*
 * Binds booking records to list rows, showing id, facility name, short start date, amount,
 * schedule and status. Each bound row is tagged with its position and given a
 * BookedItemClickListener. That listener reads items, context and from back from this adapter to
 * open a detail screen. In this code, from is read only to route that click and to forward it to
 * the detail screen.
 */
package app.facility.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvarel.marathon.R;

import app.booking.Booking;

import app.ui.helper.AppUtils;

import java.util.ArrayList;

public class FacilityBookingAdapter extends
        RecyclerView.Adapter<FacilityBookingAdapter.BookingViewHolder> {
    public ArrayList<Booking> items;
    public Context context;
    /**
     * Role marker read by BookedItemClickListener. The value "user_role" selects the resident
     * detail screen; anything else selects the admin one.
     */
    public String from;

    public FacilityBookingAdapter(Context context, String from, ArrayList<Booking> list) {
        this.items = list;
        this.context = context;

        this.from = from;

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is never reused for a different
        // position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(BookingViewHolder holder, int position) {
        // Concatenating with an empty string turns each value, whatever its type, into text for
        // setText.
        holder.id.setText("" + items.get(position).getId());
        holder.title.setText("" + items.get(position).getFacilityName());
        holder.createdAt.setText("" + AppUtils.formatShortDate(items.get(position).getStartDate()));
        // The currency symbol comes from the rupees_symbol string resource and is joined to the
        // full amount with a space.
        holder.amount.setText(context.getResources().getString(R.string.rupees_symbol) + " " + items.get(position).getAmountFull());
        holder.scheduleSlot.setText("" + items.get(position).getShowSchedule());
        holder.status.setText("" + items.get(position).getCurrentStatus());

        // The listener learns which row was tapped only from this tag, so the tag must hold the
        // current position. Example: a row bound at position 4 carries tag 4, and a tap opens
        // items.get(4).
        holder.layout.setTag(position);
        holder.layout.setOnClickListener(new BookedItemClickListener(this));
    }

    @Override
    public BookingViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.facility_list_child, parent, false);
        return new BookingViewHolder(v);
    }


    public class BookingViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout layout;
        public TextView id, title, createdAt, amount, scheduleSlot, status;

        public BookingViewHolder(View itemView) {
            super(itemView);
            this.layout = itemView.findViewById(R.id.layoutMain);
            this.id = itemView.findViewById(R.id.txtFacilityId);
            this.title = itemView.findViewById(R.id.txtFacilityTitle);
            this.createdAt = itemView.findViewById(R.id.txtFacilityCreatedAt);
            this.amount = itemView.findViewById(R.id.txtFacilityAmount);
            this.scheduleSlot = itemView.findViewById(R.id.txtFacilityScheduleSlot);
            this.status = itemView.findViewById(R.id.txtFacilityStatus);
        }
    }
}

/*
 * Binds facility bookings into rows of a vertical list. Each row shows the booking id, facility
 * name, short creation date, amount in rupees, schedule, booking and payment status, and who
 * placed it with the flat number. Tapping a row opens the booking's detail screen through
 * FacilityClickListener, which reads the row position from the row's tag and the booking from the
 * public bookings list.
 */
package app.admin.facility.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvarel.marathon.R;

import app.ui.helper.AppUtils;
import app.booking.Booking;

import app.util.StringUtils;

import java.util.ArrayList;

public class FacilityBookingAdapter extends RecyclerView.Adapter {
    /**
     * Read directly by FacilityClickListener, so it must stay indexable by the positions bound
     * here.
     */
    public ArrayList<Booking> bookings;
    public Context context;
    public FacilityBookingAdapter(Context context, ArrayList<Booking> bookings) {
        this.bookings = bookings;
        this.context = context;
    }
    @Override
    public int getItemViewType(int position) {
        return position;
    }
    @Override
    public long getItemId(int position) {
        // The id is just the position, so a booking's id changes whenever rows shift.
        return position;
    }
    @Override
    public int getItemCount() {
        return bookings.size();
    }

    // Binds the booking at the given position to its row
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position)
    {
        FacilityViewHolder holderLocal = (FacilityViewHolder)holder;
        // Values are passed through an empty StringBuilder, which turns non-string values such as
        // the id into text and shows a null value as the word "null".
        holderLocal.facilityId.setText("" + StringUtils.startBuilder("").append(bookings.get(position).getId()));
        holderLocal.facilityTitle.setText("" + StringUtils.startBuilder("").append(bookings.get(position).getFacilityName()));
        holderLocal.facilityCreatedAt.setText("" + StringUtils.startBuilder("").append(AppUtils.formatShortDate(bookings.get(position).getCreatedAt())));
        // Prefixed with the rupees_symbol string and a space.
        holderLocal.facilityAmount.setText(context.getResources().getString(R.string.rupees_symbol) + " " + bookings.get(position).getAmountFull());
        holderLocal.facilityScheduleSlot.setText("" + StringUtils.startBuilder("").append(bookings.get(position).getShowSchedule()));
        holderLocal.facilityStatus.setText("" + StringUtils.startBuilder("").append(bookings.get(position).getCurrentStatus()));
        holderLocal.paymentStatus.setText("" + StringUtils.startBuilder("").append(bookings.get(position).getPaymentStatus()));
        // Joins the placer and the flat number with " / ".
        holderLocal.createdBy.setText(bookings.get(position).getPlacedBy() + " / " + bookings.get(position).getFlatNumber());

        // The position is stored as the tag for the click listener, and a new listener is created
        // on every bind.
        holderLocal.layoutMain.setTag(position);
        holderLocal.layoutMain.setOnClickListener(new FacilityClickListener(this));
    }

    // Function will called when the card
    // required for the RecyclerView is created
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,int i)
    {
        // Inflated against the parent without attaching, because the RecyclerView adds the row
        // itself.
        View view
                = LayoutInflater
                .from(context)
                .inflate(
                        R.layout.admin_facility_list_child,
                        parent,
                        false);
        return new FacilityViewHolder(view);
    }

    /**
     * Caches a row's views once per inflated row.
     */
    public class FacilityViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout layoutMain;
        public TextView facilityId;
        public TextView facilityTitle;
        public TextView facilityCreatedAt;
        public TextView facilityAmount;
        public TextView facilityScheduleSlot;
        public TextView facilityStatus;
        public TextView paymentStatus;
        public TextView createdBy;


        public FacilityViewHolder(View view) {
            super(view);
            layoutMain = (LinearLayout) view.findViewById(R.id.layoutMain);
            facilityId = (TextView) view.findViewById(R.id.txtFacilityId);
            facilityTitle = (TextView) view.findViewById(R.id.txtFacilityTitle);
            facilityCreatedAt = (TextView) view.findViewById(R.id.txtFacilityCreatedAt);
            facilityAmount = (TextView) view.findViewById(R.id.txtFacilityAmount);
            facilityScheduleSlot = (TextView) view.findViewById(R.id.txtFacilityScheduleSlot);
            facilityStatus = (TextView) view.findViewById(R.id.txtFacilityStatus);
            paymentStatus = (TextView) view.findViewById(R.id.txtPaymentStatus);
            createdBy = (TextView) view.findViewById(R.id.txtCreatedBy);

        }
    }

}

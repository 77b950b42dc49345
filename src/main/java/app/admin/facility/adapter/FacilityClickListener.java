/*
 * Opens the booking detail screen for a tapped booking row, passing the whole Booking at the row's
 * tagged position as the "data" extra.
 */
package app.admin.facility.adapter;

import android.content.Intent;
import android.view.View;

import com.lorvarel.marathon.Admin.Facility.activity.AdminFacilityBookedDetailActivity;

public class FacilityClickListener implements View.OnClickListener {

    // Reference to the RecyclerView Adapter
    public final FacilityBookingAdapter adapter;

    // Constructor
    public FacilityClickListener(FacilityBookingAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        int i = (int) v.getTag();

        Intent iFacility = new Intent(adapter.context, AdminFacilityBookedDetailActivity.class);
        // Intent.putExtra accepts an object only if it is Serializable or Parcelable.
        iFacility.putExtra("data", adapter.bookings.get(i));
        adapter.context.startActivity(iFacility);
    }
}

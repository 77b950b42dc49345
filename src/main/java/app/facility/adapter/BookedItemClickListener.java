/*
 * Opens the detail screen for a tapped booking row. The row's tag holds its adapter position,
 * which picks the booking from the adapter's list. The adapter's from value chooses between the
 * resident and admin detail screens, and it is also passed on as the "from" extra.
 */
package app.facility.adapter;

import android.content.Intent;
import android.view.View;

import com.lorvarel.marathon.Admin.Facility.activity.AdminFacilityBookedDetailActivity;
import com.lorvarel.marathon.ResidentUser.Facility.activity.FacilityBookedDetailActivity;

public class BookedItemClickListener implements View.OnClickListener {
    public final FacilityBookingAdapter adp;

    public BookedItemClickListener(FacilityBookingAdapter adp) {
        this.adp = adp;
    }

    @Override
    public void onClick(View v) {
        // The tag is the Integer position that FacilityBookingAdapter.onBindViewHolder stores on
        // the row just before it attaches this listener.
        int pos = (int) v.getTag();
        String fromText = "" + adp.from;
        // Only the exact value "user_role" opens the resident screen; any other value goes to the
        // admin screen. from must be non-null, because equals is called on it.
        if (adp.from.equals("user_role")) {
            Intent intent = new Intent(adp.context, FacilityBookedDetailActivity.class);
            intent.putExtra("data", adp.items.get(pos));
            intent.putExtra("from", adp.from);
            adp.context.startActivity(intent);
        } else {
            Intent intent = new Intent(adp.context, AdminFacilityBookedDetailActivity.class);
            intent.putExtra("data", adp.items.get(pos));
            intent.putExtra("from", adp.from);
            adp.context.startActivity(intent);
        }
    }
}

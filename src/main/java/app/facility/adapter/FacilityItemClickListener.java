/*
 * Opens the detail screen for a tapped facility. The clicked view's tag, set to the row position
 * by FacilityListAdapter, selects a facility from the adapter's list, and that facility is sent as
 * the "data" extra.
 */
package app.facility.adapter;

import android.content.Intent;
import android.view.View;

import com.lorvarel.marathon.ResidentUser.Facility.activity.FacilityListDetailActivity;

public class FacilityItemClickListener implements View.OnClickListener {
    public final FacilityListAdapter adp;

    public FacilityItemClickListener(FacilityListAdapter adp) {
        this.adp = adp;
    }

    @Override
    public void onClick(View v) {
        int position = (int) v.getTag();
        Intent intent = new Intent(adp.context, FacilityListDetailActivity.class);
        intent.putExtra("data", adp.facilities.get(position));
        adp.context.startActivity(intent);
    }
}

/*
 * Handles the plus button for an adult count in the booking form. The button's tag picks the
 * matching LinearLayout row in the activity's memberContainer. That row's adultCount text rises by
 * one, and the new value is copied into the activity field for tags 1 to 4. totalMemberCount also
 * rises by one, and then the adult total and payment view are recalculated.
 */
package facility.create;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvarel.marathon.R;
import com.lorvarel.marathon.ResidentUser.Facility.activity.CreateFacilityActivity;

import app.facility.model.FacilityCharge;

public class AdultIncrementListener implements View.OnClickListener {

    public final CreateFacilityActivity activity;
    public final FacilityCharge item;

    public AdultIncrementListener(CreateFacilityActivity activity, FacilityCharge item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // The button's tag text must parse as an integer and is compared with each row's parsed
        // tag.
        int tag_id = Integer.parseInt(v.getTag().toString());
        if (activity.memberContainer.getChildCount() > 0) {
            for (int k = 0; k < activity.memberContainer.getChildCount(); k++) {
                View view = activity.memberContainer.getChildAt(k);
                if (view instanceof LinearLayout) {
                    if (Integer.parseInt(view.getTag().toString()) == tag_id) {
                        LinearLayout linearLayout = view.findViewWithTag(tag_id);
                        TextView c = linearLayout.findViewById(R.id.adultCount);
                        if (c.getText() != null) {
                            // There is no upper bound here; the count text must already hold an
                            // integer. Example: the tenant row (tag 4) showing "0" becomes 1, and
                            // adultTenantCount is set to 1.
                            int tempCount = Integer.parseInt(c.getText().toString()) + 1;

                            if (tag_id == 1) {
                                activity.adultMemberCount = tempCount;
                            } else if (tag_id == 2) {
                                activity.adultNonMemberCount = tempCount;
                            } else if (tag_id == 3) {
                                activity.adultGuestCount = tempCount;
                            } else if (tag_id == 4) {
                                activity.adultTenantCount = tempCount;
                            }

                            // The total grows on every increment, whatever the tag value,
                            // including tags outside 1 to 4.
                            activity.totalMemberCount += 1;
                            c.setText(tempCount + "");
                            // Totals are recomputed only after the fields and the shown text are
                            // updated.
                            activity.updateAdultTotal(item);
                            CreateFacilityActivity.updatePaymentView(activity);

                        }
                    }
                }
            }
        }
    }
}

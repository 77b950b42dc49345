/*
 * Handles the minus button for a child count in the booking form. The button's tag selects a
 * category row in the activity's memberContainer. That row's childCount text drops by one, and the
 * matching child field and totalMemberCount are updated. The child total and payment view are then
 * recalculated. A count already at zero is left as it is.
 */
package facility.create;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvarel.marathon.R;
import com.lorvarel.marathon.ResidentUser.Facility.activity.CreateFacilityActivity;

import app.facility.model.FacilityCharge;

public class ChildDecrementListener implements View.OnClickListener {

    public final CreateFacilityActivity activity;
    public final FacilityCharge item;

    public ChildDecrementListener(CreateFacilityActivity activity, FacilityCharge item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // The tag text must parse as an integer. Tags 1 to 4 map to the child member, non-member,
        // guest and tenant fields.
        int tag_id = Integer.parseInt(v.getTag().toString());
        if (activity.memberContainer.getChildCount() > 0) {
            for (int k = 0; k < activity.memberContainer.getChildCount(); k++) {
                View view = activity.memberContainer.getChildAt(k);
                // Only LinearLayout children are treated as category rows; each of their tags must
                // parse as an integer.
                if (view instanceof LinearLayout) {
                    String idString = "" + Integer.parseInt(view.getTag().toString());
                    if (Integer.parseInt(view.getTag().toString()) == tag_id) {
                        LinearLayout linearLayout = view.findViewWithTag(tag_id);
                        TextView c = linearLayout.findViewById(R.id.childCount);
                        if (c.getText() != null) {
                            // At "0" this guard skips the whole update, so neither the count nor
                            // the total goes down.
                            if (Integer.parseInt(c.getText().toString()) > 0) {
                                int tempCount = Integer.parseInt(c.getText().toString()) - 1;

                                // Example: the non-member row (tag 2) showing "3" becomes 2, and
                                // childNonMemberCount is set to 2. Tags outside 1 to 4 update no
                                // category field.
                                if (tag_id == 1) {
                                    activity.childMemberCount = tempCount;
                                } else if (tag_id == 2) {
                                    activity.childNonMemberCount = tempCount;
                                } else if (tag_id == 3) {
                                    activity.childGuestCount = tempCount;
                                } else if (tag_id == 4) {
                                    activity.childTenantCount = tempCount;
                                }


                                // The total is floored at zero, so it cannot go negative.
                                if (activity.totalMemberCount > 0)
                                    activity.totalMemberCount -= 1;

                                c.setText(tempCount + "");
                                // Recalculation runs after the field and the text change, followed
                                // by the static payment refresh for this activity.
                                activity.updateChildTotal(item);
                                CreateFacilityActivity.updatePaymentView(activity);

                            }
                        }
                    }
                }
            }
        }
    }
}

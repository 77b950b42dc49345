/*
 * Click handler for the group choice dialog in CreateConstructionFragment. If at least one group
 * id was picked, it sets selectedCount to 1. If none was picked, it gives groupMembers the primary
 * colour and card border and sets selectedCount to 0. Either way the dialog is then cancelled.
 */
package app.construction.create;

import android.content.DialogInterface;

import com.lorvarel.marathon.R;

public class GroupDialogClickListener implements DialogInterface.OnClickListener {

    public final CreateConstructionFragment fragment;

    public GroupDialogClickListener(CreateConstructionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        if (fragment.groupIds.size() > 0) {
            fragment.selectedCount = 1;
        } else {
            fragment.groupMembers.setTextColor(fragment.getActivity().getResources().getColor(R.color.primary));
            fragment.groupMembers.setBackgroundDrawable(fragment.getActivity().getResources().getDrawable(R.drawable.border_card_layout));
            fragment.selectedCount = 0;
        }
        dialog.cancel();
    }
}

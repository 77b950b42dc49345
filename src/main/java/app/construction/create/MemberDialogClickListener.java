/*
 * Click handler for the member choice dialog in CreateConstructionFragment. If societyIds holds at
 * least one id, it sets sharedTarget to 1. Otherwise it gives individualMembers the primary colour
 * and card border and resets sharedTarget to 0. In both cases the dialog is cancelled afterwards.
 */
package app.construction.create;

import android.content.DialogInterface;

import com.lorvarel.marathon.R;

public class MemberDialogClickListener implements DialogInterface.OnClickListener {

    public final CreateConstructionFragment fragment;

    public MemberDialogClickListener(CreateConstructionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        if (fragment.societyIds.size() > 0) {
            fragment.sharedTarget = 1;
        } else {
            fragment.individualMembers.setTextColor(fragment.getActivity().getResources().getColor(R.color.primary));
            fragment.individualMembers.setBackgroundDrawable(fragment.getActivity().getResources().getDrawable(R.drawable.border_card_layout));
            fragment.sharedTarget = 0;
        }
        dialog.cancel();
    }
}

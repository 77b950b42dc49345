/*
 * Maps the chosen item of a family row's action dialog to editing (item 0) or deleting (item 1)
 * the member at the stored position; other items do nothing.
 */
package app.family.detail;

import android.content.DialogInterface;

public class FamilyRowActionListener implements DialogInterface.OnClickListener {
    public final FamilyDetailFragment fragment;
    /**
     * Index into familyMembers, captured when the dialog was built.
     */
    public final int position;

    public FamilyRowActionListener(FamilyDetailFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {

            case 0:
                FamilyDetailFragment.editFamilyMember(fragment, position);
                break;

            case 1:
                FamilyDetailFragment.deleteFamilyMember(fragment, position);
                break;

        }
    }
}

package app.construction.create;

import android.content.DialogInterface;

public class MemberMultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener {

    public final CreateConstructionFragment fragment;

    public MemberMultiChoiceListener(CreateConstructionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which,
                        boolean isChecked) {
        if (isChecked) {

            // If the user checked the item, add it to the selected items
            int memberId = fragment.societies.get(which).getId();
            fragment.societyIds.add(memberId);
            fragment.societySelected[which] = true;
        } else {
            // Else, if the item is already in the array, remove it
            int memberId = fragment.societies.get(which).getId();

            fragment.societyIds.remove(fragment.societyIds.indexOf(memberId));
            fragment.societySelected[which] = false;
        }
    }
}

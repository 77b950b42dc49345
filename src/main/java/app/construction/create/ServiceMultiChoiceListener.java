package app.construction.create;

import android.content.DialogInterface;

public class ServiceMultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener {

    public final CreateConstructionFragment fragment;

    public ServiceMultiChoiceListener(CreateConstructionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which,
                        boolean isChecked) {
        if (isChecked) {

            // If the user checked the item, add it to the selected items
            int groupId = fragment.societies.get(which).getId();
            fragment.societyIds.add(groupId);
            fragment.societySelected[which] = true;
        } else {
            // Else, if the item is already in the array, remove it
            int groupId = fragment.societies.get(which).getId();

            fragment.societyIds.remove(fragment.societyIds.indexOf(groupId));
            fragment.societySelected[which] = false;
        }
    }
}

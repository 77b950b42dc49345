package app.construction.create;

import android.content.DialogInterface;


public class GroupMultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener {

    public final CreateConstructionFragment fragment;

    public GroupMultiChoiceListener(CreateConstructionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which,
                        boolean isChecked) {
        if (isChecked) {

            // If the user checked the item, add it to the selected items
            int groupId = fragment.userGroups.getUserGroups().get(which).getGroupId();
            fragment.groupIds.add(groupId);
            fragment.groupSelected[which] = true;
        } else {
            // Else, if the item is already in the array, remove it
            int groupId = fragment.userGroups.getUserGroups().get(which).getGroupId();

            fragment.groupIds.remove(fragment.groupIds.indexOf(groupId));
            fragment.groupSelected[which] = false;
        }
    }
}

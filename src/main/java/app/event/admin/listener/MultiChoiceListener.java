/*
 * Keeps the create-event activity's group selection in step with a multi-choice dialog. Each check
 * or uncheck at index which maps to the user group at that index in userGroups: its id is added to
 * or removed from selectedMemberIds, and memberIds records the checked state. The dialog's item
 * order must therefore match both userGroups and memberIds.
 */
package app.event.admin.listener;

import android.content.DialogInterface;

import com.lorvarel.marathon.Admin.Event.activity.AdminCreateEventActivty;

public class MultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
    public final AdminCreateEventActivty activity;

    public MultiChoiceListener(AdminCreateEventActivty activty) {
        this.activity = activty;
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        if (isChecked) {
            int selectedUserGroupId = activity.userGroups.get(which).getId();
            activity.selectedMemberIds.add(selectedUserGroupId);
            activity.memberIds[which] = true;
        } else {
            int deselectedUserGroupId = activity.userGroups.get(which).getId();
            // indexOf finds the position of the first entry equal to the id, and remove(int) then
            // deletes the entry at that position.
            activity.selectedMemberIds.remove(activity.selectedMemberIds.indexOf(deselectedUserGroupId));
            activity.memberIds[which] = false;
        }
    }
}

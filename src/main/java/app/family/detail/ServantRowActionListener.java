/*
 * Maps the chosen item of a servant row's action dialog to editing (item 0) or deleting (item 1)
 * the servant at the stored position; other items do nothing.
 */
package app.family.detail;

import android.content.DialogInterface;

public class ServantRowActionListener implements DialogInterface.OnClickListener {
    public final FamilyDetailFragment fragment;
    /**
     * Index into servants, captured when the dialog was built.
     */
    public final int position;

    public ServantRowActionListener(FamilyDetailFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {

            case 0:
                FamilyDetailFragment.editServant(fragment, position);
                break;

            case 1:
                FamilyDetailFragment.deleteServant(fragment, position);
                break;

        }
    }
}

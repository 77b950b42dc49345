/*
 * Runnable that, when run, sets the backPressedOnce flag of the CRMActivity it was built with back
 * to false.
 */
package app.crm;

import com.lorvarel.marathon.Home.activity.CRMActivity;

public class CrmFlagResetter implements Runnable {
    public final CRMActivity activity;

    public CrmFlagResetter(CRMActivity act) {
        this.activity = act;
    }

    @Override
    public void run() {
        this.activity.backPressedOnce = false;
    }
}

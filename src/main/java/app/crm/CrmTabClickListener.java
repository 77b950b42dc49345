/*
 * Click listener that moves the viewPager of the CRMActivity it was given to page index 3 whenever
 * the view it is attached to is clicked.
 */
package app.crm;

import android.view.View;

import com.lorvarel.marathon.Home.activity.CRMActivity;

public class CrmTabClickListener implements View.OnClickListener {
    public final CRMActivity activity;

    public CrmTabClickListener(CRMActivity act) {
        this.activity = act;
    }

    @Override
    public void onClick(View v) {
        this.activity.viewPager.setCurrentItem(3);
    }
}

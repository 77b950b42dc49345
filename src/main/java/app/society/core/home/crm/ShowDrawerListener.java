package app.society.core.home.crm;

import android.view.View;

import androidx.core.view.GravityCompat;

import com.lorvarel.marathon.Home.activity.CRMActivity;

/**
 * Toolbar navigation click of CRMActivity (the drawer indicator is off, so the menu icon opens the drawer).
 */
public class ShowDrawerListener implements View.OnClickListener {
    public final CRMActivity activity;

    public ShowDrawerListener(CRMActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.drawerLayout.openDrawer(GravityCompat.START);
    }
}

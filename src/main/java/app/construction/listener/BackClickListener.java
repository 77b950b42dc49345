/*
 * Handles a click by calling onBackPressed on the ConstructionDetailActivity passed in, so any
 * view it is attached to acts as a back button.
 */
package app.construction.listener;

import android.view.View;

import com.lorvarel.marathon.ResidentUser.ConstructionUpdate.activity.ConstructionDetailActivity;

public class BackClickListener implements View.OnClickListener {

    public final ConstructionDetailActivity activity;

    public BackClickListener(ConstructionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}

/*
 * Click handler that forwards any click on its view to the given NoticeDetailActivity's
 * onBackPressed, behaving like the system back action.
 */
package app.notice.listener;

import android.view.View;

import com.lorvarel.marathon.ResidentUser.Notice.activity.NoticeDetailActivity;

public class NoticeBackClickListener implements View.OnClickListener {
    public final NoticeDetailActivity activity;

    public NoticeBackClickListener(NoticeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}

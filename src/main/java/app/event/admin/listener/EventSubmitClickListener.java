package app.event.admin.listener;

import android.view.View;

import com.lorvarel.marathon.Admin.Event.activity.AdminCreateEventActivty;

public class EventSubmitClickListener implements View.OnClickListener {
    public final AdminCreateEventActivty activity;

    public EventSubmitClickListener(AdminCreateEventActivty activty) {
        this.activity = activty;
    }

    @Override
    public void onClick(View view) {
        activity.requestCameraPermissions();
    }
}

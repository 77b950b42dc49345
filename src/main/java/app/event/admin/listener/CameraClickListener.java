/*
 * Click handler that only forwards the tap to AdminCreateEventActivty.requestCameraPermissions,
 * keeping the camera flow inside the activity.
 */
package app.event.admin.listener;

import android.view.View;

import com.lorvarel.marathon.Admin.Event.activity.AdminCreateEventActivty;

public class CameraClickListener implements View.OnClickListener {
    public final AdminCreateEventActivty activity;

    public CameraClickListener(AdminCreateEventActivty activty) {
        this.activity = activty;
    }

    @Override
    public void onClick(View view) {
        activity.requestCameraPermissions();
    }
}

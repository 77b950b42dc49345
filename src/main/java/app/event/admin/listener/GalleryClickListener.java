/*
 * Click handler that only forwards the tap to AdminCreateEventActivty.openGallery; it keeps no
 * state besides the activity.
 */
package app.event.admin.listener;

import android.view.View;

import com.lorvarel.marathon.Admin.Event.activity.AdminCreateEventActivty;

public class GalleryClickListener implements View.OnClickListener {
    public final AdminCreateEventActivty activity;

    public GalleryClickListener(AdminCreateEventActivty activty) {
        this.activity = activty;
    }

    @Override
    public void onClick(View v) {
        activity.openGallery();
    }
}

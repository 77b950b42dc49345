/*
 * On tap, shows a single image in a preview dialog or opens the document screen with all images.
 * The view's tag is the image position, and images are read from the DocumentAdapter nested in
 * FacilityListDetailActivity.
 */
package facility.create;

import android.content.Intent;
import android.view.View;

import com.lorvarel.marathon.ResidentUser.Facility.activity.FacilityDocumentActivity;
import com.lorvarel.marathon.ResidentUser.Facility.activity.FacilityListDetailActivity;

public class DocumentClickListener implements View.OnClickListener {
    public final FacilityListDetailActivity.DocumentAdapter adp;

    public DocumentClickListener(FacilityListDetailActivity.DocumentAdapter adp) {
        this.adp = adp;
    }

    @Override
    public void onClick(View v) {
        int pos = (int) v.getTag();
        // Only a list of exactly one image opens the dialog. An empty list or several images open
        // FacilityDocumentActivity, with the whole list sent as the "data" extra.
        if (adp.images.size() == 1) {
            adp.showPreviewDialog(pos);
        } else {
            Intent intent = new Intent(adp.context, FacilityDocumentActivity.class);
            intent.putParcelableArrayListExtra("data", adp.images);
            adp.context.startActivity(intent);
        }
    }
}

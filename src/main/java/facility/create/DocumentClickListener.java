package facility.create;

import android.content.Intent;
import android.view.View;

import com.lorvarel.marathon.ResidentUser.Facility.activity.FacilityDocumentActivity;
import com.lorvarel.marathon.ResidentUser.Facility.activity.FacilityListDetailActivity;

public class DocumentClickListener implements View.OnClickListener {
    public final FacilityListDetailActivity.DocumentListAdapter adp;

    public DocumentClickListener(FacilityListDetailActivity.DocumentListAdapter adp) {
        this.adp = adp;
    }

    @Override
    public void onClick(View v) {
        int pos = (int) v.getTag();
        if (adp.documents.size() == 1) {
            adp.openDocument(pos);
        } else {
            Intent intent = new Intent(adp.context, FacilityDocumentActivity.class);
            intent.putExtra("data", adp.documents);
            adp.activity.startActivity(intent);
        }
    }
}

/*
 * Volley success callback for a request made from QuickCallDialogFragment. A reply containing "id"
 * counts as success: it reopens AdminMyZoneTabActivity with extra 2 and finishes the current
 * activity. Any other reply shows a short error toast.
 */
package admin.societydirectory;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.lorvarel.marathon.Admin.Facility.activity.AdminMyZoneTabActivity;

import org.json.JSONObject;

public class UpdateContactSuccessListener implements Response.Listener {
    public final QuickCallDialogFragment fragment;

    public UpdateContactSuccessListener(QuickCallDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Object result) {
        JSONObject response = (JSONObject) result;
        // The progress bar is hidden before the attachment check, so it disappears even when the
        // rest of the method is skipped.
        QuickCallDialogFragment.getProgressBar(fragment).setVisibility(View.GONE);
        if (!fragment.isAdded() || fragment.getActivity() == null) {
            return;
        }
        if (response.has("id")) {
            Intent intent = new Intent(fragment.getActivity(), AdminMyZoneTabActivity.class);
            intent.putExtra("AdminMyZone", 2);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            fragment.startActivity(intent);
            fragment.getActivity().finish();
        } else {
            Toast.makeText(fragment.getContext(), "Some Thing Went Wrong", Toast.LENGTH_SHORT).show();
        }
    }
}

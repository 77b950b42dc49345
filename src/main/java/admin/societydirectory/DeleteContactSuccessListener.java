/*
 * Volley success callback for a request started from the directory list. It hides the fragment's
 * progress bar and then branches on the JSON reply. A reply with both "code" and "message" reopens
 * AdminMyZoneTabActivity with extra 2. A null or empty reply swaps the list for the no-data error
 * text.
 */
package admin.societydirectory;

import android.content.Intent;
import android.view.View;

import com.android.volley.Response;
import com.lorvarel.marathon.Admin.Facility.activity.AdminMyZoneTabActivity;
import com.lorvarel.marathon.R;

import org.json.JSONObject;

public class DeleteContactSuccessListener implements Response.Listener {
    public final SocietyDirectoryFragment.DirectoryAdapter adapter;

    public DeleteContactSuccessListener(SocietyDirectoryFragment.DirectoryAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onResponse(Object resp) {
        JSONObject response = (JSONObject) resp;
        adapter.getFragment().progressBar.setVisibility(View.GONE);
        // A non-empty reply that lacks "code" or "message" leaves the screen as it is, apart from
        // the hidden progress bar.
        if (response != null && response.length() > 0) {
            if (response.has("code") && response.has("message")) {
                Intent intent = new Intent(adapter.getFragment().getActivity(), AdminMyZoneTabActivity.class);
                intent.putExtra("AdminMyZone", 2);
                // CLEAR_TOP closes the screens stacked above an existing instance of that activity
                // instead of piling a new one on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                adapter.getFragment().getActivity().startActivity(intent);
            }
        } else {
            adapter.getFragment().listView.setVisibility(View.GONE);
            adapter.getFragment().errorView.setVisibility(View.VISIBLE);
            adapter.getFragment().errorView.setText(R.string.no_data_error);
        }
    }
}

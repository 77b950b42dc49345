/*
 * Volley error callback for a request made from QuickCallDialogFragment. While the fragment is
 * still attached, it hides the progress bar and shows the error through NetworkUtils.
 */
package admin.societydirectory;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.network.NetworkUtils;

public class UpdateContactErrorListener implements Response.ErrorListener {
    public final QuickCallDialogFragment fragment;

    public UpdateContactErrorListener(QuickCallDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Once the fragment has no activity, nothing is touched, not even the progress bar.
        if (fragment.getActivity() != null) {
            fragment.progressBar.setVisibility(View.GONE);
            NetworkUtils.showVolleyError(fragment.getActivity(), error);
        }
    }
}

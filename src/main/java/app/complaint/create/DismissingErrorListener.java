/*
 * Error callback for requests that show the progress dialog. It hides the dialog if it is still
 * visible, then passes the error to the shared network error handler while the fragment still has
 * an activity.
 */
package app.complaint.create;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import app.network.NetworkUtils;

public class DismissingErrorListener implements Response.ErrorListener {

	public final CreateComplaintFragment fragment;

	public DismissingErrorListener(CreateComplaintFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		if (fragment.mProgressDialog.isShowing()) {
			fragment.mProgressDialog.dismiss();
		}
		if (fragment.getActivity() != null) {
			NetworkUtils.handleError(fragment.getActivity(), error);
		}
	}
}

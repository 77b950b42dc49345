/*
 * Passes a request failure to the shared network error handler only while the fragment has an
 * activity, and leaves the fragment's progress dialog as it is.
 */
package app.complaint.create;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import app.network.NetworkUtils;

public class ErrorResponseListener implements Response.ErrorListener {

	public final CreateComplaintFragment fragment;

	public ErrorResponseListener(CreateComplaintFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		if (fragment.getActivity() != null) {
			NetworkUtils.handleError(fragment.getActivity(), error);
		}
	}
}

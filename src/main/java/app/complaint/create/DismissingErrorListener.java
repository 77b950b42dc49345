package app.complaint.create;

import d.a.b.q;
import d.a.b.u;
import app.network.NetworkUtils;

public class DismissingErrorListener implements q.a_2 {

	public final CreateComplaintFragment fragment;

	public DismissingErrorListener(CreateComplaintFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void a(u error) {
		if (fragment.progressDialog.isShowing()) {
			fragment.progressDialog.dismiss();
		}
		if (fragment.i() != null) {
			NetworkUtils.handleError(fragment.i(), error);
		}
	}
}

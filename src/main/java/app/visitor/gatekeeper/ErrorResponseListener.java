package app.visitor.gatekeeper;

import d.a.b.q;
import d.a.b.u;
import app.network.NetworkUtils;

public class ErrorResponseListener implements q.a_2 {

    public final VisitorListAdapter adapter;

    public ErrorResponseListener(VisitorListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void a(u error) {
        NetworkUtils.handleError(adapter.context, error);
    }
}

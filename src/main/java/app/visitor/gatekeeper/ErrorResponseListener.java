package app.visitor.gatekeeper;

import d.a.b.q;
import d.a.b.u;
import d.h.a.a.e.s.f_2;

public class ErrorResponseListener implements q.a_2 {

    public final VisitorListAdapter adapter;

    public ErrorResponseListener(VisitorListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void a(u error) {
        f_2.a(adapter.context, error);
    }
}

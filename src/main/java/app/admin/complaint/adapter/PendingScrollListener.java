/*
 * Passes EndlessScrollListener's page number to the fragment and starts a load for that page,
 * whose results are appended to the list.
 */
package app.admin.complaint.adapter;

import app.ui.helper.EndlessScrollListener;

public class PendingScrollListener extends EndlessScrollListener {
    public final PendingComplaintsFragment fragment;
    public PendingScrollListener(PendingComplaintsFragment fragment) {
        this.fragment = fragment;
    }

    // Method for loading more Data
    @Override
    public void onLoadMore(int page, int totalItemsCount)
    {
        fragment.pageNumber = page;
        fragment.loadComplaints();
    }
}

/*
 * Loads the next page of notices into the fragment whenever the endless scroll listener reports
 * one, stopping past the last page.
 */
package app.notice.pending.fragment;

import app.ui.helper.EndlessScrollListener;

public class PendingPageListener extends EndlessScrollListener {

    public final PendingNoticeFragment fragment;

    public PendingPageListener(PendingNoticeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore(int page, int totalItemsCount) {
        fragment.page = page;
        if (fragment.page <= fragment.totalPages) {
            fragment.loadPage(fragment.page, fragment.perPage);
        }
    }
}

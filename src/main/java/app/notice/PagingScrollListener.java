/*
 * Requests the next notice page for NoticeFragment when the list scrolls near its end, using
 * host.currentPage rather than the given page; e.g. totalPages 3 loads pages 2, 3, then stops.
 */
package app.notice;

import app.ui.helper.EndlessScrollListener;

public class PagingScrollListener extends EndlessScrollListener {
    public final NoticeFragment host;

    public PagingScrollListener(NoticeFragment host) {
        this.host = host;
    }

    @Override
    public void onLoadMore(int page, int totalItemsCount) {
        if (host.currentPage < host.totalPages) {
            host.currentPage++;
            host.loadNotices(host.currentPage, host.pageSize);
        }
    }
}

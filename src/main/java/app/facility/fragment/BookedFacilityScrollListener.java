/*
 * Connects endless scrolling to BookedFacilityFragment: each load-more event stores the requested
 * page on the fragment, then asks it to fetch that page.
 */
package app.facility.fragment;

import app.ui.helper.EndlessScrollListener;

public class BookedFacilityScrollListener extends EndlessScrollListener {

    public final BookedFacilityFragment fragment;

    public BookedFacilityScrollListener(BookedFacilityFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore(int page, int totalItemsCount) {
        fragment.currentPage = page;
        fragment.loadBookings();
    }

}

package app.ui.helper;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
    public int visibleThreshold = 5;   // The minimum amount of items to have below your current scroll position before loading more.
    public int startingPageIndex = 1;    // Sets the starting page index
    public int currentPage = 0;
    public int previousTotalItemCount = 0;
    public boolean loading = true;     // True if we are still waiting for the last set of data to load.
    public int firstVisibleItem, visibleItemCount, totalItemCount;
    public int scrolledDistance = 0;
    public int scrollThreshold = 60;
    public boolean controlsVisible = true;


    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        LinearLayoutManager mLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        visibleItemCount = recyclerView.getChildCount();
        totalItemCount = mLayoutManager.getItemCount();
        firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();



        // Reset the paging state when the item count shrank
        if (totalItemCount < this.previousTotalItemCount) {
            this.currentPage = totalItemCount == 0 ? this.startingPageIndex - 1 : this.startingPageIndex;
            this.previousTotalItemCount = totalItemCount;
            if (totalItemCount == 0) { this.loading = true; }
        }
        // If it’s still loading, check that totalItemCount has increased to wait till loading is finished
        if (loading && (totalItemCount > previousTotalItemCount)) {
            loading = false;
            currentPage++;
            previousTotalItemCount = totalItemCount;
        }

        // If it isn’t currently loading, we check to see if we have breached visibleThreshold items beyond visible items.
        // If yes, we need to load more data.
        if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
            // Load the next page of results
            onLoadMore(currentPage + 1, totalItemCount);
            loading = true;
        }


        if (scrolledDistance > scrollThreshold && controlsVisible) {
            controlsVisible = false;
            scrolledDistance = 0;
        } else if (scrolledDistance < -scrollThreshold && !controlsVisible) {
            controlsVisible = true;
            scrolledDistance = 0;
        }

        if ((controlsVisible && dy > 0) || (!controlsVisible && dy < 0)) {
            scrolledDistance += dy;
        }
    }
    public abstract void onLoadMore(int page, int totalItemsCount);
}

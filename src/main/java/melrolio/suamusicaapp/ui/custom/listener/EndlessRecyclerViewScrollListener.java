package melrolio.suamusicaapp.ui.custom.listener;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * Calls onLoadMore when scrolling brings the last visible item near the end of the list, at most
 * once per second.
 */
public abstract class EndlessRecyclerViewScrollListener extends RecyclerView.OnScrollListener {

    RecyclerView.LayoutManager layoutManager;
    private long lastLoadTime;
    private final long minDelayMillis = 1000;

    /**
     * Counts items from the end that trigger a load. The staggered-grid constructor scales it by
     * span count, so 3 spans give 15.
     */
    private int visibleThreshold = 5;
    private int currentPage = 0;
    private int previousTotalItemCount = 0;
    private int startingPageIndex = 0;

    public EndlessRecyclerViewScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public EndlessRecyclerViewScrollListener(StaggeredGridLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        visibleThreshold = visibleThreshold * layoutManager.getSpanCount();
    }

    /**
     * Returns the largest of the last visible positions, one per span. An empty array gives 0.
     */
    public int findMax(int[] lastVisibleItemPositions) {
        int max = 0;
        for (int i = 0; i < lastVisibleItemPositions.length; i++) {
            if (i == 0) {
                max = lastVisibleItemPositions[i];
            } else if (lastVisibleItemPositions[i] > max) {
                max = lastVisibleItemPositions[i];
            }
        }
        return max;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {

        int totalItemCount = layoutManager.getItemCount();
        int lastVisibleItemPosition = 0;

        if (layoutManager instanceof StaggeredGridLayoutManager) {
            // Passing null lets the manager allocate an array with one entry per span.
            int[] lastVisibleItemPositions = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
            lastVisibleItemPosition = findMax(lastVisibleItemPositions);
        } else if (layoutManager instanceof LinearLayoutManager) {
            lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof GridLayoutManager) {
            lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();

        }

        // If the total item count shrank, assume the list is invalidated
        // and should be reset back to initial state
        if (totalItemCount < previousTotalItemCount) {
            this.currentPage = this.startingPageIndex;
            this.previousTotalItemCount = totalItemCount;
        }

        // Remember the grown item count
        if (totalItemCount > previousTotalItemCount) {
            previousTotalItemCount = totalItemCount;
        }

        long now = System.currentTimeMillis();
        // Once the minimum delay has passed, request the next page when the last
        // visible item is within visibleThreshold of the end of the list.
        if (now - lastLoadTime > minDelayMillis) {
            // With 20 items and threshold 5, a load fires once the last visible position is 16 or
            // more.
            if (lastVisibleItemPosition + visibleThreshold > totalItemCount) {
                // Incremented before the call, so the first request gets startingPageIndex + 1,
                // that is 1.
                currentPage++;
                onLoadMore(currentPage, totalItemCount);
                // The time is stamped only when a load fires, so the delay spaces out loads, not
                // scroll events. If items are not appended within a second, the next page is
                // requested.
                lastLoadTime = now;
            }
        }
    }

    // Defines the process for actually loading more data based on page
    public abstract void onLoadMore(int page, int totalItemsCount);
}

package com.evtaza.whatsappgroup;

import android.widget.AbsListView;

/**
 * The ListView counterpart of EndlessRecyclerOnScrollListener: calls onLoadMore when the last item
 * comes within visibleThreshold items of view. The loading flag blocks further calls until the
 * adapter's item count grows, so a load that adds nothing ends the paging.
 */
public abstract class EndlessScrollListener implements AbsListView.OnScrollListener {
    public int previousTotal = 0;
    /**
     * Starts true, so nothing is requested until the first items arrive.
     */
    public boolean loading = true;
    public int visibleThreshold = 5;
    /**
     * The first onLoadMore receives 2, since the increment happens before the call.
     */
    public int current_page = 1;

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (loading && totalItemCount > previousTotal) {
            loading = false;
            previousTotal = totalItemCount;
        }
        if (!loading && firstVisibleItem + visibleItemCount + visibleThreshold >= totalItemCount) {
            current_page += 1;
            // onLoadMore returns whether a load is now under way.
            loading = onLoadMore(current_page, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    public abstract boolean onLoadMore(int page, int totalItemsCount);
}

/*
 * Triggers page loading as a RecyclerView with a LinearLayoutManager is scrolled. Each scroll
 * event recomputes the visible and total counts. While loading is true, it waits for the total to
 * grow past previousTotal. Once it has grown and the unseen items fall within visibleThreshold, it
 * increments current_page, calls onLoadMore once and sets loading back to true.
 */
package com.evtaza.whatsappgroup;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {
    public static String TAG = EndlessRecyclerOnScrollListener.class.getSimpleName();
    public int previousTotal = 0;
    /**
     * Starts true, so the first batch of items, which raises the total above 0, is what clears the
     * flag.
     */
    public boolean loading = true;
    public int visibleThreshold = 10;
    public int firstVisibleItem, visibleItemCount, totalItemCount;
    public LinearLayoutManager mLinearLayoutManager;
    public int current_page = 1;

    public EndlessRecyclerOnScrollListener(LinearLayoutManager linearLayoutManager) {
        this.mLinearLayoutManager = linearLayoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        visibleItemCount = recyclerView.getChildCount();
        totalItemCount = mLinearLayoutManager.getItemCount();
        firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();
        if (loading) {
            if (totalItemCount > previousTotal) {
                loading = false;
                previousTotal = totalItemCount;
            }
        }

        // Example: with a total of 30, 8 visible and the first visible item at 13, 22 <= 23, so
        // page 2 is requested. If onLoadMore adds no items, the total never exceeds previousTotal,
        // loading stays true and no further pages are requested.
        if (!loading && (totalItemCount - visibleItemCount)
                <= (firstVisibleItem + visibleThreshold)) {
            // End has been reached
            current_page += 1;
            onLoadMore(current_page);
            loading = true;
        }
    }

    public abstract void onLoadMore(int current_page);
}

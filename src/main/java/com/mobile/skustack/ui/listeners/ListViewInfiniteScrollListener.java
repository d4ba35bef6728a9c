/*
 * Pages a ListView: when the last row comes into view, it requests the next page through loadMore
 * and holds off further requests until the item count grows. Once the last page has been loaded,
 * it calls onMaxPageReached instead.
 */
package com.mobile.skustack.ui.listeners;

import android.widget.AbsListView;

/**
 * Asks for the next page when the list is scrolled to its last row, until the last page.
 */
public abstract class ListViewInfiniteScrollListener implements AbsListView.OnScrollListener
{
    /**
     * The last page requested; it starts at the value given by the caller.
     */
    private int currentPage;
    private final int totalPages;
    private final int pageSize;
    private int previousTotalItemCount = 0;
    private boolean loading = false;

    public ListViewInfiniteScrollListener(int currentPage, int totalPages, int pageSize)
    {
        this.currentPage = currentPage;
        this.totalPages = totalPages;
        this.pageSize = pageSize;
    }

    public abstract void loadMore(int page, int pageSize);

    public abstract void onMaxPageReached();

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        // A load counts as finished only once the list holds more items than it did at the time of
        // the request.
        if (loading && totalItemCount > previousTotalItemCount)
        {
            loading = false;
            previousTotalItemCount = totalItemCount;
        }

        // The end is reached when the visible rows reach the last item; for example, first 15 plus
        // 5 visible is at least a total of 20.
        if (!loading && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount)
        {
            // For example, with page 2 of 3, page 3 is requested and loading blocks any repeat
            // until the rows arrive.
            if (currentPage < totalPages)
            {
                currentPage++;
                loading = true;
                previousTotalItemCount = totalItemCount;
                loadMore(currentPage, pageSize);
            }
            else
            {
                // This is called on every scroll callback while the last row shows on the last
                // page.
                onMaxPageReached();
            }
        }
    }
}

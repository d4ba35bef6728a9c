/*
 * Adds infinite paging to the direction reporting of ListViewScrollListener. After the base
 * onScroll runs, it asks the host whether infinite scrolling is on. If it is, it checks whether
 * the list's bottom is on screen and requests the next page through IPageableActivity. On the last
 * page it calls onMaxPageReached instead. Any exception from measuring or paging is logged, not
 * thrown out of the scroll callback.
 */
package com.mobile.skustack.ui.listeners;

import android.widget.AbsListView;

import com.mobile.skustack.APITask;
import com.mobile.skustack.interfaces.IPageableActivity;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.utils.ConsoleLogger;

public class ListViewWithPaginationScrollListener extends ListViewScrollListener
{
    private IPageableActivity iPageableActivity;

    public ListViewWithPaginationScrollListener(IScrollDirectionListener iScrollDirectionListener, IPageableActivity iPageableActivity)
    {
        super(iScrollDirectionListener);

        this.iPageableActivity = iPageableActivity;

        // A null host is logged but the object is still built; onScroll then treats infinite
        // scrolling as off.
        if(this.iPageableActivity == null)
        {
            String errorMessage = "this.iPageableActivity == null. This is not allowed. " +
                    "If we are using ListViewWithPaginationScrollListener, " +
                    "we must pass in iPageableActivity";
            Trace.logErrorAndErrorConsoleWithMethodName(getClass(), errorMessage, new Object(){});
        }
    }

    @Override
    public void onScroll(final AbsListView listViewObj, int firstVisibleItem, final int visibleItemCount, final int totalItemCount)
    {
        super.onScroll(listViewObj, firstVisibleItem, visibleItemCount, totalItemCount);

        // A null host counts as disabled, so onBottomReached only runs with a non-null host.
        boolean isInfiniteScrollingEnabled = iPageableActivity != null && iPageableActivity.isInfiniteScrolling();
        ConsoleLogger.infoConsole(getClass(), "onScroll(): isInfiniteScrollingEnabled = " + isInfiniteScrollingEnabled);

        if(isInfiniteScrollingEnabled) // Let's do paging
        {
            try
            {
                onBottomReached(listViewObj);
            }catch(Exception e)
            {
                Trace.printStackTrace(getClass(), e);
            }
        }
    }

    private void onBottomReached(AbsListView listViewObj) throws Exception
    {
        int lastVisiblePosition = listViewObj.getLastVisiblePosition();
        // Holds the last adapter index, not the count: 10 items give 9.
        int totalAdapterCount = listViewObj.getAdapter().getCount() - 1;
        int lastChildIndex = listViewObj.getChildCount() - 1;
        int bottomObjYPos = listViewObj.getChildAt(lastChildIndex).getBottom();
        int listViewObjHeight = listViewObj.getHeight();

        // Example: the last visible position is 9 of 10 items, and the last child's bottom is 800
        // in an 800 px list, so the bottom is reached; a bottom of 801 is not.
        boolean isBottomReached = (lastVisiblePosition == totalAdapterCount) && (bottomObjYPos <= listViewObjHeight);

        int currentPage = 0;
        int totalPageCount = 0;

        if(iPageableActivity != null)
        {
            currentPage = iPageableActivity.getCurrentPage();
            totalPageCount = iPageableActivity.getTotalPages();
        }

        // Checked before isBottomReached, so onMaxPageReached fires on every scroll while on the
        // last page, wherever the list is.
        if(currentPage == totalPageCount)
        {
            iPageableActivity.onMaxPageReached();
            return;
        }

        // The host decides whether a new request may start; a false value logs and skips paging.
        boolean isOkayToPage = iPageableActivity.isOkayToPage();

        // If we have logically reached the end of the list and paging is allowed:
        // Then it's time to fetch for new items, next page
        if(isBottomReached && isOkayToPage)
        {
            int nextPage = currentPage + 1;

            ConsoleLogger.infoConsole(getClass(), "Time to load more");
            ConsoleLogger.infoConsole(getClass(), "currentPage = " + currentPage);
            ConsoleLogger.infoConsole(getClass(), "nextPage = " + nextPage);

            // Marks loading before the request. Example: currentPage 2 requests page 3.
            iPageableActivity.setIsLoadingItems(true);

            iPageableActivity.getNewPage(nextPage, APITask.CallType.InfinitePaging);
        } else
        {
            ConsoleLogger.infoConsole(getClass(), "(isBottomReached && !this.iPageableActivity.isLoadingItems) == FALSE");
        }
    }
}

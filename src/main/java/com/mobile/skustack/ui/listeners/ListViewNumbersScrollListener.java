/*
 * Turns AbsListView scroll callbacks into scroll-up and scroll-down calls on an optional
 * ScrollDirectionListenerWithNumbers, and into a bottom-reached call on an optional
 * IListViewEndListener. While the first visible row stays the same, it compares the top child's Y
 * offset with the offset from the previous callback and reports a direction only when the change
 * is larger than the threshold. When the first visible row changes, it decides direction by
 * comparing row indexes instead. The offset is read from the list given to setListView, not from
 * the list passed into the callbacks, so without that call every same-row offset reads as 0.
 */
package com.mobile.skustack.ui.listeners;

import android.view.View;
import android.widget.AbsListView;

import com.mobile.skustack.interfaces.IListViewEndListener;
import com.mobile.skustack.utils.ConsoleLogger;

public class ListViewNumbersScrollListener implements AbsListView.OnScrollListener
{

    /**
     * Default threshold in pixels, used until setScrollThreshold replaces it.
     */
    private final int DEFAULT_SCROLL_THRESHOLD = 20;
    // Minimum Y difference between 2 scroll states to confirm scrolling
    // Sometimes, when user scrolls down for example, the list will jump up a little bit,
    // and without a threshold, this will be interpreted as user scrolling up.
    private int mScrollThreshold = DEFAULT_SCROLL_THRESHOLD;

    /**
     * Read only by getTopItemScrollY, so offsets reflect this list even if the callbacks come from
     * another one.
     */
    private AbsListView mListView;

    /**
     * Starts at 0, so the first callback with row 0 visible at the top takes the same-row branch.
     */
    private int mPreviousFirstVisibleItem;
    /**
     * Top offset of the first child from the previous callback; each same-row delta is measured
     * against it.
     */
    private int mLastScrollY;

    private IListViewEndListener iListViewEndListener;
    private ScrollDirectionListenerWithNumbers scrollDirectionListenerWithNumbers;


    /**
     * Leaves both listeners null: scroll-state changes and row changes are then only logged as
     * errors, and the bottom check is skipped.
     */
    public ListViewNumbersScrollListener()
    {

    }

    /**
     * Constructor accepting both {@link ScrollDirectionListenerWithNumbers} and {@link IListViewEndListener}
     * <p>
     * Implement {@link ScrollDirectionListenerWithNumbers} in order to
     * receive event callbacks when the scroll state of the listViewObj changes
     *
     * @param scrollDirectionListenerWithNumbers - Optional. Instance of {@link ScrollDirectionListenerWithNumbers}
     * @param iListViewEndListener               - Optional. Instance of {@link IListViewEndListener}
     */
    public ListViewNumbersScrollListener(
            ScrollDirectionListenerWithNumbers scrollDirectionListenerWithNumbers,
            IListViewEndListener iListViewEndListener)
    {
        this.scrollDirectionListenerWithNumbers = scrollDirectionListenerWithNumbers;
        this.iListViewEndListener = iListViewEndListener;
    }

    public ListViewNumbersScrollListener(IListViewEndListener iListViewEndListener)
    {
        this(null, iListViewEndListener);
    }

    public ListViewNumbersScrollListener(ScrollDirectionListenerWithNumbers scrollDirectionListenerWithNumbers)
    {
        this(scrollDirectionListenerWithNumbers, null);
    }

    @Override
    public void onScrollStateChanged(final AbsListView listViewObj, final int scrollState)
    {
        if(scrollDirectionListenerWithNumbers != null){
            scrollDirectionListenerWithNumbers.setScrollState(scrollState);
        }else{
            ConsoleLogger.errorConsole(getClass(), "ListViewNumbersScrollListener.onScrollStateChanged: scrollDirectionListenerWithNumbers == null");
        }
    }


    @Override
    public void onScroll(final AbsListView listViewObj, int firstVisibleItem, final int visibleItemCount, final int totalItemCount)
    {
        // An empty adapter returns before any state is updated and before the bottom check runs.
        if(totalItemCount == 0)
        {
            return;
        }

        if(this.isSameRow(firstVisibleItem))
        {
            int newScrollY = this.getTopItemScrollY();
            // Example: mLastScrollY 0 and newScrollY -25 give a delta of 25, which is over 20, so
            // onScrollUp fires; a delta of exactly 20 is ignored because the test is strict.
            boolean isSignificantDelta = Math.abs(mLastScrollY - newScrollY) > mScrollThreshold;

            if(isSignificantDelta && scrollDirectionListenerWithNumbers != null)
            {
                if(mLastScrollY > newScrollY)
                {
                    scrollDirectionListenerWithNumbers.onScrollUp();
                }else
                {
                    scrollDirectionListenerWithNumbers.onScrollDown();
                }
            }
            // Updated even when the delta is too small, so each comparison is against the previous
            // callback only and slow drifts never add up to a report.
            mLastScrollY = newScrollY;
        }else
        {
            if(scrollDirectionListenerWithNumbers != null){
                // Example: the first row moves from 3 to 5, so onScrollUp fires; a smaller index
                // gives onScrollDown. The indexes can't be equal in this branch.
                if (firstVisibleItem > mPreviousFirstVisibleItem)
                {
                    scrollDirectionListenerWithNumbers.onScrollUp();
                } else
                {
                    scrollDirectionListenerWithNumbers.onScrollDown();
                }
            }else{
                ConsoleLogger.errorConsole(getClass(), "ListViewNumbersScrollListener.onScroll: scrollDirectionListenerWithNumbers == null");
            }
            // Resets the baseline to the new row's top, so the next same-row delta is measured
            // from there.
            mLastScrollY = this.getTopItemScrollY();
            mPreviousFirstVisibleItem = firstVisibleItem;
        }

        //Handle "onBottomReached" of ListView/GridView
        if(iListViewEndListener != null && (listViewObj.getLastVisiblePosition() == listViewObj.getAdapter().getCount() - 1) &&
                (listViewObj.getChildAt(listViewObj.getChildCount() - 1).getBottom() <= listViewObj.getHeight()))
        {
            // Runs when the last visible position is the adapter's last index and the last child's
            // bottom fits within the list height; it fires again on every onScroll while that
            // holds.
            iListViewEndListener.onBottomReached();
        }
    }

    /**
     * The comparison is strict, so 0 makes any 1 px change count.
     */
    public void setScrollThreshold(int scrollThreshold)
    {
        mScrollThreshold = scrollThreshold;
    }

    public void setListView(AbsListView listView)
    {
        this.mListView = listView;
    }

    private boolean isSameRow(int firstVisibleItem)
    {
        return firstVisibleItem == mPreviousFirstVisibleItem;
    }

    /**
     * Returns 0 when no list was set or it has no children, which makes the same-row delta 0 in
     * that case.
     */
    private int getTopItemScrollY()
    {
        if(mListView == null || mListView.getChildAt(0) == null)
        {
            return 0;
        }

        View topChild = mListView.getChildAt(0);
        return topChild.getTop();
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Get {@link IListViewEndListener}
     *
     * @return Instance of {@link IListViewEndListener}
     */
    public IListViewEndListener getiListViewEndListener()
    {
        return iListViewEndListener;
    }



}

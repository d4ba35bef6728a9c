package com.mobile.skustack.ui.listeners;

import android.view.View;
import android.widget.AbsListView;

import com.mobile.skustack.utils.ConsoleLogger;

/**
 * Used to add/control
 * various scrolling behaviours for a {@link android.widget.ListView}
 */

public class ListViewScrollListener implements AbsListView.OnScrollListener
{

    private final int DEFAULT_SCROLL_THRESHOLD = 20;
    // Minimum Y difference between 2 scroll states to confirm scrolling
    // Sometimes, when user scrolls down for example, the list will jump up a little bit,
    // and without a threshold, this will be interpreted as user scrolling up.
    private int mScrollThreshold = DEFAULT_SCROLL_THRESHOLD;

    /**
     * Must be set through setListView, or getTopItemScrollY always returns 0.
     */
    private AbsListView mListView;

    private int mPreviousFirstVisibleItem;
    private int mLastScrollY;

    /**
     * May be null. Direction callbacks are then skipped and only logged.
     */
    private IScrollDirectionListener iScrollDirectionListener;

    //////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Constructor accepting {@link IScrollDirectionListener}
     * <p>
     * Implement {@link IScrollDirectionListener} in order to
     * receive event callbacks when the scroll state of the listViewObj changes
     */
    public ListViewScrollListener(IScrollDirectionListener iScrollDirectionListener)
    {
        this.iScrollDirectionListener = iScrollDirectionListener;
    }

    /**
     * Constructor not accepting any parameters.
     * <p>
     * Instance of {@link IScrollDirectionListener} is
     * NOT needed if overriding this class, and using it as
     * base class for something more elaborate.
     */
    public ListViewScrollListener()
    {
        this(null);
    }

    /**
     * Change the minimum amount of pixels the {@link AbsListView} must be scrolled prior to notifying the listener
     *
     * @param scrollThreshold minimum scroll distance in pixels
     */
    public void setScrollThreshold(int scrollThreshold)
    {
        // Compared with a strict greater-than, so 0 reports any movement of 1px or more.
        mScrollThreshold = scrollThreshold;
    }

    public void setListView(AbsListView listView)
    {
        this.mListView = listView;
    }

    @Override
    public void onScrollStateChanged(AbsListView listViewObj, int scrollState)
    {
        if(iScrollDirectionListener != null){
            iScrollDirectionListener.setScrollState(scrollState);
        }else{
            ConsoleLogger.errorConsole(getClass(), "ListViewScrollListener.onScrollStateChanged: iScrollDirectionListener == null");
        }
    }


    @Override
    public void onScroll(AbsListView listViewObj, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        // An empty adapter is skipped before any child lookups, so the baselines are left
        // unchanged.
        if(totalItemCount == 0)
        {
            return;
        }

        if(this.isSameRow(firstVisibleItem))
        {
            int newScrollY = this.getTopItemScrollY();
            // With a threshold of 20, top moving from 0 to -25 gives 25, which reports up. A move
            // of exactly 20 reports nothing.
            boolean isSignificantDelta = Math.abs(mLastScrollY - newScrollY) > mScrollThreshold;

            if(isSignificantDelta)
            {
                // A smaller top means the rows moved toward the end of the list, which is reported
                // as up.
                if(mLastScrollY > newScrollY)
                {
                    if (iScrollDirectionListener != null)
                    {
                        iScrollDirectionListener.onScrollUp();
                    }
                }else
                {
                    if (iScrollDirectionListener != null)
                    {
                        iScrollDirectionListener.onScrollDown();
                    }
                }
            }
            // The baseline moves on every event, so slow drags of a few pixels each never add up
            // past the threshold.
            mLastScrollY = newScrollY;
        }else
        {
            if(iScrollDirectionListener != null){
                // Row changes report at once with no threshold: a higher first position is up, a
                // lower one is down.
                if (firstVisibleItem > mPreviousFirstVisibleItem)
                {
                    iScrollDirectionListener.onScrollUp();
                } else
                {
                    iScrollDirectionListener.onScrollDown();
                }
            }else{
                ConsoleLogger.errorConsole(getClass(), "ListViewScrollListener.onScroll: iScrollDirectionListener == null");
            }
            // Re-base on the new top row before the next same-row comparison.
            mLastScrollY = this.getTopItemScrollY();
            mPreviousFirstVisibleItem = firstVisibleItem;
        }
    }

    private boolean isSameRow(int firstVisibleItem)
    {
        return firstVisibleItem == mPreviousFirstVisibleItem;
    }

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


}

/*
 * Abstract scroll listener that calls onShow when the top row moves down more than 5 px, and
 * onHide when it moves up more than 5 px, while the same row stays first. Subclasses supply those
 * two actions. When the first visible row changes, it only records a new baseline and fires
 * nothing.
 */
package com.mobile.skustack.ui.listeners;

import android.view.View;
import android.widget.AbsListView;

import com.mobile.skustack.utils.ConsoleLogger;

public abstract class ListViewOnScrollListener implements AbsListView.OnScrollListener
{

    // The minimum amount of pixels to be scrolled before out event is fired
    private static final int MAX_SCROLL_DIFF = 5;
    /**
     * -1 never equals a real position, so the first callback only records a baseline.
     */
    protected int oldFirstVisibleItem = -1;
    protected int oldTop = -1;


    public abstract void onHide();

    public abstract void onShow();

    @Override
    public void onScrollStateChanged(final AbsListView view, final int scrollState)
    {

    }//End method

    @Override
    public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount)
    {
        calculateListScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }//End method



    private void calculateListScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount)
    {
        System.out.println("calculateListScroll()");
        // The child check lets getTop below run without a null child.
        boolean isSameRow = firstVisibleItem == oldFirstVisibleItem && view.getChildAt(0) != null;
        if(isSameRow)
        {
            int top = view.getChildAt(0).getTop();
            // Example: oldTop -10 and top -3 give top > oldTop and a difference of 7, which is
            // over 5, so onShow fires; a difference of exactly 5 fires neither.
            boolean scrolledDownAtLeast5Px = top > oldTop && Math.abs(top - oldTop) > MAX_SCROLL_DIFF;
            boolean scrolledUpAtLeast5Px = top < oldTop && Math.abs(top - oldTop) > MAX_SCROLL_DIFF;

            if (scrolledDownAtLeast5Px)
            {
                onShow();
            } else if (scrolledUpAtLeast5Px)
            {
                onHide();
            }

            oldTop = top;
            ConsoleLogger.infoConsole(getClass(), "firstVisibleItem == oldFirstVisibleItem");
            return;
        }//End if


        ConsoleLogger.infoConsole(getClass(), "firstVisibleItem != oldFirstVisibleItem");

        View firstChild = view.getChildAt(0);
        // With no child, the old baseline is kept, so the next callback is still compared against
        // the previous row.
        if (firstChild != null)
        {
            oldFirstVisibleItem = firstVisibleItem;
            oldTop = firstChild.getTop();
        }//End if
    }//End method
}//End class

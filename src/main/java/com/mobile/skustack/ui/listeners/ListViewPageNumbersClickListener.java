/*
 * Handles clicks on page-number views that carry an Integer tag. A tag of 0 turns infinite
 * scrolling on and goes to page 1 unless that is already current. Integer.MAX_VALUE turns it off,
 * and any other positive value requests that page. A negative value shows a warning toast and logs
 * an error, but only when the host is a Context. Tags are acted on only when the
 * double-click-prevent base reports isReady.
 */
package com.mobile.skustack.ui.listeners;

import android.content.Context;
import android.view.View;

import com.mobile.skustack.APITask;
import com.mobile.skustack.R;
import com.mobile.skustack.interfaces.IPageableActivity;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.ResourceUtils;

public class ListViewPageNumbersClickListener extends DoubleClickPreventClickListener
{
    private IPageableActivity iPageableActivity;


    public ListViewPageNumbersClickListener(IPageableActivity iPageableActivity)
    {
        // Passes a 1500 ms threshold and a 1000 ms re-enable delay to the base.
        this(iPageableActivity, 1500L, 1000L);
    }

    public ListViewPageNumbersClickListener(IPageableActivity iPageableActivity, long thresholdMillis, long reEnableTimeDelayMillis)
    {
        super(thresholdMillis, reEnableTimeDelayMillis);

        this.iPageableActivity = iPageableActivity;
    }

    @Override
    public void onClick(final View v)
    {
        // A null or non-Integer tag is ignored, but the click still reaches super.onClick.
        if(this.isReady() && (v.getTag() != null && v.getTag() instanceof Integer))
        {
            int page = (int) v.getTag();
            ConsoleLogger.infoConsole(getClass(), "ListViewPageNumbersClickListener.onClick(v): page =  " + page);

            if(page == 0) // Enables infinite scrolling
            {
                iPageableActivity.toggleInfiniteScrolling(true);

                if(iPageableActivity.getCurrentPage() != 1) // Current page is not page 1.
                {
                    // Go to the first page
                    iPageableActivity.getNewPage(1, APITask.CallType.Paging);
                }
            }else if(page == Integer.MAX_VALUE) // Disables infinite scrolling
            {
                iPageableActivity.toggleInfiniteScrolling(false);
            }else if(page > 0 && page < Integer.MAX_VALUE)
            {
                iPageableActivity.getNewPage(page, APITask.CallType.Paging);
            }else if(iPageableActivity instanceof Context)
            {
                // Only negative pages reach this point; if the host isn't a Context, nothing
                // happens.
                ToastMaker.warning((Context) iPageableActivity, ResourceUtils.getString(R.string.invalid_pg_number));
                String message = "Invalid page number, cannot be negative. @page = " + page;
                Trace.logErrorAndErrorConsoleWithMethodName(getClass(), message, new Object(){});
            }
        }
        // Runs whether or not the tag was handled, so the base sees every click.
        super.onClick(v);
    }
}

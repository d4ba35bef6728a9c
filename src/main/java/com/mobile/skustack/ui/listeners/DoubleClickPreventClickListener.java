package com.mobile.skustack.ui.listeners;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that ignores clicks coming too soon after the last one. Subclasses check
 * isReady() in onClick and then call super.onClick(v), which starts the waiting time.
 */
public abstract class DoubleClickPreventClickListener implements View.OnClickListener
{
    private final long thresholdMillis;
    private final long reEnableTimeDelayMillis;
    private long lastClickTime = 0;
    private boolean hasClicked = false;

    public DoubleClickPreventClickListener()
    {
        this(1000L, 1000L);
    }

    /**
     * @param thresholdMillis         clicks within this time of the last one are ignored
     * @param reEnableTimeDelayMillis kept for the callers; the listener is ready again once the threshold has passed
     */
    public DoubleClickPreventClickListener(long thresholdMillis, long reEnableTimeDelayMillis)
    {
        this.thresholdMillis = thresholdMillis;
        this.reEnableTimeDelayMillis = reEnableTimeDelayMillis;
    }

    /**
     * @return true if the click is not too soon after the last one
     */
    public boolean isReady()
    {
        return !hasClicked || SystemClock.elapsedRealtime() - lastClickTime >= thresholdMillis;
    }

    @Override
    public void onClick(View v)
    {
        if (isReady())
        {
            hasClicked = true;
            lastClickTime = SystemClock.elapsedRealtime();
        }
    }
}

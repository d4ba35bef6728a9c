package com.mobile.skustack.ui.listeners;

import android.os.SystemClock;

/**
 * Lets a click through only if it is not too soon after the last one let through.
 */
public class DoubleClickPreventer
{
    private final long thresholdMillis;
    private long lastClickTime = 0;
    private boolean hasClicked = false;

    public DoubleClickPreventer()
    {
        this(1000L);
    }

    public DoubleClickPreventer(long thresholdMillis)
    {
        this.thresholdMillis = thresholdMillis;
    }

    /**
     * @return true if the click should be handled
     */
    public boolean onClick()
    {
        long now = SystemClock.elapsedRealtime();
        if (hasClicked && now - lastClickTime < thresholdMillis)
        {
            return false;
        }
        hasClicked = true;
        lastClickTime = now;
        return true;
    }
}

package com.mobile.skustack.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The spinning progress wheel shown while an image or a call loads.
 */
public class LollipopProgress extends ProgressBar
{
    public LollipopProgress(Context context)
    {
        this(context, null);
    }

    public LollipopProgress(Context context, AttributeSet attrs)
    {
        this(context, attrs, android.R.attr.progressBarStyle);
    }

    public LollipopProgress(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        setIndeterminate(true);
    }

    /**
     * Sets the color of the wheel
     */
    public void setBarColor(int color)
    {
        setIndeterminateTintList(ColorStateList.valueOf(color));
    }
}

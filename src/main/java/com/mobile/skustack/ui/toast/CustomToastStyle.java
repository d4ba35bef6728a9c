package com.mobile.skustack.ui.toast;

import android.graphics.Color;
import android.view.Gravity;

/**
 * The look of a CustomToast: colors, gravity and duration, changed by the toast's setters.
 */
public class CustomToastStyle
{
    public int color = 0xFF323232;
    public int textColor = Color.WHITE;
    public int gravity = Gravity.BOTTOM;
    public int duration = 2000;
    public int iconResource = 0;
    public int animations = 0;
}

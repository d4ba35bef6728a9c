package com.mobile.skustack.ui.toast;

import android.content.Context;
import android.os.Bundle;

/**
 * A CustomToast shown over an Activity.
 */
public class CustomActivityToast extends CustomToast
{
    protected CustomActivityToast(Context context, CustomToastStyle style)
    {
        super(context, style);
    }

    /**
     * @param animations the animation style
     */
    public static CustomActivityToast create(Context context, CustomToastStyle style, int animations)
    {
        CustomActivityToast toast = new CustomActivityToast(context, style);
        toast.style.animations = animations;
        return toast;
    }

    /**
     * Toasts are not kept across a re-created Activity, so there is nothing to save.
     */
    public static void onSaveState(Bundle outState)
    {
    }

    /**
     * Toasts are not kept across a re-created Activity, so there is nothing to restore.
     */
    public static void onRestoreState(Context context, Bundle savedInstanceState)
    {
    }
}

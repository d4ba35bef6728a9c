package com.mobile.skustack.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

import com.mobile.skustack.Skustack;
import com.mobile.skustack.log.Trace;

/**
 * Screen size facts. The physical size in inches is measured once at start
 * (getAndSetRealDeviceSizeInInches) and then used to class the screen as small, average, large
 * or tablet.
 */
public class ScreenManager {

    private static ScreenManager instance;

    /** Below this diagonal (inches) a screen counts as small. */
    private static final double SMALL_SCREEN_INCHES = 4.5;
    /** From this diagonal (inches) a screen counts as large. */
    private static final double LARGE_SCREEN_INCHES = 5.5;
    /** From this diagonal (inches) a screen counts as a tablet. */
    private static final double TABLET_SCREEN_INCHES = 7.0;

    private double screenInches = 0;

    private ScreenManager() {}

    public static ScreenManager getInstance() {
        if (instance == null) {
            instance = new ScreenManager();
        }
        return instance;
    }

    public DisplayMetrics getScreenDimensions(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        return metrics;
    }

    private DisplayMetrics getMetrics(Context context) {
        Context c = (context != null) ? context : Skustack.getContext();
        return c.getResources().getDisplayMetrics();
    }

    /**
     * Measures the screen diagonal in inches from the real pixel size and dpi, and keeps it.
     */
    public double getAndSetRealDeviceSizeInInches(Activity activity) {
        try {
            DisplayMetrics metrics = getScreenDimensions(activity);
            double x = Math.pow(metrics.widthPixels / (double) metrics.xdpi, 2);
            double y = Math.pow(metrics.heightPixels / (double) metrics.ydpi, 2);
            screenInches = Math.sqrt(x + y);
        } catch (Exception e) {
            Trace.printStackTrace(getClass(), e);
        }
        return screenInches;
    }

    public double getScreenInches() {
        return screenInches;
    }

    public float getDensity(Context context) {
        return getMetrics(context).density;
    }

    public int getScreenWidth() {
        return getScreenWidth(null);
    }

    public int getScreenWidth(Context context) {
        return getMetrics(context).widthPixels;
    }

    public int getScreenHeight() {
        return getScreenHeight(null);
    }

    public int getScreenHeight(Context context) {
        return getMetrics(context).heightPixels;
    }

    public boolean isSmallDeviceScreen() {
        return screenInches < SMALL_SCREEN_INCHES;
    }

    public boolean isAverageDeviceScreen() {
        return screenInches >= SMALL_SCREEN_INCHES && screenInches < LARGE_SCREEN_INCHES;
    }

    public boolean isLargeDeviceScreen() {
        return screenInches >= LARGE_SCREEN_INCHES && screenInches < TABLET_SCREEN_INCHES;
    }

    public boolean isTablet() {
        return screenInches >= TABLET_SCREEN_INCHES;
    }
}

/*
 * Gathers the app's version name and code and the current screen's identity, density and pixel
 * size as strings for the debug window. The package lookups fall back to "" on any exception, and
 * the display readings all go through one DisplayMetrics filled from the Activity's default
 * display.
 */
package com.mobile.skustack;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.DisplayMetrics;

import com.mobile.skustack.log.Trace;

/**
 * App and screen details shown in the debug window.
 */
public class AppDetails {

    private AppDetails() {}

    public static String getVersionName(Context context) {
        return App.getVersionName(context);
    }

    /**
     * Reads versionCode from the package's PackageInfo; any failure in the lookup is traced and
     * yields "" instead of a number.
     */
    public static String getVersionCodeAsString(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return String.valueOf(info.versionCode);
        } catch (Exception e) {
            Trace.printStackTrace(AppDetails.class, e);
        }
        return "";
    }

    /**
     * The simple class name of the screen, which identifies it in the trace log.
     */
    public static String getCurrentActivityCode(Activity activity) {
        return (activity != null) ? activity.getClass().getSimpleName() : "";
    }

    private static DisplayMetrics getMetrics(Activity activity) {
        // A fresh DisplayMetrics is filled on each call, and reading the window manager needs a
        // non-null Activity.
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    public static int getDensityDpi(Activity activity) {
        return getMetrics(activity).densityDpi;
    }

    /**
     * The density bucket name and its dpi, e.g. "xhdpi (320)".
     */
    public static String getDensityNameAndValueString(Activity activity) {
        int dpi = getDensityDpi(activity);
        String name;
        // Each bucket takes every dpi up to its framework constant, so a dpi between two buckets
        // gets the higher one: 280 is above DENSITY_HIGH (240) and at most DENSITY_XHIGH (320),
        // giving "xhdpi (280)"; anything above DENSITY_XXHIGH is xxxhdpi.
        if (dpi <= DisplayMetrics.DENSITY_LOW) {
            name = "ldpi";
        } else if (dpi <= DisplayMetrics.DENSITY_MEDIUM) {
            name = "mdpi";
        } else if (dpi <= DisplayMetrics.DENSITY_HIGH) {
            name = "hdpi";
        } else if (dpi <= DisplayMetrics.DENSITY_XHIGH) {
            name = "xhdpi";
        } else if (dpi <= DisplayMetrics.DENSITY_XXHIGH) {
            name = "xxhdpi";
        } else {
            name = "xxxhdpi";
        }
        return name + " (" + dpi + ")";
    }

    /**
     * The screen size in pixels, e.g. "1080 x 1920".
     */
    public static String getPixelResolutionString(Activity activity) {
        DisplayMetrics metrics = getMetrics(activity);
        return metrics.widthPixels + " x " + metrics.heightPixels;
    }
}

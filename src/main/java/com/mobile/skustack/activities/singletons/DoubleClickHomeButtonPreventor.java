package com.mobile.skustack.activities.singletons;

import android.os.Handler;
import android.os.Looper;

/**
 * Keeps a second, quick press of back (or home) from running the leave logic twice.
 * isReady is false for a short time after a back press.
 */
public class DoubleClickHomeButtonPreventor {

    /**
     * How long (ms) after a back press isReady stays false
     */
    public static final long DELAY = 500;

    public static boolean isReady = true;

    public static void onBackPressed() {
        isReady = false;
        new Handler(Looper.getMainLooper()).postDelayed(() -> isReady = true, DELAY);
    }
}

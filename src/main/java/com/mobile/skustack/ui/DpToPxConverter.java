/*
 * Converts density-independent pixels to whole pixels for the activity's screen density.
 */
package com.mobile.skustack.ui;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public class DpToPxConverter {

    public static int convertDpToPixel(Activity activity, float dp) {
        Resources resources = activity.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Example: 10 dp at 480 dpi is 10 × 3 = 30 px; the int cast truncates, so 30.9 becomes 30.
        float px = dp * (metrics.densityDpi / 160f);
        return (int) px;
    }
}

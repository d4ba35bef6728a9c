package com.mobile.skustack.manager;

import android.app.Activity;

import com.mobile.skustack.Skustack;

/**
 * Leaving the app.
 */
public class SystemManager {

    private SystemManager() {}

    /**
     * Closes @activity and every screen below it in the task, which leaves the app.
     */
    public static void exitFinishAffinity(Activity activity) {
        Skustack.removeAllActivities();
        activity.finishAffinity();
    }
}

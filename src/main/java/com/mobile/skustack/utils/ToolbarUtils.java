package com.mobile.skustack.utils;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Static helpers for the screen's action bar.
 */
public class ToolbarUtils {

    private ToolbarUtils() {}

    /**
     * Hides the action bar of @activity (the support one for an AppCompatActivity), if it has one.
     */
    public static void hide(Activity activity) {
        if (activity instanceof AppCompatActivity) {
            androidx.appcompat.app.ActionBar supportActionBar = ((AppCompatActivity) activity).getSupportActionBar();
            if (supportActionBar != null) {
                supportActionBar.hide();
            }
        } else if (activity != null && activity.getActionBar() != null) {
            activity.getActionBar().hide();
        }
    }
}

/*
 * Tells whether a key event, possibly null, is a key press rather than a release.
 */
package com.mobile.skustack.utils;

import android.view.KeyEvent;

/**
 * Static helpers for key events.
 */
public class KeyEventUtils {

    private KeyEventUtils() {}

    public static boolean isActionDown(KeyEvent event) {
        return event != null && event.getAction() == KeyEvent.ACTION_DOWN;
    }
}

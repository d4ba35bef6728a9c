package com.mobile.skustack.utils;

/**
 * Helpers for the long click of a screen's back (home) button. Screens name this class as the
 * source of the errors they trace while handling that long click.
 */
public class BackButtonLongClickListenerUtils {

    private BackButtonLongClickListenerUtils() {}
}

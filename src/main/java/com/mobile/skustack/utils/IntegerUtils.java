package com.mobile.skustack.utils;

/**
 * Static helpers for ints.
 */
public class IntegerUtils {

    private IntegerUtils() {}

    /**
     * Parses @value, giving 0 for null, empty or bad text.
     */
    public static int parseInt(String value) {
        return ValueParser.parseInt(value, 0);
    }

    public static int parseInt(String value, int defaultValue) {
        return ValueParser.parseInt(value, defaultValue);
    }
}

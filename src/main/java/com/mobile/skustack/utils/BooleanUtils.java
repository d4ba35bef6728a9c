package com.mobile.skustack.utils;

/**
 * Static helpers for reading booleans from text.
 */
public class BooleanUtils {

    private BooleanUtils() {}

    /**
     * "true" (any case) and "1" are true; anything else, including null, is false.
     */
    public static boolean valueOf(String value) {
        if (value == null) {
            return false;
        }
        value = value.trim();
        return value.equalsIgnoreCase("true") || value.equals("1");
    }
}

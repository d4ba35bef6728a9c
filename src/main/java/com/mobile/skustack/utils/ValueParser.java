package com.mobile.skustack.utils;

import com.mobile.skustack.log.Trace;

/**
 * Static parsers from text to numbers and booleans. Null or empty text gives the default without
 * logging; text that does not parse is logged and gives the default. The one-argument forms use 0
 * (false for booleans) as the default.
 */
public class ValueParser {

    private ValueParser() {}

    private static String clean(String value) {
        return (value == null) ? "" : StringUtils.trimAll(value);
    }

    public static Integer parseInt(String value) {
        return parseInt(value, 0);
    }

    public static Integer parseInt(String value, int defaultValue) {
        String s = clean(value);
        if (s.isEmpty()) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            Trace.printStackTrace(ValueParser.class, e);
        }
        return defaultValue;
    }

    public static long parseLong(String value) {
        return parseLong(value, 0L);
    }

    public static long parseLong(String value, long defaultValue) {
        String s = clean(value);
        if (s.isEmpty()) {
            return defaultValue;
        }
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            Trace.printStackTrace(ValueParser.class, e);
        }
        return defaultValue;
    }

    public static double parseDouble(String value, double defaultValue) {
        String s = clean(value);
        if (s.isEmpty()) {
            return defaultValue;
        }
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            Trace.printStackTrace(ValueParser.class, e);
        }
        return defaultValue;
    }

    public static float parseFloat(String value, float defaultValue) {
        String s = clean(value);
        if (s.isEmpty()) {
            return defaultValue;
        }
        try {
            return Float.parseFloat(s);
        } catch (NumberFormatException e) {
            Trace.printStackTrace(ValueParser.class, e);
        }
        return defaultValue;
    }

    public static boolean parseBoolean(String value) {
        return parseBoolean(value, false);
    }

    /**
     * "true"/"false" in any case, or "1"/"0"; anything else gives the default.
     */
    public static boolean parseBoolean(String value, boolean defaultValue) {
        String s = clean(value);
        if (s.equalsIgnoreCase("true") || s.equals("1")) {
            return true;
        }
        if (s.equalsIgnoreCase("false") || s.equals("0")) {
            return false;
        }
        return defaultValue;
    }

    /**
     * The text of @value, or the default when it is null.
     */
    public static String parseString(Object value, String defaultValue) {
        return (value != null) ? String.valueOf(value) : defaultValue;
    }
}

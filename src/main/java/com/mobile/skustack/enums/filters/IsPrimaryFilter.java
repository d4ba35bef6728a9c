/*
 * Three-state filter: ALL (-1) means no restriction, NotPrimary is 0 and Primary is 1.
 */
package com.mobile.skustack.enums.filters;

public enum IsPrimaryFilter {
    ALL(-1),
    NotPrimary(0),
    Primary(1);

    private final int value;

    IsPrimaryFilter(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Returns the constant whose value is @value, or null when none matches.
     */
    public static IsPrimaryFilter fromValue(int value) {
        return fromValue(value, null);
    }

    /**
     * Scans values() in order; 1 gives Primary, and 2 or -2 gives defaultValue.
     */
    public static IsPrimaryFilter fromValue(int value, IsPrimaryFilter defaultValue) {
        for (IsPrimaryFilter v : values()) {
            if (v.value == value) {
                return v;
            }
        }
        return defaultValue;
    }
}

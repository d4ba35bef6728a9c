/*
 * Three-state filter: ALL (-1) means no restriction, NotRush is 0 and Rush is 1.
 */
package com.mobile.skustack.enums.filters;

public enum RushOrderfilter {
    ALL(-1),
    NotRush(0),
    Rush(1);

    private final int value;

    RushOrderfilter(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Returns the constant whose value is @value, or null when none matches.
     */
    public static RushOrderfilter fromValue(int value) {
        return fromValue(value, null);
    }

    /**
     * Scans values() in order; 1 gives Rush, and 2 or -2 gives defaultValue.
     */
    public static RushOrderfilter fromValue(int value, RushOrderfilter defaultValue) {
        for (RushOrderfilter v : values()) {
            if (v.value == value) {
                return v;
            }
        }
        return defaultValue;
    }
}

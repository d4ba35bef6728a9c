/*
 * Three-state filter: ALL (-1) means no restriction, NotFlagged is 0 and Flagged is 1.
 */
package com.mobile.skustack.enums.filters;

public enum FlaggedFilter {
    ALL(-1),
    NotFlagged(0),
    Flagged(1);

    private final int value;

    FlaggedFilter(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Returns the constant whose value is @value, or null when none matches.
     */
    public static FlaggedFilter fromValue(int value) {
        return fromValue(value, null);
    }

    /**
     * Scans values() in order; 0 gives NotFlagged, and any value outside -1 to 1 gives
     * defaultValue.
     */
    public static FlaggedFilter fromValue(int value, FlaggedFilter defaultValue) {
        for (FlaggedFilter v : values()) {
            if (v.value == value) {
                return v;
            }
        }
        return defaultValue;
    }
}

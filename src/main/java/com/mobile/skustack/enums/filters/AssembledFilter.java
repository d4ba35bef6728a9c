/*
 * Three-state filter: ALL (-1) applies no restriction, while 0 and 1 select not-assembled or
 * assembled items.
 */
package com.mobile.skustack.enums.filters;

public enum AssembledFilter {
    ALL(-1),
    NotAssembled(0),
    Assembled(1);

    private final int value;

    AssembledFilter(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Returns the constant whose value is @value, or null when none matches.
     */
    public static AssembledFilter fromValue(int value) {
        return fromValue(value, null);
    }

    /**
     * Scans values() in declaration order; for example 1 gives Assembled, and 2 gives
     * defaultValue.
     */
    public static AssembledFilter fromValue(int value, AssembledFilter defaultValue) {
        for (AssembledFilter v : values()) {
            if (v.value == value) {
                return v;
            }
        }
        return defaultValue;
    }
}

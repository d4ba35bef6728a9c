/*
 * Three-state kit filter: ALL (-1) means no restriction, NoKits is 0 and KitsOnly is 1.
 */
package com.mobile.skustack.enums.filters;

public enum KitItemsFilter {
    ALL(-1),
    NoKits(0),
    KitsOnly(1);

    private final int value;

    KitItemsFilter(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Returns the constant whose value is @value, or null when none matches.
     */
    public static KitItemsFilter fromValue(int value) {
        return fromValue(value, null);
    }

    /**
     * Scans values() in order; 0 gives NoKits, and any value outside -1 to 1 gives defaultValue.
     */
    public static KitItemsFilter fromValue(int value, KitItemsFilter defaultValue) {
        for (KitItemsFilter v : values()) {
            if (v.value == value) {
                return v;
            }
        }
        return defaultValue;
    }
}

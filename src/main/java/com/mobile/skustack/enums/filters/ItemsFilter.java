/*
 * ALL is 0 here, not -1, so SingleItem and MultiItems take 1 and 2.
 */
package com.mobile.skustack.enums.filters;

public enum ItemsFilter {
    ALL(0),
    SingleItem(1),
    MultiItems(2);

    private final int value;

    ItemsFilter(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Returns the constant whose value is @value, or null when none matches.
     */
    public static ItemsFilter fromValue(int value) {
        return fromValue(value, null);
    }

    /**
     * Linear scan; 1 gives SingleItem, and -1 gives defaultValue rather than ALL.
     */
    public static ItemsFilter fromValue(int value, ItemsFilter defaultValue) {
        for (ItemsFilter v : values()) {
            if (v.value == value) {
                return v;
            }
        }
        return defaultValue;
    }
}

/*
 * Unlike the filters whose ALL is -1, ALL here is 0, so InStock and OutOfStock take 1 and 2.
 */
package com.mobile.skustack.enums.filters;

public enum InventoryFilter {
    ALL(0),
    InStock(1),
    OutOfStock(2);

    private final int value;

    InventoryFilter(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Returns the constant whose value is @value, or null when none matches.
     */
    public static InventoryFilter fromValue(int value) {
        return fromValue(value, null);
    }

    /**
     * Linear scan; 2 gives OutOfStock, and -1 or 3 gives defaultValue.
     */
    public static InventoryFilter fromValue(int value, InventoryFilter defaultValue) {
        for (InventoryFilter v : values()) {
            if (v.value == value) {
                return v;
            }
        }
        return defaultValue;
    }
}

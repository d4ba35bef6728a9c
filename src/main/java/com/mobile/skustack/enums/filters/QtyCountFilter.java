/*
 * ALL is 0 here, not -1, so SingleQty and MultiQty take 1 and 2.
 */
package com.mobile.skustack.enums.filters;

public enum QtyCountFilter {
    ALL(0),
    SingleQty(1),
    MultiQty(2);

    private final int value;

    QtyCountFilter(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Returns the constant whose value is @value, or null when none matches.
     */
    public static QtyCountFilter fromValue(int value) {
        return fromValue(value, null);
    }

    /**
     * Linear scan; 2 gives MultiQty, and -1 gives defaultValue rather than ALL.
     */
    public static QtyCountFilter fromValue(int value, QtyCountFilter defaultValue) {
        for (QtyCountFilter v : values()) {
            if (v.value == value) {
                return v;
            }
        }
        return defaultValue;
    }
}

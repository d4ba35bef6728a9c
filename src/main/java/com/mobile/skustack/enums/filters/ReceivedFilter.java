/*
 * ALL is 0, so NotReceived starts at 1, not 0 as NotPicked does, and FullyReceived is 3.
 */
package com.mobile.skustack.enums.filters;

public enum ReceivedFilter {
    ALL(0),
    NotReceived(1),
    PartiallyReceived(2),
    FullyReceived(3);

    private final int value;

    ReceivedFilter(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Returns the constant whose value is @value, or null when none matches.
     */
    public static ReceivedFilter fromValue(int value) {
        return fromValue(value, null);
    }

    /**
     * Linear scan; 3 gives FullyReceived, while -1 or 4 gives defaultValue.
     */
    public static ReceivedFilter fromValue(int value, ReceivedFilter defaultValue) {
        for (ReceivedFilter v : values()) {
            if (v.value == value) {
                return v;
            }
        }
        return defaultValue;
    }
}

/*
 * ALL is -1, and the pick states take 0 to 2: NotPicked, PartiallyPicked, FullyPicked.
 */
package com.mobile.skustack.enums.filters;

public enum PickedFilter {
    ALL(-1),
    NotPicked(0),
    PartiallyPicked(1),
    FullyPicked(2);

    private final int value;

    PickedFilter(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Returns the constant whose value is @value, or null when none matches.
     */
    public static PickedFilter fromValue(int value) {
        return fromValue(value, null);
    }

    /**
     * Linear scan; 2 gives FullyPicked, and 3 gives defaultValue.
     */
    public static PickedFilter fromValue(int value, PickedFilter defaultValue) {
        for (PickedFilter v : values()) {
            if (v.value == value) {
                return v;
            }
        }
        return defaultValue;
    }
}

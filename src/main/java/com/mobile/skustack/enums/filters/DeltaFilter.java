/*
 * Delta filter where ALL is -1 and the other four constants take 0 to 3, Zero through
 * PositiveOrNegative.
 */
package com.mobile.skustack.enums.filters;

public enum DeltaFilter {
    ALL(-1),
    Zero(0),
    Positive(1),
    Negative(2),
    PositiveOrNegative(3);

    private final int value;

    DeltaFilter(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Returns the constant whose value is @value, or null when none matches.
     */
    public static DeltaFilter fromValue(int value) {
        return fromValue(value, null);
    }

    /**
     * Linear match on value; 3 returns PositiveOrNegative, while 4 or -2 return defaultValue.
     */
    public static DeltaFilter fromValue(int value, DeltaFilter defaultValue) {
        for (DeltaFilter v : values()) {
            if (v.value == value) {
                return v;
            }
        }
        return defaultValue;
    }
}

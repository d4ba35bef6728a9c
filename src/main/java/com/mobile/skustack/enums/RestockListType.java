package com.mobile.skustack.enums;

/**
 * The kind of a restock list.
 */
public enum RestockListType {
    All(0),
    MinMax(1),
    Manual(2);

    private final int value;

    RestockListType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Returns the constant whose value is @value, or null when none matches.
     */
    public static RestockListType fromValue(int value) {
        return fromValue(value, null);
    }

    public static RestockListType fromValue(int value, RestockListType defaultValue) {
        for (RestockListType v : values()) {
            if (v.value == value) {
                return v;
            }
        }
        return defaultValue;
    }

    /**
     * Returns the constant whose name (or value) matches @value, ignoring case, or null when none matches.
     */
    public static RestockListType fromValue(String value) {
        return fromValue(value, null);
    }

    public static RestockListType fromValue(String value, RestockListType defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        value = value.trim();
        for (RestockListType v : values()) {
            if (v.name().equalsIgnoreCase(value) || String.valueOf(v.value).equalsIgnoreCase(value)) {
                return v;
            }
        }
        return defaultValue;
    }
}

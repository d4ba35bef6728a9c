package com.mobile.skustack.enums;

/**
 * Whether a restock list is being picked or put away. The server sends and takes the name.
 */
public enum RestockListMode {
    Pick(0),
    PutAway(1);

    private final int value;

    RestockListMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Returns the constant whose value is @value, or null when none matches.
     */
    public static RestockListMode fromValue(int value) {
        return fromValue(value, null);
    }

    public static RestockListMode fromValue(int value, RestockListMode defaultValue) {
        for (RestockListMode v : values()) {
            if (v.value == value) {
                return v;
            }
        }
        return defaultValue;
    }

    /**
     * Returns the constant whose name (or value) matches @value, ignoring case, or null when none matches.
     */
    public static RestockListMode fromValue(String value) {
        return fromValue(value, null);
    }

    public static RestockListMode fromValue(String value, RestockListMode defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        value = value.trim();
        for (RestockListMode v : values()) {
            if (v.name().equalsIgnoreCase(value) || String.valueOf(v.value).equalsIgnoreCase(value)) {
                return v;
            }
        }
        return defaultValue;
    }
}

package com.mobile.skustack.enums;

/**
 * Status of a restock list (the server sends and takes the name).
 */
public enum RestockListStatus {
    All(0),
    Open(1),
    Closed(2);

    private final int value;

    RestockListStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Returns the constant whose value is @value, or null when none matches.
     */
    public static RestockListStatus fromValue(int value) {
        return fromValue(value, null);
    }

    public static RestockListStatus fromValue(int value, RestockListStatus defaultValue) {
        for (RestockListStatus v : values()) {
            if (v.value == value) {
                return v;
            }
        }
        return defaultValue;
    }

    /**
     * Returns the constant whose name (or value) matches @value, ignoring case, or null when none matches.
     */
    public static RestockListStatus fromValue(String value) {
        return fromValue(value, null);
    }

    public static RestockListStatus fromValue(String value, RestockListStatus defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        value = value.trim();
        for (RestockListStatus v : values()) {
            if (v.name().equalsIgnoreCase(value) || String.valueOf(v.value).equalsIgnoreCase(value)) {
                return v;
            }
        }
        return defaultValue;
    }
}

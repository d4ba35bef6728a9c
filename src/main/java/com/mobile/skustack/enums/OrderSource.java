package com.mobile.skustack.enums;

/**
 * Where an order came from (the server's OrderSource values).
 */
public enum OrderSource {
    Local(0),
    eBay(1),
    Amazon(2),
    Website(3),
    VendorCentral(4),
    Walmart(5),
    Other(6);

    private final int value;

    OrderSource(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Returns the constant whose value is @value, or null when none matches.
     */
    public static OrderSource fromValue(int value) {
        return fromValue(value, null);
    }

    public static OrderSource fromValue(int value, OrderSource defaultValue) {
        for (OrderSource v : values()) {
            if (v.value == value) {
                return v;
            }
        }
        return defaultValue;
    }

    /**
     * Returns the constant whose name (or value) matches @value, ignoring case, or null when none matches.
     */
    public static OrderSource fromValue(String value) {
        return fromValue(value, null);
    }

    public static OrderSource fromValue(String value, OrderSource defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        value = value.trim();
        for (OrderSource v : values()) {
            if (v.name().equalsIgnoreCase(value) || String.valueOf(v.value).equalsIgnoreCase(value)) {
                return v;
            }
        }
        return defaultValue;
    }
}

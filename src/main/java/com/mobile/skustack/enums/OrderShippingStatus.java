package com.mobile.skustack.enums;

/**
 * Shipping status of an order (the server's ShippingStatus values).
 */
public enum OrderShippingStatus {
    Unknown(-1),
    Unshipped(0),
    PartiallyShipped(1),
    FullyShipped(2),
    ReadyForPickup(3),
    Canceled(4);

    private final int value;

    OrderShippingStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Returns the constant whose value is @value, or Unknown when none matches.
     */
    public static OrderShippingStatus fromValue(int value) {
        return fromValue(value, Unknown);
    }

    public static OrderShippingStatus fromValue(int value, OrderShippingStatus defaultValue) {
        for (OrderShippingStatus v : values()) {
            if (v.value == value) {
                return v;
            }
        }
        return defaultValue;
    }

    /**
     * Returns the constant whose name (or value) matches @value, ignoring case, or Unknown when none matches.
     */
    public static OrderShippingStatus fromValue(String value) {
        return fromValue(value, Unknown);
    }

    public static OrderShippingStatus fromValue(String value, OrderShippingStatus defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        value = value.trim();
        for (OrderShippingStatus v : values()) {
            if (v.name().equalsIgnoreCase(value) || String.valueOf(v.value).equalsIgnoreCase(value)) {
                return v;
            }
        }
        return defaultValue;
    }
}

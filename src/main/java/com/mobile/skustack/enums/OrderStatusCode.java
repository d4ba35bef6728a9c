package com.mobile.skustack.enums;

/**
 * Status code of an order (the server's StatusCode values).
 */
public enum OrderStatusCode {
    Unknown(-1),
    New(0),
    InProcess(1),
    Completed(2),
    Canceled(3),
    OnHold(4);

    private final int value;

    OrderStatusCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Returns the constant whose value is @value, or Unknown when none matches.
     */
    public static OrderStatusCode fromValue(int value) {
        return fromValue(value, Unknown);
    }

    public static OrderStatusCode fromValue(int value, OrderStatusCode defaultValue) {
        for (OrderStatusCode v : values()) {
            if (v.value == value) {
                return v;
            }
        }
        return defaultValue;
    }

    /**
     * Returns the constant whose name (or value) matches @value, ignoring case, or Unknown when none matches.
     */
    public static OrderStatusCode fromValue(String value) {
        return fromValue(value, Unknown);
    }

    public static OrderStatusCode fromValue(String value, OrderStatusCode defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        value = value.trim();
        for (OrderStatusCode v : values()) {
            if (v.name().equalsIgnoreCase(value) || String.valueOf(v.value).equalsIgnoreCase(value)) {
                return v;
            }
        }
        return defaultValue;
    }
}

package com.mobile.skustack.enums;

/**
 * How a PO is received: one scan at a time (Normal) or a quantity per scan (Bulk).
 */
public enum ReceivingMode {
    Normal(0),
    Bulk(1);

    private final int value;

    ReceivingMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Returns the constant whose value is @value, or null when none matches.
     */
    public static ReceivingMode fromValue(int value) {
        return fromValue(value, null);
    }

    public static ReceivingMode fromValue(int value, ReceivingMode defaultValue) {
        for (ReceivingMode v : values()) {
            if (v.value == value) {
                return v;
            }
        }
        return defaultValue;
    }
}

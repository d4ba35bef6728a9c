package com.mobile.skustack.enums;

/**
 * The kind of purchase order being received.
 */
public enum POType {
    PurchaseOrder(0),
    CreditMemo(1);

    private final int value;

    POType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Returns the constant whose value is @value, or null when none matches.
     */
    public static POType fromValue(int value) {
        return fromValue(value, null);
    }

    public static POType fromValue(int value, POType defaultValue) {
        for (POType v : values()) {
            if (v.value == value) {
                return v;
            }
        }
        return defaultValue;
    }

    /**
     * Returns the constant whose name (or value) matches @value, ignoring case, or null when none matches.
     */
    public static POType fromValue(String value) {
        return fromValue(value, null);
    }

    public static POType fromValue(String value, POType defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        value = value.trim();
        for (POType v : values()) {
            if (v.name().equalsIgnoreCase(value) || String.valueOf(v.value).equalsIgnoreCase(value)) {
                return v;
            }
        }
        return defaultValue;
    }
}

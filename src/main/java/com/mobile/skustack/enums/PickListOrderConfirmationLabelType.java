package com.mobile.skustack.enums;

/**
 * Which confirmation label is printed after an order is picked.
 */
public enum PickListOrderConfirmationLabelType {
    PickListOrderConfirmationLabel(0),
    PickListProductOrderConfirmationLabel(1),
    SkubloxOrderConfirmationLabel(2);

    private final int value;

    PickListOrderConfirmationLabelType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Returns the constant whose value is @value, or null when none matches.
     */
    public static PickListOrderConfirmationLabelType fromValue(int value) {
        return fromValue(value, null);
    }

    public static PickListOrderConfirmationLabelType fromValue(int value, PickListOrderConfirmationLabelType defaultValue) {
        for (PickListOrderConfirmationLabelType v : values()) {
            if (v.value == value) {
                return v;
            }
        }
        return defaultValue;
    }
}

package com.mobile.skustack.enums;

/**
 * The label printer model chosen in the printer settings.
 */
public enum PrinterModel {
    None(0),
    QLn220(1),
    RPP320E(2),
    RPP04(3);

    private final int value;

    PrinterModel(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Returns the constant whose value is @value, or null when none matches.
     */
    public static PrinterModel fromValue(int value) {
        return fromValue(value, null);
    }

    public static PrinterModel fromValue(int value, PrinterModel defaultValue) {
        for (PrinterModel v : values()) {
            if (v.value == value) {
                return v;
            }
        }
        return defaultValue;
    }
}

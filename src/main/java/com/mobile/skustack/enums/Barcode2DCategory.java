package com.mobile.skustack.enums;

/**
 * The kind of data a skustack 2D barcode holds; its value is saved under the "TYPE" key of the JSON.
 */
public enum Barcode2DCategory {
    ProductCasePack(1);

    private final int value;

    Barcode2DCategory(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Returns the constant whose value is @value, or null when none matches.
     */
    public static Barcode2DCategory fromValue(int value) {
        return fromValue(value, null);
    }

    public static Barcode2DCategory fromValue(int value, Barcode2DCategory defaultValue) {
        for (Barcode2DCategory v : values()) {
            if (v.value == value) {
                return v;
            }
        }
        return defaultValue;
    }
}

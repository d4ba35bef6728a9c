package com.mobile.skustack.enums;

/**
 * How a bundle item's inventory depends on its parent (the server's InventoryDependantOption code).
 */
public enum InventoryDependantOption {
    None(0),
    Parent(1),
    Component(2);

    private final int value;

    InventoryDependantOption(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Returns the constant whose value is @value, or null when none matches.
     */
    public static InventoryDependantOption fromValue(int value) {
        return fromValue(value, null);
    }

    public static InventoryDependantOption fromValue(int value, InventoryDependantOption defaultValue) {
        for (InventoryDependantOption v : values()) {
            if (v.value == value) {
                return v;
            }
        }
        return defaultValue;
    }
}

package com.mobile.skustack.enums;

/**
 * How much of a pick list is picked.
 */
public enum PickListPickedStatus {
    ZeroPicked(0),
    PartialPicked(1),
    FullyPicked(2),
    OverPicked(3);

    private final int value;

    PickListPickedStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Returns the constant whose value is @value, or null when none matches.
     */
    public static PickListPickedStatus fromValue(int value) {
        return fromValue(value, null);
    }

    public static PickListPickedStatus fromValue(int value, PickListPickedStatus defaultValue) {
        for (PickListPickedStatus v : values()) {
            if (v.value == value) {
                return v;
            }
        }
        return defaultValue;
    }

    /**
     * Returns the constant whose name (or value) matches @value, ignoring case, or null when none matches.
     */
    public static PickListPickedStatus fromValue(String value) {
        return fromValue(value, null);
    }

    public static PickListPickedStatus fromValue(String value, PickListPickedStatus defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        value = value.trim();
        for (PickListPickedStatus v : values()) {
            if (v.name().equalsIgnoreCase(value) || String.valueOf(v.value).equalsIgnoreCase(value)) {
                return v;
            }
        }
        return defaultValue;
    }
}

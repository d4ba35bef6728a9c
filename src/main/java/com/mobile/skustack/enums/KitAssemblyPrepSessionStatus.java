package com.mobile.skustack.enums;

/**
 * Status of a kit assembly prep session. The server sends and takes the name. fromValue gives null for
 * an unknown status (the session calls check for it).
 */
public enum KitAssemblyPrepSessionStatus {
    Void(-1),
    All(0),
    Open(1),
    Completed(2),
    Canceled(3);

    private final int value;

    KitAssemblyPrepSessionStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Returns the constant whose value is @value, or null when none matches.
     */
    public static KitAssemblyPrepSessionStatus fromValue(int value) {
        return fromValue(value, null);
    }

    public static KitAssemblyPrepSessionStatus fromValue(int value, KitAssemblyPrepSessionStatus defaultValue) {
        for (KitAssemblyPrepSessionStatus v : values()) {
            if (v.value == value) {
                return v;
            }
        }
        return defaultValue;
    }

    /**
     * Returns the constant whose name (or value) matches @value, ignoring case, or null when none matches.
     */
    public static KitAssemblyPrepSessionStatus fromValue(String value) {
        return fromValue(value, null);
    }

    public static KitAssemblyPrepSessionStatus fromValue(String value, KitAssemblyPrepSessionStatus defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        value = value.trim();
        for (KitAssemblyPrepSessionStatus v : values()) {
            if (v.name().equalsIgnoreCase(value) || String.valueOf(v.value).equalsIgnoreCase(value)) {
                return v;
            }
        }
        return defaultValue;
    }
}

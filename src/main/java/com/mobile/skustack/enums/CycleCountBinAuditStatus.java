package com.mobile.skustack.enums;

/**
 * Status of a generated cycle count bin audit report (the server's status values).
 */
public enum CycleCountBinAuditStatus {
    Pending(0),
    Accepted(1),
    Rejected(2);

    private final int value;

    CycleCountBinAuditStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Returns the constant whose value is @value, or null when none matches.
     */
    public static CycleCountBinAuditStatus fromValue(int value) {
        return fromValue(value, null);
    }

    public static CycleCountBinAuditStatus fromValue(int value, CycleCountBinAuditStatus defaultValue) {
        for (CycleCountBinAuditStatus v : values()) {
            if (v.value == value) {
                return v;
            }
        }
        return defaultValue;
    }

    /**
     * Returns the constant whose name (or value) matches @value, ignoring case, or null when none matches.
     */
    public static CycleCountBinAuditStatus fromValue(String value) {
        return fromValue(value, null);
    }

    public static CycleCountBinAuditStatus fromValue(String value, CycleCountBinAuditStatus defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        value = value.trim();
        for (CycleCountBinAuditStatus v : values()) {
            if (v.name().equalsIgnoreCase(value) || String.valueOf(v.value).equalsIgnoreCase(value)) {
                return v;
            }
        }
        return defaultValue;
    }
}

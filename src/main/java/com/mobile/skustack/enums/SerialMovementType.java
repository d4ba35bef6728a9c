package com.mobile.skustack.enums;

/**
 * The movement a serial number history entry records.
 */
public enum SerialMovementType {
    Unknown(-1),
    POReceived(0),
    POUnReceived(1),
    OrderShipped(2),
    OrderUnShipped(3),
    RMAReceived(4),
    RMAUnReceived(5),
    CreditMemoPicked(6),
    CreditMemoUnPicked(7),
    FBAPick(8),
    FBAUnPick(9),
    WITRPick(10),
    WITRUnPick(11),
    WITRShip(12),
    WITRUnShip(13),
    WITRReceive(14),
    WITRUnReceive(15);

    private final int value;

    SerialMovementType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Returns the constant whose value is @value, or Unknown when none matches.
     */
    public static SerialMovementType fromValue(int value) {
        return fromValue(value, Unknown);
    }

    public static SerialMovementType fromValue(int value, SerialMovementType defaultValue) {
        for (SerialMovementType v : values()) {
            if (v.value == value) {
                return v;
            }
        }
        return defaultValue;
    }

    /**
     * Returns the constant whose name (or value) matches @value, ignoring case, or Unknown when none matches.
     */
    public static SerialMovementType fromValue(String value) {
        return fromValue(value, Unknown);
    }

    public static SerialMovementType fromValue(String value, SerialMovementType defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        value = value.trim();
        for (SerialMovementType v : values()) {
            if (v.name().equalsIgnoreCase(value) || String.valueOf(v.value).equalsIgnoreCase(value)) {
                return v;
            }
        }
        return defaultValue;
    }
}

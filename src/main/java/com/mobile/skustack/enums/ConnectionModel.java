package com.mobile.skustack.enums;

/**
 * How the label printer is reached: a paired Bluetooth printer, a network (WiFi) printer, or the
 * real-time-connect print server.
 */
public enum ConnectionModel {
    Bluetooth(0),
    WiFi(1),
    RTC(2);

    private final int value;

    ConnectionModel(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Returns the constant whose value is @value, or null when none matches.
     */
    public static ConnectionModel fromValue(int value) {
        return fromValue(value, null);
    }

    public static ConnectionModel fromValue(int value, ConnectionModel defaultValue) {
        for (ConnectionModel v : values()) {
            if (v.value == value) {
                return v;
            }
        }
        return defaultValue;
    }
}

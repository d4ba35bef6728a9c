package com.mobile.skustack.enums;

/**
 * The team's paid subscription tier, as sent by the server. There is no default: an unknown or missing
 * value gives null, so neither tier's features are open.
 */
public enum SkustackSubscriptionType {
    Basic(1),
    Enterprise(2);

    private final int value;

    SkustackSubscriptionType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Returns the constant whose value is @value, or null when none matches.
     */
    public static SkustackSubscriptionType fromValue(int value) {
        return fromValue(value, null);
    }

    public static SkustackSubscriptionType fromValue(int value, SkustackSubscriptionType defaultValue) {
        for (SkustackSubscriptionType v : values()) {
            if (v.value == value) {
                return v;
            }
        }
        return defaultValue;
    }

    /**
     * Returns the constant whose name (or value) matches @value, ignoring case, or null when none matches.
     */
    public static SkustackSubscriptionType fromValue(String value) {
        return fromValue(value, null);
    }

    public static SkustackSubscriptionType fromValue(String value, SkustackSubscriptionType defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        value = value.trim();
        for (SkustackSubscriptionType v : values()) {
            if (v.name().equalsIgnoreCase(value) || String.valueOf(v.value).equalsIgnoreCase(value)) {
                return v;
            }
        }
        return defaultValue;
    }
}

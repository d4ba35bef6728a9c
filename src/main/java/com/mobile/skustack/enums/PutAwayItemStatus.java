package com.mobile.skustack.enums;

/**
 * Status of a put-away (restock) list item; ALL is the filter for every status.
 */
public enum PutAwayItemStatus {
    ALL(-1),
    Pending(0),
    PartiallyCompleted(1),
    Completed(2);

    private final int value;

    PutAwayItemStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static PutAwayItemStatus fromValue(int value, PutAwayItemStatus defaultValue) {
        for (PutAwayItemStatus v : values()) {
            if (v.value == value) {
                return v;
            }
        }
        return defaultValue;
    }
}

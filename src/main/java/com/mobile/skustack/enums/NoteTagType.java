package com.mobile.skustack.enums;

/**
 * The kind of entity a note tag belongs to.
 */
public enum NoteTagType {
    Void(-1),
    Product(0),
    PO(1),
    Order(2),
    RMA(3),
    WITR(4);

    private final int value;

    NoteTagType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Returns the constant whose value is @value, or Void when none matches.
     */
    public static NoteTagType fromValue(int value) {
        return fromValue(value, Void);
    }

    public static NoteTagType fromValue(int value, NoteTagType defaultValue) {
        for (NoteTagType v : values()) {
            if (v.value == value) {
                return v;
            }
        }
        return defaultValue;
    }

    /**
     * Returns the constant whose name (or value) matches @value, ignoring case, or Void when none matches.
     */
    public static NoteTagType fromValue(String value) {
        return fromValue(value, Void);
    }

    public static NoteTagType fromValue(String value, NoteTagType defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        value = value.trim();
        for (NoteTagType v : values()) {
            if (v.name().equalsIgnoreCase(value) || String.valueOf(v.value).equalsIgnoreCase(value)) {
                return v;
            }
        }
        return defaultValue;
    }
}

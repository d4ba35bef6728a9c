/*
 * Entity kinds, each carrying a fixed int that is read back through getValue.
 */
package com.mobile.skustack.enums;

public enum EntityKind {
    SuggestedBinToCount(1);

    private final int value;

    EntityKind(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

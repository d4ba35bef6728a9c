/*
 * Declared low to high, so ordinal and compareTo follow priority.
 */
package com.mobile.skustack.enums;

public enum TicketPriority {
    LOW,
    MEDIUM,
    HIGH;
}

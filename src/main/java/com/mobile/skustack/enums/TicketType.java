/*
 * Three plain ticket categories, with no numeric code or lookup.
 */
package com.mobile.skustack.enums;

public enum TicketType {
    BUG,
    QUESTION,
    FEATURE;
}

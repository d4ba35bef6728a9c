/*
 * Two constants, Pick and Unpick, with no numeric value or lookup.
 */
package com.mobile.skustack.enums;

public enum PickType {
    Pick,
    Unpick;
}

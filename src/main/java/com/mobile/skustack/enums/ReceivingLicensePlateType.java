/*
 * Declaration order fixes ordinal(): Invalid 0, Pallet 1, Box 2.
 */
package com.mobile.skustack.enums;

public enum ReceivingLicensePlateType {
    Invalid,
    Pallet,
    Box;
}

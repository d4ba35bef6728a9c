/*
 * Three carrier constants with no numeric value or lookup helper.
 */
package com.mobile.skustack.enums;

public enum ShippingCarrier {
    USPS,
    UPS,
    FedEx;
}

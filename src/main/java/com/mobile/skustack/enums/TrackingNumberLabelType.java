/*
 * Label kinds; Unidentified, declared first, has ordinal 0.
 */
package com.mobile.skustack.enums;

public enum TrackingNumberLabelType {
    Unidentified,
    UPS,
    USPS,
    FedEx_Ground,
    FedEx_Express,
    FedEx_2D;
}

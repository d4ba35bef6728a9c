/*
 * Label kinds, where RMA is the only constant and has no attached value.
 */
package com.mobile.skustack.enums;

public enum LabelType {
    RMA;
}

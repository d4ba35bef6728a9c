/*
 * Which dimensions a value refers to: the product's own or the shipping ones.
 */
package com.mobile.skustack.enums;

public enum DimensionType {
    Product,
    Shipping;
}

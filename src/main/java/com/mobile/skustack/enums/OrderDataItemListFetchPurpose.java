/*
 * Why an order's item list is fetched: for picking or for printing.
 */
package com.mobile.skustack.enums;

public enum OrderDataItemListFetchPurpose {
    Picking,
    Printing;
}

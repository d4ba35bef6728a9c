/*
 * Order sort directions, ascending or descending, with no attached values.
 */
package com.mobile.skustack.enums;

public enum OrderSortByDirection {
    ASC,
    DESC;
}

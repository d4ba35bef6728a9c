/*
 * Sort order choices: none (Void), ascending or descending, with no attached values.
 */
package com.mobile.skustack.enums;

public enum BasicSortType {
    Void,
    Asc,
    Desc;
}

/*
 * Two actions, Add or Update, named by the constants alone with no attached values.
 */
package com.mobile.skustack.enums;

public enum BasicAction {
    Add,
    Update;
}

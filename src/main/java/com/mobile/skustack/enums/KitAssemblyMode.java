/*
 * Two kit assembly modes, Pick and Assemble, with no attached values.
 */
package com.mobile.skustack.enums;

public enum KitAssemblyMode {
    Pick,
    Assemble;
}

package com.mobile.skustack.enums;

/**
 * The application a support ticket is filed from.
 */
public enum ApplicationID {
    skustack;
}

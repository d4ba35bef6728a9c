package com.mobile.skustack.utils;

/**
 * The common first step of an equals method.
 */
public class EqualsChecker {

    private EqualsChecker() {}

    /**
     * True when @other is not null and is exactly of class @c, so it can be cast and its fields
     * compared.
     */
    public static boolean equals(Object other, Class<?> c) {
        return other != null && other.getClass() == c;
    }
}

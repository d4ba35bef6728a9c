package com.mobile.skustack.constants;

/**
 * Preference keys shared by the classes that implement it.
 * (The implementers use none of its members at present.)
 */
public interface MyPreferences {
}

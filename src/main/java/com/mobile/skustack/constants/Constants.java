package com.mobile.skustack.constants;

/**
 * General constants shared by the screens that implement it.
 * (The implementers use none of its members at present.)
 */
public interface Constants {
}

/*
 * Declares a class with no fields, methods or superclass other than Object.
 */
package com.mobile.skustack.fragments.non_bin_enabled;

public class WHM_ProductFragment_NoBins {}

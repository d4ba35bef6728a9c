package com.mobile.skustack.constants;

/**
 * Delimiters used when a cycle count's bin to serials map is written as text.
 * (The implementers use none of its members at present.)
 */
public interface CycleCountBinSerialMapDelim {
}

package com.mobile.skustack.constants;

/**
 * File and folder names shared by the log writers that implement it.
 * (The implementers use none of its members at present.)
 */
public interface Files {
}

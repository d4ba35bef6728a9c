package com.mobile.skustack.constants;

/**
 * Error codes shared by the web-service call classes that implement it.
 * (The implementers use none of its members at present.)
 */
public interface ErrorCodes {
}

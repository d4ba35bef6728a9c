package com.mobile.skustack.constants;

/**
 * Web service call names shared by the screens that implement it.
 * (The implementers use none of its members at present.)
 */
public interface WebServiceCalls {
}

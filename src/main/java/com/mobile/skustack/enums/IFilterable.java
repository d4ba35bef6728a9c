package com.mobile.skustack.enums;

/**
 * An object that can be found by a text filter: it gives the texts the filter is matched against.
 */
public interface IFilterable {
    String[] getFilterClauses();
}

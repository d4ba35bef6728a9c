package com.mobile.skustack.log;

/**
 * One sentence of the action log about a product (a quantity set or moved).
 */
public interface ProductLogEntry {
    String getInfo();
}

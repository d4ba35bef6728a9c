package com.mobile.skustack.interfaces;

/**
 * An object CacheManager can keep: it is stored under its identifier and dropped once expired.
 */
public interface ICacheable {
    Object getIdentifier();
    boolean isExpired();
}

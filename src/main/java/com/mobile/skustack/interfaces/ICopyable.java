package com.mobile.skustack.interfaces;

/**
 * An object whose fields can be set from another of its kind.
 */
public interface ICopyable<T> {
    void copy(T other);
}

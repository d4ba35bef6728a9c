package com.mobile.skustack.interfaces;

/**
 * An object written to and read from JSON text (with Gson).
 */
public interface IGson {
    String toJson();
    void fromJson(String json);
}

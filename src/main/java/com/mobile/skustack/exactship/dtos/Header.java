package com.mobile.skustack.exactship.dtos;

/**
 * One header (key and value) that a request to the ExactShip app carries, e.g. the token.
 */
public class Header {

    public String Key;

    public String Value;

    public Header(String key, String value) {
        this.Key = key;
        this.Value = value;
    }
}

/*
 * How an HTTP request body is sent: as a URL-encoded form, a raw JSON object or a raw JSON array.
 */
package com.mobile.skustack.enums;

public enum HttpBodyType {
    Form_UrlEncoded,
    RawJsonObject,
    RawJsonArray;
}

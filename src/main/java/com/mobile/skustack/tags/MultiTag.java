package com.mobile.skustack.tags;

import java.util.HashMap;

/**
 * A view tag holding several named values (e.g. "toast" text and the row's "product").
 */
public class MultiTag extends HashMap<String, Object> {

    private static final long serialVersionUID = 1L;

    /**
     * Puts the value and returns this tag, so values can be chained.
     */
    public MultiTag add(String key, Object value) {
        put(key, value);
        return this;
    }
}

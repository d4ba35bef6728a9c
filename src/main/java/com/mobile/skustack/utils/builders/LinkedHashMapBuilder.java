package com.mobile.skustack.utils.builders;

import java.util.LinkedHashMap;

/**
 * The {@code LinkedHashMapBuilder} class chains puts into a LinkedHashMap (keeping the insertion order):
 * <p>
 * <code>
 * LinkedHashMap&lt;String, String&gt; map = new LinkedHashMapBuilder&lt;String, String&gt;()
 * .add({KEY}, {VALUE})
 * .add({KEY}, {VALUE})
 * .build();
 * </code>
 **/
public class LinkedHashMapBuilder<K, V> {

    private final LinkedHashMap<K, V> map;

    public LinkedHashMapBuilder() {
        map = new LinkedHashMap<>();
    }

    public LinkedHashMapBuilder<K, V> add(K key, V value) {
        map.put(key, value);
        return this;
    }

    /**
     * Returns the map that was built. The key and value types are taken from the assignment, so a
     * builder made with the diamond operator can fill a typed map.
     */
    @SuppressWarnings("unchecked")
    public <A, B> LinkedHashMap<A, B> build() {
        return (LinkedHashMap<A, B>) map;
    }
}

package com.mobile.skustack.utils.builders;

import java.util.HashMap;

/**
 * The {@code HashMapBuilder} class chains puts into a HashMap:
 * <p>
 * <code>
 * HashMap&lt;String, String&gt; map = new HashMapBuilder&lt;String, String&gt;()
 * .add({KEY}, {VALUE})
 * .add({KEY}, {VALUE})
 * .build();
 * </code>
 **/
public class HashMapBuilder<K, V> {

    private final HashMap<K, V> map;

    public HashMapBuilder() {
        map = new HashMap<>();
    }

    public HashMapBuilder<K, V> add(K key, V value) {
        map.put(key, value);
        return this;
    }

    /**
     * Returns the map that was built. The key and value types are taken from the assignment, so a
     * builder made with the diamond operator can fill a typed map.
     */
    @SuppressWarnings("unchecked")
    public <A, B> HashMap<A, B> build() {
        return (HashMap<A, B>) map;
    }
}

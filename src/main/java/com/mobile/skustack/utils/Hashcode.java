package com.mobile.skustack.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A hash code built from a list of field values, so equal field values give equal hash codes:
 * <p>
 * <code>
 * return new Hashcode.HashcodeBuilder().add(id).add(name).build().hashCode();
 * </code>
 */
public class Hashcode {

    private final Object[] values;

    private Hashcode(Object[] values) {
        this.values = values;
    }

    @Override
    public int hashCode() {
        return Arrays.deepHashCode(values);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Hashcode && Arrays.deepEquals(values, ((Hashcode) other).values);
    }

    public static class HashcodeBuilder {

        private final List<Object> values = new ArrayList<>();

        public HashcodeBuilder add(Object value) {
            values.add(value);
            return this;
        }

        public Hashcode build() {
            return new Hashcode(values.toArray());
        }
    }
}

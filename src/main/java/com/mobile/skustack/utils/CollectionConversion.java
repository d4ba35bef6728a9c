/*
 * Converts between String arrays, lists and sets. Each call returns a new ArrayList or a new
 * array, and null input gives an empty result instead of null.
 */
package com.mobile.skustack.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Set;

/**
 * Static conversions between String arrays, lists and sets. Null in gives an empty result.
 */
public class CollectionConversion {

    private CollectionConversion() {}

    public static ArrayList<String> arrayToStringList(String[] array) {
        // The Arrays.asList view is fixed-size, so it is copied into an ArrayList that callers can
        // modify.
        return (array != null) ? new ArrayList<>(Arrays.asList(array)) : new ArrayList<String>();
    }

    public static String[] listToStringArray(Collection<String> list) {
        return (list != null) ? list.toArray(new String[0]) : new String[0];
    }

    public static String[] setToStringArray(Set<String> set) {
        // Works because a Set is a Collection; the array follows the set's iteration order.
        return listToStringArray(set);
    }

    public static ArrayList<String> setToStringList(Set<String> set) {
        return (set != null) ? new ArrayList<>(set) : new ArrayList<String>();
    }
}

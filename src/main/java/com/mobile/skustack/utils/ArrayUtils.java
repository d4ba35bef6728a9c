package com.mobile.skustack.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Static helpers for arrays and lists.
 */
public class ArrayUtils {

    private ArrayUtils() {}

    /**
     * Returns a modifiable list holding the elements of @array (an empty list for null).
     */
    @SafeVarargs
    public static <T> List<T> arrayToList(T... array) {
        List<T> list = new ArrayList<>();
        if (array != null) {
            Collections.addAll(list, array);
        }
        return list;
    }

    /**
     * Joins the items with @delimiter, e.g. ["a","b"] and "," give "a,b". Null gives "".
     */
    public static String listToDelimiterSeparatedString(List<String> list, String delimiter) {
        StringBuilder sb = new StringBuilder();
        if (list != null) {
            for (String s : list) {
                if (sb.length() > 0) {
                    sb.append(delimiter);
                }
                sb.append(s);
            }
        }
        return sb.toString();
    }
}

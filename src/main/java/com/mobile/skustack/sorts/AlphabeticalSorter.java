package com.mobile.skustack.sorts;

import java.util.Comparator;

/**
 * Sorts strings A to Z, ignoring case. Nulls sort first.
 */
public class AlphabeticalSorter implements Comparator<String> {

    @Override
    public int compare(String s1, String s2) {
        if (s1 == null || s2 == null) {
            return (s1 == null) ? ((s2 == null) ? 0 : -1) : 1;
        }
        return s1.compareToIgnoreCase(s2);
    }
}

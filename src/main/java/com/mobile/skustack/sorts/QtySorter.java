package com.mobile.skustack.sorts;

import java.util.Comparator;

/**
 * Sorts quantities from smallest to largest, so element 0 is the limiting one.
 */
public class QtySorter implements Comparator<Integer> {

    @Override
    public int compare(Integer q1, Integer q2) {
        return Integer.compare(q1, q2);
    }
}

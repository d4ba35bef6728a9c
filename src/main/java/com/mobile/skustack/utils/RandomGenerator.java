package com.mobile.skustack.utils;

import java.util.Random;

/**
 * Random numbers.
 */
public class RandomGenerator {

    private static final Random random = new Random();

    private RandomGenerator() {}

    /**
     * A random int from @min to @max, both included.
     */
    public static int generateIntegerBetween(int min, int max) {
        return min + random.nextInt(max - min + 1);
    }
}

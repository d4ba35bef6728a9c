package com.mobile.skustack.utils;

/**
 * Static weight conversions.
 */
public class WeightUtils {

    public static final double OUNCES_PER_POUND = 16.0;

    private WeightUtils() {}

    /**
     * Pounds (as text, e.g. a scale reading) to ounces; text that is not a number gives 0.
     */
    public static double convertPoundsToOzs(String pounds) {
        return ValueParser.parseDouble(pounds, 0) * OUNCES_PER_POUND;
    }
}

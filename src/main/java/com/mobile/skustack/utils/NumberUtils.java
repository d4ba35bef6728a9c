package com.mobile.skustack.utils;

import com.mobile.skustack.log.Trace;

import org.apache.commons.math3.util.Precision;

public class NumberUtils
{


    /**
     * Integer division truncates toward zero; a zero divisor throws ArithmeticException.
     */
    public static int divide(final int itemTotal, final int maxItemsPerContainer)
    {
        return itemTotal / maxItemsPerContainer;
    }

    /**
     * Ceiling for non-negative totals, e.g. 10 items at 4 per container gives 2 with remainder, so
     * 3.
     */
    public static int divideAndRoundUp(final int itemTotal, final int maxItemsPerContainer)
    {
        final int number = NumberUtils.divide(itemTotal, maxItemsPerContainer);

        return itemTotal % maxItemsPerContainer == 0
                ? number
                : number + 1;
    }


    public static Integer parseInt(String value)
    {
        return parseInt(value, -1);
    }

    /**
     * Null or empty input returns the default without logging; other input is trimmed first, and
     * an unparseable value is logged and yields the default.
     */
    public static Integer parseInt(String value, int defaultValue)
    {
        try
        {
            if (value != null && value.length() != 0)
            {
                value = StringUtils.trimAll(value);
                return Integer.parseInt(value);
            }
            return defaultValue;
        } catch (NumberFormatException e)
        {
            Trace.printStackTrace(ValueParser.class, e);
        } catch (NullPointerException e)
        {
            Trace.printStackTrace(ValueParser.class, e);
        }
        return defaultValue;
    }

    /**
     * @param value
     * @param precision
     * @return the float value with specified precision
     * @see {@link Precision}
     *      Example: {@code round(123.456, 2) -> 123.46}
     */
    public static float round(float value, int precision)
    {
        return Precision.round(value, precision);
    }

    /**
     * @param value
     * @param precision
     * @param roundingMethod
     * @return the float value with specified precision
     * @see {@link Precision}
     * Examples:<br></br>
     *      {@code round(123.456, 2, java.math.BigDecimal.ROUND_UP)-> 123.46<br></br>}
     *      {@code round(123.456, 2, java.math.BigDecimal.ROUND_DOWN)-> 123.45<br></br>}
     *      {@code round(123.456, 2, java.math.BigDecimal.ROUND_HALF_UP)-> 123.46<br></br>}
     *      {@code round(123.456, 2, java.math.BigDecimal.ROUND_HALF_EVEN)-> 123.46<br></br>}
     *
     */
    public static float round(float value, int precision, int roundingMethod)
    {
        return Precision.round(value, precision, roundingMethod);
    }



    // The int comes in by value, so the parsed value (0 for bad text) goes back for the caller to store.
    public static int setIntegerFromString(int destination, final String appendage)
    {
        destination = IntegerUtils.parseInt(appendage);
        return destination;
    }

    // Maps a pair of signed longs to a single long (Szudzik-style pairing)
    public static long combine(long k1, long k2)
    {
        long v1 = k1 >= 0 ? 2 * k1 : -2 * k1 - 1;
        long v2 = k2 >= 0 ? 2 * k2 : -2 * k2 - 1;
        long sum = v1 >= v2 ? v1 * v1 + v1 + v2 : v1 + v2 * v2;
        try
        {
            // Same-signed keys give sum / 2, which is non-negative; mixed signs give a negative
            // result, keeping the two ranges apart.
            return (k1 < 0L && k2 < 0L) || (k1 >= 0L && k2 >= 0L) ? sum / 2 : -sum / 2 - 1;
        } catch (Exception e)
        {
            Trace.printStackTrace(NumberUtils.class, e);
            try
            {
                return ValueParser.parseLong(String.valueOf(k1) + String.valueOf(k2), 0L);
            } catch (Exception ex)
            {
                Trace.printStackTrace(NumberUtils.class, ex);
                long v1prime = (10 * k1 + 10) * 2;
                long v2prime = 10 * k2 + 10;
                try
                {
                    long sumprime = v1prime + v2prime / 2;
                    return sumprime;
                } catch (Exception exc)
                {
                    Trace.printStackTrace(NumberUtils.class, exc);
                    long k1prime = 2 * k1;
                    long k2prime = k2 / 2;
                    long sumprime = k1prime + k2prime;
                    return sumprime > Long.MAX_VALUE ? Long.MAX_VALUE : sumprime;
                }
            }
        }
    }

    /**
     * NaN and infinities give false, since their remainder is NaN.
     */
    public static boolean isWholeNumber(final double itemCount)
    {
        return itemCount % 1 == 0;
    }




}

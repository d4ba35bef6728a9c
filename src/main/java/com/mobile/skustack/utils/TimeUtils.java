package com.mobile.skustack.utils;

import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Static time unit conversions and date differences.
 */
public class TimeUtils {

    private TimeUtils() {}

    /**
     * Seconds from @from to @to: positive when @to is later, negative when it is earlier.
     */
    public static long getSecondsDiff(Date from, Date to) {
        return TimeUnit.MILLISECONDS.toSeconds(to.getTime() - from.getTime());
    }

    public static long secsToMillis(long seconds) {
        return TimeUnit.SECONDS.toMillis(seconds);
    }

    public static long secsToMins(long seconds) {
        return TimeUnit.SECONDS.toMinutes(seconds);
    }
}

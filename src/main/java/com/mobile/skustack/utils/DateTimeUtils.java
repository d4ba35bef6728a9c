package com.mobile.skustack.utils;

import com.mobile.skustack.date.DateTime;

import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Static helpers for date and time differences and time zones.
 */
public class DateTimeUtils {

    private DateTimeUtils() {}

    /**
     * When @convertToGmt is true, returns @date shifted by the device's offset from GMT (so that
     * formatting it in the device zone shows the GMT time); otherwise returns @date unchanged.
     */
    public static Date convertToGMT(Date date, boolean convertToGmt) {
        if (!convertToGmt || date == null) {
            return date;
        }
        int offset = TimeZone.getDefault().getOffset(date.getTime());
        return new Date(date.getTime() - offset);
    }

    /**
     * Milliseconds from @from to @to (negative when @to is earlier).
     */
    public static long getDifferenceMilliSeconds(DateTime from, DateTime to) {
        return to.getTime() - from.getTime();
    }

    /**
     * The time from @from to @to as text, e.g. "1d 2h 3m 4s"; "0s" when @to is not later.
     */
    public static String getTimeDifferenceFormattedString(DateTime from, DateTime to) {
        long diff = Math.max(0, getDifferenceMilliSeconds(from, to));
        long days = TimeUnit.MILLISECONDS.toDays(diff);
        long hours = TimeUnit.MILLISECONDS.toHours(diff) % 24;
        long minutes = TimeUnit.MILLISECONDS.toMinutes(diff) % 60;
        long seconds = TimeUnit.MILLISECONDS.toSeconds(diff) % 60;
        StringBuilder sb = new StringBuilder();
        if (days > 0) {
            sb.append(days).append("d ");
        }
        if (days > 0 || hours > 0) {
            sb.append(hours).append("h ");
        }
        if (days > 0 || hours > 0 || minutes > 0) {
            sb.append(minutes).append("m ");
        }
        sb.append(seconds).append("s");
        return sb.toString();
    }
}

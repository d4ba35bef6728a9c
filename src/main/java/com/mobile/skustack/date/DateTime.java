/*
 * Wraps java.util.Date so that its year field holds the full calendar year (for example 2024)
 * rather than Date's usual offset from 1900, and turns that value into many text layouts or parses
 * it back. Constructors fill the fields from today, from another instance, from a plain Date
 * (adding YEARS_OFFSET) or from a "yyyy-MM-ddTHH:mm:ss" string; every formatter then reads the
 * fields back through the deprecated Date getters. Because the stored millisecond value lies 1900
 * years after the instant it names, the code subtracts YEARS_OFFSET on a copy before handing the
 * value to a standard formatter. Date arithmetic relies on Date's lenient setters to roll an
 * overflowing field into the next larger unit.
 */
package com.mobile.skustack.date;

import com.mobile.skustack.Skustack;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.DateTimeUtils;
import com.mobile.skustack.utils.IntegerUtils;
import com.mobile.skustack.utils.StringUtils;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class DateTime extends java.util.Date {

    /**
     * Full month names indexed by the 0-based month that getMonth() returns, so index 0 is
     * January.
     */
    public final String[] yearStrings = {
            "January", "February", "March",
            "April", "May", "June", "July",
            "August", "September", "October",
            "November", "December"
    };

    /**
     * Short month names, indexed the same way as yearStrings; some entries such as "March" and
     * "Sept" are not three letters long.
     */
    public final String[] yearAbbrvStrings = {
            "Jan", "Feb", "March",
            "April", "May", "June", "July",
            "Aug", "Sept", "Oct",
            "Nov", "Dec"
    };

    /**
     * Day abbreviations ordered with Monday at index 0.
     */
    public final String[] daysAbbrvStrings = {
            "Mon","Tue", "Wed",
            "Thu", "Fri", "Sat", "Sun"
    };

    /**
     * Gap between a full year and Date's year field: added when copying from a plain Date,
     * subtracted before a standard formatter sees the value.
     */
    public static final int YEARS_OFFSET = 1900;

    public DateTime() {
        super();
        this.init();
    }

    /**
     * Takes a 0-based month, a day of month and a full year, e.g. (2, 5, 2024) gives March 5 with
     * getYear() returning 2024; the time of day stays whatever the new GregorianCalendar held.
     */
    public DateTime(final int month, final int day, final int year) {
        super();

        try {
            // A month outside 0..11 is rejected before any field is set.
            if (month < 0 || month > 11) {
                throw new DateTimeException("Month Must Be Between 0 and 11. Input = " + month);
            }

            final GregorianCalendar calendar = new GregorianCalendar();

            // The stored year keeps the full year value, so the Date offset is added on top of it.
            calendar.set((YEARS_OFFSET + year), month, day);

            final long timeInMillis = calendar.getTimeInMillis();

            this.setTime(timeInMillis);

        } catch (DateTimeException e) {
            // The exception never leaves the constructor, so on a bad month the instance keeps the
            // current time set by super(), with an ordinary Date year rather than a full one.
            e.printStackTrace();
        }
    }

    public DateTime(final DateTime dateTime) {
        super();
        this.init(dateTime);
    }

    /**
     * Parses the "yyyy-MM-ddTHH:mm:ss" form written by toStringForVB_NET; see fromVBString for
     * what happens on malformed text.
     */
    public DateTime(final String dateString) {
        super();
        this.fromVBString(dateString);
    }

    /**
     * Constructor which copies the fields of an
     * existing Java Date object, storing the year
     * as a full year value.
     */
    public DateTime(final Date date) {
        super();
        this.init(date);
    }

    private void init() {

        ConsoleLogger.infoConsole(this.getClass(), "DATETIME.init");

        // The year goes straight into the year field without the offset, so getYear() later
        // returns the full year.
        final CalendarDay calendarDay = CalendarDay.today();

        this.setDate(calendarDay.getDay());
        this.setYear(calendarDay.getYear());
        this.setMonth(calendarDay.getMonth());
        this.setSeconds(Calendar.getInstance().get(Calendar.SECOND));
        this.setMinutes(Calendar.getInstance().get(Calendar.MINUTE));
        this.setHours(Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
    }

    private void init(final DateTime dateTime) {

        // Setting day 1 first stops a month change from rolling over; with today being the 31st,
        // setMonth(1) would otherwise land in March.
        this.setDate(1);
        this.setYear(dateTime.getYear());
        this.setMonth(dateTime.getMonth());
        this.setDate(dateTime.getDate());
        this.setSeconds(dateTime.getSeconds());
        this.setMinutes(dateTime.getMinutes());
        this.setHours(dateTime.getHours());
    }

    private void init(final Date date) {

        this.setDate(1);
        // A plain Date stores year minus 1900, so adding YEARS_OFFSET turns e.g. 124 into the full
        // 2024 this class expects.
        this.setYear(date.getYear() + YEARS_OFFSET);
        this.setMonth(date.getMonth());
        this.setDate(date.getDate());
        this.setSeconds(date.getSeconds());
        this.setMinutes(date.getMinutes());
        this.setHours(date.getHours());
    }


    public void addDays(final int days)                                 { this.addTo(0,days,0); }
    public void addMonths(final int months)                             { this.addTo(months,0,0); }
    public void addYears(final int years)                               { this.addTo(0,0,years); }
    /**
     * Applies months, then days, then years through Date's lenient setters, so overflow rolls
     * forward: month 11 plus 2 months becomes month 1 of the next year, and Jan 31 plus one month
     * becomes a day early in March.
     */
    public void addTo(final int months, final int days, final int years){

        if (months != 0) {
            this.setMonth(this.getMonth() + months);
        }

        if (days != 0) {
            this.setDate(this.getDate() + days);
        }

        if (years != 0) {
            this.setYear(this.getYear() + years);
        }
    }

    public void addSeconds(final int seconds) { this.addTime(seconds,0,0); }
    public void addMinutes(final int minutes) { this.addTime(0,minutes,0); }
    public void addHours(final int hours) { this.addTime(0,0,hours); }
    /**
     * Seconds, minutes and hours are each set leniently, so 50 seconds plus 20 gives 10 seconds
     * into the next minute.
     */
    public void addTime(final int seconds, final int minutes, final int hours) {

        if (seconds != 0) {
            this.setSeconds(this.getSeconds() + seconds);
        }

        if (minutes != 0) {
            this.setMinutes(this.getMinutes() + minutes);
        }

        if (hours != 0) {
            this.setHours(this.getHours() + hours);
        }
    }


    /**
     * Any format containing "GMT" in any case is ignored in favour of toGMTStringCustom(false);
     * otherwise the pattern is applied with US locale.
     */
    public String toString(final String format){

        // A copy is changed so that subtracting the offset below does not alter this instance.
        final DateTime dateTime = new DateTime(this);

        if (format.toUpperCase().contains("GMT")) {
            return this.toGMTStringCustom(false);
        }

        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, Locale.US);

        // Brings the copy back to a real Date year, e.g. full year 2024 stored as 124, so
        // SimpleDateFormat prints 2024.
        dateTime.addYears(-YEARS_OFFSET);

        final String dateString = simpleDateFormat.format(dateTime);

        return dateString;
    }

    @Override
    public String toString() {

        final StringBuilder stringBuilder = new StringBuilder();

        try {

            final int year = this.getYear();
            final int monthInt = this.getMonth() + 1;
            final int day = this.getDate();

            stringBuilder.append(year).append("-");

            if (monthInt <= 9) {
                stringBuilder.append("0");
                stringBuilder.append(monthInt);
            }
            else {
                stringBuilder.append(monthInt);
            }

            stringBuilder.append("-");

            if (day <= 9) {
                stringBuilder.append("0");
                stringBuilder.append(day);
            }
            else {
                stringBuilder.append(day);
            }

        } catch (Exception ex) {
            Trace.printStackTrace(this.getClass(), Skustack.context, ex);
        }

        return stringBuilder.toString();
    }

    public String toStringForVB_NET() {
        // Joins date and time with "T", e.g. 2024-03-05T14:07:09, the form fromVBString reads
        // back.
        String dateTimeString = this.toString() + "T" + this.getFormattedTimeForReceiveBridge();
        return dateTimeString;
    }

    /**
     * Splits on "T" for date and time and on "-" and ":" for their parts; a missing part throws an
     * index exception that is caught and logged, leaving any fields already set in place.
     */
    public void fromVBString(String vbDateTimeString) {
        try {
            String dateTime[] = vbDateTimeString.split("T");
            String dateSubStrings[] = dateTime[0].split("-");
            int year = IntegerUtils.parseInt(dateSubStrings[0], 0);
            int month = IntegerUtils.parseInt(dateSubStrings[1], 0);
            int day = IntegerUtils.parseInt(dateSubStrings[2], 0);

            // Day 1 is set before year and month so that the current day cannot roll the new month
            // over, as in init(DateTime).
            this.setDate(1);
            this.setYear(year);
            // Text months are 1-based, Date months 0-based, so "03" becomes 2.
            this.setMonth(month - 1);
            this.setDate(day);


            String timeSubStrings[] = dateTime[1].split(":");

            int ho = IntegerUtils.parseInt(timeSubStrings[0], 0);
            int mi = IntegerUtils.parseInt(timeSubStrings[1], 0);
            int se = 0;
            // Only the first two characters of the seconds are read, so "09.123" gives 9; a
            // one-character seconds part leaves se at 0.
            if (timeSubStrings[2].length() == 2)
            {
                se = IntegerUtils.parseInt(timeSubStrings[2], 0);
            }
            else if (timeSubStrings[2].length() > 2)
                se = IntegerUtils.parseInt(timeSubStrings[2].substring(0, 2), 0);

            this.setHours(ho);
            this.setMinutes(mi);
            this.setSeconds(se);

        } catch (Exception ex) {
            Trace.printStackTrace(this.getClass(), Skustack.context, ex);
        }
    }

    /**
     * Builds zero-padded 24-hour "HH:mm:ss", e.g. 14:07:09, then passes it through
     * StringUtils.trimAll.
     */
    public String getFormattedTimeForReceiveBridge() {
        final StringBuilder stringBuilder = new StringBuilder();

        try {

            final int second = this.getSeconds();
            final int minute = this.getMinutes();
            final int hour = this.getHours();

            if (hour >= 0 && hour < 10) {
                stringBuilder.append("0");
            }

            stringBuilder.append(hour).append(":");

            if (minute < 10) {
                stringBuilder.append("0");
            }

            stringBuilder.append(minute).append(":");

            if (second < 10) {
                stringBuilder.append("0");
            }

            stringBuilder.append(second);

        } catch (Exception ex) {
            Trace.printStackTrace(this.getClass(), Skustack.context, ex);
        }

        final String timeString = stringBuilder.toString();

        final String trimmedString = StringUtils.trimAll(timeString);

        return trimmedString;
    }

    /**
     * Helper method which returns the
     * difference between this current date
     * and the supplied date class argument.
     * <p>Returns a primitive long value which
     * represents the difference in seconds
     * from this date and the supplied date argument.</p>
     */
    public long getSecondsDiff(final DateTime dateTime) {

        // Get msec from each, and subtract.
        final long date1 = dateTime.getTime();
        final long date2 = this.getTime();

        final long diff = (date2 - date1);

        return TimeUnit.MILLISECONDS.toSeconds(diff);
    }

    /**
     * Helper method which returns the
     * difference between this current date
     * and the supplied date class argument.
     * <p>Returns a primitive long value which
     * represents the difference in minutes
     * from this date and the supplied date argument.</p>
     */
    public long getMinutesDiff(final DateTime dateTime) {

        // Get msec from each, and subtract.
        final long date1 = dateTime.getTime();
        final long date2 = this.getTime();

        final long diff = (date2 - date1);

        return TimeUnit.MILLISECONDS.toMinutes(diff);
    }


    /**
     * Helper method which returns the
     * difference between this current date
     * and the supplied date class argument.
     * <p>Returns a primitive long value which
     * represents the difference in hours
     * from this date and the supplied date argument.</p>
     */
    public long getHoursDiff(final DateTime dateTime) {

        // Get msec from each, and subtract.
        final long date1 = dateTime.getTime();
        final long date2 = this.getTime();

        final long diff = (date2 - date1);

        return TimeUnit.MILLISECONDS.toHours(diff);
    }


    /**
     * Helper method which returns the
     * difference between this current date
     * and the supplied date class argument.
     * <p>Returns a primitive long value which
     * represents the difference in days
     * from this date and the supplied date argument.</p>
     */
    public long getDaysDiff(final DateTime dateTime) {

        // Get msec from each, and subtract.
        final long date1 = dateTime.getTime();
        final long date2 = this.getTime();

        final long diff = (date2 - date1);

        return TimeUnit.MILLISECONDS.toDays(diff);
    }


    /**
     * Produces "MM-dd-yyyy" with zero-padded month and day, e.g. 03-05-2024.
     */
    public String toMDYString() {

        final StringBuilder stringBuilder = new StringBuilder();

        final int year = this.getYear();
        final int monthInt = this.getMonth() + 1;
        final int day = this.getDate();

        if (monthInt <= 9) {
            stringBuilder.append("0");
            stringBuilder.append(monthInt);
        }
        else {
            stringBuilder.append(monthInt);
        }

        stringBuilder.append("-");

        if (day <= 9) {
            stringBuilder.append("0");
            stringBuilder.append(day);
        }
        else {
            stringBuilder.append(day);
        }

        stringBuilder.append("-").append(year);

        return stringBuilder.toString();
    }

    /**
     * Produces e.g. "March 5, 2024"; the day is not padded.
     */
    public String toFormattedString() {
        final int year = this.getYear();
        final int month = this.getMonth();
        final int day = this.getDate();
        return (this.yearStrings[month] + " " + day+", "+year);
    }

    public String toFormattedStringWithTime() {
        return this.toFormattedStringWithTime(true);
    }

    /**
     * Appends a 12-hour "hh:mm" to toFormattedString; hour 0 prints "12", hours 1 to 9 get a
     * leading zero, 13 to 23 drop by 12, so 14:07 gives "March 5, 2024 02:07 PM".
     */
    public String toFormattedStringWithTime(final boolean includeAmOrPm) {

        final StringBuilder stringBuilder = new StringBuilder(this.toFormattedString());

        stringBuilder.append(" ");

        final int minutes = (this.getMinutes());
        final int hours = (this.getHours());
        final int twelveHour = (hours - 12);

        // Hour 0 is left out here because the next branch prints it as "12" with no padding.
        if (hours > 0 && hours < 10) {
            stringBuilder.append("0");
        }
        if (hours == 0) {
            stringBuilder.append("12");
        }
        else if (hours > 0 && hours < 13) {
            stringBuilder.append(hours);
        }
        else {
            if (twelveHour > 0 && twelveHour < 10) {
                stringBuilder.append("0");
            }
            stringBuilder.append(twelveHour);
        }

        stringBuilder.append(":");

        if (minutes < 10) {
            stringBuilder.append("0");
        }

        stringBuilder.append(minutes);

        if (includeAmOrPm) {
            // Hours 0 to 11 count as AM and 12 to 23 as PM; an hour outside 0..23 gets no suffix.
            if (hours >= 0 && hours < 12) {
                stringBuilder.append(" AM");
            }
            else if (hours >= 12 && hours < 24) {
                stringBuilder.append(" PM");
            }
        }

        String timeStringDate = stringBuilder.toString();

        return timeStringDate;
    }

    /**
     * Same layout as toFormattedString with short month names, e.g. "March 5, 2024" or "Dec 5,
     * 2024".
     */
    public String toFormattedAbbrvString() {
        final int year = this.getYear();
        final int month = this.getMonth();
        final int day = this.getDate();
        return (this.yearAbbrvStrings[month] + " " + day+", "+year);
    }


    public String toMDYStringWithTime() {
        return this.toMDYStringWithTime(true);
    }

    /**
     * Appends "/hh:mm:ss" in 12-hour form to toMDYString, with the AM or PM joined by a colon,
     * e.g. 03-05-2024/02:07:09:PM.
     */
    public String toMDYStringWithTime(final boolean includeAmOrPm) {

        final StringBuilder stringBuilder = new StringBuilder(this.toMDYString());

        stringBuilder.append("/");

        final int seconds = this.getSeconds();
        final int minutes = this.getMinutes();
        final int hours = this.getHours();

        if (hours > 0 && hours < 10) {
            stringBuilder.append("0");
        }
        if (hours == 0) {
            stringBuilder.append("12");
        }
        else if (hours > 0 && hours < 13) {
            stringBuilder.append(hours);
        }
        else {
            final int twelveHour = (hours - 12);
            if (twelveHour > 0 && twelveHour < 10) {
                stringBuilder.append("0");
            }
            stringBuilder.append(twelveHour);
        }

        stringBuilder.append(":");

        if (minutes < 10) {
            stringBuilder.append("0");
        }

        stringBuilder.append(minutes);

        stringBuilder.append(":");

        if (seconds < 10) {
            stringBuilder.append("0");
        }

        stringBuilder.append(seconds);

        if (includeAmOrPm) {
            if (hours >= 0 && hours < 12) {
                stringBuilder.append(":AM");
            }
            else if (hours >= 12 && hours < 24) {
                stringBuilder.append(":PM");
            }
        }

        String timeStringDate = stringBuilder.toString();

        return timeStringDate;
    }


    /**
     * Combines date and 24-hour time, e.g. 03-05-2024/14:07:09.
     */
    public String toMDYStringWithMilitaryTime() {
        return (this.toMDYString() + "/" + this.getTimeStringMilitary());
    }


    /**
     * Produces "yyMMdd", e.g. 240305 for March 5, 2024.
     */
    public String toAmazonDateFormat() {

        final StringBuilder stringBuilder = new StringBuilder();

        final int year = this.getYear();
        final int monthInt = this.getMonth() + 1;
        final int day = this.getDate();

        final String yearString = String.valueOf(year);
        final int length = yearString.length();
        // Keeps the last two digits of the year; a year with fewer than two digits makes substring
        // throw StringIndexOutOfBoundsException.
        final String reducedYearString = yearString.substring(length - 2, length);

        stringBuilder.append(reducedYearString);

        if (monthInt < 10) {
            stringBuilder.append("0");
        }

        stringBuilder.append(monthInt);

        if (day < 10) {
            stringBuilder.append("0");
        }

        stringBuilder.append(day);

        return stringBuilder.toString();
    }


    /**
     * Produces "d MMM yyyy HH:mm:ss" with the short month names, e.g. "5 March 2024 14:07:09".
     */
    public String toStringCustom() {

        final int month = this.getMonth();
        final int day = this.getDate();
        final int year = this.getYear();
        final String timeStringDate = this.getTimeStringMilitary();

        final String date = (day + " " + this.yearAbbrvStrings[month] + " " + year + " " + timeStringDate);
        return date;
    }

    public String toGMTStringCustom() {
        return this.toGMTStringCustom(true);
    }

    /**
     * Rebuilds a plain Date from the fields and formats the result of DateTimeUtils.convertToGMT
     * as e.g. "Tue, 05 Mar 2024 14:07:09 GMT".
     */
    public String toGMTStringCustom(final boolean convertToGmt) {

        final Date date = new Date();
        // Day 1 goes first so the month set below cannot roll over, as in init(DateTime).
        date.setDate(1);
        // The plain Date needs the ordinary year offset back, e.g. full 2024 becomes 124.
        date.setYear(this.getYear() - YEARS_OFFSET);
        date.setMonth(this.getMonth());
        date.setDate(this.getDate());
        date.setHours(this.getHours());
        date.setMinutes(this.getMinutes());
        date.setSeconds(this.getSeconds());
        // 'GMT' is quoted, so it is printed as fixed text whatever zone the formatter runs in.
        final String timeZoneString = "EEE, dd MMM yyyy HH:mm:ss 'GMT'";

        return new SimpleDateFormat(timeZoneString, Locale.US).format(
                DateTimeUtils.convertToGMT(date, convertToGmt)
        );
    }




    /**
     * Produces zero-padded 24-hour "HH:mm:ss", e.g. 14:07:09.
     */
    public String getTimeStringMilitary() {

        final StringBuilder stringBuilder = new StringBuilder();

        final int seconds = this.getSeconds();
        final int minutes = this.getMinutes();
        final int hours = this.getHours();

        if (hours < 10) {
            stringBuilder.append("0");
        }

        stringBuilder.append(hours);

        stringBuilder.append(":");

        if (minutes < 10) {
            stringBuilder.append("0");
        }

        stringBuilder.append(minutes);

        stringBuilder.append(":");

        if (seconds < 10) {
            stringBuilder.append("0");
        }

        stringBuilder.append(seconds);

        return stringBuilder.toString();
    }


    public String getTimeString() {
        return this.getTimeString(true);
    }

    /**
     * Same 12-hour rules as toFormattedStringWithTime but with seconds, e.g. "02:07:09 PM";
     * midnight prints as "12:00:00 AM".
     */
    public String getTimeString(final boolean includeAmOrPm) {

        final StringBuilder stringBuilder = new StringBuilder();

        final int seconds = this.getSeconds();
        final int minutes = this.getMinutes();
        final int hours = this.getHours();

        if (hours > 0 && hours < 10) {
            stringBuilder.append("0");
        }
        if (hours == 0) {
            stringBuilder.append("12");
        }
        else if (hours > 0 && hours < 13) {
            stringBuilder.append(hours);
        }
        else {
            final int twelveHour = (hours - 12);
            if (twelveHour > 0 && twelveHour < 10) {
                stringBuilder.append("0");
            }
            stringBuilder.append(twelveHour);
        }

        stringBuilder.append(":");

        if (minutes < 10) {
            stringBuilder.append("0");
        }

        stringBuilder.append(minutes);

        stringBuilder.append(":");

        if (seconds < 10) {
            stringBuilder.append("0");
        }

        stringBuilder.append(seconds);

        if (includeAmOrPm) {
            if (hours >= 0 && hours < 12) {
                stringBuilder.append(" AM");
            }
            else if (hours >= 12 && hours < 24) {
                stringBuilder.append(" PM");
            }
        }

        return stringBuilder.toString();
    }






    public int getTimeSet() {

        final int hour = this.getHours();

        // Hours 12 to 23 count as PM.
        if (hour >= 12) {
            return 1; // PM
        }
        return 0; // AM
    }

    /**
     * Helper method which can be used to
     * check whether or not this date is
     * equals to, or before another date object.
     */
    public boolean lessThanOrEqual(final Date date){
        // before and Date.equals both compare millisecond values, so the argument must store its
        // year the same way as this class for the result to hold.
        return this.before(date) || this.equals(date);
    }

    /**
     * Inner (non-static) exception, thrown only by the month check in the three-argument
     * constructor, which also catches it.
     */
    public class DateTimeException extends Exception {

        public DateTimeException(String message) {
            super(message);
        }

        public DateTimeException(String message, Throwable cause) {
            super(message, cause);

        }

        public DateTimeException(Throwable cause) {
            super(cause);
        }
    }


    /**
     * True when this date is at or before NullDateTime or when its text matches the fixed default
     * string "0001-01-01T00:00:00".
     */
    public boolean isDefaultDate() {
        return this.lessThanOrEqual(new NullDateTime()) ||
                this.toStringForVB_NET().equalsIgnoreCase(toDefaultStringForVB());
    }

    public String toDefaultStringForVB() {
        return "0001-01-01T00:00:00";
    }

    /**
     * Stands for January 1 of year 1900 as this class stores years, with the time of day taken
     * when it is built.
     */
    public static class NullDateTime extends DateTime {
        public NullDateTime() {
            super(0,1,1900);
        }

        @Override
        public String toStringForVB_NET() {
            // Always reports the fixed default string, so isDefaultDate's text test matches any
            // NullDateTime.
            return this.toDefaultStringForVB();
        }
    }

}

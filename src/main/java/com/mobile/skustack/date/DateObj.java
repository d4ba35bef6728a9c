/*
 * Wraps java.util.Date so that its deprecated year field holds the full calendar year: getYear()
 * returns 2024, not 124. Instances are compared, hashed and formatted from the year, month, day,
 * hour, minute and second fields rather than from the millisecond value. Constructors fill those
 * fields from the clock, from month/day/year numbers, from another date, or by parsing a
 * "yyyy-MM-ddTHH:mm:ss" string through convertFromVB. The formatting methods build text by hand
 * with zero padding, in ISO, month/day/year, 12-hour and 24-hour shapes. toStringForVB_NET joins
 * the date and the 24-hour time with "T", the same shape convertFromVB reads back.
 */
package com.mobile.skustack.date;

import com.mobile.skustack.Skustack;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.IntegerUtils;
import com.mobile.skustack.utils.StringUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.concurrent.TimeUnit;

public class DateObj extends Date {

    /**
     * Difference between a full year and the deprecated Date year count. The month/day/year and
     * Date constructors add it, and DateObjectOld uses it for its current year and its toString.
     */
    public static final int YEARS_OFFSET = 1900;
    /**
     * Starts from the current moment via super(), then init() rewrites the fields so that
     * getYear() gives the full current year.
     */
    public DateObj() {
        super();
        init();
    }
    /**
     * Expects a month from 1 to 12 and a year counted from 1900, so (3, 5, 124) sets March 5, 2024
     * and getYear() then returns 2024. The time of day stays that of construction, and the default
     * lenient calendar rolls a day of 32 into the next month.
     */
    public DateObj(int month, int day, int year) {
        super();
        try {
            // A month outside 1–12 is thrown and caught just below. The object then keeps the
            // moment super() set, whose getYear() counts from 1900 rather than holding the full
            // year.
            if (!(month >= 1 && month <= 12)) {
                throw new DateObjException("Month Must Be Between 1 and 12. " +
                        "Input = " + month);
            } else {
                GregorianCalendar gc = new GregorianCalendar();
                // GregorianCalendar needs the full year, so the 1900-based input is raised here,
                // e.g. 124 becomes 2024.
                year += YEARS_OFFSET;
                month--; // 0 based month index!
                gc.set(year, month, day);
                this.setTime(gc.getTimeInMillis());
                // setTime already holds the date, but setting the year again stores the full year
                // (2024) in the deprecated field, so getYear() matches the other constructors.
                this.setYear(gc.get(Calendar.YEAR));
            }
        } catch (DateObjException d) {
            // The exception does not reach the caller, who gets an object holding the construction
            // time.
            d.printStackTrace();
        }
    }

    /**
     * Overriding the copy constructor.
     * @param dateObj
     */
    public DateObj(final DateObj dateObj) {
        super();
        // Setting day 1 first keeps a current day such as 31 from rolling the month over when a
        // shorter month is set next; the real day is set after the month. Milliseconds are not
        // copied and stay those of construction, and getTime and getSecondsDiff include them.
        this.setDate(1);
        this.setYear(dateObj.getYear());
        this.setMonth(dateObj.getMonth());
        this.setDate(dateObj.getDate());
        this.setSeconds(dateObj.getSeconds());
        this.setMinutes(dateObj.getMinutes());
        this.setHours(dateObj.getHours());
    }

    /**
     * Expects a Date whose getYear() counts from 1900 and adds YEARS_OFFSET to store the full
     * year: a Date for 2024-03-05 (getYear() 124) gives getYear() 2024 here. A DateObj argument
     * whose static type is Date also comes here, so it gets the offset added again.
     */
    public DateObj(Date date) {
        super();
        this.setDate(1);
        this.setYear(date.getYear() + YEARS_OFFSET);
        this.setMonth(date.getMonth());
        this.setDate(date.getDate());
        this.setSeconds(date.getSeconds());
        this.setMinutes(date.getMinutes());
        this.setHours(date.getHours());
    }

    /**
     * Parses a string such as "2024-03-05T14:30:07". If parsing fails partway, the fields already
     * set stay and the rest keep the construction time.
     */
    public DateObj(final String dateFromVisualBasic) {
        super();
        convertFromVB(dateFromVisualBasic);
    }

    /**
     * true parses the fixed default string (year 1, January 1, midnight); false gives the current
     * date and time, as the no-argument constructor does.
     */
    public DateObj(boolean setDefaultDate) {
        super();
        if (setDefaultDate) {
            setToDefaultStringForVB();
        } else {
            init();
        }
    }

    /**
     * Copies the current day, full year, month and time of day from Calendar into the deprecated
     * fields. Because setYear gets the full year, such as 2024, getYear() later returns 2024.
     */
    private void init() {
        int year = Calendar.getInstance().get(Calendar.YEAR); // This the
        // current year.
        int month = Calendar.getInstance().get(Calendar.MONTH); // This is what
        // the month is. Java
        // months
        // start at 0...
        this.setDate(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        this.setYear(year);
        this.setMonth(month);
        int seconds = Calendar.getInstance().get(Calendar.SECOND);
        int minutes = Calendar.getInstance().get(Calendar.MINUTE);
        int hours = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        this.setSeconds(seconds);
        this.setMinutes(minutes);
        this.setHours(hours);
    }

    /**
     * A non-static inner class, so creating one needs an enclosing DateObj. It is thrown and
     * caught only within the month/day/year constructor.
     */
    public class DateObjException extends Exception {
        public DateObjException(String string) {
            super(string);
        }
        public DateObjException(String string, Throwable trow) {
            super(string, trow);
        }
        public DateObjException(Throwable throwable) {
            super(throwable);
        }
    }

    /**
     * This method assumes that the month and year have indices that start at 0. The date will start at 1 though.
     * @param date
     * @return
     */
    @Override
    public boolean before(Date date) {
        // Compares only the year, month and day fields, so the time of day is ignored and two
        // times on the same day give false. Both objects must use the same year convention,
        // because a plain Date's getYear() counts from 1900 while a DateObj holds the full year.
        // For example, 2024-03-05 against 2024-04-01 returns true at the month step.
        int thisMonth = this.getMonth();
        int thisDay = this.getDate();
        int thisYear = this.getYear();
        int thatMonth = date.getMonth();
        int thatDay = date.getDate();
        int thatYear = date.getYear();
        if (thisYear > thatYear) {
            ConsoleLogger.debugConsole(getClass(), "This year is greater so the date must be after.");
            return false;
        }
        if (thisYear == thatYear) {
            ConsoleLogger.debugConsole(getClass(), "This year is equal so we must check the months.");
            if (thisMonth > thatMonth) {
                ConsoleLogger.debugConsole(getClass(), "This month is greater so the date must be after.");
                return false;
            }
            if (thisMonth == thatMonth) {
                ConsoleLogger.debugConsole(getClass(), "This month is equal so we must check the days.");
                if (thisDay > thatDay) {
                    ConsoleLogger.debugConsole(getClass(), "This day is greater so the date must be after.");
                    return false;
                }
                if (thisDay == thatDay) {
                    ConsoleLogger.debugConsole(getClass(), "This day is equal so now we know that the date are exactly the same.");
                    return false;
                }
                //
                // If the actual day is less then this day, then we know that
                // this date is before.
                ConsoleLogger.debugConsole(getClass(), "This day is less than so we know this date is before.");
                return true;
            }
            //
            // If the actual month is less than the month in which this date is
            // in then this date is before.
            ConsoleLogger.debugConsole(getClass(), "This month is less than so we know this date is before.");
            return true;
        }
        //
        // If the actual year is less than the year in which this date is in then
        // this date is before.
        ConsoleLogger.debugConsole(getClass(), "This year is less than so we know this date is before.");
        return true;
    }

    /**
     * This method assumes that the month and year have indices that start at 0. The date will start at 1 though.
     * @param date
     * @return
     */
    @Override
    public boolean after(Date date) {
        // Mirrors before over the same three fields. It returns true only when this day is
        // strictly later and false on the same day, whatever the hours.
        int thisMonth = this.getMonth();
        int thisDay = this.getDate();
        int thisYear = this.getYear();
        int thatMonth = date.getMonth();
        int thatDay = date.getDate();
        int thatYear = date.getYear();
        if (thisYear > thatYear) {
            ConsoleLogger.debugConsole(getClass(), "This year is greater so the date must be after.");
            return true;
        }
        if (thisYear == thatYear) {
            ConsoleLogger.debugConsole(getClass(), "This year is equal so we must check the months.");
            if (thisMonth > thatMonth) {
                ConsoleLogger.debugConsole(getClass(), "This month is greater so the date must be after.");
                return true;
            }
            if (thisMonth == thatMonth) {
                ConsoleLogger.debugConsole(getClass(), "This month is equal so we must check the days.");
                if (thisDay > thatDay) {
                    ConsoleLogger.debugConsole(getClass(), "This day is greater so the date must be after.");
                    return true;
                }
                if (thisDay == thatDay) {
                    ConsoleLogger.debugConsole(getClass(), "This day is equal so now we know that the date are exactly the same.");
                    return false;
                }
                //
                // If the actual day is less then this day, then we know that
                // this date is before.
                ConsoleLogger.debugConsole(getClass(), "This day is less than so we know this date is before.");
                return false;
            }
            //
            // If the actual month is less than the month in which this date is
            // in then this date is before.
            ConsoleLogger.debugConsole(getClass(), "This month is less than so we know this date is before.");
            return false;
        }
        //
        // If the actual year is less than the year in which this date is in then
        // this date is before.
        ConsoleLogger.debugConsole(getClass(), "This year is less than so we know this date is before.");
        return false;
    }

    /**
     * Two dates are equal when neither is before or after the other.
     * @param dateObj
     * @return
     */
    @Override
    public boolean equals(Object dateObj) {
        // Only DateObj arguments can be equal. Two instances on the same day at different times
        // are equal, because after and before ignore the time.
        if (dateObj instanceof DateObj) {
            DateObj oDateObj = (DateObj) dateObj;
            if (this.after(oDateObj) || this.before(oDateObj)) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, so equal dates hash alike. For year 2024, month
        // index 2 and day 5 it gives (2024*12+2)*31+5 = 752995.
        return (this.getYear() * 12 + this.getMonth()) * 31 + this.getDate();
    }

    /**
    * Returns a formatted string representation of the time.
    *
    * @return formatted representation of the time.
    */
    public String getFormattedTime() {
        // Builds 12-hour time with no AM/PM marker, separated by " : ", then passes it through
        // StringUtils.trimAll. Hour 0 prints "12", hours 1–9 get a leading zero and hours 10–12
        // print as they are.
        StringBuilder timeBuilder = new StringBuilder();
        int seconds = this.getSeconds();
        int minutes = this.getMinutes();
        int hours = this.getHours();
        //
        // Adding time leading zeros.
        if (hours > 0 && hours < 10) {
            timeBuilder.append("0");
        }
        if (hours == 0) {
            timeBuilder.append("12");
        } else {
            if (hours > 0 && hours < 13) {
                timeBuilder.append(hours);
            } else {
                // Hours 13–23 drop to 1–11 here with no leading zero, because the padding check
                // above ran on the 24-hour value, so 14:05:07 gives the hour "2".
                hours = hours - 12;
                timeBuilder.append(hours);
            }
        }
        timeBuilder.append(" : ");
        if (minutes < 10) {
            timeBuilder.append("0");
        }
        timeBuilder.append(minutes);
        timeBuilder.append(" : ");
        if (seconds < 10) {
            timeBuilder.append("0");
        }
        timeBuilder.append(seconds);
        return StringUtils.trimAll(timeBuilder.toString());
    }

    public String getFormattedTimeForReceiveBridge() {
        // Builds zero-padded 24-hour time, e.g. 9:05:07 gives "09:05:07"; this is the time half of
        // toStringForVB_NET. On an exception, the text built so far is returned after being logged
        // through Trace.printStackTrace.
        StringBuilder timeBuilder = new StringBuilder();
        try {
            int seconds = this.getSeconds();
            int minutes = this.getMinutes();
            int hours = this.getHours();
            //
            // Adding time leading zeros.
            if (hours >= 0 && hours < 10) {
                timeBuilder.append("0");
            }
            timeBuilder.append(hours);
            timeBuilder.append(":");
            if (minutes < 10) {
                timeBuilder.append("0");
            }
            timeBuilder.append(minutes);
            timeBuilder.append(":");
            if (seconds < 10) {
                timeBuilder.append("0");
            }
            timeBuilder.append(seconds);
        } catch (Exception e) {
            Trace.printStackTrace(this.getClass(), Skustack.context, e);
        }
        return StringUtils.trimAll(timeBuilder.toString());
    }

    @Override
    public String toString() {
        //
        // Creating a new string builder.
        StringBuilder stringBuilder = new StringBuilder();
        // Prints the full year from getYear() without padding, so 2024-03-05 gives "2024-03-05"
        // but the default year 1 gives "1-01-01". On an exception, the partial text is logged and
        // returned.
        try {
            //
            // Core information for the date object.
            int thisYear = this.getYear();
            int thisMonth = this.getMonth() + 1; // Java months have indices
            // that start a 0. So we have to add
            // one...
            int thisDay = this.getDate();
            //
            // Setting the date in 2001-08-03 format.
            stringBuilder.append(thisYear);
            stringBuilder.append("-");
            if (thisMonth <= 9) {
                stringBuilder.append("0");
                stringBuilder.append(thisMonth);
            } else {
                stringBuilder.append(thisMonth);
            }
            stringBuilder.append("-");
            if (thisDay <= 9) {
                stringBuilder.append("0");
                stringBuilder.append(thisDay);
            } else {
                stringBuilder.append(thisDay);
            }
        } catch (Exception e) {
            Trace.printStackTrace(this.getClass(), Skustack.context, e);
        }
        return stringBuilder.toString();
    }

    /**
     * Gives a two-digit month and day with the full year, e.g. "03/05/2024".
     */
    public String toMDYString() {
        //
        // Creating a new string builder.
        StringBuilder dateBuilder = new StringBuilder();
        //
        // Core information for the date object.
        int thisYear = this.getYear();
        int thisMonth = this.getMonth() + 1; // Java months have indices that
        // start a 0. So we have to add one...
        int thisDay = this.getDate();
        //
        // Setting the date in MDY format.
        if (thisMonth <= 9) {
            dateBuilder.append("0");
            dateBuilder.append(thisMonth);
        } else {
            dateBuilder.append(thisMonth);
        }
        dateBuilder.append("/");
        if (thisDay <= 9) {
            dateBuilder.append("0");
            dateBuilder.append(thisDay);
        } else {
            dateBuilder.append(thisDay);
        }
        dateBuilder.append("/");
        dateBuilder.append(thisYear);
        return dateBuilder.toString();
    }

    /**
     * Returns a string that the receive bridge can format into a date time.
     * @return
     */
    public String toStringForVB_NET() {
        // Gives text such as "2024-03-05T14:30:07", the same shape convertFromVB parses back.
        return this.toString() + "T" + this.getFormattedTimeForReceiveBridge();
    }

    public boolean isDefaultVB_NETDate() {
        // Compares against a freshly built default object rather than the literal from
        // toDefaultStringForVB. toString leaves the year unpadded, so the default formats as
        // "1-01-01T00:00:00".
        return this.toStringForVB_NET().equals(new DateObj(true).toStringForVB_NET());
    }

    public void setToDefaultStringForVB() {
        // Parsing the fixed default sets year 1, month index 0, day 1 and midnight.
        convertFromVB(toDefaultStringForVB());
    }

    /**
     * Example string 0001-01-01T00:00:00
     * @param dateFromVisualBasic
     */
    public void convertFromVB(String dateFromVisualBasic) {
        // Splits on "T" into date and time, then on "-" and ":", and turns the month into a
        // 0-based index. A null string or a missing part throws inside the try; it is caught and
        // logged, and the fields already set stay, so a string without a time keeps the earlier
        // time of day.
        try {
            String[] dateAndTimeParts = dateFromVisualBasic.split("T");
            String[] datePartsSplit = dateAndTimeParts[0].split("-");
            int year = IntegerUtils.parseInt(datePartsSplit[0], 0);
            int month = IntegerUtils.parseInt(datePartsSplit[1], 0);
            int day = IntegerUtils.parseInt(datePartsSplit[2], 0);
            // Day 1 is set before the year and month, so a current day of 31 cannot roll a shorter
            // month over; the parsed day is set after the month.
            this.setDate(1);
            this.setYear(year);
            this.setMonth(month - 1);
            this.setDate(day);
            String[] timePartsSplit = dateAndTimeParts[1].split(":");
            int hours = IntegerUtils.parseInt(timePartsSplit[0], 0);
            int minutes = IntegerUtils.parseInt(timePartsSplit[1], 0);
            int seconds = 0;
            // A seconds part of exactly two characters is parsed whole, and a longer one such as
            // "07.123" keeps its first two characters. A one-character part leaves seconds at 0.
            if (timePartsSplit[2].length() == 2) {
                seconds = IntegerUtils.parseInt(timePartsSplit[2], 0);
            } else if (timePartsSplit[2].length() > 2) {
                seconds = IntegerUtils.parseInt(timePartsSplit[2].substring(0, 2), 0);
            }
            // The time fields are set only after every part has been read, so a missing seconds
            // part leaves the hours and minutes unchanged too.
            this.setHours(hours);
            this.setMinutes(minutes);
            this.setSeconds(seconds);
        } catch (Exception e) {
            Trace.printStackTrace(this.getClass(), Skustack.context, e);
        }
    }

    /**
     * Returns this minus the argument in whole seconds from getTime(), truncated toward zero, so
     * milliseconds count. For example, 10:00:05.900 minus 10:00:00.000 is 5900 ms, giving 5, and
     * the reverse gives -5.
     */
    public long getSecondsDiff(DateObj dateObj) {
        long thatDateMillis = dateObj.getTime();
        long thisDateMillis = this.getTime();
        long millisDiff = thisDateMillis - thatDateMillis;
        long secondsDiff = TimeUnit.MILLISECONDS.toSeconds(millisDiff);
        return secondsDiff;
    }

    /**
     * Gives month/day/year, a dash, then 12-hour time with a space and AM or PM. At 14:30:07 on
     * 2024-03-05 it gives "03/05/2024-02:30:07 PM", and 00:05:00 gives "12:05:00 AM".
     */
    public String toMDYStringWithTime() {
        //
        // Creating a new string builder.
        StringBuilder dateBuilder = new StringBuilder();
        //
        // Core information for the date object.
        int thisYear = this.getYear();
        int thisMonth = this.getMonth() + 1; // Java months have indices that
        // start a 0. So we have to add one...
        int thisDay = this.getDate();
        //
        // Setting the date in MDY format.
        if (thisMonth <= 9) {
            dateBuilder.append("0");
            dateBuilder.append(thisMonth);
        } else {
            dateBuilder.append(thisMonth);
        }
        dateBuilder.append("/");
        if (thisDay <= 9) {
            dateBuilder.append("0");
            dateBuilder.append(thisDay);
        } else {
            dateBuilder.append(thisDay);
        }
        dateBuilder.append("/");
        dateBuilder.append(thisYear);
        dateBuilder.append("-");
        int seconds = this.getSeconds();
        int minutes = this.getMinutes();
        int hours = this.getHours();
        //
        // Adding time leading zeros.
        if (hours > 0 && hours < 10) {
            dateBuilder.append("0");
        }
        if (hours == 0) {
            dateBuilder.append("12");
        } else {
            if (hours > 0 && hours < 13) {
                dateBuilder.append(hours);
            } else {
                // Hours 13–23 become 1–11 and get their own padding here, because the earlier zero
                // check ran on the 24-hour value; noon stays "12" through the branch above.
                int pmHours = hours - 12;
                if (pmHours > 0 && pmHours < 10) {
                    dateBuilder.append("0");
                }
                dateBuilder.append(pmHours);
            }
        }
        dateBuilder.append(":");
        if (minutes < 10) {
            dateBuilder.append("0");
        }
        dateBuilder.append(minutes);
        dateBuilder.append(":");
        if (seconds < 10) {
            dateBuilder.append("0");
        }
        dateBuilder.append(seconds);
        // The marker comes from the 24-hour value, so hour 12 gets PM and hour 0 gets AM.
        if (hours >= 0 && hours < 12) {
            dateBuilder.append(" AM");
        } else if (hours >= 12 && hours < 24) {
            dateBuilder.append(" PM");
        }
        return dateBuilder.toString();
    }

    public String toMDYStringWithMilitaryTime() {
        // Gives text such as "03/05/2024-14:30:07", with 24-hour time after the dash.
        return toMDYString() + "-" + getTimeStringMilitary();
    }

    public String getTimeString() {
        // Gives the same 12-hour time as toMDYStringWithTime but with the marker attached without
        // a space, e.g. "02:30:07PM".
        StringBuilder dateBuilder = new StringBuilder();
        int seconds = this.getSeconds();
        int minutes = this.getMinutes();
        int hours = this.getHours();
        //
        // Adding time leading zeros.
        if (hours > 0 && hours < 10) {
            dateBuilder.append("0");
        }
        if (hours == 0) {
            dateBuilder.append("12");
        } else {
            if (hours > 0 && hours < 13) {
                dateBuilder.append(hours);
            } else {
                int pmHours = hours - 12;
                if (pmHours > 0 && pmHours < 10) {
                    dateBuilder.append("0");
                }
                dateBuilder.append(pmHours);
            }
        }
        dateBuilder.append(":");
        if (minutes < 10) {
            dateBuilder.append("0");
        }
        dateBuilder.append(minutes);
        dateBuilder.append(":");
        if (seconds < 10) {
            dateBuilder.append("0");
        }
        dateBuilder.append(seconds);
        if (hours >= 0 && hours < 12) {
            dateBuilder.append("AM");
        } else if (hours >= 12 && hours < 24) {
            dateBuilder.append("PM");
        }
        return dateBuilder.toString();
    }

    public String getTimeStringWithTimeset() {
        StringBuilder dateBuilder = new StringBuilder();
        String timeString = getTimeString();
        // Drops the last two characters, the AM/PM marker that getTimeString ends with for hours
        // 0–23, and adds it back after a space, so "02:30:07PM" becomes "02:30:07 PM".
        dateBuilder.append(timeString.substring(0, timeString.length() - 2));
        int hours = this.getHours();
        //
        // Appending the AM/PM marker.
        if (hours >= 0 && hours < 12) {
            dateBuilder.append(" AM");
        } else if (hours >= 12 && hours < 24) {
            dateBuilder.append(" PM");
        }
        return dateBuilder.toString();
    }

    public String getTimeStringMilitary() {
        // Gives zero-padded 24-hour time, as getFormattedTimeForReceiveBridge does, but with no
        // exception catching or trimAll call, e.g. "09:05:07".
        StringBuilder dateBuilder = new StringBuilder();
        int seconds = this.getSeconds();
        int minutes = this.getMinutes();
        int hours = this.getHours();
        //
        // Adding time leading zeros.
        if (hours < 10) {
            dateBuilder.append("0");
        }
        dateBuilder.append(hours);
        dateBuilder.append(":");
        if (minutes < 10) {
            dateBuilder.append("0");
        }
        dateBuilder.append(minutes);
        dateBuilder.append(":");
        if (seconds < 10) {
            dateBuilder.append("0");
        }
        dateBuilder.append(seconds);
        return dateBuilder.toString();
    }

    /**
     * Gives the abbreviated month, two-digit day, full year and 12-hour time with the marker
     * attached, e.g. "Mar 05, 2024 02:30:07PM"; September prints as "Sept".
     */
    public String toFormattedDateString() {
        //
        // Creating a new string builder.
        StringBuilder dateBuilder = new StringBuilder();
        //
        // Core information for the date object.
        int thisYear = this.getYear();
        int thisMonth = this.getMonth();
        int thisDay = this.getDate();
        dateBuilder.append(getMonthAbrvAsString(thisMonth));
        dateBuilder.append(" ");
        if (thisDay <= 9) {
            dateBuilder.append("0");
            dateBuilder.append(thisDay);
        } else {
            dateBuilder.append(thisDay);
        }
        dateBuilder.append(", ");
        dateBuilder.append(thisYear);
        dateBuilder.append(" ");
        int seconds = this.getSeconds();
        int minutes = this.getMinutes();
        int hours = this.getHours();
        //
        // Adding time leading zeros.
        if (hours > 0 && hours < 10) {
            dateBuilder.append("0");
        }
        if (hours == 0) {
            dateBuilder.append("12");
        } else {
            if (hours > 0 && hours < 13) {
                dateBuilder.append(hours);
            } else {
                int pmHours = hours - 12;
                if (pmHours > 0 && pmHours < 10) {
                    dateBuilder.append("0");
                }
                dateBuilder.append(pmHours);
            }
        }
        dateBuilder.append(":");
        if (minutes < 10) {
            dateBuilder.append("0");
        }
        dateBuilder.append(minutes);
        dateBuilder.append(":");
        if (seconds < 10) {
            dateBuilder.append("0");
        }
        dateBuilder.append(seconds);
        if (hours >= 0 && hours < 12) {
            dateBuilder.append("AM");
        } else if (hours >= 12 && hours < 24) {
            dateBuilder.append("PM");
        }
        return dateBuilder.toString();
    }

    /**
     * Maps a 0-based month index to its English name; any other value gives an empty string.
     */
    private String getMonthAsString(int month) {
        switch (month) {
            case 0:
                return "January";
            case 1:
                return "February";
            case 2:
                return "March";
            case 3:
                return "April";
            case 4:
                return "May";
            case 5:
                return "June";
            case 6:
                return "July";
            case 7:
                return "August";
            case 8:
                return "September";
            case 9:
                return "October";
            case 10:
                return "November";
            case 11:
                return "December";
            default:
                return "";
        }
    }

    /**
     * Maps a 0-based month index to an abbreviation of three letters, except "Sept". An index
     * outside 0–11 gives an empty string, which toFormattedDateString would then print before the
     * day.
     */
    private String getMonthAbrvAsString(int month) {
        switch (month) {
            case 0:
                return "Jan";
            case 1:
                return "Feb";
            case 2:
                return "Mar";
            case 3:
                return "Apr";
            case 4:
                return "May";
            case 5:
                return "Jun";
            case 6:
                return "Jul";
            case 7:
                return "Aug";
            case 8:
                return "Sept";
            case 9:
                return "Oct";
            case 10:
                return "Nov";
            case 11:
                return "Dec";
            default:
                return "";
        }
    }

    /**
     * The fixed default that setToDefaultStringForVB and DateObj(true) parse. Its year is padded
     * to four digits here, while toString prints the same year as "1".
     */
    public String toDefaultStringForVB() {
        return "0001-01-01T00:00:00";
    }
}

package com.mobile.skustack.date;

import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.StringUtils;

import java.util.Calendar;
import java.util.Date;

/**
 * Date subclass that compares and formats the deprecated year, month and day fields directly.
 * toString prints getYear() plus 1900.
 */
public class DateObjectOld extends Date {

    public DateObjectOld() {
        super();
        int year = Calendar.getInstance().get(Calendar.YEAR); // This the
        // current year.
        int month = Calendar.getInstance().get(Calendar.MONTH) + 1; // Calendar
        // months start at 0, so one
        // is added.
        this.setDate(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        this.setYear(year - DateObj.YEARS_OFFSET);
        this.setMonth(month - 1);
    }

    public DateObjectOld(final int month, final int day, final int year) {
        // The arguments are reordered for Date(year, month, day), which takes years since 1900 and
        // a 0-based month and sets the time to midnight. So (2, 5, 124) gives March 5, 2024
        // 00:00:00.
        super(year, month, day);
    }

    /**
     * Overriding the copy constructor.
     * @param dateObj
     */
    public DateObjectOld(final DateObjectOld dateObj) {
        super();
        // Fields are copied one at a time rather than through getTime(), so whatever is in the
        // source's year field is carried over unchanged.
        this.setDate(1);
        this.setYear(dateObj.getYear());
        this.setMonth(dateObj.getMonth());
        this.setDate(dateObj.getDate());
        this.setSeconds(dateObj.getSeconds());
        this.setMinutes(dateObj.getMinutes());
        this.setHours(dateObj.getHours());
    }

    /**
     * This method assumes that the month and year have indices that start at 1. The date will start at 1 though.
     * @param date
     * @return
     */
    @Override
    public boolean before(Date date) {
        // Only year, month and day are compared and the time of day is ignored, so the same day
        // returns false.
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
     * This method assumes that the month and year have indices that start at 1. The date will start at 1 though.
     * @param date
     * @return
     */
    @Override
    public boolean after(Date date) {
        // Same field comparison as before(). The same day returns false.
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
        // Two DateObjectOld values on the same day are equal whatever their times. null or any
        // other type gives false.
        if (dateObj instanceof DateObjectOld) {
            DateObjectOld oDateObj = (DateObjectOld) dateObj;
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
        return (this.getYear() * 12 + this.getMonth()) * 31 + this.getDate();
    }

    /**
    * Returns a formatted string representation of the time.
    *
    * @return formatted representation of the time.
    */
    public String getFormattedTime() {
        // 12-hour clock with no marker. Hour 0 gives "12", hours 1-9 get a leading zero, and hours
        // 13-23 are shown minus 12 without padding (15 gives "3").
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
        // 24-hour "HH:mm:ss", for example 7:05:09 gives "07:05:09".
        StringBuilder timeBuilder = new StringBuilder();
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
        return StringUtils.trimAll(timeBuilder.toString());
    }

    @Override
    public String toString() {
        //
        // Creating a new string builder.
        StringBuilder stringBuilder = new StringBuilder();
        //
        // Core information for the date object.
        int thisYear = this.getYear() + DateObj.YEARS_OFFSET;
        // For example, year field 124, month index 2 and day 5 give "2024-03-05". The year is printed
        // unpadded.
        int thisMonth = this.getMonth() + 1; // Java months have indices that
        // start a 0. So we have to add one...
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
        return stringBuilder.toString();
    }

    /**
     * Returns a string that the receive bridge can format into a date time.
     * @return
     */
    public String toStringForVB_NET() {
        // For example "2024-03-05T07:05:09".
        return this.toString() + "T" + this.getFormattedTimeForReceiveBridge();
    }

    public String toDefaultStringForReceiveBridge() {
        // Same placeholder text as DateObj uses. No method in this class parses it.
        return "0001-01-01T00:00:00";
    }
}

/*
 * Holds an hour, minute and second as three plain ints, with no range checks or rollover, and
 * orders two such values. before and after compare hours, then minutes, then seconds, and both are
 * strict, so equal times give false from each. equals is built from those two: it holds exactly
 * when neither is true, which means all three fields match, and hashCode mixes the same three
 * fields so it agrees with equals.
 */
package com.mobile.skustack.date;

import com.mobile.skustack.utils.ConsoleLogger;

public class TimeObj {

    private int hours;
    private int seconds;
    private int minutes;

    public TimeObj() {
        this.hours = 0;
        this.seconds = 0;
        this.minutes = 0;
    }

    /**
     * The arguments run hours, seconds, minutes, not the usual hours, minutes, seconds order.
     */
    public TimeObj(final int hours, final int seconds, final int minutes) {
        this.hours = hours;
        this.seconds = seconds;
        this.minutes = minutes;
    }

    public float getDifferenceInHours(final TimeObj else_timeObj) {
        final float this_hours = this.getHours();
        final float else_hours = else_timeObj.getHours();
        final float this_minutes = this.getMinutes();
        final float else_minutes = else_timeObj.getMinutes();
        final float this_seconds = this.getSeconds();
        final float else_seconds = else_timeObj.getSeconds();

        return 0.0f;
    }

    /**
     * Returns true only when this time is strictly earlier; fields are compared as stored, so
     * 9:75:00 counts as before 10:00:00.
     */
    public boolean before(final TimeObj else_timeObj) {
        final int this_minutes = this.getMinutes();
        final int this_seconds = this.getSeconds();
        final int this_hours = this.getHours();


        final int else_minutes = else_timeObj.getMinutes();
        final int else_seconds = else_timeObj.getSeconds();
        final int else_hours = else_timeObj.getHours();

        if (this_hours > else_hours) {
            ConsoleLogger.debugConsole(this.getClass(), "This hour is greater so the time must be after.");
            return false;
        }
        else if (this_hours == else_hours) {
            ConsoleLogger.debugConsole(this.getClass(), "This hour is equal so we must check the mins.");
            if (this_minutes > else_minutes) {
                ConsoleLogger.debugConsole(this.getClass(), "This min is greater so the time must be after.");
                return false;
            }
            else if (this_minutes == else_minutes) {
                ConsoleLogger.debugConsole(this.getClass(), "This min is equal so we must check the secs.");
                if (this_seconds > else_seconds) {
                    ConsoleLogger.debugConsole(this.getClass(), "This sec is greater so the time must be after.");
                    return false;
                }
                else if (this_seconds == else_seconds) {
                    ConsoleLogger.debugConsole(this.getClass(), "This sec is equal so now we know that the time are exactly the same.");
                    // Identical times are not "before", so equals can rely on both checks being
                    // false.
                    return false;
                }
                ConsoleLogger.debugConsole(this.getClass(), "This sec is less than so we know this time is before.");
                return true;
            }
        }
        else {
            ConsoleLogger.debugConsole(this.getClass(), "This ho is less than so we know this time is before.");
            return true;
        }
        // Reached only when the hours match and this minute count is smaller, e.g. 10:30:15
        // against 10:45:00.
        ConsoleLogger.debugConsole(this.getClass(), "This min is less than so we know this time is before.");
        return true;
    }


    /**
     * Mirror image of before: true only when this time is strictly later, comparing hours, then
     * minutes, then seconds.
     */
    public boolean after(final TimeObj else_timeObj) {
        final int this_minutes = this.getMinutes();
        final int this_seconds = this.getSeconds();
        final int this_hours = this.getHours();


        final int else_minutes = else_timeObj.getMinutes();
        final int else_seconds = else_timeObj.getSeconds();
        final int else_hours = else_timeObj.getHours();

        if (this_hours > else_hours) {
            ConsoleLogger.debugConsole(this.getClass(), "This hour is greater so the time must be after.");
            return true;
        }
        else if (this_hours == else_hours) {
            ConsoleLogger.debugConsole(this.getClass(), "This hour is equal so we must check the mins.");
            if (this_minutes > else_minutes) {
                ConsoleLogger.debugConsole(this.getClass(), "This min is greater so the time must be after.");
                return true;
            }
            else if (this_minutes == else_minutes) {
                ConsoleLogger.debugConsole(this.getClass(), "This min is equal so we must check the secs.");
                if (this_seconds > else_seconds) {
                    ConsoleLogger.debugConsole(this.getClass(), "This sec is greater so the time must be after.");
                    return true;
                }
                else if (this_seconds == else_seconds) {
                    ConsoleLogger.debugConsole(this.getClass(), "This sec is equal so now we know that the time are exactly the same.");
                    return false;
                }
                ConsoleLogger.debugConsole(this.getClass(), "This sec is less than so we know this time is before.");
                return false;
            }
        }
        else {
            ConsoleLogger.debugConsole(this.getClass(), "This hour is less than so we know this time is before.");
            return false;
        }

        // Reached only when the hours match and this minute count is smaller, so this time is
        // earlier and not after.
        ConsoleLogger.debugConsole(this.getClass(), "This min is less than so we know this time is before.");
        return false;
    }

    @Override
    public boolean equals(final Object arg0) {
        boolean equals = false;

        if (arg0 instanceof TimeObj) {
            final TimeObj arg0_timeObj = ((TimeObj) arg0);

            if (!this.after(arg0_timeObj) && !this.before(arg0_timeObj)) {
                equals = true;
            }
        }
        return equals;
    }

    @Override
    public int hashCode() {
        // Combines hours, minutes and seconds with the usual multiplier 31, e.g. 1:02:03 gives (1
        // * 31 + 2) * 31 + 3 = 1026.
        int result = this.hours;
        result = 31 * result + this.minutes;
        result = 31 * result + this.seconds;
        return result;
    }

    public int getHours() {
        return this.hours;
    }

    public void setHours(final int hours) {
        this.hours = hours;
    }

    public int getSeconds() {
        return this.seconds;
    }

    public void setSeconds(final int seconds) {
        this.seconds = seconds;
    }

    public int getMinutes() {
        return this.minutes;
    }

    public void setMinutes(final int minutes) {
        this.minutes = minutes;
    }
}

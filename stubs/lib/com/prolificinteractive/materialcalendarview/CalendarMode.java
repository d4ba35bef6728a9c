/*
 * A small replacement written here for the library material-calendarview (com.prolificinteractive.materialcalendarview,
 * 1.4.x), with only the members the app calls. How much the calendar shows: a whole month or one week.
 */
package com.prolificinteractive.materialcalendarview;

public enum CalendarMode {
    MONTHS,
    WEEKS
}

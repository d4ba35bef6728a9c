/*
 * Screen for picking a day on a calendar limited to the last two years and sending that day's
 * trace log file. The options menu either sends the log for the first selected date through
 * TraceLogUtils or opens LogExplorerActivity_New. The chosen date is turned into a DateTime that
 * Trace maps to a file, and a missing file shows an error toast. DateHolder is a separate
 * month-day-year value with a padded text form.
 */
package com.mobile.skustack.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.DatePicker;

import com.mobile.skustack.R;
import com.mobile.skustack.Skustack;
import com.mobile.skustack.date.DateTime;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.manager.FileManager;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.CalendarUtils;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.TraceLogUtils;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.CalendarMode;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Implements the DatePicker date-change callback, although the date used for sending is read from
 * the MaterialCalendarView.
 */
public class SendLogActivity extends CommonActivity implements DatePicker.OnDateChangedListener
{
    /**
     * Create and use instance of this class to hold
     * instances of 3 variables that represent month, day, and year.
     * The toString() method will return "mm-dd-yyyy"
     */
    public static class DateHolder
    {
        private int month;
        private int dayOfMonth;
        private int year;

        /**
         * Stores the values as given, with no range checks; the month is taken as one-based,
         * matching the +1 in set(DatePicker) and the padding in toString.
         */
        public void set(int month, int dayOfMonth, int year){
            setMonth(month);
            setDayOfMonth(dayOfMonth);
            setYear(year);
        }

        /**
         * If the picker throws partway through, the fields already set keep their new values and
         * the rest keep their old ones; the error goes to Trace.
         */
        public void set(DatePicker picker){
            try{
                setMonth(picker.getMonth() + 1);// + 1 because DatePicker months are zero-based
                setDayOfMonth(picker.getDayOfMonth());
                setYear(picker.getYear());
            }catch (Exception e){
                Trace.printStackTrace(getClass(), Skustack.context, e);
            }
        }

        public DateHolder(){

        }


        public int getMonth() {
            return month;
        }

        public void setMonth(int month) {
            this.month = month;
        }

        public int getDayOfMonth() {
            return dayOfMonth;
        }

        public void setDayOfMonth(int dayOfMonth) {
            this.dayOfMonth = dayOfMonth;
        }

        public int getYear() {
            return year;
        }

        public void setYear(int year) {
            this.year = year;
        }

        /**
         * Pads month and day only when they fall between 1 and 9, so month 3 and day 12 give
         * "03-12-" followed by the year. Zero or negative values and the year are written
         * unpadded, so a fresh holder prints "0-0-0".
         */
        @Override
        public String toString(){
            StringBuilder sb = new StringBuilder();

            if(month > 0 && month < 10)
                sb.append("0");
            sb.append(month);
            sb.append("-");
            if(dayOfMonth > 0 && dayOfMonth < 10)
                sb.append("0");
            sb.append(dayOfMonth);
            sb.append("-");
            sb.append(year);

            return sb.toString();
        }
    }

    private MaterialCalendarView calendarView;
    /**
     * Holds the file being sent by sendLogReport(int, int, int); it is reset to null after a send
     * and left pointing at the file when that file does not exist.
     */
    private File logFileToSend = null;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        // setContentView runs again after the superclass onCreate, and the last call wins, so this
        // layout is what the screen shows.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_log);
        setupToolbar();

        calendarView = (MaterialCalendarView) findViewById(R.id.calendarView);

        // Set the min date (2 years before today) and max date (today)
        int year = CalendarUtils.getYear();
        int month = CalendarUtils.getMonth();
        int day = CalendarUtils.getDayOfMonth();
        int dayOfWeek = CalendarUtils.getDayOfWeek();
        // The edits take effect only on commit(); MONTHS mode shows a month grid, and a maximum of
        // today means future days can't be picked.
        calendarView.state()
                .edit()
                .setFirstDayOfWeek(Calendar.SUNDAY)
                .setMinimumDate(CalendarDay.from((year - 2), month, day))
                .setMaximumDate(CalendarDay.from(year, month, day))
                .setCalendarDisplayMode(CalendarMode.MONTHS)
                .commit();

        // set the Date (Today's date) on the calendarView
        calendarView.setSelectedDate(new Date());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_send_log, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Only the send item returns true here; after findLogs the call still falls through to the
     * superclass and returns its result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        ConsoleLogger.infoConsole(getClass(), "onOptionsItemSelected()");
        System.out.println("onOptionsItemSelected");
        int id = item.getItemId();

        if (id == R.id.sendLog) {
            sendLogReport();
            return true;
        }

        if(id == R.id.findLogs){
            findLogs();
        }

        return super.onOptionsItemSelected(item);
    }

    private void findLogs(){
        Intent intent = new Intent(this, LogExplorerActivity_New.class);
        startActivity(intent);
    }

    private void openLog(){
        try {
            List<CalendarDay> selectedDays = calendarView.getSelectedDates();
            CalendarDay selectedDay;
            if(selectedDays.size() > 0) {
                selectedDay = selectedDays.get(0);
                final int MONTH = selectedDay.getMonth();
                final int DAY = selectedDay.getDay();
                final int YEAR = selectedDay.getYear();

                ConsoleLogger.infoConsole(getClass(), "MONTH: " + MONTH);
                ConsoleLogger.infoConsole(getClass(), "DAY: " + DAY);
                ConsoleLogger.infoConsole(getClass(), "YEAR: " + YEAR);

                File fileToOpen = Trace.getTraceFileForDate(new DateTime(MONTH, DAY, YEAR));
                if(fileToOpen.exists()){
                    Uri uri = Uri.fromFile(fileToOpen);
                    FileManager.openFile(this, uri);
                }else{
                    ToastMaker.makeToastTopError(this, getString(R.string.log_file_not_found_error), 6);
                }
            }else{
                ConsoleLogger.errorConsole(getClass(), "selectedDays.size() == 0");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openLogInFolder(){
        try {
            List<CalendarDay> selectedDays = calendarView.getSelectedDates();
            CalendarDay selectedDay;
            if(selectedDays.size() > 0) {
                selectedDay = selectedDays.get(0);
                final int MONTH = selectedDay.getMonth();
                final int DAY = selectedDay.getDay();
                final int YEAR = selectedDay.getYear();

                ConsoleLogger.infoConsole(getClass(), "MONTH: " + MONTH);
                ConsoleLogger.infoConsole(getClass(), "DAY: " + DAY);
                ConsoleLogger.infoConsole(getClass(), "YEAR: " + YEAR);

                File folderToOpen = Trace.getTraceFolderForDate(new DateTime(MONTH, DAY, YEAR));
                if(folderToOpen.exists()){
                    Uri uri = Uri.fromFile(folderToOpen);
                    FileManager.openFolder(this, uri);
                }else{
                    ToastMaker.makeToastTopError(this, getString(R.string.log_file_not_found_error), 6);
                }
            }else{
                ConsoleLogger.errorConsole(getClass(), "selectedDays.size() == 0");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses only the first of the calendar's selected dates. With none selected it only writes a
     * console error, and any exception is printed rather than shown to the user.
     */
    private void sendLogReport(){
        ConsoleLogger.infoConsole(getClass(), "sendLogReport()");
        try {
            List<CalendarDay> selectedDays = calendarView.getSelectedDates();
            CalendarDay selectedDay;
            if(selectedDays.size() > 0) {
                selectedDay = selectedDays.get(0);
                // The calendar day's month, day and year are passed unchanged to the
                // DateTime-based lookup in the overload below.
                final int MONTH = selectedDay.getMonth();
                final int DAY = selectedDay.getDay();
                final int YEAR = selectedDay.getYear();

                ConsoleLogger.infoConsole(getClass(), "MONTH: " + MONTH);
                ConsoleLogger.infoConsole(getClass(), "DAY: " + DAY);
                ConsoleLogger.infoConsole(getClass(), "YEAR: " + YEAR);
                sendLogReport(MONTH, DAY, YEAR);
            }else{
                ConsoleLogger.errorConsole(getClass(), "selectedDays.size() == 0");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Trace maps the date to a file. If the file exists, TraceLogUtils gets this screen, the file
     * and a subject of "SKUStack TraceLog - " plus the date's month-day-year text; otherwise an
     * error toast is shown.
     */
    private void sendLogReport(int month, int day, int year){
        try {
            logFileToSend = Trace.getTraceFileForDate(new DateTime(month, day, year));
            if(logFileToSend.exists()){
                TraceLogUtils.sendLogReport(this, logFileToSend, "SKUStack TraceLog - "
                        + new DateTime(month, day, year).toMDYString());
                logFileToSend = null;
            }else{
                ToastMaker.makeToastTopError(this, getString(R.string.log_file_not_found_error), 6);
            }
        } catch (NullPointerException npe){
            Trace.printStackTrace(getClass(), npe, "Error when trying to send the Trace log via SendLogActivity.sendLogReport(int month, int dayOfMonth, int year)."
                    + " A NullPointer was thrown, it's possible that somehow variable (logFileToSend) is NULL.");
        } catch (Exception e){
            Trace.printStackTrace(getClass(), e, "Error when trying to send the Trace log via SendLogActivity.sendLogReport(int month, int dayOfMonth, int year)");
        }
    }


    private void sendLogReport(String emailTo, File file){
        Uri path = Uri.fromFile(file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("application/octet-stream");
        intent.putExtra(Intent.EXTRA_SUBJECT, "subject log");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{emailTo});
        intent.putExtra(Intent.EXTRA_TEXT, "test message");
        intent.putExtra(Intent.EXTRA_STREAM, path);
        startActivityForResult(Intent.createChooser(intent, "Send mail..."), 1222);
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

    }
}

/*
 * Crash screen that shows a stack trace passed in the intent under key_stackTraceString. It offers
 * three buttons: send today's trace log, restart from the splash screen, or exit the app. The
 * buttons share one onClick and are told apart by their string tags, and Back behaves like Exit.
 * The static isRunning flag is set in onCreate and onResume, and cleared in onPause, onDestroy and
 * exit().
 */
package com.mobile.skustack.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mobile.skustack.ActivityStarter;
import com.mobile.skustack.R;
import com.mobile.skustack.date.DateTime;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.manager.SystemManager;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.CalendarUtils;
import com.mobile.skustack.utils.ToolbarUtils;
import com.mobile.skustack.utils.TraceLogUtils;

import java.io.File;

public class SystemCrashActivity extends Activity implements View.OnClickListener {

    public static boolean isRunning;
    public static final String key_stackTraceString = "stackTraceString";

    /**
     * Back does not just pop this screen; it runs exit() instead.
     */
    public void onBackPressed() {
        exit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isRunning = true;
        setContentView(R.layout.activity_sorry_systemcrash);

        Trace.logAction(this, "The user has entered the SystemCrashActivity");

        try {
            ToolbarUtils.hide(this);
        } catch (Exception e) {
            Trace.printStackTrace(this.getClass(), e);
        }

        Button sendLogButton = (Button) findViewById(R.id.sendLogButton);
        Button resetButton = (Button) findViewById(R.id.restartButton);
        Button exitButton = (Button) findViewById(R.id.exitButton);
        TextView TextView_StackTrace = (TextView) findViewById(R.id.stackTrace);

        Intent intent = this.getIntent();
        try {
            // getExtras() is null when the intent carries no extras. That exception, like any
            // other here, is caught and logged, leaving the trace view unset.
            String stackTraceString = intent.getExtras().getString(key_stackTraceString);
            Trace.logSystemCrashAndErrorConsole(this, "\n" + stackTraceString);
            TextView_StackTrace.setText(stackTraceString);
        } catch (Exception e) {
            Trace.printStackTrace(this.getClass(), e);
        }

        if (sendLogButton != null) {
            // The tag is a localized string resource, while onClick compares it against the fixed
            // words log, restart and exit, ignoring case. So these resources must hold exactly
            // those words for the buttons to act.
            sendLogButton.setTag(this.getString(R.string.log));
            sendLogButton.setOnClickListener(this);
        } else {
            Trace.logError(this, getClass().getSimpleName() + ".sendLogButton == null. Did not setTag or setOnClickListener");
        }
        if (resetButton != null) {
            resetButton.setTag(this.getString(R.string.restart));
            resetButton.setOnClickListener(this);
        } else {
            Trace.logError(this, getClass().getSimpleName() + ".restartButton == null. Did not setTag or setOnClickListener");
        }
        if (exitButton != null) {
            exitButton.setTag(this.getString(R.string.exit));
            exitButton.setOnClickListener(this);
        } else {
            Trace.logError(this, getClass().getSimpleName() + ".exitButton == null. Did not setTag or setOnClickListener");
        }
    }

    @Override
    public void onClick(View v) {
        String tag;
        // Clicks with no tag, a tag that is not a String, or an unknown word do nothing.
        if (v != null && v.getTag() != null) {
            if (v.getTag() instanceof String) {
                tag = v.getTag().toString();
                if (tag.equalsIgnoreCase("log")) {
                    sendLog();
                } else if (tag.equalsIgnoreCase("restart")) {
                    reset();
                } else if (tag.equalsIgnoreCase("exit")) {
                    onBackPressed();
                }
            }
        }
    }

    private void reset() {
        try {
            // ActivityStarter is reset first, then SplashActivity is launched, which runs the
            // whole startup sequence again.
            ActivityStarter.reset();
            ActivityStarter.getInstance().startActivity(this, SplashActivity.class);
        } catch (Exception e) {
            Trace.printStackTrace(this.getClass(), e);
        }
    }

    private void exit() {
        try {
            // Cleared before the exit call, so the flag is already false even if the exit throws.
            isRunning = false;
            SystemManager.exitFinishAffinity(this);
        } catch (Exception e) {
            Trace.printStackTrace(this.getClass(), e);
        }
    }


    /**
     * Trys to send the log by current day.
     */
    public void sendLog() {
        try {
            // Today's date is read as year, day and month, then passed on in month, day, year
            // order. A crash screen reached just after midnight therefore looks for the new day's
            // file.
            int year = CalendarUtils.getYear();
            int dayOfMonth = CalendarUtils.getDayOfMonth();
            int month = CalendarUtils.getMonth();
            sendLogReport(month, dayOfMonth, year);
        } catch (Exception e) {
            Trace.printStackTrace(this.getClass(), e);
        }
    }

    /**
     * Sends the trace log of the given date, or shows an error toast if there is no log file for it.
     */
    private void sendLogReport(int month, int dayOfMonth, int year) throws Exception {
        // Only a trace file that already exists on disk for that date is sent; otherwise an error
        // toast is shown instead.
        DateTime date = new DateTime(month, dayOfMonth, year);
        File traceFile = Trace.getTraceFileForDate(date);
        if (traceFile.exists()) {
            TraceLogUtils.sendLogReport(this, traceFile, "SellerCloudMobile TraceLog - " + date);
        } else {
            ToastMaker.makeToastTopError(this, this.getString(R.string.log_file_not_found_error), 6);
        }
    }


    protected void onResume() {
        super.onResume();
        isRunning = true;
    }

    protected void onPause() {
        super.onPause();
        isRunning = false;
    }

    protected void onDestroy() {
        super.onDestroy();
        isRunning = false;
    }


}

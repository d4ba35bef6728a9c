/*
 * Schedules a one-shot wake-up alarm that broadcasts to ValidateDeviceIDReceiver an hour after
 * each setup call. The receiver starts ValidateDeviceIDService, which calls
 * setupValidateDeviceIDService again when it finishes, so the check repeats as a chain of single
 * alarms rather than a repeating alarm. The start and delete intents share the receiver class and
 * request code 0 and differ only in action.
 */
package com.mobile.skustack.manager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.mobile.skustack.receivers.ValidateDeviceIDReceiver;

import java.util.Calendar;
import java.util.Date;

public class BackgroundServiceManager {

    /** static fields */
    private static final String ACTION_START_VALIDATE_DEVICE_SERVICE      = "ACTION_START_VALIDATE_DEVICE_SERVICE";
    private static final String ACTION_DELETE_VALIDATE_DEVICE_SERVICE     = "ACTION_DELETE_VALIDATE_DEVICE_SERVICE";

    /**
     * 1000 * 60 * 60 = 3,600,000 ms, one hour, added to the current wall-clock time.
     */
    private static final int VALIDATE_DEVICE_INTERVAL_SECONDS = 1000*60*60;   // IN MILLISECONDS

    /** ALL */
    public static void setupAll(Context context) {
        setupValidateDeviceIDService(context);
    }

    public static void setupValidateDeviceIDService(Context context) {
        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent intent      = getStartPendingIntentForValidateDeviceService(context);
        // RTC_WAKEUP wakes the device when the alarm fires.
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + VALIDATE_DEVICE_INTERVAL_SECONDS, intent);
    }
    private static PendingIntent getStartPendingIntentForValidateDeviceService(Context context) {
        Intent intent = new Intent(context, ValidateDeviceIDReceiver.class);
        intent.setAction(ACTION_START_VALIDATE_DEVICE_SERVICE);
        // FLAG_CANCEL_CURRENT cancels any earlier matching PendingIntent before creating this one.
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }
    /**
     * The differing action makes this a distinct PendingIntent from the start one, despite the
     * same class and request code.
     */
    public static PendingIntent getDeleteIntentForValidateDeviceService(Context context) {
        Intent intent = new Intent(context, ValidateDeviceIDReceiver.class);
        intent.setAction(ACTION_DELETE_VALIDATE_DEVICE_SERVICE);
        return PendingIntent.getBroadcast(context, 0, intent, 134217728);
    }

    /**
     * Returns the same instant as now in epoch milliseconds; no offset is added.
     */
    private static long getTriggerAt(Date now) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(now);
        return calendar.getTimeInMillis();
    }

}

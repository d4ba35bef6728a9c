/*
 * Schedules broadcasts to a receiver class through the system AlarmManager, either once at an
 * exact time or repeating at a fixed interval, and cancels them. One-shot alarms from setAlarm go
 * through createPendingIntent, and their request codes are recorded as a JSON array in default
 * shared preferences; cancelAlarm with a request code and cancelAllAlarms read that list back and
 * prune it. Repeating alarms use request code 0 with no action and are not recorded in that list,
 * so cancelAllAlarms does not see them, while cancelAlarm with a receiver class builds the same
 * PendingIntent. AlarmRepeatType chooses between the two paths and sets the repeat interval.
 */
package com.mobile.skustack.manager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;

import com.mobile.skustack.date.DateTime;
import com.mobile.skustack.log.Trace;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;

@SuppressWarnings("ALL")
public class AlarmManagerWrapper {

    /**
     * Each constant carries an int code, DNR 0 through Custom 5, that fromValue(int) maps back to
     * the constant.
     */
    public enum AlarmRepeatType {
        DNR(0),
        Daily(1),
        Weekly(2),
        Monthly(3),
        Yearly(4),
        Custom(5)
        ;

        private int value;

        AlarmRepeatType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Parses by constant name with valueOf and falls back to DNR.
         */
        public static AlarmRepeatType fromValue(String value) {
            return fromValue(value, DNR);
        }

        /**
         * Matching is by exact, case-sensitive name: "Weekly" gives Weekly, while "weekly", an
         * unknown name or null throws inside valueOf, is logged and yields returnValueOnError.
         */
        public static AlarmRepeatType fromValue(String value, AlarmRepeatType returnValueOnError) {
            try {
                return AlarmRepeatType.valueOf(value);
            } catch (Exception e) {
                Trace.printStackTrace(AlarmRepeatType.class, e);
            }

            return returnValueOnError;
        }

        public static AlarmRepeatType fromValue(int value) {
            return fromValue(value, DNR);
        }

        /**
         * Compares against each constant's code in turn; for example 2 returns Weekly, while 9
         * matches nothing and returns returnValueOnError.
         */
        public static AlarmRepeatType fromValue(int value, AlarmRepeatType returnValueOnError) {
            try {
                if (value == DNR.getValue()) {
                    return DNR;
                } else if (value == Daily.getValue()) {
                    return Daily;
                } else if (value == Weekly.getValue()) {
                    return Weekly;
                } else if (value == Monthly.getValue()) {
                    return Monthly;
                } else if (value == Yearly.getValue()) {
                    return Yearly;
                } else if (value == Custom.getValue()) {
                    return Custom;
                }
            } catch (Exception e) {
                Trace.printStackTrace(AlarmRepeatType.class, e);
            }

            return returnValueOnError;
        }

    }

    /**
     * The preference key is the app package name followed by this suffix, so the id list is stored
     * under one key per package.
     */
    private static final String sTagAlarms = ":alarms"; //used to postfix a shared preferences identifier, must start with a colon

    /**
     * Every type except DNR takes the repeating path, where timeUntilAlarmMillis is the delay
     * before the first fire; DNR goes to a one-shot alarm with request code 0 and no action.
     */
    public static void set(Context context, Class<?> receiverClass, long timeUntilAlarmMillis, AlarmRepeatType alarmRepeatType) {
        switch (alarmRepeatType) {
            case Daily:
            case Weekly:
            case Monthly:
            case Yearly:
            case Custom: {
                AlarmManagerWrapper.setAlarmRepeating(context, receiverClass, timeUntilAlarmMillis, alarmRepeatType);
            } break;
            default: {
                //'DNR' alarm repeat type: the alarm fires only once
                setAlarm(context, receiverClass, timeUntilAlarmMillis);
            } break;
        }
    }

    /**
     * Uses request code 0 and no action, so repeated calls reuse one PendingIntent and each call
     * replaces the previously scheduled one-shot alarm.
     */
    public static void setAlarm(Context context, Class<?> receiverClass, long timeUntilAlarmMillis) {
        setAlarm(context, receiverClass, timeUntilAlarmMillis, 0, null);
    }

    public static void setAlarm(Context context, Class<?> receiverClass, long timeUntilAlarmMillis, int requestCode) {
        setAlarm(context, receiverClass, timeUntilAlarmMillis, requestCode, null);
    }

    /**
     * Because of FLAG_UPDATE_CURRENT, a second call with the same receiver, request code and
     * action reuses the PendingIntent, and setting an alarm for it replaces the earlier one
     * instead of adding another.
     */
    public static void setAlarm(Context context, Class<?> receiverClass, long timeUntilAlarmMillis, int requestCode, String intentAction) {
        AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pi = createPendingIntent(context, receiverClass, requestCode, intentAction);
        long workMillis = System.currentTimeMillis();
        long triggerTime = workMillis + timeUntilAlarmMillis;  // fire timeUntilAlarmMillis after the current wall clock time
        // From API 23 the alarm may fire while the device idles in Doze; older versions use plain
        // setExact, and both wake the device because of RTC_WAKEUP.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mgr.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerTime, pi);
        } else {
            mgr.setExact(AlarmManager.RTC_WAKEUP, triggerTime, pi);
        }
        //save current alarm id to shared preferences
        saveAlarmId(context, requestCode);
    }

    /**
     * The interval comes from the repeat type; for Custom it equals the initial delay, so a delay
     * of 60,000 ms fires one minute from now and then every minute after.
     */
    public static void setAlarmRepeating(Context context, Class<?> receiverClass, long timeUntilAlarmMillis, AlarmRepeatType alarmRepeatType) {
        AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Request code 0, flags 0 and no action mean repeated calls for the same receiver get the
        // same PendingIntent, so a new repeating alarm replaces the previous one, and no id is
        // saved to preferences.
        PendingIntent pi = PendingIntent.getBroadcast(context,
            0,
            new Intent(context, receiverClass),
            0
        );
        long timeStartMillis = System.currentTimeMillis();
        long triggerTimeStartMillis = timeStartMillis + timeUntilAlarmMillis;
        long timeRepeatMillis = 0L;

        //a month is counted as 4 weeks, a year as 12 such months; a custom alarm repeats every timeUntilAlarmMillis
        switch (alarmRepeatType) {
            case Daily:     timeRepeatMillis = DateUtils.DAY_IN_MILLIS; break;
            case Weekly:    timeRepeatMillis = DateUtils.WEEK_IN_MILLIS;break;
            // Worked values: Monthly is 4 × 604,800,000 = 2,419,200,000 ms (28 days) and Yearly is
            // 48 weeks, 29,030,400,000 ms (336 days), so yearly alarms run ahead of the calendar
            // year.
            case Monthly:   timeRepeatMillis = DateUtils.WEEK_IN_MILLIS * 4L; break;
            case Yearly:    timeRepeatMillis = DateUtils.WEEK_IN_MILLIS * 4L * 12L; break;
            case Custom:    timeRepeatMillis = timeUntilAlarmMillis; break;
        }


        /*
        When using setRepeating(), the alarm will be inexact. If your application does not need the
        precise delivery times then this approach will save resources and is more suited to most
        backround requirements. Interval-based tasks such as periodic updates conform to this
        profile.
        */
        mgr.setRepeating(AlarmManager.RTC_WAKEUP, triggerTimeStartMillis, timeRepeatMillis, pi);
    }

    /**
     * Builds the first trigger from alarmTime's date and clock fields instead of from a delay,
     * then picks the repeat interval.
     */
    public static void setAlarmRepeating(Context context, Class<?> receiverClass, DateTime alarmTime, AlarmRepeatType alarmRepeatType) {
        AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pi = PendingIntent.getBroadcast(context,
            0,
            new Intent(context, receiverClass),
            0
        );

        // Starts from the current instant in the default time zone; milliseconds are never reset,
        // so the trigger keeps the current millisecond.
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH counts January as 0, so alarmTime.getMonth() must use the same base.
        calendar.set(Calendar.MONTH, alarmTime.getMonth());
        calendar.set(Calendar.YEAR, alarmTime.getYear());
        calendar.set(Calendar.DATE, alarmTime.getDate());
        // HOUR is the 12-hour field and is combined with AM_PM below: hour 3 with PM gives 15:00.
        calendar.set(Calendar.HOUR, alarmTime.getHours());
        calendar.set(Calendar.MINUTE, alarmTime.getMinutes());
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.AM_PM, alarmTime.getTimeSet());

        long triggerTimeStartMillis = calendar.getTimeInMillis();

        long timeNext = 0L;
        DateTime timeNow = new DateTime();

        //a month is counted as 4 weeks, a year as 12 such months
        switch (alarmRepeatType) {
            case Daily:     timeNext = DateUtils.DAY_IN_MILLIS; break;
            case Weekly:    timeNext = DateUtils.WEEK_IN_MILLIS; break;
            case Monthly:   timeNext = DateUtils.WEEK_IN_MILLIS * 4L; break;
            case Yearly:    timeNext = DateUtils.WEEK_IN_MILLIS * 4L * 12L; break;
        }

        // Only DNR and Custom reach the chain below, which picks the interval from comparisons
        // between the current time and alarmTime.
        if (timeNext != 0L) {
            //interval already taken from the repeat type
        } else if ((timeNow.getTime() - alarmTime.getTime()) < 1000) {
            timeNext = timeNow.getTime()- alarmTime.getTime();
        } else if (timeNow.getSecondsDiff(alarmTime) < 1) {
            timeNext = timeNow.getSecondsDiff(alarmTime);
        } else if (timeNow.getMinutesDiff(alarmTime) < 1) {
            timeNext = DateUtils.SECOND_IN_MILLIS;
        } else if (timeNow.getHoursDiff(alarmTime) < 1) {
            timeNext = DateUtils.MINUTE_IN_MILLIS;
        } else if (timeNow.getDaysDiff(alarmTime) < 1) {
            timeNext = DateUtils.HOUR_IN_MILLIS;
        } else {
            timeNext = DateUtils.DAY_IN_MILLIS;
        }

        /*
         *
         * timeNext - Interval in milliseconds between subsequent repeats of the alarm.
         */
        mgr.setRepeating(AlarmManager.RTC_WAKEUP, triggerTimeStartMillis, timeNext, pi);
    }

    private static PendingIntent createPendingIntent(Context context, Class<?> receiverClass) {
        return createPendingIntent(context, receiverClass, 0, null);
    }

    private static PendingIntent createPendingIntent(Context context, Class<?> receiverClass, String intentAction) {
        return createPendingIntent(context, receiverClass, 0, intentAction);
    }

    /**
     * The action is set only when non-empty; PendingIntent matching compares the action as well as
     * the component and request code, so alarms that differ only in action are kept apart.
     */
    private static PendingIntent createPendingIntent(Context context, Class<?> receiverClass, int requestCode, String intentAction) {
        Intent intent = new Intent(context, receiverClass);
        if (intentAction != null && !intentAction.isEmpty()) {
            intent.setAction(intentAction);
        }
        return PendingIntent.getBroadcast(
            context,
            requestCode,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT
        );
    }

    /**
     * Builds the same request-code-0, no-action PendingIntent that setAlarmRepeating uses, so it
     * cancels that receiver's repeating alarm; any stored id stays in preferences.
     */
    public static void cancelAlarm(Context context, Class<?> receiverClass) {
        PendingIntent sender = PendingIntent.getBroadcast(context,
            0,
            new Intent(context, receiverClass),
            0
        );
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(sender);
    }

    /**
     * The intent must match the one used to set the alarm, in component and action, for the cancel
     * to reach it; the request code is dropped from the stored list whether or not anything was
     * scheduled.
     */
    public static void cancelAlarm(Context context, Intent intent, int requestCode) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent sender = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        am.cancel(sender);
        sender.cancel();
        removeAlarmId(context, requestCode);
    }

    /**
     * The same intent is passed for every stored id, so only alarms whose intent matches it are
     * cancelled, yet each stored id is removed from the list.
     */
    public static void cancelAllAlarms(Context context, Intent intent) {
        List<Integer> alarms = getAlarmIds(context);
        for (Integer id : alarms) {
            cancelAlarm(context, intent, id);
        }
    }

    /**
     * FLAG_NO_CREATE returns the existing matching PendingIntent, or null if there is none, and
     * never creates one.
     */
    public static PendingIntent getAlarm(Context context, Intent intent, int requestCode) {
        return PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_NO_CREATE);
    }

    /**
     * Reports whether a matching PendingIntent still exists; AlarmManager itself is not queried.
     */
    public static boolean hasAlarm(Context context, Intent intent, int requestCode) {
        return getAlarm(context, intent, requestCode) != null;
    }

    /**
     * Read-modify-write of the stored list; a code already present is skipped, so [3, 7] plus 7
     * stays [3, 7], while plus 9 becomes [3, 7, 9].
     */
    private static void saveAlarmId(Context context, int requestCode) {
        List<Integer> alarms = getAlarmIds(context);
        if (alarms.contains(requestCode)) {
            //already exists
            return;
        }
        alarms.add(requestCode);
        saveIdsInPreferences(context, alarms);
    }

    /**
     * Rewrites the list without requestCode; an absent code leaves the list unchanged, but it is
     * still written back.
     */
    private static void removeAlarmId(Context context, int requestCode) {
        List<Integer> alarms = getAlarmIds(context);
        for (int i = 0; i < alarms.size(); i++) {
            if (alarms.get(i) == requestCode) {
                alarms.remove(i);
            }
        }
        saveIdsInPreferences(context, alarms);
    }

    /**
     * Returns a new mutable list on each call, which callers change and pass to
     * saveIdsInPreferences; an absent key reads as "[]" and gives an empty list.
     */
    private static List<Integer> getAlarmIds(Context context) {
        List<Integer> alarmIds = new ArrayList<>();
        try {
            //grab previous value
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            String prevValue = sharedPreferences.getString(context.getPackageName() + sTagAlarms, "[]");
            JSONArray alarmsArray = new JSONArray(prevValue);
            for (int i = 0; i < alarmsArray.length(); i++) {
                alarmIds.add(alarmsArray.getInt(i));
            }
        } catch (Exception e) {
            // On a malformed stored value, this logs the error and returns the ids parsed before
            // the failure.
            e.printStackTrace();
        }
        return alarmIds;
    }

    private static void saveIdsInPreferences(Context context, List<Integer> alarmIds) {
        JSONArray alarmsArray = new JSONArray();
        for (Integer alarmId : alarmIds) {
            alarmsArray.put(alarmId);
        }
        //update shared prefs
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(context.getPackageName() + sTagAlarms, alarmsArray.toString());
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // the next getAlarmIds already sees the new list.
        editor.apply();
    }
}

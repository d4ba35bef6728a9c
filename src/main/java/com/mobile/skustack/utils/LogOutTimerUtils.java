/*
 * Runs a one-shot timer that, 30 minutes after the last start, calls a listener to log the user
 * out if the app's process is running and a user is logged in. Start and stop share the static
 * longTimer under the class lock. Each start therefore replaces any pending timer, and only the
 * newest one can fire.
 */
package com.mobile.skustack.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.AsyncTask;

import com.mobile.skustack.user.CurrentUser;

import java.util.List;
import java.util.TimerTask;
import java.util.concurrent.ExecutionException;

public class LogOutTimerUtils {
    /**
     * Milliseconds: 1800000 / 1000 / 60 = 30 minutes.
     */
    static final long LOGOUT_TIME = 1800000;

    public interface LogOutListener {
        public void doLogout();
    }

    static java.util.Timer longTimer;

    public static synchronized void startLogoutTimer(final Context context, final LogOutListener logOutListener) {

        ConsoleLogger.infoConsole(LogOutTimerUtils.class, "startLogoutTimer");
        if (longTimer != null) {
            longTimer.cancel();
            longTimer = null;
        }
        if (longTimer == null) {
            ConsoleLogger.infoConsole(LogOutTimerUtils.class, "longTimer == null");
            // start the timer
            final java.util.Timer timer = new java.util.Timer();
            longTimer = timer;
            longTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    ConsoleLogger.infoConsole(LogOutTimerUtils.class, "startLogoutTimer run()");

                    // Cancels this task, then checks under the same lock as start and stop that
                    // its timer is still the current one. If a newer start or a stop has replaced
                    // it, the run ends without logging out.
                    cancel();
                    synchronized (LogOutTimerUtils.class) {
                        if (longTimer != timer) {
                            return;
                        }
                        longTimer = null;
                    }

                    try {
                        // Blocks the timer thread on get() until the background check returns. An
                        // interruption or a failed check is only printed, so no logout happens in
                        // that case.
                        if (new ForegroundCheckTask().execute(context).get()) {
                            ConsoleLogger.infoConsole(LogOutTimerUtils.class, "foreground = true");

                            if(CurrentUser.getInstance().isLoggedIn())
                                logOutListener.doLogout();
                        }

                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                    }

                }
            }, LOGOUT_TIME); // LOGOUT_TIME is in milliseconds
        }
    }

    public static synchronized void stopLogoutTimer() {
        if (longTimer != null) {
            longTimer.cancel();
            longTimer = null;
        }
    }

    static class ForegroundCheckTask extends AsyncTask<Context, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Context... params) {
            final Context context = params[0].getApplicationContext();
            return isAppOnForeground(context);
        }

        /**
         * Returns true when any running process has a name equal to the package name. A null
         * process list counts as false.
         */
        private boolean isAppOnForeground(Context context) {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
            if (appProcesses == null) {
                return false;
            }
            final String packageName = context.getPackageName();
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess.processName.equals(packageName)) {
                    return true;
                }
            }
            return false;
        }
    }

}

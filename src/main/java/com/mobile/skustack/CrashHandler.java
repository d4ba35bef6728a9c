package com.mobile.skustack;

import android.content.Intent;
import android.os.Process;

import com.mobile.skustack.activities.SystemCrashActivity;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.utils.StackTraceUtils;

/*
 *  Handles uncaught Exceptions (Errors) by pushing the SystemCrashActivity
 *  on top of the Android Stack and then killing the process.
 * */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private void launchSystemCrashActivity(Thread thread, Throwable throwable){

        final String stackTrace = StackTraceUtils.getStackTraceString(throwable);

        // just to ensure that we don't constantly launch the
        // SystemCrashActivity multiple times, there's a boolean
        // flag in the SystemCrashActivity that indicates whether or not
        // the Activity is running.

        if(!SystemCrashActivity.isRunning){

            Intent intent = new Intent(Skustack.context, SystemCrashActivity.class)
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            intent.putExtra("stackTraceString", stackTrace);

            // allows the SystemCrashActivity to
            // be launched outside of an activity context.
            Skustack.getContext()
                    .startActivity(intent);

        }

        Process.killProcess(Process.myPid());

        System.exit(2);

    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {

        final String errorMsg = "An unexpected Exception has been thrown and then caught inside " +
                "CrashHandler.uncaughtException(thread, ex)";

        Trace.logError(errorMsg);

        try{

            launchSystemCrashActivity(thread, throwable);

        }catch(Exception e){

            e.printStackTrace();

            Process.killProcess(Process.myPid());
            System.exit(2);

        }

    }

}

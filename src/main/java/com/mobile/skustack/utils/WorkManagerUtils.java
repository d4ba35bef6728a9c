package com.mobile.skustack.utils;

import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.ListenableWorker;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.mobile.skustack.Skustack;
import com.mobile.skustack.log.Trace;

import java.util.concurrent.TimeUnit;

/**
 * Schedules the token refresh workers and reads the refresh call's errors.
 */
public class WorkManagerUtils {

    /** A refresh runs this long after a token is received (tokens are valid for longer). */
    public static final long TOKEN_REFRESH_DELAY_MINUTES = 50;

    private WorkManagerUtils() {}

    /**
     * Schedules one run of @workerClass TOKEN_REFRESH_DELAY_MINUTES from now (with a network),
     * replacing a run of the same worker still waiting.
     */
    public static void startTokenRefreshWorker(Class<? extends ListenableWorker> workerClass) {
        try {
            OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(workerClass)
                    .setInitialDelay(TOKEN_REFRESH_DELAY_MINUTES, TimeUnit.MINUTES)
                    .setConstraints(new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                    .build();
            WorkManager.getInstance(Skustack.getContext())
                    .enqueueUniqueWork(workerClass.getName(), ExistingWorkPolicy.REPLACE, request);
        } catch (Exception e) {
            Trace.printStackTrace(WorkManagerUtils.class, e);
        }
    }

    /**
     * True when the error message says the token was refused (HTTP 401 / unauthorized).
     */
    public static boolean isUnauthorized(String error) {
        if (error == null) {
            return false;
        }
        String e = error.toLowerCase();
        return e.contains("401") || e.contains("unauthorized") || e.contains("unauthorised");
    }

    /**
     * True when the error message says the server gets too many requests (HTTP 429).
     */
    public static boolean isServerFlooded(String error) {
        if (error == null) {
            return false;
        }
        String e = error.toLowerCase();
        return e.contains("429") || e.contains("too many requests");
    }
}

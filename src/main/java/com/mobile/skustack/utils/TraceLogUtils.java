/*
 * Deletes old trace log day folders and shares a log file by e-mail. deleteOldTraceFiles compares
 * each entry directly under the main trace directory with a cutoff of DAYS_TO_KEEP_TRACE_FILES
 * days and hands older entries to deleteRecursively, which empties folders before deleting them.
 * sendLogReport wraps the file in a content URI and opens a chooser for an ACTION_SEND intent; any
 * failure is only logged.
 */
package com.mobile.skustack.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.mobile.skustack.Skustack;
import com.mobile.skustack.log.GenericFileProvider;
import com.mobile.skustack.log.Trace;

import java.io.File;

/**
 * Housekeeping and sending of the trace log files.
 */
public class TraceLogUtils {

    /** Trace log day folders older than this are deleted at start. */
    public static final int DAYS_TO_KEEP_TRACE_FILES = 30;

    public static final String FILE_PROVIDER_AUTHORITY = "com.mobile.skustack.provider";

    private TraceLogUtils() {}

    /**
     * Deletes the trace log day folders (and their files) last changed more than
     * DAYS_TO_KEEP_TRACE_FILES days ago.
     */
    public static void deleteOldTraceFiles() {
        File mainDir = Trace.getMainTraceDir();
        if (mainDir == null || !mainDir.isDirectory()) {
            return;
        }
        // For 30 days this is 30 * 86,400 = 2,592,000 seconds, or 2,592,000,000 ms before now; the
        // long literals keep the product out of int arithmetic.
        long cutoff = System.currentTimeMillis() - TimeUtils.secsToMillis(DAYS_TO_KEEP_TRACE_FILES * 24L * 60L * 60L);
        File[] folders = mainDir.listFiles();
        // listFiles returns null on an I/O error, so nothing is deleted in that case.
        if (folders == null) {
            return;
        }
        for (File folder : folders) {
            // Only the entry's own last-modified time counts, not the newest file inside it.
            if (folder.lastModified() < cutoff) {
                deleteRecursively(folder);
            }
        }
    }

    private static void deleteRecursively(File file) {
        // For a plain file listFiles returns null, which ends the recursion.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        // Children are deleted first because File.delete fails on a non-empty directory; a failure
        // is logged and the walk goes on.
        if (!file.delete()) {
            ConsoleLogger.warningConsole(TraceLogUtils.class, "Could not delete " + file.getAbsolutePath());
        }
    }

    /**
     * Opens an e-mail to the support address with @logFile attached.
     */
    public static void sendLogReport(Activity activity, File logFile, String subject) {
        try {
            // Gives a content URI under FILE_PROVIDER_AUTHORITY instead of a file path, so another
            // app can open the log through the read grant added below.
            Uri uri = GenericFileProvider.getUriForFile(activity, FILE_PROVIDER_AUTHORITY, logFile);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_EMAIL, Skustack.Support.LOG_RECIPIENTS);
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            intent.putExtra(Intent.EXTRA_TEXT, subject);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The chooser lets the user pick the mail app; if no activity can handle it, the
            // exception is caught and logged.
            activity.startActivity(Intent.createChooser(intent, subject));
        } catch (Exception e) {
            Trace.printStackTrace(TraceLogUtils.class, e);
        }
    }
}

package com.mobile.skustack.utils;

import android.util.Log;

import com.mobile.skustack.Skustack;

/**
 * Static helpers that write messages to logcat, tagged with the simple name of the calling class.
 * info/debug/warning messages are only written when Skustack.showLogCatMsgs is on; errors are
 * always written, and the *ForceShowLogCatMsgs variants write regardless of the flag.
 */
public class ConsoleLogger {

    private static final String TAG_PREFIX = "Skustack.";
    private static final int MAX_PAGE_LENGTH = 4000;

    private ConsoleLogger() {}

    private static String tag(Class<?> c) {
        return TAG_PREFIX + ((c != null) ? c.getSimpleName() : "null");
    }

    private static String msg(String message) {
        return (message != null) ? message : "null";
    }

    public static void infoConsole(Class<?> c, String message) {
        if (Skustack.showLogCatMsgs) {
            Log.i(tag(c), msg(message));
        }
    }

    public static void infoConsoleForceShowLogCatMsgs(Class<?> c, String message) {
        Log.i(tag(c), msg(message));
    }

    /**
     * Writes the message @times times (used to make a message stand out in a busy log).
     */
    public static void infoConsoleSpam(Class<?> c, String message, int times) {
        for (int i = 0; i < times; i++) {
            infoConsole(c, message);
        }
    }

    public static void debugConsole(Class<?> c, String message) {
        if (Skustack.showLogCatMsgs) {
            Log.d(tag(c), msg(message));
        }
    }

    public static void warningConsole(Class<?> c, String message) {
        if (Skustack.showLogCatMsgs) {
            Log.w(tag(c), msg(message));
        }
    }

    public static void warningConsoleForceShowLogCatMsgs(Class<?> c, String message) {
        Log.w(tag(c), msg(message));
    }

    public static void errorConsole(Class<?> c, String message) {
        Log.e(tag(c), msg(message));
    }

    /**
     * Logs the error with the class of @obj (an anonymous object marks the calling method).
     */
    public static void errorConsole(Class<?> c, String message, Object obj) {
        String where = "";
        if (obj != null) {
            Class<?> oc = obj.getClass();
            if (oc.getEnclosingMethod() != null) {
                where = oc.getEnclosingMethod().getName() + "(): ";
            }
        }
        Log.e(tag(c), where + msg(message));
    }

    public static void errorConsoleSpam(Class<?> c, String message, int times) {
        for (int i = 0; i < times; i++) {
            errorConsole(c, message);
        }
    }

    /**
     * Writes a long message in pages, since logcat cuts each entry at about 4000 characters.
     */
    public static void showInPage(Class<?> c, String message) {
        showInPage(c, message, MAX_PAGE_LENGTH);
    }

    public static void showInPage(Class<?> c, String message, int pageLength) {
        if (!Skustack.showLogCatMsgs) {
            return;
        }
        String text = msg(message);
        if (pageLength <= 0) {
            pageLength = MAX_PAGE_LENGTH;
        }
        for (int start = 0; start < text.length(); start += pageLength) {
            Log.i(tag(c), text.substring(start, Math.min(text.length(), start + pageLength)));
        }
    }
}

package com.mobile.skustack.utils;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Static helpers for stack traces.
 */
public class StackTraceUtils {

    private StackTraceUtils() {}

    /**
     * The full stack trace of @throwable (with its causes) as text; "" for null.
     */
    public static String getStackTraceString(Throwable throwable) {
        if (throwable == null) {
            return "";
        }
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        throwable.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }
}

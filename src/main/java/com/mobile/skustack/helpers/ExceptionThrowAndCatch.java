package com.mobile.skustack.helpers;

import com.mobile.skustack.log.Trace;

/**
 * Records an error with a stack trace without stopping the caller: an exception is thrown and
 * caught at once, and its stack trace goes to the trace log.
 */
public class ExceptionThrowAndCatch {

    private ExceptionThrowAndCatch() {}

    /**
     * @param obj an anonymous object made inside the calling method (new Object(){}), which names
     *            that method in the message
     */
    public static void throwExceptionWithMethodName(String message, Object obj) {
        String methodName = MethodLogger.getEnclosingMethodName(obj);
        try {
            throw new IllegalStateException(((methodName != null) ? methodName + "(): " : "") + message);
        } catch (IllegalStateException e) {
            Trace.printStackTrace(ExceptionThrowAndCatch.class, e);
        }
    }
}

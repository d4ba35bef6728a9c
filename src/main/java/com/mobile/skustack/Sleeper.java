/*
 * Blocks the calling thread for a given number of milliseconds.
 */
package com.mobile.skustack;

import com.mobile.skustack.log.Trace;

/**
 * Pauses the calling (background) thread.
 */
public class Sleeper {

    private Sleeper() {}

    public static void sleep(int millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Trace.printStackTrace(Sleeper.class, e);
            // Restores the interrupt flag, so the caller can still see the interruption.
            Thread.currentThread().interrupt();
        }
    }
}

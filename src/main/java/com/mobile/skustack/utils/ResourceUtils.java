package com.mobile.skustack.utils;

import androidx.core.content.ContextCompat;

import com.mobile.skustack.Skustack;

/**
 * Reads resources through the application context.
 */
public class ResourceUtils {

    private ResourceUtils() {}

    public static String getString(int stringResId) {
        return Skustack.getContext().getString(stringResId);
    }

    public static int getColor(int colorResId) {
        return ContextCompat.getColor(Skustack.getContext(), colorResId);
    }

    /**
     * The message shown when an error's details are only in the trace log.
     */
    public static String getGenericErrorMsgCheckLogFilesForDetails() {
        return "An error occurred. Check the log files for details.";
    }
}

package com.mobile.skustack.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.mobile.skustack.log.Trace;
import com.mobile.skustack.ui.ToastMaker;

/**
 * Copies text to the device clipboard.
 */
public class ClipboardUtils {

    private ClipboardUtils() {}

    /**
     * Copies @text and, when @toastMessage is not empty, shows it as a toast.
     */
    public static void setClipboard(Context context, String text, String toastMessage) {
        try {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
            if (toastMessage != null && !toastMessage.isEmpty()) {
                ToastMaker.success(context, toastMessage);
            }
        } catch (Exception e) {
            Trace.printStackTrace(ClipboardUtils.class, e);
        }
    }
}

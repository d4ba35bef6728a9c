package com.mobile.skustack.helpers;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.mobile.skustack.log.Trace;

/**
 * Opens a web address in the device's browser.
 */
public class BrowserHelper {

    private BrowserHelper() {}

    /**
     * Opens @url in the browser. An address without a scheme (e.g. "help.example.com") gets "http://".
     */
    public static void launchBrowser(Activity activity, String url) {
        if (activity == null || url == null || url.trim().isEmpty()) {
            return;
        }
        url = url.trim();
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            activity.startActivity(intent);
        } catch (Exception e) {
            Trace.printStackTrace(BrowserHelper.class, e);
        }
    }
}

package com.mobile.skustack;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.mobile.skustack.log.Trace;

/**
 * Facts about the installed app package.
 */
public class App {

    private App() {}

    /**
     * Returns the versionName of the installed package, or "" when it cannot be read.
     */
    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return (info.versionName != null) ? info.versionName : "";
        } catch (Exception e) {
            Trace.printStackTrace(App.class, e);
        }
        return "";
    }
}

package com.mobile.skustack.utils;

import android.app.Activity;
import android.content.Intent;

import com.mobile.skustack.R;
import com.mobile.skustack.ui.ToastMaker;

public class KeyboardEmulatorUtils
{
    /**
     * Package launched by launch().
     */
    public static final String PACKAGE_NAME = "com.rscja.keyboardhelper";

    public static void launch(Activity activity)
    {
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launcher activity.
        Intent launchIntent = activity.getPackageManager().getLaunchIntentForPackage(PACKAGE_NAME);

        if (launchIntent != null)
        {
            //Intent.FLAG_ACTIVITY_NEW_TASK : If set, this activity will become the start of a new task on this history stack.
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(launchIntent);//null pointer check in case package name was not found
        }
        else
        {
            // A toast is the only feedback when the launch intent cannot be found.
            ToastMaker.makeShortToast(activity, ResourceUtils.getString(R.string.keyboard_emulator_error));
        }
    }
}

package com.mobile.skustack.utils;

import android.content.Context;
import android.provider.Settings;

/**
 * Facts about the device.
 */
public class DeviceUtils {

    private DeviceUtils() {}

    /**
     * The device's Settings.Secure.ANDROID_ID ("" when it cannot be read).
     */
    public static String getDeviceId_Secure(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return (id != null) ? id : "";
    }
}

package com.mobile.skustack.helpers;

import android.content.Context;
import android.provider.Settings;

import com.mobile.skustack.log.Trace;

/**
 * Reads and sets the device's screen brightness (0-255).
 */
public class DeviceDisplayHelper {

    private static final int DEFAULT_BRIGHTNESS = 128;

    private DeviceDisplayHelper() {}

    public static int getSystemBrightness(Context context) {
        try {
            return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            Trace.printStackTrace(DeviceDisplayHelper.class, e);
        }
        return DEFAULT_BRIGHTNESS;
    }

    /**
     * Sets the system brightness (clamped to 0-255). Needs the WRITE_SETTINGS permission; without
     * it nothing changes and the error is logged.
     */
    public static void setSystemBrightness(Context context, int brightness) {
        try {
            int value = Math.max(0, Math.min(255, brightness));
            Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                    Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, value);
        } catch (Exception e) {
            Trace.printStackTrace(DeviceDisplayHelper.class, e);
        }
    }
}

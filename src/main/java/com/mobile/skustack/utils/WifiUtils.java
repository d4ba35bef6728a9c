/*
 * Reports whether Wi-Fi is switched on.
 */
package com.mobile.skustack.utils;

import android.content.Context;
import android.net.wifi.WifiManager;

/**
 * Static Wi-Fi helpers.
 */
public class WifiUtils {

    private WifiUtils() {}

    public static boolean isWifiEnabled(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // A null WifiManager counts as off.
        return wifiManager != null && wifiManager.isWifiEnabled();
    }
}

package com.mobile.skustack.interfaces;

/**
 * Told whether a Bluetooth printer connection was made.
 */
public interface BTConnectCallback {
    void onConnectSuccess();
    void onConnectFailed();
}

package com.mobile.skustack.enums;

/**
 * State of the Bluetooth adapter, as reported by BluetoothAdapter.ACTION_STATE_CHANGED and ACTION_CONNECTION_STATE_CHANGED.
 */
public enum BluetoothAdapterState {
    Void,
    Off,
    TurningOn,
    On,
    TurningOff,
    Disconnected,
    Connecting,
    Connected,
    Disconnecting;
}

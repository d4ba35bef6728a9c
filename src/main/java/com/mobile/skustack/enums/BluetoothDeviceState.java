/*
 * Device Bluetooth states: not supported, discovering, enabled or disabled, with no numeric
 * values.
 */
package com.mobile.skustack.enums;

public enum BluetoothDeviceState {
    NotSupported,
    Discovering,
    Enabled,
    Disabled;
}

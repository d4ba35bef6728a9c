/*
 * A small replacement written here for the Rongta printer driver (com.rtdriver.driver), with only the members
 * the app calls. A stand-in with no real printer: the label Bluetooth driver, of which the app only sets the handler.
 */
package com.rtdriver.driver;

public class LabelBluetoothPrintDriver extends LabelPrintDriver {

    private static LabelBluetoothPrintDriver instance;

    public static synchronized LabelBluetoothPrintDriver getInstance() {
        if (instance == null) {
            instance = new LabelBluetoothPrintDriver();
        }
        return instance;
    }
}

/*
 * A small replacement written here for the Rongta printer driver (com.rtdriver.driver), with only the members
 * the app calls. A stand-in with no real printer: the Bluetooth driver. connect() accepts any device and reports the
 * connection to the handler; the commands are kept as text (see LabelPrintDriver).
 */
package com.rtdriver.driver;

import android.bluetooth.BluetoothDevice;
import android.graphics.Bitmap;

public class HsBluetoothPrintDriver extends LabelPrintDriver {

    private static HsBluetoothPrintDriver instance;

    public static synchronized HsBluetoothPrintDriver getInstance() {
        if (instance == null) {
            instance = new HsBluetoothPrintDriver();
        }
        return instance;
    }

    /** Starts the driver service. */
    public void start() {
    }

    /** Connects to the device; a null device fails. */
    public void connect(BluetoothDevice device) {
        if (device == null) {
            sendMessage(FLAG_FAIL, STATE_NONE);
            return;
        }
        setConnected(true);
    }

    /** Drops the connection. */
    public void stop() {
        setConnected(false);
    }

    /** Sends raw printer text (e.g. ZPL). */
    public void BT_Write(String data) {
        send(data);
    }

    public void CodePrint(String x, String y, String type, String height, String readable, String rotation,
                          String narrow, String wide, String data) {
        send("BARCODE " + x + "," + y + ",\"" + type + "\"," + height + "," + readable + "," + rotation + ","
                + narrow + "," + wide + ",\"" + data + "\"");
    }

    public void Code128_B(String data) {
        send("CODE128B " + data);
    }

    public void AddCodePrint(BarcodeType type, String data) {
        send(type.name() + " " + data);
    }

    public void drawBitMap(String x, String y, String widthBytes, String height, String mode, byte[] data) {
        send("BITMAP " + x + "," + y + "," + widthBytes + "," + height + "," + mode + ",<" + data.length + " bytes>");
    }

    /** Prints an image (receipt mode); true when sent. */
    public boolean printImage(Bitmap bitmap, int mode) {
        if (IsNoConnection() || bitmap == null) {
            return false;
        }
        send("IMAGE " + bitmap.getWidth() + "x" + bitmap.getHeight() + "," + mode);
        return true;
    }

    public void SetAlignMode(byte mode) {
        send("ALIGN " + mode);
    }

    public void SetDefaultSetting() {
        send("DEFAULT");
    }

    public void CR() {
        send("CR");
    }

    public void LF() {
        send("LF");
    }
}

/*
 * A small replacement written here for the Rongta printer driver (com.rtdriver.driver), with only the members
 * the app calls. A stand-in with no real printer: the Wi-Fi driver. WIFISocket() accepts the address without opening any
 * network connection (mysocket stays null); the commands are kept as text (see LabelPrintDriver).
 */
package com.rtdriver.driver;

import java.net.Socket;

public class LabelWifiPrintDriver extends LabelPrintDriver {

    private static LabelWifiPrintDriver instance;

    /** The socket to the printer; this stand-in opens none. */
    public Socket mysocket;

    public static synchronized LabelWifiPrintDriver getInstance() {
        if (instance == null) {
            instance = new LabelWifiPrintDriver();
        }
        return instance;
    }

    /** "Connects" to the printer at ip:port and reports the connection to the handler. */
    public void WIFISocket(String ip, int port) {
        setConnected(true);
    }
}

/*
 * A small replacement written here for the Zebra Link-OS SDK (com.zebra.sdk), with only the members the app
 * calls. A stand-in with no real printer: the Bluetooth connection to a printer by MAC address. open() always
 * succeeds; each write is kept (as UTF-8 text, with the MAC address) so that tests can read back the labels
 * that were sent.
 */
package com.zebra.sdk.comm;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BluetoothConnection implements Connection {

    private static final List<String> SENT = Collections.synchronizedList(new ArrayList<String>());
    private static final List<String> SENT_TO = Collections.synchronizedList(new ArrayList<String>());

    private final String macAddress;
    private boolean connected;

    public BluetoothConnection(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getMACAddress() {
        return macAddress;
    }

    @Override
    public void open() throws ConnectionException {
        connected = true;
    }

    @Override
    public void close() throws ConnectionException {
        connected = false;
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    @Override
    public void write(byte[] data) throws ConnectionException {
        if (!connected) {
            throw new ConnectionException("The connection is not open");
        }
        SENT.add(new String(data, StandardCharsets.UTF_8));
        SENT_TO.add(macAddress);
    }

    /** Everything written on any BluetoothConnection, oldest first (for tests). */
    public static List<String> getSentData() {
        synchronized (SENT) {
            return new ArrayList<String>(SENT);
        }
    }

    /** The MAC address each entry of getSentData() was written to (for tests). */
    public static List<String> getSentAddresses() {
        synchronized (SENT_TO) {
            return new ArrayList<String>(SENT_TO);
        }
    }

    /** The last text written, or null (for tests). */
    public static String getLastSent() {
        synchronized (SENT) {
            return SENT.isEmpty() ? null : SENT.get(SENT.size() - 1);
        }
    }

    public static void clearSentData() {
        synchronized (SENT) {
            SENT.clear();
            SENT_TO.clear();
        }
    }
}

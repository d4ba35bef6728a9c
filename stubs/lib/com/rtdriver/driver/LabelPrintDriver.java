/*
 * A small replacement written here for the Rongta printer driver (com.rtdriver.driver), with only the members
 * the app calls. A stand-in with no real printer: the label (TSPL) commands shared by the Bluetooth and Wi-Fi drivers.
 * Nothing goes over the air: while connected, each command is kept as a text line; Begin() starts a label and
 * endPro() ends it, and tests read the labels back with getPrintedLabels() or everything with getSentText().
 */
package com.rtdriver.driver;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

public abstract class LabelPrintDriver {

    /** Handler message flag for a connection state change (Bundle "state": 16 = not connected). */
    static final int FLAG_STATE = 32;
    /** Handler message flag for a failed connection attempt. */
    static final int FLAG_FAIL = 33;
    /** Handler message flag for a successful connection. */
    static final int FLAG_SUCCESS = 34;
    static final int STATE_NONE = 16;
    static final int STATE_CONNECTED = 3;

    private static final StringBuilder SENT = new StringBuilder();
    private static final List<String> LABELS = new ArrayList<String>();

    private Handler handler;
    private boolean connected;
    private StringBuilder label;

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /** True while no printer is connected. */
    public boolean IsNoConnection() {
        return !connected;
    }

    void setConnected(boolean connected) {
        this.connected = connected;
        sendMessage(FLAG_STATE, connected ? STATE_CONNECTED : STATE_NONE);
        if (connected) {
            sendMessage(FLAG_SUCCESS, STATE_CONNECTED);
        }
    }

    void sendMessage(int flag, int state) {
        if (handler == null) {
            return;
        }
        Message msg = handler.obtainMessage();
        Bundle data = new Bundle();
        data.putInt("flag", flag);
        data.putInt("state", state);
        msg.setData(data);
        handler.sendMessage(msg);
    }

    /** Keeps one command line (only while connected). */
    void send(String command) {
        if (!connected) {
            return;
        }
        synchronized (SENT) {
            SENT.append(command).append("\r\n");
        }
        if (label != null) {
            label.append(command).append("\r\n");
        }
    }

    /** Starts a new label. */
    public void Begin() {
        label = new StringBuilder();
    }

    /** Clears the printer's image buffer. */
    public void SetCLS() {
        send("CLS");
    }

    /** Label size in mm. */
    public void SetSize(String width, String height) {
        send("SIZE " + width + " mm," + height + " mm");
    }

    public void PrintText(String x, String y, String font, String rotation, String xMultiplier,
                          String yMultiplier, String text) {
        send("TEXT " + x + "," + y + ",\"" + font + "\"," + rotation + "," + xMultiplier + "," + yMultiplier
                + ",\"" + text + "\"");
    }

    /** Prints sets of labels, copies of each. */
    public void SetPRINT(String sets, String copies) {
        send("PRINT " + sets + "," + copies);
    }

    /** Ends the label started by Begin(). */
    public void endPro() {
        if (label != null && connected) {
            synchronized (SENT) {
                LABELS.add(label.toString());
            }
        }
        label = null;
    }

    /** The labels completed with endPro(), oldest first (for tests). */
    public static List<String> getPrintedLabels() {
        synchronized (SENT) {
            return new ArrayList<String>(LABELS);
        }
    }

    /** The last label completed with endPro(), or null (for tests). */
    public static String getLastLabel() {
        synchronized (SENT) {
            return LABELS.isEmpty() ? null : LABELS.get(LABELS.size() - 1);
        }
    }

    /** Every command and raw text sent while connected, in order (for tests). */
    public static String getSentText() {
        synchronized (SENT) {
            return SENT.toString();
        }
    }

    public static void clearSent() {
        synchronized (SENT) {
            SENT.setLength(0);
            LABELS.clear();
        }
    }
}

package com.mobile.skustack.scanners;

import org.json.JSONObject;

/**
 * The user's scanner timing settings (saved as JSON in the preference "SCANNER_SETTINGS"), and the
 * timer presets a text field scanner waits with. Each preset is {start delay, count down interval}
 * in milliseconds: after the last character arrives the scanner waits that long before it treats
 * the field's text as one complete scan.
 */
public class ScannerSettings {

    /** preference_type: the timing comes from a scanner model (scanner_choice). */
    public static final byte PREFERENCE_TYPE_SCANNER_CHOICE = 101;
    /** preference_type: the timing comes from a speed preset (scanner_speed). */
    public static final byte PREFERENCE_TYPE_SCANNER_SPEED = 102;

    public static final String KEY_PreferenceType = "preference_type";
    public static final String KEY_ScannerSpeed = "scanner_speed";
    public static final String KEY_ScannerChoice = "scanner_choice";

    public static final long[] SLOW_SPEEDS = {600L, 100L};
    public static final long[] MED_SPEEDS = {400L, 100L};
    public static final long[] FAST_SPEEDS = {250L, 50L};
    public static final long[] VERY_FAST_SPEEDS = {150L, 50L};
    /** For typing by hand: waits long enough between key presses. */
    public static final long[] MANUAL_INPUT_SPEED = {1500L, 500L};
    public static final long[] GEN_SCAN_RING_GS_WT1000BT_SPEEDS = {400L, 100L};
    public static final long[] CT20_SPEEDS = {200L, 50L};
    public static final long[] KDC410_SPEEDS = {400L, 100L};

    private byte preferenceType = 0;
    private int scannerSpeed = 3;
    private int scannerChoice = 0;

    public ScannerSettings() {
    }

    /**
     * Reads the saved settings; missing keys keep their defaults.
     */
    public void createFromJSONObject(JSONObject json) {
        if (json == null) {
            return;
        }
        this.preferenceType = (byte) json.optInt(KEY_PreferenceType, this.preferenceType);
        this.scannerSpeed = json.optInt(KEY_ScannerSpeed, this.scannerSpeed);
        this.scannerChoice = json.optInt(KEY_ScannerChoice, this.scannerChoice);
    }

    public byte getPreferenceType() {
        return preferenceType;
    }

    /**
     * 0 slow, 1 medium, 2 fast, 3 very fast.
     */
    public int getScannerSpeed() {
        return scannerSpeed;
    }

    /**
     * 101 General Scan ring GS-WT1000BT, 102 CT20, 103 KDC410.
     */
    public int getScannerChoice() {
        return scannerChoice;
    }
}

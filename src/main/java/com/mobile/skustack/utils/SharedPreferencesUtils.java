package com.mobile.skustack.utils;

import android.content.SharedPreferences;

import com.mobile.skustack.Skustack;
import com.mobile.skustack.log.Trace;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.Map;

/**
 * Keeps a copy of the app's preferences in the settings file (Trace.getSettingsFile(), a JSON
 * object of key to value). The file stays when the app is reinstalled, so a first run restores
 * the previous settings from it.
 */
public class SharedPreferencesUtils {

    private SharedPreferencesUtils() {}

    /**
     * On the first run (@isFirstRun), loads the preferences saved in the settings file, if there
     * is one.
     */
    public static void initSharedPreferencesFromSettings(boolean isFirstRun) {
        if (!isFirstRun) {
            return;
        }
        try {
            File file = Trace.getSettingsFile();
            if (!file.exists() || file.length() == 0) {
                return;
            }
            JSONObject json = new JSONObject(new String(FileUtils.readFileToByteArray(file), StandardCharsets.UTF_8));
            SharedPreferences.Editor editor = Skustack.prefs.edit();
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = json.get(key);
                if (value instanceof Boolean) {
                    editor.putBoolean(key, (Boolean) value);
                } else if (value instanceof Integer) {
                    editor.putInt(key, (Integer) value);
                } else if (value instanceof Long) {
                    editor.putLong(key, (Long) value);
                } else if (value instanceof Number) {
                    editor.putFloat(key, ((Number) value).floatValue());
                } else if (value instanceof String) {
                    editor.putString(key, (String) value);
                }
            }
            editor.apply();
            ConsoleLogger.infoConsole(SharedPreferencesUtils.class, "Preferences restored from " + file.getAbsolutePath());
        } catch (Exception e) {
            Trace.printStackTrace(SharedPreferencesUtils.class, e);
        }
    }

    /**
     * Writes the current preferences to the settings file when it does not exist yet, or on the
     * first run (@isFirstRun).
     */
    public static void createSettingsFile(boolean isFirstRun) {
        try {
            File file = Trace.getSettingsFile();
            if (file.exists() && !isFirstRun) {
                return;
            }
            JSONObject json = new JSONObject();
            for (Map.Entry<String, ?> e : Skustack.prefs.getAll().entrySet()) {
                Object value = e.getValue();
                if (value instanceof Boolean || value instanceof Number || value instanceof String) {
                    json.put(e.getKey(), value);
                }
            }
            FileOutputStream out = new FileOutputStream(file, false);
            try {
                out.write(json.toString().getBytes(StandardCharsets.UTF_8));
            } finally {
                out.close();
            }
        } catch (Exception e) {
            Trace.printStackTrace(SharedPreferencesUtils.class, e);
        }
    }
}

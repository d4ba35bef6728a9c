package com.mobile.skustack.utils;

import com.mobile.skustack.Skustack;
import com.mobile.skustack.user.CurrentUser;

/**
 * Reads the 4D scale settings kept in the preferences: "Scale4DApiKey" holds "apiKey;team" (the
 * key and the team it was issued for) and "Scale4DSerialDefault" the default scale's serial.
 */
public class Scale4DUtils {

    public static final String PREF_API_KEY = "Scale4DApiKey";
    public static final String PREF_SERIAL_DEFAULT = "Scale4DSerialDefault";
    private static final String DELIMITER = ";";

    private Scale4DUtils() {}

    private static String[] getSavedKeyAndTeam() {
        String saved = Skustack.getPreferenceString(PREF_API_KEY, "");
        if (saved == null || saved.isEmpty()) {
            return new String[]{"", ""};
        }
        int i = saved.lastIndexOf(DELIMITER);
        if (i < 0) {
            return new String[]{saved, ""};
        }
        return new String[]{saved.substring(0, i), saved.substring(i + 1)};
    }

    /**
     * True when the saved API key was issued for @team (case ignored).
     */
    public static boolean checkIfExistingApiKeyIsForCurrentClient(String team) {
        String[] keyAndTeam = getSavedKeyAndTeam();
        return !keyAndTeam[0].isEmpty() && team != null && keyAndTeam[1].equalsIgnoreCase(team.trim());
    }

    /**
     * The saved API key when it belongs to the logged-in user's team, else "".
     */
    public static String getApiKeyForCurrentTeam() {
        String[] keyAndTeam = getSavedKeyAndTeam();
        String team = CurrentUser.getInstance().getTeamName();
        return (!keyAndTeam[0].isEmpty() && keyAndTeam[1].equalsIgnoreCase(team)) ? keyAndTeam[0] : "";
    }

    /**
     * The default scale's serial, or "" when none is set.
     */
    public static String checkIfDefaultScaleIsSet() {
        String serial = Skustack.getPreferenceString(PREF_SERIAL_DEFAULT, "");
        return (serial != null) ? serial : "";
    }
}

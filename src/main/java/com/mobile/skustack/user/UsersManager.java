/*
 * Keeps the last logged-in username and password in the app preferences through Skustack's
 * preference helpers, with the password passed through Encryptor before it is stored. One lazily
 * created instance serves all callers, and a null argument is stored as an empty string.
 */
package com.mobile.skustack.user;

import com.mobile.skustack.Skustack;
import com.mobile.skustack.utils.Encryptor;

/**
 * Remembers the last user who logged in on this device (kept in the preferences; the password is
 * kept encrypted).
 */
public class UsersManager {

    private static final String PREF_LAST_USERNAME = "LAST_LOGGED_IN_USERNAME";
    private static final String PREF_LAST_PASSWORD = "LAST_LOGGED_IN_PASSWORD";

    private static UsersManager instance;

    private UsersManager() {}

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static UsersManager getInstance() {
        if (instance == null) {
            instance = new UsersManager();
        }
        return instance;
    }

    public String getLastLoggedInUsername() {
        // Returns an empty string when no username has been stored yet.
        return Skustack.getPreferenceString(PREF_LAST_USERNAME, "");
    }

    public void setLastLoggedInUsername(String username) {
        Skustack.postPrefString(PREF_LAST_USERNAME, (username != null) ? username : "");
    }

    public void setLastLoggedInPassword(String password) {
        // A null password becomes an empty string first, so encryptString never receives null.
        Skustack.postPrefString(PREF_LAST_PASSWORD, Encryptor.encryptString((password != null) ? password : ""));
    }
}

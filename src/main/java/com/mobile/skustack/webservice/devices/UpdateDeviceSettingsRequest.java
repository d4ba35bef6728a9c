package com.mobile.skustack.webservice.devices;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * Body of the device settings sync: the user, the client and every setting of the device as
 * key and value.
 */
public class UpdateDeviceSettingsRequest {

    @SerializedName("UserID")
    @Expose
    private int userID;
    @SerializedName("ClientId")
    @Expose
    private int clientId;
    @SerializedName("Settings")
    @Expose
    private Map<String, Object> settings = new HashMap<>();

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public int getClientId() {
        return clientId;
    }

    public void setClientId(int clientId) {
        this.clientId = clientId;
    }

    public Map<String, Object> getSettings() {
        return settings;
    }

    /**
     * Takes the preference map as it is (SharedPreferences.getAll()).
     */
    @SuppressWarnings("unchecked")
    public void setSettings(Map settings) {
        this.settings = settings != null ? new HashMap<String, Object>(settings) : new HashMap<String, Object>();
    }
}

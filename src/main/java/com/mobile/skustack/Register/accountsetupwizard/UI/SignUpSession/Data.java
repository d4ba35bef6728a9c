/*
 * Holds the "Data" object of a start-sign-up-session reply, which StartSignupSession wraps under
 * its own "Data" key. Gson fills each field by matching the JSON key named in its @SerializedName,
 * and a key missing from the JSON leaves its field null. The nested ExtensionData repeats the
 * server and session ids under its own keys.
 */
package com.mobile.skustack.Register.accountsetupwizard.UI.SignUpSession;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Data {

    @SerializedName("ExtensionData")
    @Expose
    private ExtensionData extensionData;
    /**
     * Kept as the raw string the server sends, and no date parsing happens here.
     */
    @SerializedName("CreatedOn")
    @Expose
    private String createdOn;
    @SerializedName("IPAddress")
    @Expose
    private String iPAddress;
    /**
     * Key matching is case-sensitive, so "ServerID" here and "ServerId" in ExtensionData are
     * different JSON keys.
     */
    @SerializedName("ServerID")
    @Expose
    private String serverID;
    @SerializedName("SessionID")
    @Expose
    private String sessionID;

    /**
     * 
     * @return
     *     The extensionData
     */
    public ExtensionData getExtensionData() {
        return extensionData;
    }

    /**
     * 
     * @param extensionData
     *     The ExtensionData
     */
    public void setExtensionData(ExtensionData extensionData) {
        this.extensionData = extensionData;
    }

    /**
     * 
     * @return
     *     The createdOn
     */
    public String getCreatedOn() {
        return createdOn;
    }

    /**
     * 
     * @param createdOn
     *     The CreatedOn
     */
    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    /**
     * 
     * @return
     *     The iPAddress
     */
    public String getIPAddress() {
        return iPAddress;
    }

    /**
     * 
     * @param iPAddress
     *     The IPAddress
     */
    public void setIPAddress(String iPAddress) {
        this.iPAddress = iPAddress;
    }

    /**
     * 
     * @return
     *     The serverID
     */
    public String getServerID() {
        return serverID;
    }

    /**
     * 
     * @param serverID
     *     The ServerID
     */
    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    /**
     * 
     * @return
     *     The sessionID
     */
    public String getSessionID() {
        return sessionID;
    }

    /**
     * 
     * @param sessionID
     *     The SessionID
     */
    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

}

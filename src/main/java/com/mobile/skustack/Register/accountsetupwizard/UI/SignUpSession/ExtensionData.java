/*
 * Carries the "ExtensionData" object nested in a sign-up session reply: a server id and a session
 * id that Gson reads from the keys named in @SerializedName. Missing keys leave the fields null.
 */
package com.mobile.skustack.Register.accountsetupwizard.UI.SignUpSession;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ExtensionData {

    /**
     * Matches only "ServerId" with a lowercase d, so a "ServerID" key would leave this field null.
     */
    @SerializedName("ServerId")
    @Expose
    private String serverid;
    @SerializedName("SessionID")
    @Expose
    private String sessionid;

    /**
     * 
     * @return
     *     The serverid
     */
    public String getServerid() {
        return serverid;
    }

    /**
     * 
     * @param serverid
     *     The ServerId
     */
    public void setServerid(String serverid) {
        this.serverid = serverid;
    }

    /**
     * 
     * @return
     *     The sessionid
     */
    public String getSessionid() {
        return sessionid;
    }

    /**
     * 
     * @param sessionid
     *     The SessionID
     */
    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

}

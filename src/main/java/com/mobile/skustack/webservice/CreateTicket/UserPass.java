/*
 * Carries the credentials Gson serializes for the Delta server. clientid is a boxed Integer, so a
 * request built without it leaves the field null. Gson leaves null fields out by default, so one
 * class serves both the token call and the team name look-up.
 */
package com.mobile.skustack.webservice.CreateTicket;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Credentials sent to the Delta server: for a token (username, password) and for the team name
 * look-up (clientid as well).
 */
public class UserPass {

    @SerializedName("clientid")
    @Expose
    private Integer clientid;
    @SerializedName("username")
    @Expose
    private String username;
    @SerializedName("password")
    @Expose
    private String password;

    public int getClientid() {
        // An unset clientid reads as 0, so callers never unbox a null; an unset value and an
        // explicit 0 look the same here.
        return clientid == null ? 0 : clientid;
    }

    public void setClientid(int clientid) {
        this.clientid = clientid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public String toString() {
        // The password never appears in this text.
        return "UserPass{clientid=" + clientid + ", username='" + username + "', password=<redacted>}";
    }
}

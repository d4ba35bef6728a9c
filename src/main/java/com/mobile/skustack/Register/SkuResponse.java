/*
 * Holds the reply of a team-name look-up, filled by Gson from the JSON keys Success, TeamName and
 * Message; toString prints all three for logging.
 */
package com.mobile.skustack.Register;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of the team name look-up by client ID and credentials on the Delta server.
 */
public class SkuResponse {

    /**
     * Boxed Boolean, left null when the reply has no Success key, so check it for null before
     * unboxing.
     */
    @SerializedName("Success")
    @Expose
    private Boolean success;
    @SerializedName("TeamName")
    @Expose
    private String teamName;
    @SerializedName("Message")
    @Expose
    private String message;

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "SkuResponse{Success=" + success + ", TeamName='" + teamName + "', Message='" + message + "'}";
    }
}

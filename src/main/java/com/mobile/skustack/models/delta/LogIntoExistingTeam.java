package com.mobile.skustack.models.delta;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mobile.skustack.Register.accountsetupwizard.UI.model.Login;

/**
 * Log Into Existing Team, as the REST service sends and takes it (JSON through Gson).
 */
public class LogIntoExistingTeam
{
    @SerializedName("TeamName")
    @Expose
    private String teamName;
    @SerializedName("Login")
    @Expose
    private Login login;

    public LogIntoExistingTeam()
    {
    }

    public void setTeamName(String teamName)
    {
        this.teamName = teamName;
    }

    public void setLogin(Login login)
    {
        this.login = login;
    }
}

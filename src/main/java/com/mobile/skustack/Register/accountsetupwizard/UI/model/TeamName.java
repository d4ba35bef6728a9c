package com.mobile.skustack.Register.accountsetupwizard.UI.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Team Name, as the REST service sends and takes it (JSON through Gson).
 */
public class TeamName
{
    @SerializedName("TeamName")
    @Expose
    private String teamName;

    public TeamName()
    {
    }

    public void setTeamName(String teamName)
    {
        this.teamName = teamName;
    }
}

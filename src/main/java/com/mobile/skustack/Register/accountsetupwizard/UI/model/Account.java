/*
 * Gson model of the account sent when a team is created: the team, company and contact names plus
 * nested Login and Address objects, written under the keys shown. Only the team name can be read
 * back from Java; the other fields leave the app only through serialization.
 */
package com.mobile.skustack.Register.accountsetupwizard.UI.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Account, as the REST service sends and takes it (JSON through Gson).
 */
public class Account
{
    @SerializedName("TeamName")
    @Expose
    private String teamName;
    @SerializedName("CompanyName")
    @Expose
    private String companyName;
    @SerializedName("ContactName")
    @Expose
    private String contactName;
    /**
     * Login and Address are written as nested JSON objects inside the account.
     */
    @SerializedName("Login")
    @Expose
    private Login login;
    @SerializedName("Address")
    @Expose
    private Address address;

    public Account()
    {
    }

    public String getTeamName()
    {
        return teamName;
    }

    public void setTeamName(String teamName)
    {
        this.teamName = teamName;
    }

    public void setCompanyName(String companyName)
    {
        this.companyName = companyName;
    }

    public void setContactName(String contactName)
    {
        this.contactName = contactName;
    }

    public void setLogin(Login login)
    {
        this.login = login;
    }

    public void setAddress(Address address)
    {
        this.address = address;
    }
}

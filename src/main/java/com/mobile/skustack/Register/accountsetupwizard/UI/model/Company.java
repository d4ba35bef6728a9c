/*
 * Gson model of the first wizard step's data: team, company and contact names, with getters and
 * setters so that later steps can read them back.
 */
package com.mobile.skustack.Register.accountsetupwizard.UI.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Company, as the REST service sends and takes it (JSON through Gson).
 */
public class Company
{
    @SerializedName("Team")
    @Expose
    private String team;
    @SerializedName("CompanyName")
    @Expose
    private String companyname;
    /**
     * The key is "Contactname" with a lower-case n, unlike Account's "ContactName"; Gson needs the
     * exact spelling.
     */
    @SerializedName("Contactname")
    @Expose
    private String contactname;

    public Company()
    {
    }

    public String getTeam()
    {
        return team;
    }

    public void setTeam(String team)
    {
        this.team = team;
    }

    public String getCompanyname()
    {
        return companyname;
    }

    public void setCompanyname(String companyname)
    {
        this.companyname = companyname;
    }

    public String getContactname()
    {
        return contactname;
    }

    public void setContactname(String contactname)
    {
        this.contactname = contactname;
    }
}

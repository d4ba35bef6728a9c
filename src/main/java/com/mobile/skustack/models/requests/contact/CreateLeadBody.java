/*
 * Holds the details of a new sales lead (company, contact email, phone and name, a subject and
 * free-text content) as a request body whose JSON keys come from the SerializedName annotations.
 * There are only a no-argument constructor and setters, so callers build it empty and fill what
 * they know. Gson reads the private fields directly, which is why no getters exist.
 */
package com.mobile.skustack.models.requests.contact;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Create Lead Body, as the REST service sends and takes it (JSON through Gson).
 */
public class CreateLeadBody
{
    @SerializedName("CompanyName")
    @Expose
    private String companyName;
    @SerializedName("ContactEmail")
    @Expose
    private String contactEmail;
    @SerializedName("ContactPhone")
    @Expose
    private String contactPhone;
    @SerializedName("ContactName")
    @Expose
    private String contactName;
    @SerializedName("Subject")
    @Expose
    private String subject;
    @SerializedName("Content")
    @Expose
    private String content;

    /**
     * Every field stays null until its setter is called.
     */
    public CreateLeadBody()
    {
    }

    public void setCompanyName(String companyName)
    {
        this.companyName = companyName;
    }

    public void setContactEmail(String contactEmail)
    {
        this.contactEmail = contactEmail;
    }

    public void setContactPhone(String contactPhone)
    {
        this.contactPhone = contactPhone;
    }

    public void setContactName(String contactName)
    {
        this.contactName = contactName;
    }

    public void setSubject(String subject)
    {
        this.subject = subject;
    }

    public void setContent(String content)
    {
        this.content = content;
    }
}

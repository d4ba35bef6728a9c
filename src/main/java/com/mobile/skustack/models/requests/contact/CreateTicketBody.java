/*
 * Holds a support ticket request: the team name, a nested Contact, a subject, the content and a
 * list of Attachment objects. Each field maps to the capitalised JSON key in its SerializedName
 * annotation. Callers create it empty and fill it through the setters.
 */
package com.mobile.skustack.models.requests.contact;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mobile.skustack.models.contact.Attachment;
import com.mobile.skustack.models.contact.Contact;

import java.util.ArrayList;

/**
 * Create Ticket Body, as the REST service sends and takes it (JSON through Gson).
 */
public class CreateTicketBody
{
    @SerializedName("TeamName")
    @Expose
    private String teamName;
    @SerializedName("Contact")
    @Expose
    private Contact contact;
    @SerializedName("Subject")
    @Expose
    private String subject;
    @SerializedName("Content")
    @Expose
    private String content;
    @SerializedName("Attachments")
    @Expose
    private ArrayList<Attachment> attachments;

    public CreateTicketBody()
    {
    }

    public void setTeamName(String teamName)
    {
        this.teamName = teamName;
    }

    public void setContact(Contact contact)
    {
        this.contact = contact;
    }

    public void setSubject(String subject)
    {
        this.subject = subject;
    }

    public void setContent(String content)
    {
        this.content = content;
    }

    public void setAttachments(ArrayList<Attachment> attachments)
    {
        // The list reference is stored as passed and not copied, so changes the caller makes to
        // that list before serialization appear in the JSON.
        this.attachments = attachments;
    }
}

package com.mobile.skustack.models.requests.contact;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mobile.skustack.models.contact.Attachment;

/**
 * Attach Ticket Body, as the REST service sends and takes it (JSON through Gson).
 */
public class AttachTicketBody
{
    @SerializedName("Attachment")
    @Expose
    private Attachment attachment;
    @SerializedName("ModificationKey")
    @Expose
    private String modificationKey;

    public AttachTicketBody()
    {
    }

    public void setAttachment(Attachment attachment)
    {
        this.attachment = attachment;
    }

    public void setModificationKey(String modificationKey)
    {
        this.modificationKey = modificationKey;
    }
}

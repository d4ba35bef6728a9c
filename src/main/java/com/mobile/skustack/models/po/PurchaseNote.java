/*
 * Models a note attached to a purchase, with text, title, color, pin flag, tagged users, author
 * and timestamps, plus a notify list and tags. It reads from a SOAP answer through convertFromSOAP
 * and writes itself back with toSOAP; the two cover different field sets, so modifiedBy,
 * modifiedOn, createdByFirstName, tags and userNamesToNotify are not read by convertFromSOAP, and
 * of these only modifiedBy is sent. The text is exposed through getText from INote and set with
 * setNote.
 */
package com.mobile.skustack.models.po;

import com.mobile.skustack.date.DateTime;
import com.mobile.skustack.helpers.WebServiceHelper;
import com.mobile.skustack.interfaces.soap.ISoapConvertable;
import com.mobile.skustack.models.notes.NoteTag;
import com.mobile.skustack.models.ui.INote;
import com.mobile.skustack.utils.SoapUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

/**
 * Purchase Note.
 */
public class PurchaseNote implements INote, ISoapConvertable, Serializable
{
    private long id;
    private int purchaseID;
    private String note = "";
    private String title = "";
    private String color = "";
    private boolean pinned;
    /**
     * Held as one string, not a list, and read and sent unchanged under TaggedUsers.
     */
    private String taggedUsers = "";
    private long createdBy;
    private DateTime createdOn;
    private List<String> userNamesToNotify = new ArrayList<>();
    private long modifiedBy;
    private DateTime modifiedOn;
    private String createdByFirstName = "";
    private List<NoteTag> tags = new ArrayList<>();

    public PurchaseNote()
    {
    }

    /**
     * A null source leaves every field at its default. Strings and DateTime references are copied
     * as they are, and the userNamesToNotify and tags lists are shared, not copied, so adding to
     * one note's list also changes the other's.
     */
    public PurchaseNote(PurchaseNote in)
    {
        if (in == null)
        {
            return;
        }
        this.id = in.id;
        this.purchaseID = in.purchaseID;
        this.note = in.note;
        this.title = in.title;
        this.color = in.color;
        this.pinned = in.pinned;
        this.taggedUsers = in.taggedUsers;
        this.createdBy = in.createdBy;
        this.createdOn = in.createdOn;
        this.userNamesToNotify = in.userNamesToNotify;
        this.modifiedBy = in.modifiedBy;
        this.modifiedOn = in.modifiedOn;
        this.createdByFirstName = in.createdByFirstName;
        this.tags = in.tags;
    }

    public long getId()
    {
        return id;
    }

    public void setId(long id)
    {
        this.id = id;
    }

    public void setPurchaseID(int purchaseID)
    {
        this.purchaseID = purchaseID;
    }

    public void setNote(String note)
    {
        this.note = note;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getColor()
    {
        return color;
    }

    public void setColor(String color)
    {
        this.color = color;
    }

    public boolean isPinned()
    {
        return pinned;
    }

    public void setPinned(boolean pinned)
    {
        this.pinned = pinned;
    }

    public String getTaggedUsers()
    {
        return taggedUsers;
    }

    public void setTaggedUsers(String taggedUsers)
    {
        this.taggedUsers = taggedUsers;
    }

    public long getCreatedBy()
    {
        return createdBy;
    }

    public void setCreatedBy(long createdBy)
    {
        this.createdBy = createdBy;
    }

    public DateTime getCreatedOn()
    {
        return createdOn;
    }

    public void setCreatedOn(DateTime createdOn)
    {
        this.createdOn = createdOn;
    }

    public List<String> getUserNamesToNotify()
    {
        return userNamesToNotify;
    }

    public void setUserNamesToNotify(List<String> userNamesToNotify)
    {
        this.userNamesToNotify = userNamesToNotify;
    }

    public long getModifiedBy()
    {
        return modifiedBy;
    }

    public void setModifiedBy(long modifiedBy)
    {
        this.modifiedBy = modifiedBy;
    }

    public DateTime getModifiedOn()
    {
        return modifiedOn;
    }

    public void setModifiedOn(DateTime modifiedOn)
    {
        this.modifiedOn = modifiedOn;
    }

    public String getCreatedByFirstName()
    {
        return createdByFirstName;
    }

    public void setCreatedByFirstName(String createdByFirstName)
    {
        this.createdByFirstName = createdByFirstName;
    }

    public List<NoteTag> getTags()
    {
        return tags;
    }

    public void setTags(List<NoteTag> tags)
    {
        this.tags = tags;
    }

    /**
     * The note's text.
     */
    @Override
    public String getText()
    {
        return note;
    }

    @Override
    public void convertFromSOAP(SoapObject obj)
    {
        // Reads id as a long and purchaseID as an int, matching the field types; each fallback is
        // 0, "" or false.
        this.id = SoapUtils.getPropertyAsLong(obj, "ID", 0);
        this.purchaseID = SoapUtils.getPropertyAsInteger(obj, "PurchaseID", 0);
        this.note = SoapUtils.getPropertyAsString(obj, "Note", "");
        this.title = SoapUtils.getPropertyAsString(obj, "Title", "");
        this.color = SoapUtils.getPropertyAsString(obj, "Color", "");
        this.pinned = SoapUtils.getPropertyAsBoolean(obj, "Pinned", false);
        this.taggedUsers = SoapUtils.getPropertyAsString(obj, "TaggedUsers", "");
        this.createdBy = SoapUtils.getPropertyAsLong(obj, "CreatedBy", 0);
        // No fallback is passed, so what createdOn holds for a missing CreatedOn depends on
        // SoapUtils.getPropertyAsDateTime; toSOAP copes with a null createdOn.
        this.createdOn = SoapUtils.getPropertyAsDateTime(obj, "CreatedOn");
    }

    /**
     * The note as the add and update web services take it.
     */
    @Override
    public SoapObject toSOAP()
    {
        // Built under WebServiceHelper.NAMESPACE with the element name PurchaseNote.
        SoapObject object = new SoapObject(WebServiceHelper.NAMESPACE, "PurchaseNote");
        object.addProperty("ID", this.id);
        object.addProperty("PurchaseID", this.purchaseID);
        object.addProperty("Note", this.note);
        object.addProperty("Title", this.title);
        object.addProperty("Color", this.color);
        object.addProperty("Pinned", this.pinned);
        object.addProperty("TaggedUsers", this.taggedUsers);
        object.addProperty("CreatedBy", this.createdBy);
        // A null createdOn is replaced by a newly constructed DateTime instead of being sent as
        // null; both cases go through toStringForVB_NET, so CreatedOn is always sent as a string.
        object.addProperty("CreatedOn", this.createdOn != null ? this.createdOn.toStringForVB_NET() : new DateTime().toStringForVB_NET());
        // ModifiedBy is sent but ModifiedOn is not, so a change to modifiedOn has no effect on the
        // request this builds.
        object.addProperty("ModifiedBy", this.modifiedBy);
        return object;
    }
}

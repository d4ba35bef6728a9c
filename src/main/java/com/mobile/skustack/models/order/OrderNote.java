/*
 * Holds one note attached to an order. convertFromSOAP fills it from a SOAP reply, and toSOAP
 * turns it back into a SOAP element for sending. The SOAP constructor runs convertFromSOAP and
 * logs any exception instead of throwing. If reading fails partway, the note keeps the fields read
 * so far and initial values for the rest. The copy constructor shares the three lists with its
 * source, so edits through one note show in the other. getText, from INote, returns the note body.
 */
package com.mobile.skustack.models.order;

import com.mobile.skustack.date.DateTime;
import com.mobile.skustack.helpers.WebServiceHelper;
import com.mobile.skustack.interfaces.soap.ISoapConvertable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.notes.NoteTag;
import com.mobile.skustack.models.ui.INote;
import com.mobile.skustack.utils.SoapUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import org.ksoap2.serialization.SoapObject;

/**
 * Order Note, read from the SOAP web service's answer.
 */
public class OrderNote implements INote, ISoapConvertable, Serializable
{
    private long id;
    private String note = "";
    private long orderID;
    private String color = "";
    private String title = "";
    private boolean pinned;
    /**
     * convertFromSOAP clears and refills this same list object rather than replacing it, so any
     * code holding a reference to it sees the new contents.
     */
    private List<String> usersToNotify = new ArrayList<>();
    private long modifiedBy;
    /**
     * toSOAP sends the current time in its place while this is null.
     */
    private DateTime auditDate;
    private long createdBy;
    private DateTime createdOn;
    private DateTime modifiedOn;
    private String createdByFirstName = "";
    private String taggedUsers = "";
    /**
     * Filled with one NoteTag per child element of the Tags list in the reply.
     */
    private List<NoteTag> tags = new ArrayList<>();
    private List<String> userNamesToNotify = new ArrayList<>();

    public OrderNote(SoapObject obj)
    {
        try
        {
            convertFromSOAP(obj);
        }
        catch (Exception e)
        {
            Trace.printStackTrace(getClass(), e);
        }
    }

    public OrderNote()
    {
    }

    /**
     * A null source returns early, leaving the initial values: empty strings, zero ids, false,
     * null dates and fresh empty lists.
     */
    public OrderNote(OrderNote in)
    {
        if (in == null)
        {
            return;
        }
        this.id = in.id;
        this.note = in.note;
        this.orderID = in.orderID;
        this.color = in.color;
        this.title = in.title;
        this.pinned = in.pinned;
        this.usersToNotify = in.usersToNotify;
        this.modifiedBy = in.modifiedBy;
        this.auditDate = in.auditDate;
        this.createdBy = in.createdBy;
        this.createdOn = in.createdOn;
        this.modifiedOn = in.modifiedOn;
        this.createdByFirstName = in.createdByFirstName;
        this.taggedUsers = in.taggedUsers;
        this.tags = in.tags;
        this.userNamesToNotify = in.userNamesToNotify;
    }

    @Override
    public void convertFromSOAP(SoapObject obj)
    {
        // Each scalar field is overwritten on every call, with 0, empty text or false passed as
        // the fallback for each element.
        this.id = SoapUtils.getPropertyAsLong(obj, "ID", 0);
        this.note = SoapUtils.getPropertyAsString(obj, "Note", "");
        this.orderID = SoapUtils.getPropertyAsLong(obj, "OrderID", 0);
        this.color = SoapUtils.getPropertyAsString(obj, "Color", "");
        this.title = SoapUtils.getPropertyAsString(obj, "Title", "");
        this.pinned = SoapUtils.getPropertyAsBoolean(obj, "Pinned", false);
        // The list fields are touched only when the element is present and resolves to a
        // SoapObject. Otherwise they keep their earlier contents, so a second call does not wipe a
        // list that the second reply omits.
        if (SoapUtils.hasProperty(obj, "UsersToNotify")) {
            SoapObject list = SoapUtils.getPropertyAsSoapObject(obj, "UsersToNotify");
            if (list != null) {
                this.usersToNotify.clear();
                this.usersToNotify.addAll(SoapUtils.getPropertyAsStringList(list));
            }
        }
        this.modifiedBy = SoapUtils.getPropertyAsLong(obj, "ModifiedBy", 0);
        // No fallback is passed for the three dates, unlike the scalar fields above.
        this.auditDate = SoapUtils.getPropertyAsDateTime(obj, "AuditDate");
        this.createdBy = SoapUtils.getPropertyAsLong(obj, "CreatedBy", 0);
        this.createdOn = SoapUtils.getPropertyAsDateTime(obj, "CreatedOn");
        this.modifiedOn = SoapUtils.getPropertyAsDateTime(obj, "ModifiedOn");
        this.createdByFirstName = SoapUtils.getPropertyAsString(obj, "CreatedByFirstName", "");
        this.taggedUsers = SoapUtils.getPropertyAsString(obj, "TaggedUsers", "");
        if (SoapUtils.hasProperty(obj, "Tags")) {
            SoapObject list = SoapUtils.getPropertyAsSoapObject(obj, "Tags");
            if (list != null) {
                this.tags.clear();
                // Each child is cast to SoapObject and wrapped in a NoteTag. A child of another
                // type throws ClassCastException, which the SOAP constructor logs. The tags read
                // before that child stay in the list, and UserNamesToNotify is not read.
                for (int i = 0, n = list.getPropertyCount(); i < n; i++) {
                    this.tags.add(new NoteTag((SoapObject) list.getProperty(i)));
                }
            }
        }
        if (SoapUtils.hasProperty(obj, "UserNamesToNotify")) {
            SoapObject list = SoapUtils.getPropertyAsSoapObject(obj, "UserNamesToNotify");
            if (list != null) {
                this.userNamesToNotify.clear();
                this.userNamesToNotify.addAll(SoapUtils.getPropertyAsStringList(list));
            }
        }
    }

    /**
     * Sends only ID, OrderID, Note, Title, Color, Pinned, UsersToNotify, CreatedBy, ModifiedBy and
     * AuditDate. CreatedOn, ModifiedOn, CreatedByFirstName, TaggedUsers, Tags and
     * UserNamesToNotify are not written.
     */
    @Override
    public SoapObject toSOAP()
    {
        SoapObject object = new SoapObject(WebServiceHelper.NAMESPACE, "OrderNote");
        object.addProperty("ID", this.id);
        object.addProperty("OrderID", this.orderID);
        object.addProperty("Note", this.note);
        object.addProperty("Title", this.title);
        object.addProperty("Color", this.color);
        object.addProperty("Pinned", this.pinned);
        object.addProperty("UsersToNotify", this.usersToNotify);
        object.addProperty("CreatedBy", this.createdBy);
        object.addProperty("ModifiedBy", this.modifiedBy);
        // A note without an audit date is sent with the time of this call, formatted by
        // toStringForVB_NET like a stored date.
        object.addProperty("AuditDate", this.auditDate != null ? this.auditDate.toStringForVB_NET() : new DateTime().toStringForVB_NET());
        return object;
    }

    public long getId()
    {
        return id;
    }

    public void setId(long id)
    {
        this.id = id;
    }

    public void setNote(String note)
    {
        this.note = note;
    }

    public void setOrderID(long orderID)
    {
        this.orderID = orderID;
    }

    public String getColor()
    {
        return color;
    }

    public void setColor(String color)
    {
        this.color = color;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public boolean isPinned()
    {
        return pinned;
    }

    public void setPinned(boolean pinned)
    {
        this.pinned = pinned;
    }

    /**
     * Stores the caller's list itself, so a later convertFromSOAP clears and refills that same
     * list.
     */
    public void setUsersToNotify(List<String> usersToNotify)
    {
        this.usersToNotify = usersToNotify;
    }

    public long getModifiedBy()
    {
        return modifiedBy;
    }

    public void setModifiedBy(long modifiedBy)
    {
        this.modifiedBy = modifiedBy;
    }

    public void setAuditDate(DateTime auditDate)
    {
        this.auditDate = auditDate;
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

    public String getTaggedUsers()
    {
        return taggedUsers;
    }

    public void setTaggedUsers(String taggedUsers)
    {
        this.taggedUsers = taggedUsers;
    }

    public List<NoteTag> getTags()
    {
        return tags;
    }

    /**
     * Stores the caller's list itself, so a later convertFromSOAP that finds Tags clears and
     * refills it.
     */
    public void setTags(List<NoteTag> tags)
    {
        this.tags = tags;
    }

    public List<String> getUserNamesToNotify()
    {
        return userNamesToNotify;
    }

    /**
     * Stores the caller's list itself, so a later convertFromSOAP that finds UserNamesToNotify
     * clears and refills it.
     */
    public void setUserNamesToNotify(List<String> userNamesToNotify)
    {
        this.userNamesToNotify = userNamesToNotify;
    }

    /**
     * The note's text.
     */
    @Override
    public String getText()
    {
        return note;
    }
}

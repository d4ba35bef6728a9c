/*
 * Holds one RMA note as the SOAP web service returns it, and turns it back into a SoapObject for
 * sending. The SoapObject constructor fills the fields through convertFromSOAP and logs any
 * exception instead of throwing it. toSOAP writes a subset of the fields under the service
 * namespace. Text fields start as empty strings and the two lists as empty lists, and getText
 * exposes the Note property to the INote notes grid.
 */
package com.mobile.skustack.models.rma;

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
 * RMA Note, read from the SOAP web service's answer.
 */
public class RMANote implements INote, ISoapConvertable, Serializable
{
    private long id;
    private boolean pinned;
    private String note = "";
    private long modifiedBy;
    private DateTime modifiedOn;
    private String color = "";
    private String title = "";
    private List<NoteTag> tags = new ArrayList<>();
    private DateTime createdOn;
    private long createdBy;
    private String taggedUsers = "";
    private List<String> userNamesToNotify = new ArrayList<>();
    private long rmaid;
    private String createdByFirstName = "";

    public RMANote(SoapObject obj)
    {
        try
        {
            // convertFromSOAP sets the fields one after another, so if it throws midway the
            // earlier fields keep the values already read and the later ones keep their defaults.
            convertFromSOAP(obj);
        }
        catch (Exception e)
        {
            // The exception is logged and swallowed, so callers get an object back even from a
            // malformed SoapObject and cannot tell that reading failed.
            Trace.printStackTrace(getClass(), e);
        }
    }

    public RMANote(RMANote in)
    {
        if (in == null)
        {
            // A null source leaves every field at its declared default, the same as the empty
            // constructor.
            return;
        }
        // This is a shallow copy: the tags and userNamesToNotify lists and the DateTime objects
        // are shared with the source, so clearing or filling a list in one note, as
        // convertFromSOAP does, also changes the other.
        this.id = in.id;
        this.pinned = in.pinned;
        this.note = in.note;
        this.modifiedBy = in.modifiedBy;
        this.modifiedOn = in.modifiedOn;
        this.color = in.color;
        this.title = in.title;
        this.tags = in.tags;
        this.createdOn = in.createdOn;
        this.createdBy = in.createdBy;
        this.taggedUsers = in.taggedUsers;
        this.userNamesToNotify = in.userNamesToNotify;
        this.rmaid = in.rmaid;
        this.createdByFirstName = in.createdByFirstName;
    }

    public RMANote()
    {
    }

    @Override
    public void convertFromSOAP(SoapObject obj)
    {
        this.id = SoapUtils.getPropertyAsLong(obj, "ID", 0);
        this.pinned = SoapUtils.getPropertyAsBoolean(obj, "Pinned", false);
        this.note = SoapUtils.getPropertyAsString(obj, "Note", "");
        this.modifiedBy = SoapUtils.getPropertyAsLong(obj, "ModifiedBy", 0);
        this.modifiedOn = SoapUtils.getPropertyAsDateTime(obj, "ModifiedOn");
        this.color = SoapUtils.getPropertyAsString(obj, "Color", "");
        this.title = SoapUtils.getPropertyAsString(obj, "Title", "");
        // Tags are replaced only when the property exists and comes back as a non-null SoapObject;
        // otherwise the list keeps whatever it held, which matters when an already filled note is
        // converted again.
        if (SoapUtils.hasProperty(obj, "Tags")) {
            SoapObject list = SoapUtils.getPropertyAsSoapObject(obj, "Tags");
            if (list != null) {
                // The list is cleared first so that converting twice does not append the same tags
                // a second time.
                this.tags.clear();
                for (int i = 0, n = list.getPropertyCount(); i < n; i++) {
                    // Each child of Tags is cast to SoapObject, so any other element type throws
                    // ClassCastException; the SoapObject constructor catches it, keeping the tags
                    // read so far and leaving the later fields at their defaults.
                    this.tags.add(new NoteTag((SoapObject) list.getProperty(i)));
                }
            }
        }
        this.createdOn = SoapUtils.getPropertyAsDateTime(obj, "CreatedOn");
        this.createdBy = SoapUtils.getPropertyAsLong(obj, "CreatedBy", 0);
        this.taggedUsers = SoapUtils.getPropertyAsString(obj, "TaggedUsers", "");
        if (SoapUtils.hasProperty(obj, "UserNamesToNotify")) {
            SoapObject list = SoapUtils.getPropertyAsSoapObject(obj, "UserNamesToNotify");
            if (list != null) {
                // The list is cleared and refilled in place, so a list shared through the copy
                // constructor changes too.
                this.userNamesToNotify.clear();
                this.userNamesToNotify.addAll(SoapUtils.getPropertyAsStringList(list));
            }
        }
        this.rmaid = SoapUtils.getPropertyAsLong(obj, "RMAID", 0);
        this.createdByFirstName = SoapUtils.getPropertyAsString(obj, "CreatedByFirstName", "");
    }

    @Override
    public SoapObject toSOAP()
    {
        // Only these ten properties are written, in this order; the tags, the notify list,
        // ModifiedOn and CreatedByFirstName are not sent.
        SoapObject object = new SoapObject(WebServiceHelper.NAMESPACE, "RMANote");
        object.addProperty("ID", this.id);
        object.addProperty("RMAID", this.rmaid);
        object.addProperty("Note", this.note);
        object.addProperty("Title", this.title);
        object.addProperty("Color", this.color);
        object.addProperty("Pinned", this.pinned);
        object.addProperty("TaggedUsers", this.taggedUsers);
        object.addProperty("CreatedBy", this.createdBy);
        // CreatedOn is never sent empty: a null value is replaced by a newly constructed DateTime,
        // formatted with toStringForVB_NET in the same way as a set value.
        object.addProperty("CreatedOn", this.createdOn != null ? this.createdOn.toStringForVB_NET() : new DateTime().toStringForVB_NET());
        object.addProperty("ModifiedBy", this.modifiedBy);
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

    public boolean isPinned()
    {
        return pinned;
    }

    public void setPinned(boolean pinned)
    {
        this.pinned = pinned;
    }

    public String getNote()
    {
        return note;
    }

    public void setNote(String note)
    {
        this.note = note;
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

    public List<NoteTag> getTags()
    {
        return tags;
    }

    public void setTags(List<NoteTag> tags)
    {
        this.tags = tags;
    }

    public DateTime getCreatedOn()
    {
        return createdOn;
    }

    public void setCreatedOn(DateTime createdOn)
    {
        this.createdOn = createdOn;
    }

    public long getCreatedBy()
    {
        return createdBy;
    }

    public void setCreatedBy(long createdBy)
    {
        this.createdBy = createdBy;
    }

    public String getTaggedUsers()
    {
        return taggedUsers;
    }

    public void setTaggedUsers(String taggedUsers)
    {
        this.taggedUsers = taggedUsers;
    }

    public List<String> getUserNamesToNotify()
    {
        return userNamesToNotify;
    }

    public void setUserNamesToNotify(List<String> userNamesToNotify)
    {
        this.userNamesToNotify = userNamesToNotify;
    }

    public void setRMAID(long rmaid)
    {
        this.rmaid = rmaid;
    }

    public String getCreatedByFirstName()
    {
        return createdByFirstName;
    }

    public void setCreatedByFirstName(String createdByFirstName)
    {
        this.createdByFirstName = createdByFirstName;
    }

    /**
     * The note's text.
     */
    @Override
    public String getText()
    {
        // INote's text is the Note property, so getText and getNote return the same string.
        return note;
    }
}

/*
 * Holds one product note, read from and written to SOAP objects. It carries text, title, colour,
 * pin state, creator and modifier IDs and times, tagged users, tags and user names to notify. A
 * note can be built empty, from a SOAP object (with errors logged and swallowed), or copied from
 * another note, and its text is also exposed through INote's getText. toSOAP sends the scalar
 * fields with dates formatted by DateTime.toStringForVB_NET, but not the tag or notify lists.
 */
package com.mobile.skustack.models.products.info;

import com.mobile.skustack.date.DateTime;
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
 * Product Note, read from the SOAP web service's answer.
 */
public class ProductNote implements INote, ISoapConvertable, Serializable
{
    private long id;
    private boolean pinned;
    private String note = "";
    private long modifiedBy;
    private DateTime modifiedOn;
    private String color = "";
    private String title = "";
    private DateTime createdOn;
    private long createdBy;
    private String createdByFirstName = "";
    /**
     * A single string rather than a list, and unlike the list fields it is both read and sent.
     */
    private String taggedUsers = "";
    private List<NoteTag> tags = new ArrayList<>();
    private List<String> userNamesToNotify = new ArrayList<>();

    /**
     * Exceptions during parsing are logged and swallowed, leaving fields not yet read at their
     * defaults.
     */
    public ProductNote(SoapObject obj)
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

    public ProductNote()
    {
    }

    /**
     * The copy is shallow: the tag and notify lists and the DateTime objects are shared with the
     * source, so changing a list through one note changes the other. A null source gives an empty
     * note.
     */
    public ProductNote(ProductNote in)
    {
        if (in == null)
        {
            return;
        }
        this.id = in.id;
        this.pinned = in.pinned;
        this.note = in.note;
        this.modifiedBy = in.modifiedBy;
        this.modifiedOn = in.modifiedOn;
        this.color = in.color;
        this.title = in.title;
        this.createdOn = in.createdOn;
        this.createdBy = in.createdBy;
        this.createdByFirstName = in.createdByFirstName;
        this.taggedUsers = in.taggedUsers;
        this.tags = in.tags;
        this.userNamesToNotify = in.userNamesToNotify;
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
        this.createdOn = SoapUtils.getPropertyAsDateTime(obj, "CreatedOn");
        this.createdBy = SoapUtils.getPropertyAsLong(obj, "CreatedBy", 0);
        this.createdByFirstName = SoapUtils.getPropertyAsString(obj, "CreatedByFirstName", "");
        this.taggedUsers = SoapUtils.getPropertyAsString(obj, "TaggedUsers", "");
        // Tags are replaced only when present and non-null. Each child is cast to SoapObject, so a
        // child of another type throws, and when called from the SOAP constructor the notify list
        // is then left unread.
        if (SoapUtils.hasProperty(obj, "Tags")) {
            SoapObject list = SoapUtils.getPropertyAsSoapObject(obj, "Tags");
            if (list != null) {
                this.tags.clear();
                for (int i = 0, n = list.getPropertyCount(); i < n; i++) {
                    this.tags.add(new NoteTag((SoapObject) list.getProperty(i)));
                }
            }
        }
        // Replaced wholesale with the nested object's string values; when the property is absent
        // the current list is kept.
        if (SoapUtils.hasProperty(obj, "UserNamesToNotify")) {
            SoapObject list = SoapUtils.getPropertyAsSoapObject(obj, "UserNamesToNotify");
            if (list != null) {
                this.userNamesToNotify.clear();
                this.userNamesToNotify.addAll(SoapUtils.getPropertyAsStringList(list));
            }
        }
    }

    /**
     * The object as the web service takes it in a call.
     */
    @Override
    public SoapObject toSOAP()
    {
        // The namespace and element name form the SOAP element the service receives. The tag and
        // notify lists are not added, so a note sent this way carries only its scalar fields.
        SoapObject soap = new SoapObject("http://api.warehouse-backend.example/", "ProductNote");
        soap.addProperty("ID", id);
        soap.addProperty("Pinned", pinned);
        soap.addProperty("Note", note);
        soap.addProperty("ModifiedBy", modifiedBy);
        // modifiedOn and createdOn can be null, either before parsing or after copying a note that
        // had none, and a null date is sent as an empty string.
        soap.addProperty("ModifiedOn", modifiedOn != null ? modifiedOn.toStringForVB_NET() : "");
        soap.addProperty("Color", color);
        soap.addProperty("Title", title);
        soap.addProperty("CreatedOn", createdOn != null ? createdOn.toStringForVB_NET() : "");
        soap.addProperty("CreatedBy", createdBy);
        soap.addProperty("CreatedByFirstName", createdByFirstName);
        soap.addProperty("TaggedUsers", taggedUsers);
        return soap;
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
     * Stores the list itself, not a copy. Passing null here makes a later convertFromSOAP that
     * finds Tags throw a NullPointerException on clear.
     */
    public void setTags(List<NoteTag> tags)
    {
        this.tags = tags;
    }

    public List<String> getUserNamesToNotify()
    {
        return userNamesToNotify;
    }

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
        // Same value as getNote, so setNote changes both.
        return note;
    }
}

/*
 * Reads an RMA's notes and the note tag types from the SOAP reply. The Notes element is read
 * first, then TagTypes. Each child is cast to SoapObject and built into an RMANote or a
 * NoteTagSubType. Each list is replaced only when its element is present and non-null.
 */
package com.mobile.skustack.models.responses.rma;

import com.mobile.skustack.interfaces.soap.ISoapConvertable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.notes.NoteTagSubType;
import com.mobile.skustack.models.rma.RMANote;
import com.mobile.skustack.utils.SoapUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import org.ksoap2.serialization.SoapObject;

/**
 * RMA Get Notes Response, read from the SOAP web service's answer.
 */
public class RMA_GetNotes_Response implements ISoapConvertable, Serializable
{
    private List<RMANote> notes = new ArrayList<>();
    private List<NoteTagSubType> tagTypes = new ArrayList<>();

    public RMA_GetNotes_Response()
    {
    }

    public RMA_GetNotes_Response(SoapObject obj)
    {
        // Errors are logged and not rethrown; a failure while reading notes means the tag types
        // are never read.
        try
        {
            convertFromSOAP(obj);
        }
        catch (Exception e)
        {
            Trace.printStackTrace(getClass(), e);
        }
    }

    @Override
    public void convertFromSOAP(SoapObject obj)
    {
        if (SoapUtils.hasProperty(obj, "Notes")) {
            SoapObject list = SoapUtils.getPropertyAsSoapObject(obj, "Notes");
            if (list != null) {
                // Each list is cleared on its own, so a reply carrying only Notes leaves tagTypes
                // as it was.
                this.notes.clear();
                for (int i = 0, n = list.getPropertyCount(); i < n; i++) {
                    this.notes.add(new RMANote((SoapObject) list.getProperty(i)));
                }
            }
        }
        if (SoapUtils.hasProperty(obj, "TagTypes")) {
            SoapObject list = SoapUtils.getPropertyAsSoapObject(obj, "TagTypes");
            if (list != null) {
                this.tagTypes.clear();
                for (int i = 0, n = list.getPropertyCount(); i < n; i++) {
                    this.tagTypes.add(new NoteTagSubType((SoapObject) list.getProperty(i)));
                }
            }
        }
    }

    @Override
    public SoapObject toSOAP()
    {
        return null;
    }

    public List<RMANote> getNotes()
    {
        return notes;
    }

    /**
     * Replaces the list outright; a later convertFromSOAP clears and fills whatever list is set
     * here.
     */
    public void setNotes(List<RMANote> notes)
    {
        this.notes = notes;
    }

    public List<NoteTagSubType> getTagTypes()
    {
        return tagTypes;
    }

    /**
     * Same as setNotes, but for tagTypes.
     */
    public void setTagTypes(List<NoteTagSubType> tagTypes)
    {
        this.tagTypes = tagTypes;
    }
}

/*
 * Represents one submitted cycle count bin audit read from a SOAP reply. The SoapObject
 * constructor calls convertFromSOAP, which copies the header fields and rebuilds the item list by
 * constructing a CycleCountBinAuditItem from each child of Items. It also maps the Status text
 * onto the CycleCountBinAuditStatus enum. Exceptions in that read are logged through Trace, not
 * thrown.
 */
package com.mobile.skustack.models.cyclecount;

import com.mobile.skustack.date.DateTime;
import com.mobile.skustack.enums.CycleCountBinAuditStatus;
import com.mobile.skustack.interfaces.soap.ISoapConvertable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.utils.SoapUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import org.ksoap2.serialization.SoapObject;

/**
 * Cycle Count Bin Audit, read from the SOAP web service's answer.
 */
public class CycleCountBinAudit implements ISoapConvertable, Serializable
{
    private int id;
    private String binName = "";
    private String submittedByUserName = "";
    private DateTime submittedOn;
    private int totalItems;
    /**
     * Starts as an empty list so getItems is non-null on a new object. convertFromSOAP clears and
     * refills this same list rather than replacing it, so a list passed to setItems must be
     * non-null and mutable if the object is converted again.
     */
    private List<CycleCountBinAuditItem> items = new ArrayList<>();
    private CycleCountBinAuditStatus status;
    private int binID;

    public CycleCountBinAudit()
    {
    }

    public CycleCountBinAudit(SoapObject obj)
    {
        try
        {
            convertFromSOAP(obj);
        }
        catch (Exception e)
        {
            // Everything read after a failure keeps its default. For example, a non-SoapObject
            // child in Items throws ClassCastException at the cast, which leaves status null and
            // binID 0.
            Trace.printStackTrace(getClass(), e);
        }
    }

    @Override
    public void convertFromSOAP(SoapObject obj)
    {
        this.id = SoapUtils.getPropertyAsInteger(obj, "ID", 0);
        this.binName = SoapUtils.getPropertyAsString(obj, "BinName", "");
        this.submittedByUserName = SoapUtils.getPropertyAsString(obj, "SubmittedByUserName", "");
        this.submittedOn = SoapUtils.getPropertyAsDateTime(obj, "SubmittedOn");
        this.totalItems = SoapUtils.getPropertyAsInteger(obj, "TotalItems", 0);
        // An absent or null Items property leaves the current list untouched, so converting again
        // without Items keeps the earlier items.
        if (SoapUtils.hasProperty(obj, "Items")) {
            SoapObject list = SoapUtils.getPropertyAsSoapObject(obj, "Items");
            if (list != null) {
                this.items.clear();
                for (int i = 0, n = list.getPropertyCount(); i < n; i++) {
                    this.items.add(new CycleCountBinAuditItem((SoapObject) list.getProperty(i)));
                }
            }
        }
        String statusValue = SoapUtils.getPropertyAsString(obj, "Status", "");
        // Matches the text to a constant name, ignoring case. Text that matches no name, including
        // the empty default, leaves status unchanged, which is null on a new object.
        for (CycleCountBinAuditStatus v : CycleCountBinAuditStatus.values()) {
            if (v.name().equalsIgnoreCase(statusValue)) {
                this.status = v;
            }
        }
        this.binID = SoapUtils.getPropertyAsInteger(obj, "BinID", 0);
    }

    @Override
    public SoapObject toSOAP()
    {
        return null;
    }

    public int getId()
    {
        return id;
    }

    public String getBinName()
    {
        return binName;
    }

    public void setBinName(String binName)
    {
        this.binName = binName;
    }

    public String getSubmittedByUserName()
    {
        return submittedByUserName;
    }

    public DateTime getSubmittedOn()
    {
        return submittedOn;
    }

    public void setSubmittedOn(DateTime submittedOn)
    {
        this.submittedOn = submittedOn;
    }

    public int getTotalItems()
    {
        return totalItems;
    }

    public List<CycleCountBinAuditItem> getItems()
    {
        return items;
    }

    public void setItems(List<CycleCountBinAuditItem> items)
    {
        this.items = items;
    }

    public CycleCountBinAuditStatus getStatus()
    {
        return status;
    }

    public int getBinID()
    {
        return binID;
    }
}

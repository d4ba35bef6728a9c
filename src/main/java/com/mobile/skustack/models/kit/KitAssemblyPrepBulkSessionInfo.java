/*
 * Summarizes a bulk kit assembly prep session as read from a SOAP reply: kit counts, who started
 * it, the FBA shipment and work order it serves, the kit parent product IDs as one string, title,
 * note and status. Only the assembled count and the status can change locally, and everything else
 * is fixed once convertFromSOAP has run.
 */
package com.mobile.skustack.models.kit;

import com.mobile.skustack.enums.KitAssemblyPrepSessionStatus;
import com.mobile.skustack.interfaces.soap.ISoapConvertable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.utils.SoapUtils;

import java.io.Serializable;
import org.ksoap2.serialization.SoapObject;

/**
 * Kit Assembly Prep Bulk Session Info, read from the SOAP web service's answer.
 */
public class KitAssemblyPrepBulkSessionInfo implements ISoapConvertable, Serializable
{
    private int qtyOfKits;
    private int qtyOfKitsAssembled;
    private long startedBy;
    private long fbaShipmentID;
    private long workOrderID;
    private String kitParentProductIds = "";
    private String title = "";
    private String note = "";
    private KitAssemblyPrepSessionStatus status;

    public KitAssemblyPrepBulkSessionInfo()
    {
    }

    public KitAssemblyPrepBulkSessionInfo(SoapObject obj)
    {
        // Errors while reading are logged through Trace and swallowed; later fields keep 0, "" or
        // a null status.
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
        this.qtyOfKits = SoapUtils.getPropertyAsInteger(obj, "QtyOfKits", 0);
        this.qtyOfKitsAssembled = SoapUtils.getPropertyAsInteger(obj, "QtyOfKitsAssembled", 0);
        this.startedBy = SoapUtils.getPropertyAsLong(obj, "StartedBy", 0);
        this.fbaShipmentID = SoapUtils.getPropertyAsLong(obj, "FBAShipmentID", 0);
        this.workOrderID = SoapUtils.getPropertyAsLong(obj, "WorkOrderID", 0);
        this.kitParentProductIds = SoapUtils.getPropertyAsString(obj, "KitParentProductIds", "");
        this.title = SoapUtils.getPropertyAsString(obj, "Title", "");
        this.note = SoapUtils.getPropertyAsString(obj, "Note", "");
        // The status arrives as a string and is matched to an enum constant by name, ignoring
        // case.
        String statusValue = SoapUtils.getPropertyAsString(obj, "Status", "");
        // Every constant is checked. A string that matches no name, including an empty or missing
        // Status, leaves status unchanged, which is null on a newly built object.
        for (KitAssemblyPrepSessionStatus v : KitAssemblyPrepSessionStatus.values()) {
            if (v.name().equalsIgnoreCase(statusValue)) {
                this.status = v;
            }
        }
    }

    @Override
    public SoapObject toSOAP()
    {
        return null;
    }

    public int getQtyOfKits()
    {
        return qtyOfKits;
    }

    public int getQtyOfKitsAssembled()
    {
        return qtyOfKitsAssembled;
    }

    public void setQtyOfKitsAssembled(int qtyOfKitsAssembled)
    {
        this.qtyOfKitsAssembled = qtyOfKitsAssembled;
    }

    public long getStartedBy()
    {
        return startedBy;
    }

    public long getFbaShipmentID()
    {
        return fbaShipmentID;
    }

    public long getWorkOrderID()
    {
        return workOrderID;
    }

    public String getKitParentProductIds()
    {
        return kitParentProductIds;
    }

    public String getTitle()
    {
        return title;
    }

    public String getNote()
    {
        return note;
    }

    public KitAssemblyPrepSessionStatus getStatus()
    {
        return status;
    }

    public void setStatus(KitAssemblyPrepSessionStatus status)
    {
        // Setting status here skips the name matching, so any constant, or null, can be stored.
        this.status = status;
    }
}

/*
 * Builds a kit assembly prep session from a ksoap2 SoapObject. The SoapObject constructor runs
 * convertFromSOAP, which copies scalar properties through SoapUtils with 0 or "" defaults. It
 * turns each child of "Items" into a KitAssemblyPrepItem and matches the "Status" text by name
 * against KitAssemblyPrepSessionStatus. Afterwards the object is read through getters, and only
 * the assembled qty and the status have setters.
 */
package com.mobile.skustack.models.kit;

import com.mobile.skustack.date.DateTime;
import com.mobile.skustack.enums.KitAssemblyPrepSessionStatus;
import com.mobile.skustack.interfaces.soap.ISoapConvertable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.utils.SoapUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import org.ksoap2.serialization.SoapObject;

/**
 * Kit Assembly Prep Session, read from the SOAP web service's answer.
 */
public class KitAssemblyPrepSession implements ISoapConvertable, Serializable
{
    private int kitParentProductId;
    private int id;
    /**
     * Starts empty and is refilled only in convertFromSOAP when "Items" is present and non-null.
     * getItems hands out this same list, so changes made by callers show up here.
     */
    private List<KitAssemblyPrepItem> items = new ArrayList<>();
    private int qtyOfKits;
    private int qtyOfKitsAssembled;
    private long startedBy;
    private long fbaShipmentID;
    private long workOrderID;
    /**
     * Stays null until a "Status" value matches a constant's name or setStatus is called.
     */
    private KitAssemblyPrepSessionStatus status;
    private int qtyOfKitsPicked;
    private DateTime startedOn;
    private String startedByUserName = "";

    public KitAssemblyPrepSession()
    {
    }

    public KitAssemblyPrepSession(SoapObject obj)
    {
        // Any exception in convertFromSOAP is logged and swallowed, so the object can be left
        // part-filled. Fields read before the failure keep their values, and later ones keep their
        // defaults.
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
        this.kitParentProductId = SoapUtils.getPropertyAsInteger(obj, "KitParentProductId", 0);
        this.id = SoapUtils.getPropertyAsInteger(obj, "ID", 0);
        if (SoapUtils.hasProperty(obj, "Items")) {
            SoapObject list = SoapUtils.getPropertyAsSoapObject(obj, "Items");
            if (list != null) {
                // Cleared only inside this branch, so when "Items" is absent or null the list
                // keeps whatever it held before.
                this.items.clear();
                for (int i = 0, n = list.getPropertyCount(); i < n; i++) {
                    // Each child is cast to SoapObject. A child of another type throws
                    // ClassCastException, which ends the conversion with only the items read so
                    // far.
                    this.items.add(new KitAssemblyPrepItem((SoapObject) list.getProperty(i)));
                }
            }
        }
        this.qtyOfKits = SoapUtils.getPropertyAsInteger(obj, "QtyOfKits", 0);
        this.qtyOfKitsAssembled = SoapUtils.getPropertyAsInteger(obj, "QtyOfKitsAssembled", 0);
        this.startedBy = SoapUtils.getPropertyAsLong(obj, "StartedBy", 0);
        this.fbaShipmentID = SoapUtils.getPropertyAsLong(obj, "FBAShipmentID", 0);
        this.workOrderID = SoapUtils.getPropertyAsLong(obj, "WorkOrderID", 0);
        String statusValue = SoapUtils.getPropertyAsString(obj, "Status", "");
        // The name match ignores case and has no break, but enum names are unique, so at most one
        // constant matches. If nothing matches, including the "" default for a missing property,
        // status keeps its previous value.
        for (KitAssemblyPrepSessionStatus v : KitAssemblyPrepSessionStatus.values()) {
            if (v.name().equalsIgnoreCase(statusValue)) {
                this.status = v;
            }
        }
        this.qtyOfKitsPicked = SoapUtils.getPropertyAsInteger(obj, "QtyOfKitsPicked", 0);
        this.startedOn = SoapUtils.getPropertyAsDateTime(obj, "StartedOn");
        this.startedByUserName = SoapUtils.getPropertyAsString(obj, "StartedByUserName", "");
    }

    @Override
    public SoapObject toSOAP()
    {
        return null;
    }

    public int getKitParentProductId()
    {
        return kitParentProductId;
    }

    public int getId()
    {
        return id;
    }

    public List<KitAssemblyPrepItem> getItems()
    {
        return items;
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

    public KitAssemblyPrepSessionStatus getStatus()
    {
        return status;
    }

    public void setStatus(KitAssemblyPrepSessionStatus status)
    {
        this.status = status;
    }

    public int getQtyOfKitsPicked()
    {
        return qtyOfKitsPicked;
    }

    public DateTime getStartedOn()
    {
        return startedOn;
    }

    public String getStartedByUserName()
    {
        return startedByUserName;
    }
}

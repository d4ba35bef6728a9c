/*
 * Holds one row of the pick list listing read from a SOAP reply: quantities, item count, title,
 * rush flag, generation date and a picked status. convertFromSOAP reads the status as text and
 * matches it to a PickListPickedStatus constant by name, ignoring case. updatePickListPickedStatus
 * can instead derive the status locally, for example after setQtyPicked changes the count. The
 * SOAP constructor logs failures rather than throwing.
 */
package com.mobile.skustack.models.picklist;

import com.mobile.skustack.date.DateTime;
import com.mobile.skustack.enums.PickListPickedStatus;
import com.mobile.skustack.interfaces.soap.ISoapConvertable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.utils.SoapUtils;

import java.io.Serializable;
import org.ksoap2.serialization.SoapObject;

/**
 * Pick Lists Get List Item, read from the SOAP web service's answer.
 */
public class PickLists_GetList_Item implements ISoapConvertable, Serializable
{
    private int qtyPicked;
    private int pickListID;
    private int qty;
    private int itemCount;
    private PickListPickedStatus pickListPickedStatus;
    private String picklistTitle = "";
    private boolean rushed;
    private DateTime generatedOn;

    public PickLists_GetList_Item()
    {
    }

    public PickLists_GetList_Item(SoapObject obj)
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

    @Override
    public void convertFromSOAP(SoapObject obj)
    {
        this.qtyPicked = SoapUtils.getPropertyAsInteger(obj, "QtyPicked", 0);
        this.pickListID = SoapUtils.getPropertyAsInteger(obj, "PickListID", 0);
        this.qty = SoapUtils.getPropertyAsInteger(obj, "Qty", 0);
        this.itemCount = SoapUtils.getPropertyAsInteger(obj, "ItemCount", 0);
        String pickListPickedStatusValue = SoapUtils.getPropertyAsString(obj, "PickListPickedStatus", "");
        // Scans every constant without stopping early. With no match, the field keeps its earlier
        // value, which is null for a new item, so getPickListPickedStatus can return null.
        for (PickListPickedStatus v : PickListPickedStatus.values()) {
            if (v.name().equalsIgnoreCase(pickListPickedStatusValue)) {
                this.pickListPickedStatus = v;
            }
        }
        this.picklistTitle = SoapUtils.getPropertyAsString(obj, "PicklistTitle", "");
        this.rushed = SoapUtils.getPropertyAsBoolean(obj, "Rushed", false);
        this.generatedOn = SoapUtils.getPropertyAsDateTime(obj, "GeneratedOn");
    }

    @Override
    public SoapObject toSOAP()
    {
        return null;
    }

    public int getQtyPicked()
    {
        return qtyPicked;
    }

    public void setQtyPicked(int qtyPicked)
    {
        this.qtyPicked = qtyPicked;
    }

    public int getPickListID()
    {
        return pickListID;
    }

    public int getQty()
    {
        return qty;
    }

    public int getItemCount()
    {
        return itemCount;
    }

    public PickListPickedStatus getPickListPickedStatus()
    {
        return pickListPickedStatus;
    }

    public String getPicklistTitle()
    {
        return picklistTitle;
    }

    public boolean isRushed()
    {
        return rushed;
    }

    public DateTime getGeneratedOn()
    {
        return generatedOn;
    }

    /**
     * Sets the picked status from qtyPicked against qty.
     */
    public void updatePickListPickedStatus()
    {
        // Checked in this order: qtyPicked of 0 or less gives ZeroPicked, below qty gives
        // PartialPicked, equal gives FullyPicked, above gives OverPicked. With qty 10, a count of
        // 0 gives ZeroPicked, 4 gives PartialPicked, 10 gives FullyPicked and 12 gives OverPicked.
        // With qty 0 and qtyPicked 0, the first test wins and the result is ZeroPicked.
        if (qtyPicked <= 0)
        {
            pickListPickedStatus = PickListPickedStatus.ZeroPicked;
        }
        else if (qtyPicked < qty)
        {
            pickListPickedStatus = PickListPickedStatus.PartialPicked;
        }
        else if (qtyPicked == qty)
        {
            pickListPickedStatus = PickListPickedStatus.FullyPicked;
        }
        else
        {
            pickListPickedStatus = PickListPickedStatus.OverPicked;
        }
    }
}

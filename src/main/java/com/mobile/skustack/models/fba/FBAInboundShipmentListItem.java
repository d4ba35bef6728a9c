/*
 * One FBA inbound shipment row from a SOAP reply. The SoapObject constructor runs convertFromSOAP,
 * which copies the ID, unit and item counts, status, creation date, API version and inbound plan
 * ID through SoapUtils, with 0 or an empty string given as the fallback. Exceptions are logged
 * through Trace, so a failed read leaves the later fields at their defaults.
 */
package com.mobile.skustack.models.fba;

import com.mobile.skustack.date.DateTime;
import com.mobile.skustack.interfaces.soap.ISoapConvertable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.utils.SoapUtils;

import java.io.Serializable;
import org.ksoap2.serialization.SoapObject;

/**
 * FBA Inbound Shipment List Item, read from the SOAP web service's answer.
 */
public class FBAInboundShipmentListItem implements ISoapConvertable, Serializable
{
    private int id;
    private int numUnits;
    private int numUnitsPicked;
    private int numItems;
    private String status = "";
    private DateTime createdOn;
    private String apiVersion = "";
    private String inboundPlanID = "";

    public FBAInboundShipmentListItem()
    {
    }

    public FBAInboundShipmentListItem(SoapObject obj)
    {
        try
        {
            convertFromSOAP(obj);
        }
        catch (Exception e)
        {
            // For example, if the NumItems read throws, id and both unit counts are set while
            // status, apiVersion and inboundPlanID stay empty.
            Trace.printStackTrace(getClass(), e);
        }
    }

    @Override
    public void convertFromSOAP(SoapObject obj)
    {
        this.id = SoapUtils.getPropertyAsInteger(obj, "ID", 0);
        this.numUnits = SoapUtils.getPropertyAsInteger(obj, "NumUnits", 0);
        this.numUnitsPicked = SoapUtils.getPropertyAsInteger(obj, "NumUnitsPicked", 0);
        this.numItems = SoapUtils.getPropertyAsInteger(obj, "NumItems", 0);
        this.status = SoapUtils.getPropertyAsString(obj, "Status", "");
        this.createdOn = SoapUtils.getPropertyAsDateTime(obj, "CreatedOn");
        this.apiVersion = SoapUtils.getPropertyAsString(obj, "APIVersion", "");
        this.inboundPlanID = SoapUtils.getPropertyAsString(obj, "InboundPlanID", "");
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

    public int getNumUnits()
    {
        return numUnits;
    }

    public int getNumUnitsPicked()
    {
        return numUnitsPicked;
    }

    /**
     * Overwrites only the local picked count. numUnits is untouched, so the two can differ from
     * what the service last sent.
     */
    public void setNumUnitsPicked(int numUnitsPicked)
    {
        this.numUnitsPicked = numUnitsPicked;
    }

    public int getNumItems()
    {
        return numItems;
    }

    public String getStatus()
    {
        return status;
    }

    public DateTime getCreatedOn()
    {
        return createdOn;
    }

    /**
     * Returns the APIVersion text as the service sent it, or the empty fallback.
     */
    public String getAPIVersion()
    {
        return apiVersion;
    }

    public String getInboundPlanID()
    {
        return inboundPlanID;
    }
}

/*
 * Holds one row of a shipment list read from a ksoap2 SoapObject: its ID, status text, unit and
 * item counts, and creation date. The SoapObject constructor runs convertFromSOAP and traces any
 * exception, leaving unread fields at 0, "" or null. Only the picked-unit count has a setter, so
 * it is the one field that can change after loading.
 */
package com.mobile.skustack.models.wfs;

import com.mobile.skustack.date.DateTime;
import com.mobile.skustack.interfaces.soap.ISoapConvertable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.utils.SoapUtils;

import java.io.Serializable;
import org.ksoap2.serialization.SoapObject;

/**
 * WFS Inbound Shipment List Item, read from the SOAP web service's answer.
 */
public class WFSInboundShipmentListItem implements ISoapConvertable, Serializable
{
    private int id;
    private String status = "";
    private int numUnits;
    private int numUnitsPicked;
    private int numItems;
    private DateTime createdOn;

    public WFSInboundShipmentListItem()
    {
    }

    public WFSInboundShipmentListItem(SoapObject obj)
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
        this.id = SoapUtils.getPropertyAsInteger(obj, "ID", 0);
        this.status = SoapUtils.getPropertyAsString(obj, "Status", "");
        this.numUnits = SoapUtils.getPropertyAsInteger(obj, "NumUnits", 0);
        // Read on its own and not checked against numUnits, so the service's value is kept as
        // sent.
        this.numUnitsPicked = SoapUtils.getPropertyAsInteger(obj, "NumUnitsPicked", 0);
        this.numItems = SoapUtils.getPropertyAsInteger(obj, "NumItems", 0);
        this.createdOn = SoapUtils.getPropertyAsDateTime(obj, "CreatedOn");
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

    public String getStatus()
    {
        return status;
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
     * Replaces the loaded count outright; any int, including a negative one, is stored.
     */
    public void setNumUnitsPicked(int numUnitsPicked)
    {
        this.numUnitsPicked = numUnitsPicked;
    }

    public int getNumItems()
    {
        return numItems;
    }

    public DateTime getCreatedOn()
    {
        return createdOn;
    }
}

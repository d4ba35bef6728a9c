/*
 * Holds one purchase order container read from a SOAP reply: its id, name, total quantity,
 * quantity received, item count, and created and shipped dates. The SOAP constructor runs
 * convertFromSOAP and logs failures instead of throwing. There are no setters, so the values
 * change only through another convertFromSOAP call.
 */
package com.mobile.skustack.models.po;

import com.mobile.skustack.date.DateTime;
import com.mobile.skustack.interfaces.soap.ISoapConvertable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.utils.SoapUtils;

import java.io.Serializable;
import org.ksoap2.serialization.SoapObject;

/**
 * PO Container, read from the SOAP web service's answer.
 */
public class POContainer implements ISoapConvertable, Serializable
{
    private long id;
    private int totalQty;
    private int totalQtyReceived;
    private int totalItems;
    private String containerName = "";
    private DateTime createdOn;
    private DateTime shippedOn;

    public POContainer()
    {
    }

    public POContainer(SoapObject obj)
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
        // 0 or empty text is passed as the fallback for each scalar element, and no fallback is
        // passed for the two dates. A failure partway keeps the fields read before it.
        this.id = SoapUtils.getPropertyAsLong(obj, "ID", 0);
        this.totalQty = SoapUtils.getPropertyAsInteger(obj, "TotalQty", 0);
        this.totalQtyReceived = SoapUtils.getPropertyAsInteger(obj, "TotalQtyReceived", 0);
        this.totalItems = SoapUtils.getPropertyAsInteger(obj, "TotalItems", 0);
        this.containerName = SoapUtils.getPropertyAsString(obj, "ContainerName", "");
        this.createdOn = SoapUtils.getPropertyAsDateTime(obj, "CreatedOn");
        this.shippedOn = SoapUtils.getPropertyAsDateTime(obj, "ShippedOn");
    }

    @Override
    public SoapObject toSOAP()
    {
        return null;
    }

    public long getId()
    {
        return id;
    }

    public int getTotalQty()
    {
        return totalQty;
    }

    public int getTotalQtyReceived()
    {
        return totalQtyReceived;
    }

    public int getTotalItems()
    {
        return totalItems;
    }

    public String getContainerName()
    {
        return containerName;
    }

    public DateTime getCreatedOn()
    {
        return createdOn;
    }

    public DateTime getShippedOn()
    {
        return shippedOn;
    }
}

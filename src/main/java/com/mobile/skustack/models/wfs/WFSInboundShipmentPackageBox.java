/*
 * Holds one box of a shipment read from a ksoap2 SoapObject and serves as a progress source,
 * reporting totalBoxQty as the target and totalBoxItems as the progress. Both counts start from
 * the service's answer and can then be raised or lowered by the increment methods. Equality and
 * hashing depend only on the box ID, so boxes with the same ID match in collections whatever their
 * counts.
 */
package com.mobile.skustack.models.wfs;

import com.mobile.skustack.interfaces.IProgressQtyProduct;
import com.mobile.skustack.interfaces.soap.ISoapConvertable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.utils.SoapUtils;

import java.io.Serializable;
import org.ksoap2.serialization.SoapObject;

/**
 * WFS Inbound Shipment Package Box, read from the SOAP web service's answer.
 */
public class WFSInboundShipmentPackageBox implements IProgressQtyProduct, ISoapConvertable, Serializable
{
    private long id;
    private String boxName = "";
    private int totalBoxItems;
    private int totalBoxQty;
    private long shipmentID;
    private String destinationFulfillmentCenter = "";

    public WFSInboundShipmentPackageBox()
    {
    }

    public WFSInboundShipmentPackageBox(SoapObject obj)
    {
        try
        {
            // A read failure is traced, not thrown; fields after the failing property stay at 0 or
            // "".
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
        this.id = SoapUtils.getPropertyAsLong(obj, "ID", 0);
        this.boxName = SoapUtils.getPropertyAsString(obj, "BoxName", "");
        this.totalBoxItems = SoapUtils.getPropertyAsInteger(obj, "TotalBoxItems", 0);
        this.totalBoxQty = SoapUtils.getPropertyAsInteger(obj, "TotalBoxQty", 0);
        this.shipmentID = SoapUtils.getPropertyAsLong(obj, "ShipmentID", 0);
        this.destinationFulfillmentCenter = SoapUtils.getPropertyAsString(obj, "DestinationFulfillmentCenter", "");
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

    public String getBoxName()
    {
        return boxName;
    }

    public int getTotalBoxItems()
    {
        return totalBoxItems;
    }

    public int getTotalBoxQty()
    {
        return totalBoxQty;
    }

    public long getShipmentID()
    {
        return shipmentID;
    }

    public void setDestinationFulfillmentCenter(String destinationFulfillmentCenter)
    {
        this.destinationFulfillmentCenter = destinationFulfillmentCenter;
    }

    /**
     * Adds value to the target; a negative value lowers it, so 10 plus -2 gives 8.
     */
    public void incrementTotalBoxQty(int value)
    {
        this.totalBoxQty += value;
    }

    /**
     * Adds value to the progress count; starting at 3, incrementTotalBoxItems(2) makes getProgress
     * return 5.
     */
    public void incrementTotalBoxItems(int value)
    {
        this.totalBoxItems += value;
    }

    /**
     * The qty to reach, for the progress bar.
     */
    public int getTotal()
    {
        return totalBoxQty;
    }

    /**
     * The qty done so far, for the progress bar.
     */
    public int getProgress()
    {
        return totalBoxItems;
    }

    /**
     * Two boxes are the same box when their IDs match.
     */
    @Override
    public boolean equals(Object obj)
    {
        return obj instanceof WFSInboundShipmentPackageBox && ((WFSInboundShipmentPackageBox) obj).id == this.id;
    }

    @Override
    public int hashCode()
    {
        // Hashes the same id that equals compares, which keeps the equals/hashCode contract.
        // Long's hash folds the two 32-bit halves, so an id of 5 hashes to 5.
        return Long.valueOf(id).hashCode();
    }
}

/*
 * Holds one product line of a shipment package read from a ksoap2 SoapObject: its prepared,
 * remaining, total and to-pick quantities, its product ID and its package item ID. The SoapObject
 * constructor runs convertFromSOAP and traces any exception. copy overwrites every field from
 * another instance. Equality and hashing use only shipmentPackageItemID, so a refreshed line can
 * be found in a collection by ID and then updated in place.
 */
package com.mobile.skustack.models.wfs;

import com.mobile.skustack.interfaces.soap.ISoapConvertable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.utils.SoapUtils;

import java.io.Serializable;
import org.ksoap2.serialization.SoapObject;

/**
 * WFS Inbound Shipment Package Item, read from the SOAP web service's answer.
 */
public class WFSInboundShipmentPackageItem implements ISoapConvertable, Serializable
{
    private int qtyRemainingToPrepare;
    private int totalQty;
    private int qtyPrepared;
    private int walmartShipmentID;
    private String productID = "";
    private long shipmentPackageItemID;
    private int qtyToPick;

    public WFSInboundShipmentPackageItem()
    {
    }

    public WFSInboundShipmentPackageItem(SoapObject obj)
    {
        try
        {
            // A failure part way through leaves the later quantities at 0.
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
        // Each quantity is read separately; qtyRemainingToPrepare is not recomputed here from
        // totalQty and qtyPrepared.
        this.qtyRemainingToPrepare = SoapUtils.getPropertyAsInteger(obj, "QtyRemainingToPrepare", 0);
        this.totalQty = SoapUtils.getPropertyAsInteger(obj, "TotalQty", 0);
        this.qtyPrepared = SoapUtils.getPropertyAsInteger(obj, "QtyPrepared", 0);
        this.walmartShipmentID = SoapUtils.getPropertyAsInteger(obj, "WalmartShipmentID", 0);
        this.productID = SoapUtils.getPropertyAsString(obj, "ProductID", "");
        this.shipmentPackageItemID = SoapUtils.getPropertyAsLong(obj, "ShipmentPackageItemID", 0);
        this.qtyToPick = SoapUtils.getPropertyAsInteger(obj, "QtyToPick", 0);
    }

    @Override
    public SoapObject toSOAP()
    {
        return null;
    }

    public int getQtyRemainingToPrepare()
    {
        return qtyRemainingToPrepare;
    }

    public int getTotalQty()
    {
        return totalQty;
    }

    public int getQtyPrepared()
    {
        return qtyPrepared;
    }

    /**
     * Changing qtyPrepared does not update qtyRemainingToPrepare.
     */
    public void setQtyPrepared(int qtyPrepared)
    {
        this.qtyPrepared = qtyPrepared;
    }

    public int getWalmartShipmentID()
    {
        return walmartShipmentID;
    }

    public String getProductID()
    {
        return productID;
    }

    public long getShipmentPackageItemID()
    {
        return shipmentPackageItemID;
    }

    public int getQtyToPick()
    {
        return qtyToPick;
    }

    public void setQtyToPick(int qtyToPick)
    {
        this.qtyToPick = qtyToPick;
    }

    public void copy(WFSInboundShipmentPackageItem value)
    {
        // A null source is ignored and leaves this line unchanged.
        if (value == null) {
            return;
        }
        this.qtyRemainingToPrepare = value.qtyRemainingToPrepare;
        this.totalQty = value.totalQty;
        this.qtyPrepared = value.qtyPrepared;
        this.walmartShipmentID = value.walmartShipmentID;
        // The String reference is shared, not copied; Java strings are immutable.
        this.productID = value.productID;
        this.shipmentPackageItemID = value.shipmentPackageItemID;
        this.qtyToPick = value.qtyToPick;
    }

    /**
     * Two lines are the same package line when their package item IDs match.
     */
    @Override
    public boolean equals(Object obj)
    {
        // Because the quantity fields are ignored, contains, indexOf and remove on Java
        // collections match a line by ID alone.
        return obj instanceof WFSInboundShipmentPackageItem && ((WFSInboundShipmentPackageItem) obj).shipmentPackageItemID == this.shipmentPackageItemID;
    }

    @Override
    public int hashCode()
    {
        return Long.valueOf(shipmentPackageItemID).hashCode();
    }
}

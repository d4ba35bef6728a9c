/*
 * Holds one line of a shipment package as read from a SOAP reply. The SoapObject constructor, or a
 * later convertFromSOAP call, fills seven fields that screens read through getters, and only the
 * picked and prepared quantities can change afterwards. copy overwrites every field from another
 * line, while equals and hashCode rest on shipmentPackageItemID alone, so lines work as keys in
 * hash sets and maps.
 */
package com.mobile.skustack.models.fba;

import com.mobile.skustack.interfaces.soap.ISoapConvertable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.utils.SoapUtils;

import java.io.Serializable;
import org.ksoap2.serialization.SoapObject;

/**
 * FBA Inbound Shipment Package Item, read from the SOAP web service's answer.
 */
public class FBAInboundShipmentPackageItem implements ISoapConvertable, Serializable
{
    private int qtyRemainingToPrepare;
    private int totalQty;
    private int amazonShipmentID;
    private long shipmentPackageItemID;
    private int qtyPrepared;
    private String productID = "";
    private int qtyToPick;

    public FBAInboundShipmentPackageItem()
    {
    }

    public FBAInboundShipmentPackageItem(SoapObject obj)
    {
        // Any exception while reading is logged through Trace and swallowed, so the caller still
        // gets an object; fields read before the failing property hold their SOAP values and the
        // rest keep their initial 0 or "".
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
        this.qtyRemainingToPrepare = SoapUtils.getPropertyAsInteger(obj, "QtyRemainingToPrepare", 0);
        this.totalQty = SoapUtils.getPropertyAsInteger(obj, "TotalQty", 0);
        this.amazonShipmentID = SoapUtils.getPropertyAsInteger(obj, "AmazonShipmentID", 0);
        // The package item ID is the only value read as a long, and it is the one field that
        // equals and hashCode compare.
        this.shipmentPackageItemID = SoapUtils.getPropertyAsLong(obj, "ShipmentPackageItemID", 0);
        this.qtyPrepared = SoapUtils.getPropertyAsInteger(obj, "QtyPrepared", 0);
        this.productID = SoapUtils.getPropertyAsString(obj, "ProductID", "");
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

    public int getAmazonShipmentID()
    {
        return amazonShipmentID;
    }

    public long getShipmentPackageItemID()
    {
        return shipmentPackageItemID;
    }

    public int getQtyPrepared()
    {
        return qtyPrepared;
    }

    public void setQtyPrepared(int qtyPrepared)
    {
        this.qtyPrepared = qtyPrepared;
    }

    public String getProductID()
    {
        return productID;
    }

    public int getQtyToPick()
    {
        return qtyToPick;
    }

    public void setQtyToPick(int qtyToPick)
    {
        this.qtyToPick = qtyToPick;
    }

    public void copy(FBAInboundShipmentPackageItem value)
    {
        // A null source leaves every field as it was.
        if (value == null) {
            return;
        }
        this.qtyRemainingToPrepare = value.qtyRemainingToPrepare;
        this.totalQty = value.totalQty;
        this.amazonShipmentID = value.amazonShipmentID;
        this.shipmentPackageItemID = value.shipmentPackageItemID;
        this.qtyPrepared = value.qtyPrepared;
        this.productID = value.productID;
        this.qtyToPick = value.qtyToPick;
    }

    /**
     * Two lines are the same package line when their package item IDs match.
     */
    @Override
    public boolean equals(Object obj)
    {
        // Lines never filled from SOAP all have ID 0, so they count as equal to each other.
        return obj instanceof FBAInboundShipmentPackageItem && ((FBAInboundShipmentPackageItem) obj).shipmentPackageItemID == this.shipmentPackageItemID;
    }

    @Override
    public int hashCode()
    {
        // Long.hashCode folds the high and low 32 bits together, so ID 5 hashes to 5, which keeps
        // equal lines in the same hash bucket.
        return Long.valueOf(shipmentPackageItemID).hashCode();
    }
}

/*
 * One box of an FBA inbound shipment package, read from a SOAP reply by convertFromSOAP through
 * the SoapObject constructor and shown as progress through IProgressQtyProduct. getTotal reports
 * totalBoxQty and getProgress reports totalBoxItems, and the two increment methods let callers
 * adjust those counts locally. Boxes compare equal by ID alone, and hashCode is built from the
 * same ID, so boxes work as set or map keys.
 */
package com.mobile.skustack.models.fba;

import com.mobile.skustack.interfaces.IProgressQtyProduct;
import com.mobile.skustack.interfaces.soap.ISoapConvertable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.utils.SoapUtils;

import java.io.Serializable;
import org.ksoap2.serialization.SoapObject;

/**
 * FBA Inbound Shipment Package Box, read from the SOAP web service's answer.
 */
public class FBAInboundShipmentPackageBox implements IProgressQtyProduct, ISoapConvertable, Serializable
{
    /**
     * This is the only field equals and hashCode use. A box whose read failed keeps id 0 and
     * equals every other such box.
     */
    private long id;
    private String boxName = "";
    private long shipmentID;
    private String shipmentPackageID = "";
    private String destinationFulfillmentCenter = "";
    private int totalBoxItems;
    private int totalBoxQty;
    private boolean boxDimensFullyPopulated;
    private int totalWeightOfItems;
    private int packingOptionGroupID;

    public FBAInboundShipmentPackageBox()
    {
    }

    public FBAInboundShipmentPackageBox(SoapObject obj)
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
        this.id = SoapUtils.getPropertyAsLong(obj, "ID", 0);
        this.boxName = SoapUtils.getPropertyAsString(obj, "BoxName", "");
        this.shipmentID = SoapUtils.getPropertyAsLong(obj, "ShipmentID", 0);
        this.shipmentPackageID = SoapUtils.getPropertyAsString(obj, "ShipmentPackageID", "");
        this.destinationFulfillmentCenter = SoapUtils.getPropertyAsString(obj, "DestinationFulfillmentCenter", "");
        this.totalBoxItems = SoapUtils.getPropertyAsInteger(obj, "TotalBoxItems", 0);
        this.totalBoxQty = SoapUtils.getPropertyAsInteger(obj, "TotalBoxQty", 0);
        this.boxDimensFullyPopulated = SoapUtils.getPropertyAsBoolean(obj, "BoxDimensFullyPopulated", false);
        this.totalWeightOfItems = SoapUtils.getPropertyAsInteger(obj, "TotalWeightOfItems", 0);
        this.packingOptionGroupID = SoapUtils.getPropertyAsInteger(obj, "PackingOptionGroupID", 0);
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

    public long getShipmentID()
    {
        return shipmentID;
    }

    public String getShipmentPackageID()
    {
        return shipmentPackageID;
    }

    public String getDestinationFulfillmentCenter()
    {
        return destinationFulfillmentCenter;
    }

    public void setDestinationFulfillmentCenter(String destinationFulfillmentCenter)
    {
        this.destinationFulfillmentCenter = destinationFulfillmentCenter;
    }

    public int getTotalBoxItems()
    {
        return totalBoxItems;
    }

    public int getTotalBoxQty()
    {
        return totalBoxQty;
    }

    public boolean isBoxDimensFullyPopulated()
    {
        return boxDimensFullyPopulated;
    }

    public int getTotalWeightOfItems()
    {
        return totalWeightOfItems;
    }

    public int getPackingOptionGroupID()
    {
        return packingOptionGroupID;
    }

    public void incrementTotalBoxQty(int value)
    {
        // Adds value with no bounds check, so a negative value lowers the total: 10 plus -2 gives
        // 8.
        this.totalBoxQty += value;
    }

    public void incrementTotalBoxItems(int value)
    {
        // Raises the progress figure. With TotalBoxQty 10 and TotalBoxItems 4,
        // incrementTotalBoxItems(2) makes getProgress return 6 against getTotal's 10.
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
        // instanceof also rejects null, so equals(null) is false. A subclass instance with the
        // same id counts as equal.
        return obj instanceof FBAInboundShipmentPackageBox && ((FBAInboundShipmentPackageBox) obj).id == this.id;
    }

    @Override
    public int hashCode()
    {
        // Long.hashCode folds the high and low 32 bits together, so equal IDs give equal hashes,
        // as equals requires.
        return Long.valueOf(id).hashCode();
    }
}

/*
 * Represents one entry in a serial number's movement history, read from a SOAP answer: when it
 * changed, how it moved, the bin, and the purchase, order, RMA, credit memo, FBA shipment or
 * transfer request ids involved. convertFromSOAP matches the MovementType text against the
 * SerialMovementType constants; the other fields are direct reads with 0 or "" fallbacks.
 */
package com.mobile.skustack.models.po;

import com.mobile.skustack.date.DateTime;
import com.mobile.skustack.enums.SerialMovementType;
import com.mobile.skustack.interfaces.soap.ISoapConvertable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.utils.SoapUtils;

import java.io.Serializable;
import org.ksoap2.serialization.SoapObject;

/**
 * Purchase Item Receive Serial History, read from the SOAP web service's answer.
 */
public class PurchaseItemReceiveSerialHistory implements ISoapConvertable, Serializable
{
    private DateTime updatedOn;
    private SerialMovementType movementType;
    private int purchaseID;
    private int orderID;
    private int rmaID;
    private int creditMemoID;
    private int fbaShipmentID;
    private int warehouseTransferRequestID;
    private String binName = "";

    public PurchaseItemReceiveSerialHistory()
    {
    }

    /**
     * A failure while reading is logged through Trace and not rethrown, leaving later fields at
     * their defaults and updatedOn or movementType possibly null.
     */
    public PurchaseItemReceiveSerialHistory(SoapObject obj)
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
        // No fallback is passed here, so what updatedOn holds when UpdatedOn is absent depends on
        // SoapUtils.getPropertyAsDateTime.
        this.updatedOn = SoapUtils.getPropertyAsDateTime(obj, "UpdatedOn");
        String movementTypeValue = SoapUtils.getPropertyAsString(obj, "MovementType", "");
        // Compares the text to each constant's name ignoring case and does not stop at the first
        // hit, so the last match wins; when nothing matches, movementType keeps its previous
        // value, which is null on a fresh instance.
        for (SerialMovementType v : SerialMovementType.values()) {
            if (v.name().equalsIgnoreCase(movementTypeValue)) {
                this.movementType = v;
            }
        }
        this.purchaseID = SoapUtils.getPropertyAsInteger(obj, "PurchaseID", 0);
        this.orderID = SoapUtils.getPropertyAsInteger(obj, "OrderID", 0);
        this.rmaID = SoapUtils.getPropertyAsInteger(obj, "RMAID", 0);
        this.creditMemoID = SoapUtils.getPropertyAsInteger(obj, "CreditMemoID", 0);
        this.fbaShipmentID = SoapUtils.getPropertyAsInteger(obj, "FBAShipmentID", 0);
        this.warehouseTransferRequestID = SoapUtils.getPropertyAsInteger(obj, "WarehouseTransferRequestID", 0);
        this.binName = SoapUtils.getPropertyAsString(obj, "BinName", "");
    }

    @Override
    public SoapObject toSOAP()
    {
        return null;
    }

    public DateTime getUpdatedOn()
    {
        return updatedOn;
    }

    public void setUpdatedOn(DateTime updatedOn)
    {
        this.updatedOn = updatedOn;
    }

    public SerialMovementType getMovementType()
    {
        return movementType;
    }

    public int getPurchaseID()
    {
        return purchaseID;
    }

    public int getOrderID()
    {
        return orderID;
    }

    public int getRmaID()
    {
        return rmaID;
    }

    public int getCreditMemoID()
    {
        return creditMemoID;
    }

    public int getFbaShipmentID()
    {
        return fbaShipmentID;
    }

    public int getWarehouseTransferRequestID()
    {
        return warehouseTransferRequestID;
    }

    public String getBinName()
    {
        return binName;
    }
}

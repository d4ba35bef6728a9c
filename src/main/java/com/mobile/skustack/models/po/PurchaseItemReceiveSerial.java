/*
 * Models one serial number recorded against a received product, with where it sits (warehouse and
 * bin, by id and name) and the purchase, order, RMA, credit memo, transfer request and FBA
 * shipment ids it is tied to. Instances come from a SOAP answer through the SoapObject constructor
 * or convertFromSOAP, or are built locally from a receive id, product id and serial. Every field
 * but creditMemoReason also has a public setter, so values read from the server can be changed in
 * place.
 */
package com.mobile.skustack.models.po;

import com.mobile.skustack.interfaces.soap.ISoapConvertable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.utils.SoapUtils;

import java.io.Serializable;
import org.ksoap2.serialization.SoapObject;

/**
 * Purchase Item Receive Serial, read from the SOAP web service's answer.
 */
public class PurchaseItemReceiveSerial implements ISoapConvertable, Serializable
{
    /**
     * Starts as "" rather than null, as do the other String fields, so getters return a non-null
     * string until a setter stores null.
     */
    private String serialNumber = "";
    private String productID = "";
    private int warehouseID;
    private int binID;
    private int purchaseID;
    /**
     * Read from its own PurchaseReceiveID property and kept apart from purchaseItemReceiveID;
     * neither is derived from the other.
     */
    private int purchaseReceiveID;
    private String binName = "";
    private String warehouseName = "";
    private int orderID;
    private int orderItemID;
    private int rmaID;
    private int creditMemoID;
    private int warehouseTransferRequestID;
    private int fbaShipmentID;
    private String creditMemoReason = "";
    private int purchaseItemReceiveID;

    /**
     * Reads sixteen properties, passing 0 or "" as each fallback, so a field missing from the
     * answer gets that value instead of keeping what the instance held before.
     */
    @Override
    public void convertFromSOAP(SoapObject obj)
    {
        this.serialNumber = SoapUtils.getPropertyAsString(obj, "SerialNumber", "");
        this.productID = SoapUtils.getPropertyAsString(obj, "ProductID", "");
        this.warehouseID = SoapUtils.getPropertyAsInteger(obj, "WarehouseID", 0);
        this.binID = SoapUtils.getPropertyAsInteger(obj, "BinID", 0);
        this.purchaseID = SoapUtils.getPropertyAsInteger(obj, "PurchaseID", 0);
        this.purchaseReceiveID = SoapUtils.getPropertyAsInteger(obj, "PurchaseReceiveID", 0);
        this.binName = SoapUtils.getPropertyAsString(obj, "BinName", "");
        this.warehouseName = SoapUtils.getPropertyAsString(obj, "WarehouseName", "");
        this.orderID = SoapUtils.getPropertyAsInteger(obj, "OrderID", 0);
        this.orderItemID = SoapUtils.getPropertyAsInteger(obj, "OrderItemID", 0);
        // The property keys are RMAID here and FBAShipmentID below, in capitals, unlike the field
        // names, so a rename of the fields must leave these strings as they are.
        this.rmaID = SoapUtils.getPropertyAsInteger(obj, "RMAID", 0);
        this.creditMemoID = SoapUtils.getPropertyAsInteger(obj, "CreditMemoID", 0);
        this.warehouseTransferRequestID = SoapUtils.getPropertyAsInteger(obj, "WarehouseTransferRequestID", 0);
        this.fbaShipmentID = SoapUtils.getPropertyAsInteger(obj, "FBAShipmentID", 0);
        this.creditMemoReason = SoapUtils.getPropertyAsString(obj, "CreditMemoReason", "");
        this.purchaseItemReceiveID = SoapUtils.getPropertyAsInteger(obj, "PurchaseItemReceiveID", 0);
    }

    @Override
    public SoapObject toSOAP()
    {
        return null;
    }

    public String getSerialNumber()
    {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber)
    {
        this.serialNumber = serialNumber;
    }

    public String getProductID()
    {
        return productID;
    }

    public void setProductID(String productID)
    {
        this.productID = productID;
    }

    public int getWarehouseID()
    {
        return warehouseID;
    }

    public void setWarehouseID(int warehouseID)
    {
        this.warehouseID = warehouseID;
    }

    public int getBinID()
    {
        return binID;
    }

    public void setBinID(int binID)
    {
        this.binID = binID;
    }

    public int getPurchaseID()
    {
        return purchaseID;
    }

    public void setPurchaseID(int purchaseID)
    {
        this.purchaseID = purchaseID;
    }

    public int getPurchaseReceiveID()
    {
        return purchaseReceiveID;
    }

    public void setPurchaseReceiveID(int purchaseReceiveID)
    {
        this.purchaseReceiveID = purchaseReceiveID;
    }

    public String getBinName()
    {
        return binName;
    }

    public void setBinName(String binName)
    {
        this.binName = binName;
    }

    public String getWarehouseName()
    {
        return warehouseName;
    }

    public void setWarehouseName(String warehouseName)
    {
        this.warehouseName = warehouseName;
    }

    public int getOrderID()
    {
        return orderID;
    }

    public void setOrderID(int orderID)
    {
        this.orderID = orderID;
    }

    public int getOrderItemID()
    {
        return orderItemID;
    }

    public void setOrderItemID(int orderItemID)
    {
        this.orderItemID = orderItemID;
    }

    public int getRmaID()
    {
        return rmaID;
    }

    public void setRmaID(int rmaID)
    {
        this.rmaID = rmaID;
    }

    public int getCreditMemoID()
    {
        return creditMemoID;
    }

    public void setCreditMemoID(int creditMemoID)
    {
        this.creditMemoID = creditMemoID;
    }

    public int getWarehouseTransferRequestID()
    {
        return warehouseTransferRequestID;
    }

    public void setWarehouseTransferRequestID(int warehouseTransferRequestID)
    {
        this.warehouseTransferRequestID = warehouseTransferRequestID;
    }

    public int getFbaShipmentID()
    {
        return fbaShipmentID;
    }

    public void setFbaShipmentID(int fbaShipmentID)
    {
        this.fbaShipmentID = fbaShipmentID;
    }

    public String getCreditMemoReason()
    {
        return creditMemoReason;
    }

    public int getPurchaseItemReceiveID()
    {
        return purchaseItemReceiveID;
    }

    public void setPurchaseItemReceiveID(int purchaseItemReceiveID)
    {
        this.purchaseItemReceiveID = purchaseItemReceiveID;
    }

    //!ctors
    public PurchaseItemReceiveSerial()
    {
    }

    /**
     * A serial number received for a product on a purchase item receive.
     */
    public PurchaseItemReceiveSerial(int purchaseItemReceiveID, String productID, String serialNumber)
    {
        // Only these three fields are set; warehouse, bin and every other id stay 0, and bin name,
        // warehouse name and credit memo reason stay "", so the object carries just enough to link
        // a serial to a receive.
        this.purchaseItemReceiveID = purchaseItemReceiveID;
        this.productID = productID;
        this.serialNumber = serialNumber;
    }

    /**
     * Exceptions while reading are logged through Trace and not rethrown, so a caller can get an
     * instance holding only the fields read before the failure, with defaults for the rest.
     */
    public PurchaseItemReceiveSerial(SoapObject obj)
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
}

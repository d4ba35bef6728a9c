/*
 * Turns a SOAP response about one received purchase item serial into a Java object. The
 * constructor runs convertFromSOAP once, which wraps the PurchaseItemReceiveSerial node, keeps
 * only dated and typed history entries, and reads the logo file name and UPC. Most getters and
 * setters then pass straight through to the wrapped PurchaseItemReceiveSerial, so its fields are
 * the state that callers actually read and change. Getters fall back to 0 or an empty string while
 * nothing is wrapped, and setters log and drop the value instead of throwing. Conversion runs one
 * way only, because toSOAP returns null.
 */
package com.mobile.skustack.models.responses.product;

import com.mobile.skustack.Skustack;
import com.mobile.skustack.enums.SerialMovementType;
import com.mobile.skustack.interfaces.soap.ISoapConvertable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.po.PurchaseItemReceiveSerial;
import com.mobile.skustack.models.po.PurchaseItemReceiveSerialHistory;
import com.mobile.skustack.utils.GetterUtils;
import com.mobile.skustack.utils.SoapUtils;

import java.util.LinkedList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

/**
 * Holds the serial info of a received purchase item, its serial history entries, the logo file name and the UPC.
 */
public class PurchaseItemReceiveSerial_GetInfoResponse implements ISoapConvertable
{

    /**
     * Set by convertFromSOAP only when the response has the matching node, and otherwise null
     * until setPurchaseItemReceiveSerial is called; every delegating getter and setter below
     * depends on it.
     */
    private PurchaseItemReceiveSerial purchaseItemReceiveSerial;
    /**
     * Not filled by convertFromSOAP, which parses history into historyItems instead, so it changes
     * only through its setter.
     */
    private PurchaseItemReceiveSerialHistory purchaseItemReceiveSerialHistory;

    /**
     * Element names looked up on the response SoapObject during conversion.
     */
    private final String KEY_PurchaseItemReceiveSerial = "PurchaseItemReceiveSerial";
    private final String KEY_PurchaseItemReceiveSerialHistory = "PurchaseItemReceiveSerialHistory";
    private final String KEY_LogoFileName = "LogoFileName";
    private final String KEY_UPC = "UPC";

    /**
     * Stays empty when the response has no LogoFileName element.
     */
    private String logofileName = "";

    /**
     * The same empty default applies to the UPC.
     */
    private String upc = "";

    /**
     * Holds the filtered history entries in response order and starts empty, so getHistoryItems
     * returns null only if setHistoryItems stored null.
     */
    private List<PurchaseItemReceiveSerialHistory> historyItems = new LinkedList<>();

    public PurchaseItemReceiveSerial_GetInfoResponse(SoapObject soapObject)
    {
        try
        {
            // Any exception that escapes conversion is logged here, so construction never fails.
            // Fields read before the failure keep their values, and the rest keep their defaults.
            convertFromSOAP(soapObject);
        }
        catch (Exception e)
        {
            Trace.printStackTrace(getClass(), e);
        }
    }

    @Override
    public void convertFromSOAP(SoapObject soapObject)
    {
        SoapObject so;

        try
        {
            // A null soapObject throws NullPointerException here, which the catch below logs
            // rather than ending conversion.
            if(soapObject.hasProperty(KEY_PurchaseItemReceiveSerial))
            {
                // The cast assumes the node is a complex element. A ClassCastException is not
                // among the caught types, so it ends conversion and reaches the constructor's
                // catch, leaving the history, logo name and UPC unread.
                so = (SoapObject) soapObject.getProperty(KEY_PurchaseItemReceiveSerial);
                this.purchaseItemReceiveSerial = new PurchaseItemReceiveSerial(so);
            }
        }
        catch(NullPointerException e)
        {
            Trace.printStackTrace(this.getClass(), Skustack.context, e);
        }
        catch(IndexOutOfBoundsException e)
        {
            Trace.printStackTrace(this.getClass(), Skustack.context, e);
        }

        if(SoapUtils.hasProperty(soapObject, KEY_PurchaseItemReceiveSerialHistory))
        {
            SoapObject propertyHistoryItems = SoapUtils.getPropertyAsSoapObject(soapObject, KEY_PurchaseItemReceiveSerialHistory);
            if(propertyHistoryItems != null)
            {
                // Each child of the history node is one entry, and a child for which
                // getPropertyAsSoapObject gives null is skipped.
                int propertyHistoryItemsCount = propertyHistoryItems.getPropertyCount();
                for(int j = 0; j < propertyHistoryItemsCount; j++)
                {
                    SoapObject item = SoapUtils.getPropertyAsSoapObject(propertyHistoryItems, j);
                    if(item != null)
                    {
                        // Kept entries are appended in response order with no duplicate check, so
                        // calling convertFromSOAP again on the same object appends a second copy
                        // of each.
                        PurchaseItemReceiveSerialHistory history = new PurchaseItemReceiveSerialHistory(item);
                        // only keep entries with a real date and a known movement type
                        if(history.getUpdatedOn() != null && !history.getUpdatedOn().isDefaultDate()
                            && history.getMovementType() != SerialMovementType.Unknown)
                        {
                            this.historyItems.add(history);
                        }
                    }
                }
            }
        }

        // When the element is absent, the empty-string default set at declaration is kept.
        if(SoapUtils.hasProperty(soapObject, KEY_LogoFileName) && soapObject != null)
        {
            this.logofileName = SoapUtils.getPropertyAsString(soapObject, KEY_LogoFileName);
        }

        if (SoapUtils.hasProperty(soapObject, KEY_UPC) && soapObject != null)
        {
            this.upc = SoapUtils.getPropertyAsString(soapObject, KEY_UPC);
        }
    }

    //-------------------------  Getters / Setters ------------------------- \\

    public PurchaseItemReceiveSerial getPurchaseItemReceiveSerial()
    {
        return purchaseItemReceiveSerial;
    }

    public void setPurchaseItemReceiveSerial(
            PurchaseItemReceiveSerial purchaseItemReceiveSerial)
    {
        this.purchaseItemReceiveSerial = purchaseItemReceiveSerial;
    }

    /**
     * Delegating getters return 0 for ints and an empty string for text when no serial is wrapped,
     * so a caller cannot tell a missing serial from a real zero ID.
     */
    public int getWarehouseID()
    {
        return (purchaseItemReceiveSerial != null) ? this.purchaseItemReceiveSerial.getWarehouseID() : 0;
    }

    public void setWarehouseID(int warehouseID)
    {
        try
        {
            // With no wrapped serial this throws NullPointerException, which is logged and
            // swallowed, so the value is lost; the same holds for every delegating setter below.
            this.purchaseItemReceiveSerial.setWarehouseID(warehouseID);
        }
        catch (Exception e)
        {
            Trace.printStackTrace(getClass(), e);
        }
    }

    public int getBinID()
    {
        return (purchaseItemReceiveSerial != null) ? this.purchaseItemReceiveSerial.getBinID() : 0;
    }

    public void setBinID(int binID)
    {
        try
        {
            this.purchaseItemReceiveSerial.setBinID(binID);
        }
        catch (Exception e)
        {
            Trace.printStackTrace(getClass(), e);
        }
    }

    public int getPurchaseID()
    {
        return (purchaseItemReceiveSerial != null) ? this.purchaseItemReceiveSerial
                .getPurchaseID() : 0;
    }

    public void setPurchaseID(int purchaseID)
    {
        try
        {
        this.purchaseItemReceiveSerial.setPurchaseID(purchaseID);
        }
        catch (Exception e)
        {
            Trace.printStackTrace(getClass(), e);
        }
    }

    public int getPurchaseReceiveID()
    {
        return (purchaseItemReceiveSerial != null) ? this.purchaseItemReceiveSerial
                .getPurchaseReceiveID() : 0;
    }

    public void setPurchaseReceiveID(int purchaseReceiveID)
    {
        try
        {
        this.purchaseItemReceiveSerial.setPurchaseReceiveID(purchaseReceiveID);
        }
        catch (Exception e)
        {
            Trace.printStackTrace(getClass(), e);
        }
    }

    public String getProductID()
    {
        String productID = (purchaseItemReceiveSerial != null) ?
                this.purchaseItemReceiveSerial.getProductID() : "";
        // Unlike the other text getters, the product ID is also passed to GetterUtils.getString
        // with "" as the default, while getSerialNumber, getBinName and getWarehouseName return
        // the wrapped value unchanged.
        return (GetterUtils.getString(productID, ""));
    }

    public void setProductID(String productID)
    {
        try
        {
            this.purchaseItemReceiveSerial.setProductID(productID);
        }
        catch (Exception e)
        {
            Trace.printStackTrace(getClass(), e);
        }
    }

    public String getSerialNumber()
    {
        return (purchaseItemReceiveSerial != null) ?
                this.purchaseItemReceiveSerial.getSerialNumber() : "";
    }

    public void setSerialNumber(String serialNumber)
    {
        try
        {
        this.purchaseItemReceiveSerial.setSerialNumber(serialNumber);
        }
        catch (Exception e)
        {
            Trace.printStackTrace(getClass(), e);
        }
    }

    public String getBinName()
    {
        return (purchaseItemReceiveSerial != null) ?
                this.purchaseItemReceiveSerial.getBinName() : "";
    }

    public void setBinName(String binName)
    {
        try
        {
            this.purchaseItemReceiveSerial.setBinName(binName);
        }
        catch (Exception e)
        {
            Trace.printStackTrace(getClass(), e);
        }
    }

    public String getWarehouseName()
    {
        return (purchaseItemReceiveSerial != null) ?
                this.purchaseItemReceiveSerial.getWarehouseName() : "";
    }

    public void setWarehouseName(String warehouseName)
    {
        try
        {
            this.purchaseItemReceiveSerial.setWarehouseName(warehouseName);
        }
        catch (Exception e)
        {
            Trace.printStackTrace(getClass(), e);
        }
    }

    public int getOrderID()
    {
        return (purchaseItemReceiveSerial != null) ? this.purchaseItemReceiveSerial
                .getOrderID() : 0;
    }

    public void setOrderID(int orderID)
    {
        try
        {
            this.purchaseItemReceiveSerial.setOrderID(orderID);
        }
        catch (Exception e)
        {
            Trace.printStackTrace(getClass(), e);
        }
    }

    public int getOrderItemID()
    {
        return (purchaseItemReceiveSerial != null) ? this.purchaseItemReceiveSerial
                .getOrderItemID() : 0;
    }

    public void setOrderItemID(int orderItemID)
    {
        try
        {
            this.purchaseItemReceiveSerial.setOrderItemID(orderItemID);
        }
        catch (Exception e)
        {
            Trace.printStackTrace(getClass(), e);
        }
    }

    public int getRmaID()
    {
        return (purchaseItemReceiveSerial != null) ? this.purchaseItemReceiveSerial.getRmaID() : 0;
    }

    public void setRmaID(int rmaID)
    {
        try
        {
            this.purchaseItemReceiveSerial.setRmaID(rmaID);
        }
        catch (Exception e)
        {
            Trace.printStackTrace(getClass(), e);
        }
    }

    public int getCreditMemoID()
    {
        return (purchaseItemReceiveSerial != null) ? this.purchaseItemReceiveSerial.getCreditMemoID() : 0;
    }

    public void setCreditMemoID(int creditMemoID)
    {
        try
        {
            this.purchaseItemReceiveSerial.setCreditMemoID(creditMemoID);
        }
        catch (Exception e)
        {
            Trace.printStackTrace(getClass(), e);
        }
    }

    public int getWarehouseTransferRequestID()
    {
        return (purchaseItemReceiveSerial != null) ? this.purchaseItemReceiveSerial.getWarehouseTransferRequestID() : 0;
    }

    public void setWarehouseTransferRequestID(int warehouseTransferRequestID)
    {
        try
        {
            this.purchaseItemReceiveSerial.setWarehouseTransferRequestID(warehouseTransferRequestID);
        }
        catch (Exception e)
        {
            Trace.printStackTrace(getClass(), e);
        }
    }

    public int getFBAShipmentID()
    {
        // Maps onto the wrapped serial's differently cased getFbaShipmentID and setFbaShipmentID.
        return (purchaseItemReceiveSerial != null) ? this.purchaseItemReceiveSerial.getFbaShipmentID() : 0;
    }

    public void setFBAShipmentID(int fbaShipmentID)
    {
        try
        {
            this.purchaseItemReceiveSerial.setFbaShipmentID(fbaShipmentID);
        }
        catch (Exception e)
        {
            Trace.printStackTrace(getClass(), e);
        }
    }

    public PurchaseItemReceiveSerialHistory getPurchaseItemReceiveSerialHistory()
    {
        return purchaseItemReceiveSerialHistory;
    }

    public void setPurchaseItemReceiveSerialHistory(
            PurchaseItemReceiveSerialHistory purchaseItemReceiveSerialHistory)
    {
        this.purchaseItemReceiveSerialHistory = purchaseItemReceiveSerialHistory;
    }

    public String getLogofileName()
    {
        return logofileName;
    }

    public void setLogofileName(String logofileName)
    {
        this.logofileName = logofileName;
    }

    public String getUPC()
    {
        return upc;
    }

    public void setUPC(String upc)
    {
        this.upc = upc;
    }

    public List<PurchaseItemReceiveSerialHistory> getHistoryItems()
    {
        // Returns the live list rather than a copy, so changes made by the caller alter this
        // response's history.
        return historyItems;
    }

    public void setHistoryItems(List<PurchaseItemReceiveSerialHistory> historyItems)
    {
        // Replaces the list outright, and a null argument is stored and later returned by
        // getHistoryItems.
        this.historyItems = historyItems;
    }

    //-------------------------  END Getters / Setters ------------------------- \\

    @Override
    public SoapObject toSOAP()
    {
        // Nothing here can be sent back to the service, because no SOAP form is built.
        return null;
    }

}

/*
 * Carries one purchase item receive record read from a SOAP answer: quantity received, purchase,
 * warehouse and bin ids, product id, and the UPC and LogoBase64 strings. Unlike its sibling models
 * it has no SoapObject constructor, so callers build it empty and then call convertFromSOAP; until
 * then numbers are 0 and strings are empty. setUPC and setLogoBase64 let callers overwrite two of
 * the read fields afterwards.
 */
package com.mobile.skustack.models.po;

import com.mobile.skustack.interfaces.soap.ISoapConvertable;
import com.mobile.skustack.utils.SoapUtils;

import java.io.Serializable;
import org.ksoap2.serialization.SoapObject;

/**
 * Purchase Item Receive, read from the SOAP web service's answer.
 */
public class PurchaseItemReceive implements ISoapConvertable, Serializable
{
    private int qtyReceived;
    private int purchaseID;
    private int purchaseItemReceiveID;
    private int warehouseID;
    private int locationBinID;
    /**
     * Kept as a long, unlike the int ids beside it, and read with getPropertyAsLong to match.
     */
    private long purchaseItemID;
    private String productID = "";
    private String upc = "";
    private String logoBase64 = "";

    public PurchaseItemReceive()
    {
    }

    /**
     * Each field is read with its own fallback, 0 for numbers and "" for strings, so a second call
     * on another answer replaces every field rather than merging with the earlier values.
     */
    @Override
    public void convertFromSOAP(SoapObject obj)
    {
        this.qtyReceived = SoapUtils.getPropertyAsInteger(obj, "QtyReceived", 0);
        this.purchaseID = SoapUtils.getPropertyAsInteger(obj, "PurchaseID", 0);
        this.purchaseItemReceiveID = SoapUtils.getPropertyAsInteger(obj, "PurchaseItemReceiveID", 0);
        this.warehouseID = SoapUtils.getPropertyAsInteger(obj, "WarehouseID", 0);
        this.locationBinID = SoapUtils.getPropertyAsInteger(obj, "LocationBinID", 0);
        this.purchaseItemID = SoapUtils.getPropertyAsLong(obj, "PurchaseItemID", 0);
        this.productID = SoapUtils.getPropertyAsString(obj, "ProductID", "");
        this.upc = SoapUtils.getPropertyAsString(obj, "UPC", "");
        this.logoBase64 = SoapUtils.getPropertyAsString(obj, "LogoBase64", "");
    }

    @Override
    public SoapObject toSOAP()
    {
        return null;
    }

    public int getQtyReceived()
    {
        return qtyReceived;
    }

    public int getPurchaseID()
    {
        return purchaseID;
    }

    public int getPurchaseItemReceiveID()
    {
        return purchaseItemReceiveID;
    }

    public int getWarehouseID()
    {
        return warehouseID;
    }

    public int getLocationBinID()
    {
        return locationBinID;
    }

    public long getPurchaseItemID()
    {
        return purchaseItemID;
    }

    public String getProductID()
    {
        return productID;
    }

    public void setUPC(String upc)
    {
        this.upc = upc;
    }

    public void setLogoBase64(String logoBase64)
    {
        this.logoBase64 = logoBase64;
    }
}

/*
 * Reads one shipped lot and expiry entry of an order item from a SOAP answer: the product ID as
 * text, the expiry date, the lot number and the quantity. It extends ProductWarehouseBinLotExpiry,
 * but its convertFromSOAP reads only these four properties and does not call the parent's. The
 * SOAP constructor logs any parse exception through Trace.
 */
package com.mobile.skustack.models.rma;

import com.mobile.skustack.date.DateTime;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.bin.ProductWarehouseBinLotExpiry;
import com.mobile.skustack.utils.SoapUtils;

import org.ksoap2.serialization.SoapObject;

/**
 * Order Item Shipped Lot Expiry, read from the SOAP web service's answer.
 */
public class OrderItemShippedLotExpiry extends ProductWarehouseBinLotExpiry
{
    private String productId = "";
    private DateTime expiryDate;
    private String lotNumber = "";
    private int qty;

    public OrderItemShippedLotExpiry()
    {
    }

    public OrderItemShippedLotExpiry(SoapObject obj)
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
        // ProductID is kept as a string here, with an empty string as fallback.
        this.productId = SoapUtils.getPropertyAsString(obj, "ProductID", "");
        this.expiryDate = SoapUtils.getPropertyAsDateTime(obj, "ExpiryDate");
        this.lotNumber = SoapUtils.getPropertyAsString(obj, "LotNumber", "");
        // Qty is read as an integer with 0 as the fallback.
        this.qty = SoapUtils.getPropertyAsInteger(obj, "Qty", 0);
    }

    @Override
    public SoapObject toSOAP()
    {
        return null;
    }

    public String getProductId()
    {
        return productId;
    }

    public void setProductId(String productId)
    {
        this.productId = productId;
    }

    public DateTime getExpiryDate()
    {
        return expiryDate;
    }

    public String getLotNumber()
    {
        return lotNumber;
    }

    public int getQty()
    {
        return qty;
    }
}

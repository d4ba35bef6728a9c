/*
 * Reads one order line: picked qty, SKU, product name and ordered qty, with 0 or "" when missing.
 * Both quantities can be changed afterwards through their setters.
 */
package com.mobile.skustack.models.order;

import com.mobile.skustack.interfaces.soap.ISoapConvertable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.utils.SoapUtils;

import java.io.Serializable;
import org.ksoap2.serialization.SoapObject;

/**
 * Order Details Order Items, read from the SOAP web service's answer.
 */
public class OrderDetailsOrderItems implements ISoapConvertable, Serializable
{
    private int qtyPicked;
    private String sku = "";
    private String productName = "";
    private int qtyOrdered;

    public OrderDetailsOrderItems()
    {
    }

    public OrderDetailsOrderItems(SoapObject obj)
    {
        try
        {
            convertFromSOAP(obj);
        }
        catch (Exception e)
        {
            // A conversion failure is logged and leaves the line part-filled, with later fields at
            // their defaults.
            Trace.printStackTrace(getClass(), e);
        }
    }

    @Override
    public void convertFromSOAP(SoapObject obj)
    {
        // Picked and ordered quantities are independent, so a line can read, say, 3 picked of 5
        // ordered; nothing here compares them.
        this.qtyPicked = SoapUtils.getPropertyAsInteger(obj, "QtyPicked", 0);
        // sku is filled from the "ProductID" property; no property named after the SKU is read.
        this.sku = SoapUtils.getPropertyAsString(obj, "ProductID", "");
        this.productName = SoapUtils.getPropertyAsString(obj, "ProductName", "");
        this.qtyOrdered = SoapUtils.getPropertyAsInteger(obj, "QtyOrdered", 0);
    }

    @Override
    public SoapObject toSOAP()
    {
        return null;
    }

    public int getQtyPicked()
    {
        return qtyPicked;
    }

    public void setQtyPicked(int qtyPicked)
    {
        this.qtyPicked = qtyPicked;
    }

    public String getSku()
    {
        return sku;
    }

    public String getProductName()
    {
        return productName;
    }

    public int getQtyOrdered()
    {
        return qtyOrdered;
    }

    public void setQtyOrdered(int qtyOrdered)
    {
        this.qtyOrdered = qtyOrdered;
    }
}

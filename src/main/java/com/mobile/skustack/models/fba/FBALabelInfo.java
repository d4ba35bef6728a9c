/*
 * Holds what a label needs for one item as read from a SOAP reply, namely FNSKU, product ID,
 * picked qty and item ID. convertFromSOAP fills them through the SoapObject constructor, and with
 * no setters they stay read-only afterwards.
 */
package com.mobile.skustack.models.fba;

import com.mobile.skustack.interfaces.soap.ISoapConvertable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.utils.SoapUtils;

import java.io.Serializable;
import org.ksoap2.serialization.SoapObject;

/**
 * FBA Label Info, read from the SOAP web service's answer.
 */
public class FBALabelInfo implements ISoapConvertable, Serializable
{
    private String fnsku = "";
    private String productID = "";
    private int qtyPicked;
    private long itemID;

    public FBALabelInfo()
    {
    }

    public FBALabelInfo(SoapObject obj)
    {
        // A failed read is logged through Trace and swallowed; the object is still built, with
        // unread strings left "" and numbers 0.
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
        this.fnsku = SoapUtils.getPropertyAsString(obj, "FNSKU", "");
        this.productID = SoapUtils.getPropertyAsString(obj, "ProductID", "");
        this.qtyPicked = SoapUtils.getPropertyAsInteger(obj, "QtyPicked", 0);
        // The item ID is read as a long.
        this.itemID = SoapUtils.getPropertyAsLong(obj, "ItemID", 0);
    }

    @Override
    public SoapObject toSOAP()
    {
        return null;
    }

    public String getFnsku()
    {
        return fnsku;
    }

    public String getProductID()
    {
        return productID;
    }

    public int getQtyPicked()
    {
        return qtyPicked;
    }

    public long getItemID()
    {
        return itemID;
    }
}

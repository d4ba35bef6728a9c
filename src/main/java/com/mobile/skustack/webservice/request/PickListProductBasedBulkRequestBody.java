/*
 * Holds the fields of a bulk pick request body and turns them into the SOAP object that is sent. A
 * body can be filled from a SOAP answer, copied from another body, or built empty and filled
 * through its setters. The SOAP constructor reads each property under the same name that toSOAP
 * writes it with. So a body read from SOAP and written back keeps its property names, and any
 * field absent from the answer takes that reader's default.
 */
package com.mobile.skustack.webservice.request;

import com.mobile.skustack.date.DateTime;
import com.mobile.skustack.helpers.WebServiceHelper;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.utils.SoapUtils;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

/**
 * The "RequestBody" of a bulk pick by bin name: which pick list, product and bin, how many units
 * in total, and how they split over the orders (OrderIdList and QtyPickedList are comma separated
 * and paired by position). A negative quantity unpicks.
 */
public class PickListProductBasedBulkRequestBody implements Serializable
{
    private long pickListId;
    /**
     * The string fields start as "", so a body whose setters were never called sends empty strings
     * instead of nulls.
     */
    private String productId = "";
    private String replacementProductId = "";
    private String binNameOriginal = "";
    private int qtyToPick;
    private String lotNumber = "";
    /**
     * The expiry date starts as null; toSOAP turns a null date into an empty string.
     */
    private DateTime expiryDate;
    private String orderIdList = "";
    private String qtyPickedList = "";

    public PickListProductBasedBulkRequestBody()
    {
    }

    /**
     * Numbers missing from the answer default to 0 and strings to "". If a read throws, the fields
     * after it keep their initial values and the exception is only logged, never rethrown.
     */
    public PickListProductBasedBulkRequestBody(SoapObject obj)
    {
        try
        {
            this.pickListId = SoapUtils.getPropertyAsLong(obj, "PickListId", 0);
            this.productId = SoapUtils.getPropertyAsString(obj, "ProductId", "");
            this.replacementProductId = SoapUtils.getPropertyAsString(obj, "ReplacementProductId", "");
            this.binNameOriginal = SoapUtils.getPropertyAsString(obj, "BinNameOriginal", "");
            this.qtyToPick = SoapUtils.getPropertyAsInteger(obj, "QtyToPick", 0);
            this.lotNumber = SoapUtils.getPropertyAsString(obj, "LotNumber", "");
            this.expiryDate = SoapUtils.getPropertyAsDateTime(obj, "ExpiryDate");
            this.orderIdList = SoapUtils.getPropertyAsString(obj, "OrderIdList", "");
            this.qtyPickedList = SoapUtils.getPropertyAsString(obj, "QtyPickedList", "");
        }
        catch (Exception e)
        {
            Trace.printStackTrace(getClass(), e);
        }
    }

    /**
     * A null source leaves every field at its initial value. The copy is shallow: expiryDate
     * refers to the same DateTime object as the source's, while the strings are immutable and safe
     * to share.
     */
    public PickListProductBasedBulkRequestBody(PickListProductBasedBulkRequestBody in)
    {
        if (in == null)
        {
            return;
        }
        this.pickListId = in.pickListId;
        this.productId = in.productId;
        this.replacementProductId = in.replacementProductId;
        this.binNameOriginal = in.binNameOriginal;
        this.qtyToPick = in.qtyToPick;
        this.lotNumber = in.lotNumber;
        this.expiryDate = in.expiryDate;
        this.orderIdList = in.orderIdList;
        this.qtyPickedList = in.qtyPickedList;
    }

    /**
     * The body as sent in the "RequestBody" argument.
     */
    public SoapObject toSOAP()
    {
        SoapObject obj = new SoapObject(WebServiceHelper.NAMESPACE, "RequestBody");
        obj.addProperty("PickListId", pickListId);
        obj.addProperty("ProductId", productId);
        obj.addProperty("ReplacementProductId", replacementProductId);
        obj.addProperty("BinNameOriginal", binNameOriginal);
        obj.addProperty("QtyToPick", qtyToPick);
        obj.addProperty("LotNumber", lotNumber);
        // A set date is formatted with toStringForVB_NET; a null date is sent as an empty string,
        // never as a missing property.
        obj.addProperty("ExpiryDate", expiryDate != null ? expiryDate.toStringForVB_NET() : "");
        // The two lists are sent exactly as the caller built them: with orders "11,12" and
        // quantities "3,2", order 11 is paired with 3 units and order 12 with 2.
        obj.addProperty("OrderIdList", orderIdList);
        obj.addProperty("QtyPickedList", qtyPickedList);
        return obj;
    }

    public long getPickListId()
    {
        return pickListId;
    }

    public void setPickListId(long pickListId)
    {
        this.pickListId = pickListId;
    }

    public String getProductId()
    {
        return productId;
    }

    public void setProductId(String productId)
    {
        this.productId = productId;
    }

    public String getReplacementProductId()
    {
        return replacementProductId;
    }

    public void setReplacementProductId(String replacementProductId)
    {
        this.replacementProductId = replacementProductId;
    }

    public String getBinNameOriginal()
    {
        return binNameOriginal;
    }

    public void setBinNameOriginal(String binNameOriginal)
    {
        this.binNameOriginal = binNameOriginal;
    }

    public int getQtyToPick()
    {
        return qtyToPick;
    }

    public void setQtyToPick(int qtyToPick)
    {
        this.qtyToPick = qtyToPick;
    }

    public String getLotNumber()
    {
        return lotNumber;
    }

    public void setLotNumber(String lotNumber)
    {
        this.lotNumber = lotNumber;
    }

    public DateTime getExpiryDate()
    {
        return expiryDate;
    }

    public void setExpiryDate(DateTime expiryDate)
    {
        this.expiryDate = expiryDate;
    }

    public String getOrderIdList()
    {
        return orderIdList;
    }

    public void setOrderIdList(String orderIdList)
    {
        this.orderIdList = orderIdList;
    }

    public String getQtyPickedList()
    {
        return qtyPickedList;
    }

    public void setQtyPickedList(String qtyPickedList)
    {
        this.qtyPickedList = qtyPickedList;
    }
}

/*
 * Reads a product's ID and its order data item list for printing from a SOAP reply; the SoapObject
 * constructor runs convertFromSOAP and logs any exception, keeping whatever was read before it.
 */
package com.mobile.skustack.models.responses.picklist;

import com.mobile.skustack.interfaces.soap.ISoapConvertable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.products.picklist.PickListProductOrderDataItemList;
import com.mobile.skustack.utils.SoapUtils;

import java.io.Serializable;
import org.ksoap2.serialization.SoapObject;

/**
 * Pick List Product Order Data Item Get List To Print Response, read from the SOAP web service's answer.
 */
public class PickListProductOrderDataItemGetListToPrintResponse implements ISoapConvertable, Serializable
{
    private int productID;
    /**
     * Starts empty, so a reply without a list still leaves a usable value.
     */
    private PickListProductOrderDataItemList orderDataItemList = new PickListProductOrderDataItemList();

    public PickListProductOrderDataItemGetListToPrintResponse()
    {
    }

    public PickListProductOrderDataItemGetListToPrintResponse(SoapObject obj)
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
        // ProductID is read before the list, so a failure while building the list does not lose
        // it; 0 is passed as the fallback.
        this.productID = SoapUtils.getPropertyAsInteger(obj, "ProductID", 0);
        if (SoapUtils.hasProperty(obj, "OrderDataItemList")) {
            SoapObject o = SoapUtils.getPropertyAsSoapObject(obj, "OrderDataItemList");
            if (o != null) {
                // Only a present, non-null OrderDataItemList replaces the list; otherwise the
                // earlier one stays.
                this.orderDataItemList = new PickListProductOrderDataItemList(o);
            }
        }
    }

    @Override
    public SoapObject toSOAP()
    {
        return null;
    }

    public int getProductID()
    {
        return productID;
    }

    public PickListProductOrderDataItemList getOrderDataItemList()
    {
        return orderDataItemList;
    }

    public void setOrderDataItemList(PickListProductOrderDataItemList orderDataItemList)
    {
        this.orderDataItemList = orderDataItemList;
    }
}

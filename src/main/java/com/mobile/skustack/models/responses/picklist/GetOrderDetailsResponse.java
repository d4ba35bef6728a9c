/*
 * Holds one order's ID and its item rows as read from a SOAP reply: the SoapObject constructor
 * hands the reply to convertFromSOAP, which sets the ID and rebuilds the item list, and the
 * getters expose the result.
 */
package com.mobile.skustack.models.responses.picklist;

import com.mobile.skustack.interfaces.soap.ISoapConvertable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.order.OrderDetailsOrderItems;
import com.mobile.skustack.utils.SoapUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import org.ksoap2.serialization.SoapObject;

/**
 * Get Order Details Response, read from the SOAP web service's answer.
 */
public class GetOrderDetailsResponse implements ISoapConvertable, Serializable
{
    private long orderID;
    private List<OrderDetailsOrderItems> orderItems = new ArrayList<>();

    public GetOrderDetailsResponse()
    {
    }

    /**
     * Any exception thrown while reading is logged and swallowed, so the object keeps the fields
     * set before the failure and defaults for the rest.
     */
    public GetOrderDetailsResponse(SoapObject obj)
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
        this.orderID = SoapUtils.getPropertyAsLong(obj, "OrderID", 0);
        if (SoapUtils.hasProperty(obj, "OrderItems")) {
            SoapObject list = SoapUtils.getPropertyAsSoapObject(obj, "OrderItems");
            if (list != null) {
                // The list is emptied only when a non-null OrderItems element is present;
                // otherwise items from an earlier read stay.
                this.orderItems.clear();
                for (int i = 0, n = list.getPropertyCount(); i < n; i++) {
                    // Each child is cast to SoapObject; any other child throws, ending the loop
                    // with the rows read so far.
                    this.orderItems.add(new OrderDetailsOrderItems((SoapObject) list.getProperty(i)));
                }
            }
        }
    }

    @Override
    public SoapObject toSOAP()
    {
        return null;
    }

    public long getOrderID()
    {
        return orderID;
    }

    public List<OrderDetailsOrderItems> getOrderItems()
    {
        return orderItems;
    }
}

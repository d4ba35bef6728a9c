/*
 * Holds the orders of one product on a pick list, read from a SOAP reply, and looks them up by
 * order ID. convertFromSOAP rebuilds the order list and reads the pick list ID, the product ID and
 * the Null flag. The SoapObject constructor logs and swallows any exception from that read.
 */
package com.mobile.skustack.models.responses.picklist;

import com.mobile.skustack.interfaces.soap.ISoapConvertable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.order.ProductOrder;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.SoapUtils;

import java.io.Serializable;
import java.util.LinkedList;
import org.ksoap2.serialization.SoapObject;

/**
 * Pick List Product Get Orders Response, read from the SOAP web service's answer.
 */
public class PickListProductGetOrdersResponse implements ISoapConvertable, Serializable
{
    /**
     * A LinkedList that getOrder scans from the front; setOrders may replace it, even with null,
     * and getOrder and clear allow for that.
     */
    private LinkedList<ProductOrder> orders = new LinkedList<>();
    private int pickListID;
    private String productID = "";
    private boolean isNull;

    public PickListProductGetOrdersResponse()
    {
    }

    public PickListProductGetOrdersResponse(SoapObject obj)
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
        if (SoapUtils.hasProperty(obj, "Orders")) {
            SoapObject list = SoapUtils.getPropertyAsSoapObject(obj, "Orders");
            if (list != null) {
                // Cleared only when a non-null Orders element is present; otherwise earlier orders
                // stay.
                this.orders.clear();
                for (int i = 0, n = list.getPropertyCount(); i < n; i++) {
                    // Every child is cast to SoapObject; any other child throws, which stops the
                    // read before PickListID, ProductID and Null are set.
                    this.orders.add(new ProductOrder((SoapObject) list.getProperty(i)));
                }
            }
        }
        this.pickListID = SoapUtils.getPropertyAsInteger(obj, "PickListID", 0);
        this.productID = SoapUtils.getPropertyAsString(obj, "ProductID", "");
        this.isNull = SoapUtils.getPropertyAsBoolean(obj, "Null", false);
    }

    @Override
    public SoapObject toSOAP()
    {
        return null;
    }

    public LinkedList<ProductOrder> getOrders()
    {
        return orders;
    }

    public void setOrders(LinkedList<ProductOrder> orders)
    {
        this.orders = orders;
    }

    public int getPickListID()
    {
        return pickListID;
    }

    public String getProductID()
    {
        return productID;
    }

    public boolean isNull()
    {
        return isNull;
    }

    /**
     * Empties the orders but leaves pickListID, productID and isNull as they are.
     */
    public void clear()
    {
        if (orders != null)
        {
            orders.clear();
        }
    }

    /**
     * The order with this order ID (the pick callers pass the picked order's ID), or null when the
     * product has no such order.
     */
    public ProductOrder getOrder(int orderID)
    {
        if (orders != null)
        {
            for (ProductOrder order : orders)
            {
                // The first match wins: with two orders sharing ID 7, getOrder(7) returns the
                // earlier one in the list.
                if (order.getOrderID() == orderID)
                {
                    return order;
                }
            }
        }
        return null;
    }

    /**
     * Same as getOrder(orderID); the caller's name is only logged.
     */
    public ProductOrder getOrder(int index, String endpoint)
    {
        ProductOrder order = getOrder(index);
        // The log line is written only on a miss, naming the order ID and the caller.
        if (order == null)
        {
            ConsoleLogger.infoConsole(getClass(), "getOrder(" + index + ") from " + endpoint + " = null");
        }
        return order;
    }
}

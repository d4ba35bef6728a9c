/*
 * Holds how much has been picked against what is required for one order, both for the whole order
 * and for a single product. It also carries two flags from the service. convertFromSOAP fills
 * every field from a SOAP reply, and the SOAP constructor logs failures rather than throwing. The
 * increment methods let the app add picks locally without a new reply.
 */
package com.mobile.skustack.models.order;

import com.mobile.skustack.interfaces.soap.ISoapConvertable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.utils.SoapUtils;

import java.io.Serializable;
import org.ksoap2.serialization.SoapObject;

/**
 * Product Order, read from the SOAP web service's answer.
 */
public class ProductOrder implements ISoapConvertable, Serializable
{
    private int orderQtyPicked;
    private int orderQtyReq;
    private int orderID;
    private int productQtyPicked;
    private int productQtyReq;
    private boolean fullyPicked;
    private boolean ableToPick;

    public ProductOrder()
    {
    }

    public ProductOrder(SoapObject obj)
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
        // 0 is passed as the fallback for each number and false for each flag. A failure partway
        // keeps the fields read before it.
        this.orderQtyPicked = SoapUtils.getPropertyAsInteger(obj, "OrderQtyPicked", 0);
        this.orderQtyReq = SoapUtils.getPropertyAsInteger(obj, "OrderQtyReq", 0);
        this.orderID = SoapUtils.getPropertyAsInteger(obj, "OrderID", 0);
        this.productQtyPicked = SoapUtils.getPropertyAsInteger(obj, "ProductQtyPicked", 0);
        this.productQtyReq = SoapUtils.getPropertyAsInteger(obj, "ProductQtyReq", 0);
        this.fullyPicked = SoapUtils.getPropertyAsBoolean(obj, "FullyPicked", false);
        this.ableToPick = SoapUtils.getPropertyAsBoolean(obj, "AbleToPick", false);
    }

    @Override
    public SoapObject toSOAP()
    {
        return null;
    }

    public int getOrderQtyPicked()
    {
        return orderQtyPicked;
    }

    public void setOrderQtyPicked(int orderQtyPicked)
    {
        this.orderQtyPicked = orderQtyPicked;
    }

    public int getOrderQtyReq()
    {
        return orderQtyReq;
    }

    public void setOrderQtyReq(int orderQtyReq)
    {
        this.orderQtyReq = orderQtyReq;
    }

    public int getOrderID()
    {
        return orderID;
    }

    public int getProductQtyPicked()
    {
        return productQtyPicked;
    }

    public void setProductQtyPicked(int productQtyPicked)
    {
        this.productQtyPicked = productQtyPicked;
    }

    public int getProductQtyReq()
    {
        return productQtyReq;
    }

    public void setProductQtyReq(int productQtyReq)
    {
        this.productQtyReq = productQtyReq;
    }

    public boolean isFullyPicked()
    {
        return fullyPicked;
    }

    public boolean isAbleToPick()
    {
        return ableToPick;
    }

    /**
     * Adds value to the order's picked count, and a negative value takes picks away. fullyPicked
     * and ableToPick are not recomputed here, so they keep the service's answer until the next
     * convertFromSOAP.
     */
    public void incrementOrderQtyPicked(int value)
    {
        this.orderQtyPicked += value;
    }

    /**
     * Works like incrementOrderQtyPicked for the product count. For example, 3 picked plus a value
     * of 2 gives 5, and productQtyReq does not change.
     */
    public void incrementProductQtyPicked(int value)
    {
        this.productQtyPicked += value;
    }
}

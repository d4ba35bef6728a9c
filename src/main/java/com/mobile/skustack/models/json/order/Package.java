/*
 * Holds an order package's ID, order ID and delivery status as read from a SOAP reply.
 * convertFromSOAP and the SoapObject constructor read the same three properties, and getters are
 * the only access afterwards.
 */
package com.mobile.skustack.models.json.order;

import com.mobile.skustack.interfaces.soap.ISoapConvertable;
import com.mobile.skustack.utils.SoapUtils;

import java.io.Serializable;
import org.ksoap2.serialization.SoapObject;

/**
 * Package, read from the SOAP web service's answer.
 */
public class Package implements ISoapConvertable, Serializable
{
    private int id;
    private long orderID;
    private int deliveryStatus;

    @Override
    public void convertFromSOAP(SoapObject obj)
    {
        this.id = SoapUtils.getPropertyAsInteger(obj, "ID", 0);
        this.orderID = SoapUtils.getPropertyAsLong(obj, "OrderID", 0);
        this.deliveryStatus = SoapUtils.getPropertyAsInteger(obj, "DeliveryStatus", 0);
    }

    @Override
    public SoapObject toSOAP()
    {
        return null;
    }

    public int getId()
    {
        return id;
    }

    public long getOrderID()
    {
        return orderID;
    }

    public int getDeliveryStatus()
    {
        return deliveryStatus;
    }

    //!ctors
    public Package()
    {
    }

    /**
     * The package as the SOAP service sends it with a package's contents.
     */
    public Package(SoapObject obj)
    {
        // Unlike the other models here, this constructor neither calls convertFromSOAP nor catches
        // exceptions, so an exception from SoapUtils reaches the caller; a change to the
        // properties read must be made both here and in convertFromSOAP.
        this.id = SoapUtils.getPropertyAsInteger(obj, "ID", 0);
        this.orderID = SoapUtils.getPropertyAsLong(obj, "OrderID", 0);
        this.deliveryStatus = SoapUtils.getPropertyAsInteger(obj, "DeliveryStatus", 0);
    }
}

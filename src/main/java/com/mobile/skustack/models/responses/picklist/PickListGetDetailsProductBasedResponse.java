package com.mobile.skustack.models.responses.picklist;

import com.mobile.skustack.utils.SoapUtils;

import org.ksoap2.serialization.SoapObject;

/**
 * Pick List Get Details Product Based Response, read from the SOAP web service's answer.
 */
public class PickListGetDetailsProductBasedResponse extends PickListResponse
{
    private int totalOrders;

    public PickListGetDetailsProductBasedResponse()
    {
    }

    @Override
    public void convertFromSOAP(SoapObject obj)
    {
        super.convertFromSOAP(obj);
        this.totalOrders = SoapUtils.getPropertyAsInteger(obj, "TotalOrders", 0);
    }

    public int getTotalOrders()
    {
        return totalOrders;
    }
}

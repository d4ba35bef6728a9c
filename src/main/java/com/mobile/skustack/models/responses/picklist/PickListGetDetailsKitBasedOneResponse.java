package com.mobile.skustack.models.responses.picklist;

import com.mobile.skustack.utils.SoapUtils;

import org.ksoap2.serialization.SoapObject;

/**
 * Pick List Get Details Kit Based One Response, read from the SOAP web service's answer.
 */
public class PickListGetDetailsKitBasedOneResponse extends PickListResponse
{
    public PickListGetDetailsKitBasedOneResponse()
    {
    }

    @Override
    public void convertFromSOAP(SoapObject obj)
    {
        super.convertFromSOAP(obj);
    }

    public void incrementTotalQtyPicked(int value)
    {
        this.totalQtyPicked += value;
    }
}

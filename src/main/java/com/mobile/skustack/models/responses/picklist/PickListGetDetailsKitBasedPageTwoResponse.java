package com.mobile.skustack.models.responses.picklist;

import com.mobile.skustack.utils.SoapUtils;

import org.ksoap2.serialization.SoapObject;

/**
 * Pick List Get Details Kit Based Page Two Response, read from the SOAP web service's answer.
 */
public class PickListGetDetailsKitBasedPageTwoResponse extends PickListResponse
{
    public PickListGetDetailsKitBasedPageTwoResponse()
    {
    }

    @Override
    public void convertFromSOAP(SoapObject obj)
    {
        super.convertFromSOAP(obj);
    }
}

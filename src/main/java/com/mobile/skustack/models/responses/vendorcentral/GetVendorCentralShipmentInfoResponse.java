package com.mobile.skustack.models.responses.vendorcentral;

import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.responses.picklist.PickListResponse;
import com.mobile.skustack.utils.SoapUtils;

import org.ksoap2.serialization.SoapObject;

/**
 * Get Vendor Central Shipment Info Response, read from the SOAP web service's answer.
 */
public class GetVendorCentralShipmentInfoResponse extends PickListResponse
{
    public GetVendorCentralShipmentInfoResponse()
    {
    }

    public GetVendorCentralShipmentInfoResponse(SoapObject obj)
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
        super.convertFromSOAP(obj);
    }
}

package com.mobile.skustack.models.responses.vendorcentral;

import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.products.picklist.PickListProduct;
import com.mobile.skustack.models.responses.picklist.PickListResponse;
import com.mobile.skustack.models.vendorCentral.VendorCentralShipmentItemInfo;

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

    /**
     * The rows are Vendor Central shipment items, with the shipment lines a pick fills.
     */
    @Override
    protected PickListProduct newRow(SoapObject row)
    {
        return new VendorCentralShipmentItemInfo(row);
    }
}

package com.mobile.skustack.models.responses.vendorcentral;

import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.products.picklist.PickListProduct;
import com.mobile.skustack.models.responses.picklist.PickListResponse;
import com.mobile.skustack.models.vendorCentral.VendorCentralShipmentItemInfo;
import com.mobile.skustack.utils.SoapUtils;

import org.ksoap2.serialization.SoapObject;

import java.util.LinkedList;
import java.util.List;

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
        // The rows are Vendor Central shipment items, with the shipment lines a pick fills.
        SoapObject rows = SoapUtils.getPropertyAsSoapObject(obj, SoapUtils.hasProperty(obj, "Items") ? "Items" : "Products");
        if (rows != null)
        {
            List<PickListProduct> products = new LinkedList<>();
            for (int i = 0, n = rows.getPropertyCount(); i < n; i++)
            {
                if (rows.getProperty(i) instanceof SoapObject)
                {
                    products.add(new VendorCentralShipmentItemInfo((SoapObject) rows.getProperty(i)));
                }
            }
            setListResults(products);
        }
    }
}

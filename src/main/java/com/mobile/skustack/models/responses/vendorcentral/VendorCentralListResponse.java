/*
 * Reads a paged list of Vendor Central shipment list items from a SOAP answer. The parent class
 * parses first, then each child of Items becomes one VendorCentralShipmentListItem in the
 * inherited listResults. Parse exceptions in the SOAP constructor are logged through Trace, not
 * thrown.
 */
package com.mobile.skustack.models.responses.vendorcentral;

import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.responses.PaginatedWebServiceResponse;
import com.mobile.skustack.models.vendorCentral.VendorCentralShipmentListItem;
import com.mobile.skustack.utils.SoapUtils;

import org.ksoap2.serialization.SoapObject;

/**
 * Vendor Central List Response, read from the SOAP web service's answer.
 */
public class VendorCentralListResponse extends PaginatedWebServiceResponse<VendorCentralShipmentListItem>
{
    public VendorCentralListResponse(SoapObject obj)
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

    public VendorCentralListResponse()
    {
    }

    @Override
    public void convertFromSOAP(SoapObject obj)
    {
        super.convertFromSOAP(obj);
        if (SoapUtils.hasProperty(obj, "Items"))
        {
            SoapObject list = SoapUtils.getPropertyAsSoapObject(obj, "Items");
            if (list != null)
            {
                // Cleared only when Items is present as an object, so an answer without it keeps
                // the earlier rows.
                listResults.clear();
                for (int i = 0, n = list.getPropertyCount(); i < n; i++)
                {
                    listResults.add(new VendorCentralShipmentListItem((SoapObject) list.getProperty(i)));
                }
            }
        }
    }
}

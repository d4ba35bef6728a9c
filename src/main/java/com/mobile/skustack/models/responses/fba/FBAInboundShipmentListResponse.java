/*
 * Reads a page of FBA inbound shipment list items from a SOAP answer. The base paginated class
 * reads its part first, and each child of "Items" then becomes an FBAInboundShipmentListItem in
 * listResults. Parse errors in the SOAP constructor are logged and swallowed, which can leave a
 * partial result.
 */
package com.mobile.skustack.models.responses.fba;

import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.fba.FBAInboundShipmentListItem;
import com.mobile.skustack.models.responses.PaginatedWebServiceResponse;
import com.mobile.skustack.utils.SoapUtils;

import org.ksoap2.serialization.SoapObject;

/**
 * FBA Inbound Shipment List Response, read from the SOAP web service's answer.
 */
public class FBAInboundShipmentListResponse extends PaginatedWebServiceResponse<FBAInboundShipmentListItem>
{
    public FBAInboundShipmentListResponse(SoapObject obj)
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

    public FBAInboundShipmentListResponse()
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
                // Clearing happens only when Items is present and not null. An answer without
                // Items keeps the results already held.
                listResults.clear();
                for (int i = 0, n = list.getPropertyCount(); i < n; i++)
                {
                    // Each child is cast to SoapObject, and a child of another type throws
                    // ClassCastException.
                    listResults.add(new FBAInboundShipmentListItem((SoapObject) list.getProperty(i)));
                }
            }
        }
    }
}

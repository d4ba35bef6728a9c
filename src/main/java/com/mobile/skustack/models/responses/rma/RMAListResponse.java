/*
 * Turns a paged SOAP reply of RMAs into RMAItemSummaryList rows in listResults, after the base
 * class reads its own properties.
 */
package com.mobile.skustack.models.responses.rma;

import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.responses.PaginatedWebServiceResponse;
import com.mobile.skustack.utils.SoapUtils;

import org.ksoap2.serialization.SoapObject;

/**
 * RMA List Response, read from the SOAP web service's answer.
 */
public class RMAListResponse extends PaginatedWebServiceResponse<RMAItemSummaryList>
{
    public RMAListResponse()
    {
    }

    public RMAListResponse(SoapObject obj)
    {
        // Parse errors are logged and swallowed, so construction does not throw.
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
        if (SoapUtils.hasProperty(obj, "Items"))
        {
            SoapObject list = SoapUtils.getPropertyAsSoapObject(obj, "Items");
            if (list != null)
            {
                // Old rows are dropped only when a non-null Items element arrives. Each child is
                // then cast to SoapObject and read as one summary.
                listResults.clear();
                for (int i = 0, n = list.getPropertyCount(); i < n; i++)
                {
                    listResults.add(new RMAItemSummaryList((SoapObject) list.getProperty(i)));
                }
            }
        }
    }
}

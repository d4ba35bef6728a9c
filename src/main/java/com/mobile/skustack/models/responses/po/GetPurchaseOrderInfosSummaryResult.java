/*
 * Turns a paged SOAP reply into a list of purchase order summaries. The base class reads its own
 * properties first, then each child of the Items element becomes one PurchaseOrderInfoSummary in
 * listResults.
 */
package com.mobile.skustack.models.responses.po;

import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.po.PurchaseOrderInfoSummary;
import com.mobile.skustack.models.responses.PaginatedWebServiceResponse;
import com.mobile.skustack.utils.SoapUtils;

import org.ksoap2.serialization.SoapObject;

/**
 * Get Purchase Order Infos Summary Result, read from the SOAP web service's answer.
 */
public class GetPurchaseOrderInfosSummaryResult extends PaginatedWebServiceResponse<PurchaseOrderInfoSummary>
{
    public GetPurchaseOrderInfosSummaryResult(SoapObject obj)
    {
        // Any exception from parsing is logged and swallowed, so the object still gets built,
        // holding whatever was read before the failure.
        try
        {
            convertFromSOAP(obj);
        }
        catch (Exception e)
        {
            Trace.printStackTrace(getClass(), e);
        }
    }

    public GetPurchaseOrderInfosSummaryResult()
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
                // The list is cleared only when Items is present, so a reply without Items leaves
                // earlier results untouched.
                listResults.clear();
                for (int i = 0, n = list.getPropertyCount(); i < n; i++)
                {
                    listResults.add(new PurchaseOrderInfoSummary((SoapObject) list.getProperty(i)));
                }
            }
        }
    }
}

/*
 * Reads one page of pick lists from a SOAP reply: the base paginated response reads the paging,
 * then each child of Items becomes a PickLists_GetList_Item in the shared result list.
 */
package com.mobile.skustack.models.responses.picklist;

import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.picklist.PickLists_GetList_Item;
import com.mobile.skustack.models.responses.PaginatedWebServiceResponse;
import com.mobile.skustack.utils.SoapUtils;

import org.ksoap2.serialization.SoapObject;

/**
 * Pick Lists Get List Response, read from the SOAP web service's answer.
 */
public class PickLists_GetListResponse extends PaginatedWebServiceResponse<PickLists_GetList_Item>
{
    public PickLists_GetListResponse()
    {
    }

    public PickLists_GetListResponse(SoapObject obj)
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
        if (SoapUtils.hasProperty(obj, "Items"))
        {
            SoapObject list = SoapUtils.getPropertyAsSoapObject(obj, "Items");
            if (list != null)
            {
                // Cleared only when Items is present and non-null, so a reply without it keeps the
                // earlier rows.
                listResults.clear();
                for (int i = 0, n = list.getPropertyCount(); i < n; i++)
                {
                    // Each child is cast to SoapObject; any other child throws, and the SoapObject
                    // constructor logs it, leaving the rows read so far.
                    listResults.add(new PickLists_GetList_Item((SoapObject) list.getProperty(i)));
                }
            }
        }
    }
}

/*
 * Reads a page of active kit assembly prep sessions from a SOAP answer. The base paginated class
 * reads its part first, and each child of "Items" then becomes a KitAssemblyPrepSession in
 * listResults. Parse errors in the SOAP constructor are logged and swallowed.
 */
package com.mobile.skustack.models.responses.kit;

import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.kit.KitAssemblyPrepSession;
import com.mobile.skustack.models.responses.PaginatedWebServiceResponse;
import com.mobile.skustack.utils.SoapUtils;

import org.ksoap2.serialization.SoapObject;

/**
 * Kit Assembly Prep Session Get Active Response, read from the SOAP web service's answer.
 */
public class KitAssemblyPrepSession_GetActive_Response extends PaginatedWebServiceResponse<KitAssemblyPrepSession>
{
    public KitAssemblyPrepSession_GetActive_Response(SoapObject obj)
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

    public KitAssemblyPrepSession_GetActive_Response()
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
                // Items keeps the earlier results.
                listResults.clear();
                for (int i = 0, n = list.getPropertyCount(); i < n; i++)
                {
                    // Each child is cast to SoapObject. A child of another type throws, and the
                    // SOAP constructor catches it, keeping the sessions already added.
                    listResults.add(new KitAssemblyPrepSession((SoapObject) list.getProperty(i)));
                }
            }
        }
    }
}

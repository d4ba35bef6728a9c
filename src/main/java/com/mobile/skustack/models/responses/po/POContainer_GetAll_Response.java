/*
 * Turns a paged SOAP reply into a list of POContainer objects. The base class reads its properties
 * first, then each child of Items becomes one entry in listResults.
 */
package com.mobile.skustack.models.responses.po;

import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.po.POContainer;
import com.mobile.skustack.models.responses.PaginatedWebServiceResponse;
import com.mobile.skustack.utils.SoapUtils;

import org.ksoap2.serialization.SoapObject;

/**
 * PO Container Get All Response, read from the SOAP web service's answer.
 */
public class POContainer_GetAll_Response extends PaginatedWebServiceResponse<POContainer>
{
    public POContainer_GetAll_Response()
    {
    }

    public POContainer_GetAll_Response(SoapObject obj)
    {
        // Errors during parsing are only logged, so a half-read reply still yields an object
        // holding the containers read up to the failure.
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
                listResults.clear();
                for (int i = 0, n = list.getPropertyCount(); i < n; i++)
                {
                    // Each child is cast to SoapObject; a child of another type throws, which ends
                    // the loop.
                    listResults.add(new POContainer((SoapObject) list.getProperty(i)));
                }
            }
        }
    }
}

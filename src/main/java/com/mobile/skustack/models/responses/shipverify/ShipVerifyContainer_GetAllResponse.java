/*
 * Reads a paged list of ship-verify containers from a SOAP answer into the inherited listResults,
 * after the parent class has read its own part of the same answer. getContainers and getContainer
 * both read that inherited list. A parse exception in the SOAP constructor is logged through Trace
 * and not rethrown.
 */
package com.mobile.skustack.models.responses.shipverify;

import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.responses.PaginatedWebServiceResponse;
import com.mobile.skustack.models.shipverify.ShipVerifyContainer;
import com.mobile.skustack.utils.SoapUtils;

import java.util.ArrayList;
import java.util.List;
import org.ksoap2.serialization.SoapObject;

/**
 * Ship Verify Container Get All Response, read from the SOAP web service's answer.
 */
public class ShipVerifyContainer_GetAllResponse extends PaginatedWebServiceResponse<ShipVerifyContainer>
{
    public ShipVerifyContainer_GetAllResponse()
    {
    }

    public ShipVerifyContainer_GetAllResponse(SoapObject obj)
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
        // The containers come as "Containers" (older answers: "Items"), each a ShipVerifyContainer.
        String key = SoapUtils.hasProperty(obj, "Containers") ? "Containers" : "Items";
        // If neither key is present, nothing is cleared and listResults keeps whatever the parent
        // left there.
        if (SoapUtils.hasProperty(obj, key))
        {
            SoapObject list = SoapUtils.getPropertyAsSoapObject(obj, key);
            if (list != null)
            {
                listResults.clear();
                for (int i = 0, n = list.getPropertyCount(); i < n; i++)
                {
                    listResults.add(new ShipVerifyContainer((SoapObject) list.getProperty(i)));
                }
            }
        }
    }

    public List<ShipVerifyContainer> getContainers()
    {
        return getListResults();
    }

    public ShipVerifyContainer getContainer(int value)
    {
        List<ShipVerifyContainer> list = getListResults();
        // Out-of-range indexes give null rather than an exception: with three containers, index 3
        // or -1 returns null and index 2 returns the last one.
        return value >= 0 && value < list.size() ? list.get(value) : null;
    }
}

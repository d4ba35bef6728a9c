/*
 * Wraps the "Order" property of a SoapObject as a PickListOrderProductsResponse. When the property
 * is absent or null, order stays null and getOrder returns null, so callers check before use.
 */
package com.mobile.skustack.models.order;

import com.mobile.skustack.interfaces.soap.ISoapConvertable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.responses.picklist.PickListOrderProductsResponse;
import com.mobile.skustack.utils.SoapUtils;

import java.io.Serializable;
import org.ksoap2.serialization.SoapObject;

/**
 * Order Data, read from the SOAP web service's answer.
 */
public class OrderData implements ISoapConvertable, Serializable
{
    private PickListOrderProductsResponse order;

    public OrderData()
    {
    }

    public OrderData(SoapObject obj)
    {
        try
        {
            convertFromSOAP(obj);
        }
        catch (Exception e)
        {
            // A failure while building the response is logged. Because the assignment never
            // happens in that case, order stays null.
            Trace.printStackTrace(getClass(), e);
        }
    }

    @Override
    public void convertFromSOAP(SoapObject obj)
    {
        // Checks hasProperty first so getPropertyAsSoapObject is asked only for a property that
        // exists.
        if (SoapUtils.hasProperty(obj, "Order")) {
            SoapObject o = SoapUtils.getPropertyAsSoapObject(obj, "Order");
            if (o != null) {
                this.order = new PickListOrderProductsResponse(o);
            }
        }
    }

    @Override
    public SoapObject toSOAP()
    {
        return null;
    }

    public PickListOrderProductsResponse getOrder()
    {
        return order;
    }
}

/*
 * Turns a SOAP answer into a list of ship-verify containers. The SOAP constructor calls
 * convertFromSOAP and logs any exception through Trace instead of throwing, so a bad answer leaves
 * the list empty or partly filled.
 */
package com.mobile.skustack.models.responses.shipverify;

import com.mobile.skustack.interfaces.soap.ISoapConvertable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.shipverify.ShipVerifyContainer;
import com.mobile.skustack.utils.SoapUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import org.ksoap2.serialization.SoapObject;

/**
 * Get Shipping Containers Pickup Number Response, read from the SOAP web service's answer.
 */
public class GetShippingContainers_PickupNumberResponse implements ISoapConvertable, Serializable
{
    /**
     * Filled in place by convertFromSOAP, so a list a caller got earlier from getContainers sees
     * later refills.
     */
    private List<ShipVerifyContainer> containers = new ArrayList<>();

    public GetShippingContainers_PickupNumberResponse()
    {
    }

    public GetShippingContainers_PickupNumberResponse(SoapObject obj)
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
        if (SoapUtils.hasProperty(obj, "Containers")) {
            SoapObject list = SoapUtils.getPropertyAsSoapObject(obj, "Containers");
            if (list != null) {
                // Cleared only when a Containers object is present; an answer without one leaves
                // the previous containers untouched.
                this.containers.clear();
                for (int i = 0, n = list.getPropertyCount(); i < n; i++) {
                    this.containers.add(new ShipVerifyContainer((SoapObject) list.getProperty(i)));
                }
            }
        }
    }

    @Override
    public SoapObject toSOAP()
    {
        return null;
    }

    public List<ShipVerifyContainer> getContainers()
    {
        return containers;
    }
}

/*
 * Wraps the reply to the add-for-manual-serial call as an ISoapConvertable that can also be
 * serialized. The SoapObject constructor routes through convertFromSOAP and logs any exception
 * instead of passing it on.
 */
package com.mobile.skustack.models.responses.po;

import com.mobile.skustack.interfaces.soap.ISoapConvertable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.utils.SoapUtils;

import java.io.Serializable;
import org.ksoap2.serialization.SoapObject;

/**
 * Purchase Item Add For Manual Serial Response, read from the SOAP web service's answer.
 */
public class PurchaseItem_AddForManualSerialResponse implements ISoapConvertable, Serializable
{
    public PurchaseItem_AddForManualSerialResponse()
    {
    }

    public PurchaseItem_AddForManualSerialResponse(SoapObject obj)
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
    }

    @Override
    public SoapObject toSOAP()
    {
        return null;
    }
}

/*
 * Base SOAP-convertible model whose SOAP constructor runs convertFromSOAP and only logs the stack
 * trace if it throws, so an exception there does not fail construction; here convertFromSOAP does
 * nothing and toSOAP returns null.
 */
package com.mobile.skustack.models.soap;

import com.mobile.skustack.interfaces.soap.ISoapConvertable;
import com.mobile.skustack.log.Trace;

import org.ksoap2.serialization.SoapObject;

@SuppressWarnings("unused")
public class SoapConvertableObject implements ISoapConvertable {


    public SoapConvertableObject() {

    }

    public SoapConvertableObject(SoapObject soapObject)
    {
        try
        {
            convertFromSOAP(soapObject);
        }
        catch(Exception e)
        {
            Trace.printStackTrace(getClass(), e);
        }
    }

    @Override
    public void convertFromSOAP(SoapObject obj) {

    }

    @Override
    public SoapObject toSOAP()
    {
        return null;
    }
}

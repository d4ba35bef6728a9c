/*
 * Root of the SOAP response models: subclasses implement convertFromSOAP, and the SoapObject
 * constructor calls it, logging any exception so construction still completes with whatever fields
 * were set before the failure.
 */
package com.mobile.skustack.models.responses;

import com.mobile.skustack.interfaces.soap.ISoapConvertable;
import com.mobile.skustack.log.Trace;

import org.ksoap2.serialization.SoapObject;

public abstract class WebServiceResponse implements ISoapConvertable {

    public WebServiceResponse(){

    }

    public WebServiceResponse(SoapObject response){
        try{
            convertFromSOAP(response);
        }
        catch(Exception e){
            Trace.printStackTrace(getClass(), e);
        }
    }

    @Override
    public abstract void convertFromSOAP(SoapObject soapObject);

    @Override
    public SoapObject toSOAP(){
        return null;
    }

}

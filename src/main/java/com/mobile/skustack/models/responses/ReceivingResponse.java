/*
 * Abstract paginated response whose subclasses must report a total quantity and a received
 * quantity; the SoapObject constructor runs convertFromSOAP and logs any exception instead of
 * throwing it.
 */
package com.mobile.skustack.models.responses;

import com.mobile.skustack.interfaces.soap.ISoapConvertable;
import com.mobile.skustack.log.Trace;

import org.ksoap2.serialization.SoapObject;

public abstract class ReceivingResponse extends PaginatedWebServiceResponse implements ISoapConvertable {

    public ReceivingResponse(){

    }

    public ReceivingResponse(SoapObject soapObject){
        try{
            convertFromSOAP(soapObject);
        }catch(Exception e){
            Trace.printStackTrace(getClass(), e);
        }
    }

    public abstract int getTotalQty();
    public abstract int getTotalQtyReceived();

}

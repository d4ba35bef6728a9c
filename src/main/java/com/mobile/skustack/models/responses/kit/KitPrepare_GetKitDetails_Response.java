/*
 * Wraps the reply of a kit-details web service call as a WebServiceResponse; the SOAP constructor
 * hands the reply to convertFromSOAP and logs any exception through Trace rather than throwing.
 */
package com.mobile.skustack.models.responses.kit;

import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.responses.WebServiceResponse;

import org.ksoap2.serialization.SoapObject;

public class KitPrepare_GetKitDetails_Response extends WebServiceResponse{

    public KitPrepare_GetKitDetails_Response(){
    }

    /**
     * convertFromSOAP reads no properties here, so an instance built this way carries nothing from
     * the reply.
     */
    public KitPrepare_GetKitDetails_Response(SoapObject response){
        try{
            this.convertFromSOAP(response);
        }catch(Exception ex){
            Trace.printStackTrace(getClass(), ex);
        }
    }

    @Override
    public void convertFromSOAP(SoapObject response){

    }
}

package com.mobile.skustack.interfaces.soap;

import org.ksoap2.serialization.SoapObject;

/**
 * An object read from and written to a SOAP object.
 */
public interface ISoapConvertable {
    void convertFromSOAP(SoapObject soapObject);
    SoapObject toSOAP();
}

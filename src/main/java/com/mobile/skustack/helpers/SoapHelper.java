package com.mobile.skustack.helpers;

import com.mobile.skustack.Skustack;
import com.mobile.skustack.log.Trace;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.MarshalFloat;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.kxml2.kdom.Element;

/**
 * Builds kSOAP2 envelopes that carry exactly one header element.
 */
public class SoapHelper {
	
	/**
	 * Builds a SOAP 1.1 envelope without extra marshals.
	 * @param soapObject
	 * @param element
	 * @return
	 */
	public static SoapSerializationEnvelope getSoapSerializationEnvelope(final SoapObject soapObject, final Element element){
		// Defaults to SOAP 1.1 with no extra marshals.
		return getSoapSerializationEnvelope(soapObject, element, SoapEnvelope.VER11);
	}
	
	/**
	 * 
	 * @param soapObject
	 * @param element
	 * @param registerMarshals
	 * @return
	 */
	public static SoapSerializationEnvelope getSoapSerializationEnvelope(final SoapObject soapObject, final Element element, final boolean registerMarshals){
		return getSoapSerializationEnvelope(soapObject, element, SoapEnvelope.VER11, registerMarshals);
	}
	
	/**
	 * 
	 * @param soapObject
	 * @param element
	 * @param version
	 * @return
	 */
	public static SoapSerializationEnvelope getSoapSerializationEnvelope(final SoapObject soapObject, final Element element, final int version){
		return getSoapSerializationEnvelope(soapObject, element, version, false);
	}
	
	/**
	 * 
	 * @param soapObject
	 * @param element
	 * @param version
	 * @param registerMarshals
	 * @return
	 */
	public static SoapSerializationEnvelope getSoapSerializationEnvelope(final SoapObject soapObject, final Element element, final int version, final boolean registerMarshals){
		// Created outside the try block so an envelope is always returned. If setup fails, it may
		// be only partly configured.
		final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(version);
		try{
			// Makes kSOAP2 serialize in the form .NET web services expect.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(soapObject); 
			// float and byte[] values need extra marshals to serialize with kSOAP2
			if(registerMarshals){
				new MarshalFloat().register(envelope);
				new MarshalBase64().register(envelope); 
			}		
			// The header array always has exactly one slot; a null element leaves that slot null.
			envelope.headerOut = new Element[1];
			envelope.headerOut[0] = element;
		}
		catch(Exception e){
			Trace.printStackTrace(SoapHelper.class,Skustack.context, e);
		}

		return envelope;
	}
}

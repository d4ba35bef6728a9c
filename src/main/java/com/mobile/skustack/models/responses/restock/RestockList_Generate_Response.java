/*
 * Reads the reply to a restock-list generation request: whether a list was generated, the interim
 * bin name, whether a list was already open, and the generated RestockList when one is present.
 * Missing scalars fall back to false, an empty string and false. When the reply has no list,
 * restockList stays null. The SOAP constructor logs any parse exception instead of rethrowing it.
 */
package com.mobile.skustack.models.responses.restock;

import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.responses.WebServiceResponse;
import com.mobile.skustack.models.restock.RestockList;
import com.mobile.skustack.utils.SoapUtils;

import org.ksoap2.serialization.SoapObject;

public class RestockList_Generate_Response extends WebServiceResponse {

	private final String KEY_Generated = "Generated";
	private final String KEY_RestockList = "RestockList";
	private final String KEY_InterimBinName = "InterimBinName";
	private final String KEY_AlreadyOpen = "AlreadyOpen";
	
	private boolean generated = false;
	private RestockList restockList;
	private String interimBinName = "";
	private boolean alreadyOpen = false;
	
	public RestockList_Generate_Response() {
		
	}
	
	public RestockList_Generate_Response(SoapObject dto) {
		try {
			convertFromSOAP(dto);
		} catch (Exception e) {
			Trace.printStackTrace(getClass(), e, "Error occurred while initializing RestockList_Generate_Response from SOAP, via convertFromSOAP(soapObject)");
		}
	}
	
	@Override
	public void convertFromSOAP(SoapObject dto) {
		// This override does not call super.convertFromSOAP, so only these four properties are
		// read from the reply.
		setGenerated(SoapUtils.getPropertyAsBoolean(dto, KEY_Generated, false));
		setInterimBinName(SoapUtils.getPropertyAsString(dto, KEY_InterimBinName, ""));
		setAlreadyOpen(SoapUtils.getPropertyAsBoolean(dto, KEY_AlreadyOpen, false));
		
		if(SoapUtils.hasProperty(dto, KEY_RestockList)) {
			final SoapObject restockListSOAP = SoapUtils.getPropertyAsSoapObject(dto, KEY_RestockList);
			if(restockListSOAP != null) {
				// getRestockList returns null when the reply has no RestockList or it is null, so
				// callers must check before using it.
				restockList = new RestockList(restockListSOAP);
			}
		}
	}
	
	public boolean isGenerated() {
		return generated;
	}

	private void setGenerated(boolean generated) {
		this.generated = generated;
	}

	public RestockList getRestockList() {
		return restockList;
	}

	private void setRestockList(RestockList restockList) {
		this.restockList = restockList;
	}

	public String getInterimBinName() {
		return interimBinName;
	}

	private void setInterimBinName(String interimBinName) {
		this.interimBinName = interimBinName;
	}

	public boolean isAlreadyOpen() {
		return alreadyOpen;
	}

	public void setAlreadyOpen(boolean alreadyOpen) {
		this.alreadyOpen = alreadyOpen;
	}
}

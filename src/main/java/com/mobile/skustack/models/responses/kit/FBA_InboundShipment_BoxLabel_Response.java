/*
 * Parses a SOAP reply into two string lists, box labels and box IDs. The SOAP constructor calls
 * convertFromSOAP, which checks for each key and, when it is present, passes the nested object to
 * the matching SoapObject setter. That setter reads every child property as a string, skips nulls
 * and replaces the whole list. Both lists start empty, so a missing key leaves an empty list
 * rather than null.
 */
package com.mobile.skustack.models.responses.kit;

import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.responses.WebServiceResponse;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.SoapUtils;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class FBA_InboundShipment_BoxLabel_Response extends WebServiceResponse {

	private final String KEY_BoxLabels = "BoxLabels";
	private final String KEY_BoxIDs = "BoxIDs";

	private List<String> boxLabels = new ArrayList<>();
	private List<String> boxIDs = new ArrayList<>();

	public FBA_InboundShipment_BoxLabel_Response() {
		super();
	}

	public FBA_InboundShipment_BoxLabel_Response(SoapObject soap) {
		super();
		// Parsing exceptions are logged, not thrown, so the object can come back partly filled,
		// for example with labels set but box IDs still empty.
		try {
			convertFromSOAP(soap);
		} catch (Exception e) {
			Trace.printStackTrace(getClass(), e);
		}
	}

	@Override
	public void convertFromSOAP(SoapObject soap) {

		if (SoapUtils.hasProperty(soap, KEY_BoxLabels)) {
			SoapObject soap_boxLabels = SoapUtils.getPropertyAsSoapObject(soap, KEY_BoxLabels);
			setBoxLabels(soap_boxLabels);
		}

		if (SoapUtils.hasProperty(soap, KEY_BoxIDs)) {
			SoapObject soap_boxIDs = SoapUtils.getPropertyAsSoapObject(soap, KEY_BoxIDs);
			setBoxIDs(soap_boxIDs);
		}

	}

	public void setBoxLabels(List<String> boxLabels) {
		this.boxLabels = boxLabels;
	}

	public void setBoxLabels(SoapObject soap) {
		ConsoleLogger.infoConsole(getClass(), "setBoxLabels");

		// A null nested object keeps whatever list was already held.
		if (soap == null) {
			return;
		}

		// The list is built locally and assigned at the end, so each call replaces the list rather
		// than appending to it; three children where one reads as null give two entries.
		List<String> boxLabels = new ArrayList<>();

		int count = soap.getPropertyCount();
		String string = "";
		for (int i = 0; i < count; i++) {
			string = SoapUtils.getPropertyAsString(soap, i);
			if (string != null) {
				boxLabels.add(string);
			}
		}

		this.boxLabels = boxLabels;
	}

	public List<String> getBoxLabels() {
		return boxLabels;
	}
	
	public void setBoxIDs(List<String> boxIDs) {
		this.boxIDs = boxIDs;
	}

	public void setBoxIDs(SoapObject soap) {
		ConsoleLogger.infoConsole(getClass(), "setBoxIDs");

		// Same rule as setBoxLabels: a null object changes nothing, and a non-null one replaces
		// the list with its non-null string children.
		if (soap == null) {
			return;
		}

		List<String> boxIDs = new ArrayList<>();

		int count = soap.getPropertyCount();
		String string = "";
		for (int i = 0; i < count; i++) {
			string = SoapUtils.getPropertyAsString(soap, i);
			if (string != null) {
				boxIDs.add(string);
			}
		}

		this.boxIDs = boxIDs;
	}

	public List<String> getBoxIDs() {
		return boxIDs;
	}
}

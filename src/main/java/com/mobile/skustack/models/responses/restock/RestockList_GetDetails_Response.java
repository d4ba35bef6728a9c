/*
 * Parses restock list details into a RestockList whose products back the paginated listResults,
 * plus an interim bin name and id and two progress totals. After the base parse, convertFromSOAP
 * builds the RestockList if one is present and then reads the four scalar fields. getProducts and
 * getProduct read from restockList, so they return an empty list or null when the reply had no
 * list. The mode field is never set by parsing.
 */
package com.mobile.skustack.models.responses.restock;

import com.mobile.skustack.enums.RestockListMode;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.products.restock.RestockListProduct;
import com.mobile.skustack.models.responses.PaginatedWebServiceResponse;
import com.mobile.skustack.models.restock.RestockList;
import com.mobile.skustack.utils.GetterUtils;
import com.mobile.skustack.utils.SoapUtils;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class RestockList_GetDetails_Response 
	extends PaginatedWebServiceResponse<RestockListProduct> {

	private final String KEY_RestockList = "RestockList";
	private final String KEY_InterimBinName = "InterimBinName";
	private final String KEY_InterimBinId = "InterimBinId";
	private final String KEY_TotalProgress = "TotalProgress";
	private final String KEY_TotalQtyRequired = "TotalQtyRequired";
	
	private RestockList restockList;
	/**
	 * These two fields are protected, so subclasses can read them directly; parsing sets each to 0
	 * when the reply lacks it.
	 */
	protected int totalProgress;
	protected int totalQtyRequired;
	private String interimBinName = "";
	/**
	 * Parsing stores whatever the no-default integer getter returns for InterimBinId.
	 */
	private int interimBinId;
	private RestockListMode mode;
	
	public RestockList_GetDetails_Response() {
		
	}
	
	public RestockList_GetDetails_Response(SoapObject soapObject) {
		try {
			convertFromSOAP(soapObject);
		} catch(Exception e){
			Trace.printStackTrace(getClass(), e);
		}
	}
	
	@Override
	public void convertFromSOAP(SoapObject soapObject){
		super.convertFromSOAP(soapObject);
		
		if(SoapUtils.hasProperty(soapObject, KEY_RestockList)) {
			final SoapObject dto = 
				SoapUtils.getPropertyAsSoapObject(soapObject, KEY_RestockList);
			if(dto != null) {
				// Without a RestockList in the reply, restockList stays null and listResults keeps
				// whatever the base parse left.
				this.restockList = new RestockList(dto);
				this.listResults = restockList.getProducts();
			}
		}
		
		// The bin name uses the getter without a default, so the "" initial value is overwritten
		// even when the property is absent; getInterimBinName passes the stored value through
		// GetterUtils.getString before returning it.
		this.interimBinName = 
			SoapUtils.getPropertyAsString(soapObject, KEY_InterimBinName);
		this.interimBinId = 
			SoapUtils.getPropertyAsInteger(soapObject, KEY_InterimBinId);
		this.totalProgress = 
			SoapUtils.getPropertyAsInteger(soapObject, KEY_TotalProgress, 0);
		this.totalQtyRequired = 
			SoapUtils.getPropertyAsInteger(soapObject, KEY_TotalQtyRequired, 0);
	}
	
	public RestockList getRestockList() {
		return restockList;
	}
	
	/**
	 * Returns a new empty ArrayList when no list was parsed, so callers can iterate without a null
	 * check.
	 */
	public List<RestockListProduct> getProducts() {
		if(restockList != null) {
			return restockList.getProducts();
		} else {
			return new ArrayList<RestockListProduct>();
		}
	}
	
	/**
	 * Returns null when no list was parsed. Unlike the put-away lookup, an out-of-range index is
	 * not caught here, so get(i) throws IndexOutOfBoundsException.
	 */
	public RestockListProduct getProduct(int i) {
		if(restockList != null) {
			return restockList.getProducts().get(i);
		} else {
			return null;
		}
	}

	public void setRestockList(RestockList restockList) {
		this.restockList = restockList;
	}

	public String getInterimBinName() {
		return GetterUtils.getString(interimBinName);
	}

	public void setInterimBinName(String interimBinName) {
		this.interimBinName = interimBinName;
	}
	
	public void setInterimBinId(int interimBinId) {
		this.interimBinId = interimBinId;
	}
	
	public int getInterimBinId() {
		return this.interimBinId;
	}

	/**
	 * Parsing never assigns mode, so it stays null until setMode is called.
	 */
	public RestockListMode getMode() {
		return mode;
	}

	public void setMode(RestockListMode mode) {
		this.mode = mode;
	}
	
	public void setTotalProgress(int totalProgress) {
		this.totalProgress = totalProgress;
	}
	
	public int getTotalProgress() {
		return this.totalProgress;
	}
	
	public void setTotalQtyRequired(int totalQtyRequired) {
		this.totalQtyRequired = totalQtyRequired;
	}
	
	public int getTotalQtyRequired() {
		return this.totalQtyRequired;
	}
}

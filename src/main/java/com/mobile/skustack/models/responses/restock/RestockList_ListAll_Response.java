/*
 * Parses a paginated listing of restock lists by wrapping each SoapObject under "Items" as a
 * RestockList. The results are stored in restockLists, and listResults is pointed at that same
 * list. When convertFromSOAP finishes without an exception, it registers this response with the
 * FindRestockListInstance singleton, so that holder's response field refers to the latest parse.
 */
package com.mobile.skustack.models.responses.restock;

import com.mobile.skustack.activities.singletons.FindRestockListInstance;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.responses.PaginatedWebServiceResponse;
import com.mobile.skustack.models.restock.RestockList;
import com.mobile.skustack.utils.SoapUtils;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class RestockList_ListAll_Response
	extends PaginatedWebServiceResponse<RestockList> {

	private final String KEY_ITEMS = "Items";
	/**
	 * These keys are public but are not used by this class's own parsing.
	 */
	public static final String KEY_CURRENT_PAGE = "CurrentPage";
	public static final String KEY_TOTAL_PAGES = "TotalPages";
	
	private ArrayList<RestockList> restockLists;
	
	public RestockList_ListAll_Response() {
		
	}
	
	public RestockList_ListAll_Response(SoapObject soapObject) {
		try {	
			convertFromSOAP(soapObject);
			
		} catch(Exception e) {
			Trace.printStackTrace(getClass(), e);
		}
	}
	
	@Override
	public void convertFromSOAP(SoapObject soapObject) {
		super.convertFromSOAP(soapObject);
		
		if(SoapUtils.hasProperty(soapObject, KEY_ITEMS)) {
			final List<SoapObject> dtoList = SoapUtils.getPropertyAsSoapObjectList(soapObject, KEY_ITEMS);
			if(dtoList != null) {
				// When the reply has no Items property or the list is null, restockLists stays
				// null. In that case getRestockLists returns null and getRestockList(i) throws
				// NullPointerException.
				restockLists = new ArrayList<RestockList>();
				for(SoapObject dto : dtoList) {
					final RestockList restockList = new RestockList(dto);
					restockLists.add(restockList);
				}
				listResults = restockLists;
			}
		}
		
		// Share this response with the find-restock-list screen singleton
		FindRestockListInstance.getInstance().setResponse(this);
	}
	
	@Override
	public SoapObject toSOAP() {
		final SoapObject soapObject = super.toSOAP();
	
		return soapObject;
	}
	
	public List<RestockList> getRestockLists() {
		return restockLists;
	}
	
	public RestockList getRestockList(int i) {
		return restockLists.get(i);
	}
	
	public void setRestockLists(ArrayList<RestockList> restockLists) {
		this.restockLists = restockLists;
	}
}

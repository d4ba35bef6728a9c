/*
 * Parses put-away list details into three integer totals plus a PutAwayList whose products become
 * the paginated listResults. convertFromSOAP runs the base parse, reads the totals, and then
 * builds the PutAwayList and points listResults at its products. getProducts, size and the index
 * lookup read from that PutAwayList, while the SKU lookup walks listResults. Lookups log errors
 * and return null instead of throwing.
 */
package com.mobile.skustack.models.responses.putaway;

import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.putawaylist.PutAwayList;
import com.mobile.skustack.models.putawaylist.PutAwayListProduct;
import com.mobile.skustack.models.responses.PaginatedWebServiceResponse;
import com.mobile.skustack.utils.SoapUtils;

import java.util.LinkedList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class PutAwayList_GetDetailsResponse 
	extends PaginatedWebServiceResponse<PutAwayListProduct> {

	public static final String KEY_PutAwayList = "PutAwayList";
	public static final String KEY_TotalQtyPutAway = "TotalQtyPutAway";
	public static final String KEY_TotalQtyRequired = "TotalQtyRequired";
	public static final String KEY_TotalItems = "TotalItems";
	
	private PutAwayList putAwayList;
	private int totalQtyPutAway;
	private int totalQtyRequired;
	private int totalItems;
	
	public PutAwayList_GetDetailsResponse() {
		totalQtyPutAway = 0;
		totalQtyRequired = 0;
		totalItems = 0;
	}
	
	public PutAwayList_GetDetailsResponse(SoapObject soapObject) {
		try {
			convertFromSOAP(soapObject);
		} catch(Exception e){
			Trace.printStackTrace(getClass(), e);
		}
	}
	
	@Override
	public void convertFromSOAP(SoapObject soapObject){
		super.convertFromSOAP(soapObject);
		setTotalQtyPutAway(SoapUtils.getPropertyAsInteger(soapObject, KEY_TotalQtyPutAway));
		setTotalQtyRequired(SoapUtils.getPropertyAsInteger(soapObject, KEY_TotalQtyRequired));
		setTotalItems(SoapUtils.getPropertyAsInteger(soapObject, KEY_TotalItems));
		
		if(SoapUtils.hasProperty(soapObject, KEY_PutAwayList)) {
			final SoapObject dto = SoapUtils.getPropertyAsSoapObject(soapObject, KEY_PutAwayList);
			if(dto != null) {
				// When the reply has no PutAwayList, or it is null, putAwayList stays null and
				// listResults keeps whatever the base parse left.
				putAwayList = new PutAwayList(dto);
				listResults = putAwayList.getProducts();
			}
		}
	}
	
	public PutAwayList getPutAwayList() {
		return putAwayList;
	}
	
	/**
	 * Returns a new empty LinkedList when no list was parsed, so callers can iterate without a
	 * null check; adding to that list does not change the response.
	 */
	public List<PutAwayListProduct> getProducts(){
		if(putAwayList != null) {
			return putAwayList.getProducts();
		} else {
			return new LinkedList<PutAwayListProduct>();
		}
	}
	
	@Override
	public int size() {
		return getProducts().size();
	}
	
	/**
	 * An out-of-range index is caught and logged, so the method returns null instead of throwing.
	 */
	public PutAwayListProduct getProduct(int i) {
		try {
			return putAwayList != null ? putAwayList.getProducts().get(i) : null;
		} catch (Exception e) {
			Trace.printStackTrace(getClass(), e);
		}
		
		return null;
	}
	
	/**
	 * Compares each SKU case-insensitively with the trimmed argument, and the first match wins: "
	 * abc12 " finds a product whose SKU is "ABC12". A null sku, a product with a null SKU or a
	 * null listResults throws inside the try, which yields null.
	 */
	public PutAwayListProduct getProduct(String sku) {
		try {
			for(PutAwayListProduct product : listResults) {
				if(product.getSku().equalsIgnoreCase(sku.trim())) {
					return product;
				}
			}
		} catch (Exception e) {
			Trace.printStackTrace(getClass(), e);
		}
		
		return null;
	}
	
	public void setPutAwayList(PutAwayList putAwayList) {
		this.putAwayList = putAwayList;
	}

	public int getTotalQtyPutAway() {
		return totalQtyPutAway;
	}

	public void setTotalQtyPutAway(int totalQtyPutAway) {
		this.totalQtyPutAway = totalQtyPutAway;
	}

	public int getTotalQtyRequired() {
		return totalQtyRequired;
	}
	
	public int getTotalItems() {
		return this.totalItems;
	}
	
	public void setTotalItems(int totalItems) {
		this.totalItems = totalItems;
	}

	public void setTotalQtyRequired(int totalQtyRequired) {
		this.totalQtyRequired = totalQtyRequired;
	}
}

/*
 * Holds the shared state of an FBA inbound shipment detail screen: the server response, two
 * product lists for the two pick list pages, and one adapter per page. The response supplies the
 * shipment ID, the Amazon shipment ID filter and the Amazon ID set. When it is missing, these come
 * back as -1, an empty string or an empty set. refreshResponseOnlyForItems merges a new page of
 * products into the response. Page-one products can be looked up by SKU or by position. clear is
 * an instance method that empties the lists and the ID set before dropping the shared object.
 */
package com.mobile.skustack.activities.singletons;

import android.widget.BaseAdapter;

import com.mobile.skustack.Skustack;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.products.fba.FBAInboundShipmentProduct;
import com.mobile.skustack.models.responses.fba.FBAInboundShipmentDetailResponse;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

public class FBAInboundShipmentDetailsInstance {
	

	private static FBAInboundShipmentDetailsInstance instance = null;

	/**
	 * Null until setResponse, and set back to null by clear.
	 */
	private FBAInboundShipmentDetailResponse response = null;
	private LinkedList<FBAInboundShipmentProduct> pickListPageOneProducts = new LinkedList<FBAInboundShipmentProduct>();
	private LinkedList<FBAInboundShipmentProduct> pickListPageTwoProducts = new LinkedList<FBAInboundShipmentProduct>();

	private BaseAdapter pageOneAdapter;
	private BaseAdapter pageTwoAdapter;
	
	public static FBAInboundShipmentDetailsInstance getInstance() {
	    if(instance == null) {
	        instance = new FBAInboundShipmentDetailsInstance();
	    }
	    return instance;
	}
	
	public void clear(){
		// The lists are emptied in place, so any other holder of the same list objects, such as
		// the caller of a page setter, sees them empty too.
		this.pickListPageOneProducts.clear();
		this.pickListPageTwoProducts.clear();
		// Must run before response is nulled. Only then does getAmazonIDs return the response's
		// own set, rather than a new one, for clearing.
		getAmazonIDs().clear();
		this.response = null;
		// Other references to this object stay usable but hold empty lists and no response.
		instance = null;
	}
	
	/**
	 * Replaces the products and the current page of the stored response
	 * with those of the given response, leaving the rest of it as it is.
	 * @param responseFromServer
	 */
	public void refreshResponseOnlyForItems(final FBAInboundShipmentDetailResponse responseFromServer){
		String methodName = Trace.getLineNumberAsString_Next();

		// With no stored response, the new products and page are dropped and an error is logged.
		if(this.response != null){
			this.response.setProducts(responseFromServer.getProducts());
			this.response.setCurrentPage(responseFromServer.getCurrentPage());
		}else{
			Trace.logErrorWithMethodNameAndLine("this.response == null. Cannot set the products to refresh them.", new Object(){}, methodName);
		}
	}

	public FBAInboundShipmentDetailResponse getResponse() {
		return response;
	}


	public void setResponse(FBAInboundShipmentDetailResponse response) {
		this.response = response;
	}
	
	public Set<String> getAmazonIDs(){
		try{
			// The ternary only covers a response whose ID set is null. A missing response throws
			// here, and the catch logs it before the empty set below is returned.
			return response.getAmazonIDs() != null ? response.getAmazonIDs() : new HashSet<String>();
		}catch(NullPointerException e){
			Trace.printStackTrace(this.getClass(), Skustack.context, e);
		}
		return new HashSet<String>();
	}

	
	public FBAInboundShipmentProduct getPageOneProduct(String sku){
		try{
			// Matching ignores case, and the first match in list order wins.
			for(FBAInboundShipmentProduct product : pickListPageOneProducts){
				if(product.getSku().equalsIgnoreCase(sku))
					return product;
			}
		}catch(Exception e){
			Trace.printStackTrace(this.getClass(), e);
		}
		return null;
	}
	
	public FBAInboundShipmentProduct getPageOneProduct(int adapterPosition){
		try{
			// A position outside the list throws, which is logged and turned into null.
			// LinkedList.get walks the list, so the cost grows with the position.
			return pickListPageOneProducts.get(adapterPosition);
		}catch(Exception e){
			Trace.printStackTrace(this.getClass(), e);
		}
		return null;
	}
	
	public LinkedList<FBAInboundShipmentProduct> getPageOneProducts(){
		return pickListPageOneProducts;
	}
	
	public void setPageOneProducts(LinkedList<FBAInboundShipmentProduct> products){
		this.pickListPageOneProducts = products;
	}
	
	public LinkedList<FBAInboundShipmentProduct> getPageTwoProducts(){
		return pickListPageTwoProducts;
	}
	
	public void setPageTwoProducts(LinkedList<FBAInboundShipmentProduct> products){
		this.pickListPageTwoProducts = products;
	}
	
	public long getShipmentID(){
		if(this.response != null)
			return response.getInternalShipmentID();
		
		return -1;
	}
	
	public String getAmazonShipmentIDFilter(){
		if(this.response != null){
			return response.getAmazonShipmentIDFilter();
		}
		
		return "";
	}

	public BaseAdapter getPageOneAdapter(){
		return pageOneAdapter;
	}
	
	public void setPageOneAdapter(BaseAdapter adapter){
		this.pageOneAdapter = adapter;
	}
	
	public BaseAdapter getPageTwoAdapter(){
		return pageTwoAdapter;
	}
	
	public void setPageTwoAdapter(BaseAdapter adapter){
		this.pageTwoAdapter = adapter;
	}
}

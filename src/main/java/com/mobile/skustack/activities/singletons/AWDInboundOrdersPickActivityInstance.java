/*
 * Holds, as one lazily created shared object, the state of an AWD inbound order pick screen: the
 * order detail response from the server and the list adapter that shows it. Screens read products,
 * the order ID and the case-mode decision through this object. refreshResponseOnlyForItems swaps
 * in a new page of products without discarding the rest of the stored response. clear drops the
 * shared object, so the next getInstance starts empty. A response must be stored with setResponse
 * before the product and case-mode methods give useful results.
 */
package com.mobile.skustack.activities.singletons;

import android.widget.BaseAdapter;

import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.products.awd.AWDInboundOrderProduct;
import com.mobile.skustack.models.products.picklist.PickListProduct;
import com.mobile.skustack.models.responses.awd.AWDInboundOrderDetailResponse;

import java.util.LinkedList;
import java.util.List;

public class AWDInboundOrdersPickActivityInstance {
	
	
	/**
	 * Built on the first getInstance call and set back to null by clear.
	 */
	private static AWDInboundOrdersPickActivityInstance instance = null;
	
	/**
	 * Null until setResponse; several methods below check for null and fall back to a default
	 * instead of throwing.
	 */
	private AWDInboundOrderDetailResponse response = null;
	
	private BaseAdapter adapter;
	
	public static AWDInboundOrdersPickActivityInstance getInstance() {
	    if(instance == null) {
	        instance = new AWDInboundOrdersPickActivityInstance();
	    }
	    return instance;
	}
	
	/**
	 * Clears this instance
	 */
	public static void clear(){
		instance = null;
	}
	
	public static boolean isNull(){
		return instance == null;
	}
	
	/**
	 * Replaces the products and the current page of the stored response
	 * with those of the given response, leaving the rest of it as it is.
	 * @param responseFromServer
	 */
	public void refreshResponseOnlyForItems(final AWDInboundOrderDetailResponse responseFromServer){
		String methodName = Trace.getLineNumberAsString_Next();

		// With no stored response there is nothing to merge into, so the new products and page are
		// dropped and only an error is logged.
		if(this.response != null){
			this.response.setProducts(responseFromServer.getProducts());
			this.response.setCurrentPage(responseFromServer.getCurrentPage());
		}else{
			Trace.logErrorWithMethodNameAndLine("this.response == null. Cannot set the products to refresh them.", new Object(){}, methodName);
		}
	}

	public AWDInboundOrderDetailResponse getResponse() {
		return response;
	}


	public void setResponse(AWDInboundOrderDetailResponse response) {
		this.response = response;
	}
	
	public void setProducts(List<PickListProduct> products){
		if(this.response != null)
			response.setProducts(products);
	}
	
	public void setCurrentPage(int currentPage){
		if(this.response != null)
			response.setCurrentPage(currentPage);
	}

	
	public PickListProduct getProduct(String sku){
		try{
			// Any failure, including a missing response or a failing lookup, is logged and turned
			// into a null result.
			return response.getProduct(sku);
		}catch(Exception e){
			Trace.printStackTrace(this.getClass(), e);
		}
		return null;
	}
	
	public PickListProduct getProduct(int adapterPosition){
		try{
			// A missing response or a position the response rejects yields null after logging.
			return response.getProduct(adapterPosition);
		}catch(Exception e){
			Trace.printStackTrace(this.getClass(), e);
		}
		return null;
	}
	
	public LinkedList<AWDInboundOrderProduct> getProducts(){
		if(response == null)
			new LinkedList<PickListProduct>();
		
		if(response != null){
			return (LinkedList) response.getProducts();
		}
		// With no response a new empty list is returned on each call, so anything added to it is
		// not kept.
		return new LinkedList<AWDInboundOrderProduct>();
	}
	
	public long getOrderID(){
		if(this.response != null)
			return response.getInternalOrderID();
		
		// -1 signals that no response is stored.
		return -1;
	}
	
	public BaseAdapter getAdapter() {
		return adapter;
	}


	public void setAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
	}
	
	/**
	 * Needs a stored response. Case mode is on only if every product's picked qty is a whole
	 * number of cases (12 picked at 6 per case passes, 13 fails). A qty per case of 0 fails.
	 */
	public boolean shouldEnableCaseMode(){
		// The flag is read from this object's response, but the products and serial-scan checks
		// below go through getInstance().
		if(getResponse().getEnableCaseQty()){
			for(PickListProduct product : getInstance().getResponse().getProducts()){
				if(product.getQtyPerCase() == 0 || product.getQtyPicked() % product.getQtyPerCase() != 0){
					return false;
				}
				// Case mode and serial scanning exclude each other: a serial-scanned product
				// switches the response's case-qty flag off, so later calls return false at the
				// first check. A product that fails the case check first returns false without
				// touching the flag.
				if(product.isRequireSerialScan()){
					getInstance().getResponse().setEnableCaseQty(false);
					return false;
				}
			}
			// Reached only when every product passed; a response that needs serial scanning as a
			// whole also switches the flag off.
			if(getInstance().getResponse().requiresSerialScan()){
				getInstance().getResponse().setEnableCaseQty(false);
				return false;
			}
			return true;
		}
		return false;
	}

}

/*
 * Shares one WFS inbound shipment detail response, plus a list adapter, across the pick screens
 * and forwards reads and writes to that response. Most accessors tolerate a missing response:
 * writes are ignored, and reads return empty sets or lists, -1 or "". The product lookups catch
 * and log failures and return null. shouldEnableCaseMode decides from the response's flags and
 * products whether case-quantity mode may be used, and it can switch that flag off as a side
 * effect.
 */
package com.mobile.skustack.activities.singletons;

import android.widget.BaseAdapter;

import com.mobile.skustack.Skustack;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.products.picklist.PickListProduct;
import com.mobile.skustack.models.products.wfs.WFSInboundShipmentProduct;
import com.mobile.skustack.models.responses.wfs.WFSInboundShipmentDetailResponse;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class WFSnboundShipmentsPickActivityInstance {
	private static WFSnboundShipmentsPickActivityInstance instance=null;

	private BaseAdapter adapter;

	private WFSInboundShipmentDetailResponse response = null;
	
	public static WFSnboundShipmentsPickActivityInstance getInstance(){
		if(instance==null)
			instance=new WFSnboundShipmentsPickActivityInstance();
		return instance;
	}
	
	public static void clear(){
		instance = null;
	}
	
	public static boolean isNull(){
		boolean isNull = true;
		if(instance!=null){
			isNull = false;
		}
		return isNull;
	}

	public WFSInboundShipmentDetailResponse getResponse() {
		return this.response;
	}

	public void setResponse(WFSInboundShipmentDetailResponse response) {
		this.response = response;
	}

	public void setProducts(List<PickListProduct> products) {
		if(this.response != null) this.response.setProducts(products);
	}

	public void setCurrentPage(int currentPage) {
		if(this.response != null) this.response.setCurrentPage(currentPage);
	}

	/**
	 * Returns a new empty set when the response or its ID set is null, and also when a
	 * NullPointerException escapes the lookup, which is logged with the app context.
	 */
	public Set<String> getWalmartIDs(){
		try {
			if (this.response == null) return new HashSet<String>();
			return this.response.getWalmartIDs() != null ? this.response.getWalmartIDs() : new HashSet<String>();
		} catch (NullPointerException e){
			Trace.printStackTrace(getClass(), Skustack.context, e);
			return new HashSet<String>();
		}
	}

	/**
	 * Returns null when there is no response or the lookup throws, logging the exception; what an
	 * unknown ID yields is left to the response.
	 */
	public PickListProduct getProduct(String walmartID){
		try {
			return this.response.getProduct(walmartID);
		} catch (Exception e){
			Trace.printStackTrace(getClass(), e);
		}
		return null;
	}

	public PickListProduct getProduct(int index){
		try {
			return this.response.getProduct(index);
		} catch (Exception e){
			Trace.printStackTrace(getClass(), e);
		}

		return null;
	}

	/**
	 * The response's product list is cast to LinkedList, so it must hold one; without a response a
	 * new empty list is returned.
	 */
	public LinkedList<WFSInboundShipmentProduct> getProducts(){
		if(this.response == null){
			new LinkedList<WFSInboundShipmentProduct>();
		}

		return this.response != null ? (LinkedList) this.response.getProducts() : new LinkedList<WFSInboundShipmentProduct>();
	}

	/**
	 * -1 stands for no response.
	 */
	public long getShipmentID(){
		return this.response != null ? this.response.getInternalShipmentID() : -1;
	}
	
	public String getWalmartShipmentIDFilter(){
		return this.response != null ? this.response.getWalmartShipmentIDFilter() : "";
	}
	
	public void setWalmartShipmentIDFilter(String value){
		if(this.response != null) this.response.setWalmartShipmentIDFilter(value);
	}

	public BaseAdapter getAdapter() {
		return this.adapter;
	}

	public void setAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * Needs a response set. It returns true only when both the case-qty and show-qty-per-case
	 * flags are on, every product has a nonzero qty per case with a picked qty that is a whole
	 * number of cases, and neither a product nor the response needs serial scans. For example,
	 * qtyPerCase 6 with 12 picked passes, but 13 picked fails. A serial-scan requirement also sets
	 * enableCaseQty to false, so later calls stop at the first check.
	 */
	public boolean shouldEnableCaseMode(){
		if(!getResponse().getEnableCaseQty() || !getResponse().isShowQtyPerCase()) return false;

		for (PickListProduct product : getInstance().getResponse().getProducts()) {
			// A qty per case of 0 is rejected first, which also keeps the modulo from dividing by
			// zero. Products are checked in order, so a serial-scan product listed after a
			// partial-case product returns false without clearing the flag.
			if (product.getQtyPerCase() == 0 || product.getQtyPicked() % product.getQtyPerCase() != 0) return false;
			else if(product.isRequireSerialScan()){
				getInstance().getResponse().setEnableCaseQty(false);
				return false;
			}
		}

		if (getInstance().getResponse().requiresSerialScan()) {
			getInstance().getResponse().setEnableCaseQty(false);
			return false;
		}

		return true;
	}
}

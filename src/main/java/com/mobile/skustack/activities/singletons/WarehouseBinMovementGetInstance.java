/*
 * Holds one shared bin-movement lookup response and exposes its fields with defaults when none is
 * set: false, an empty list, or "" for strings. There is no clear method, so the response stays
 * until setResponse replaces it.
 */
package com.mobile.skustack.activities.singletons;

import com.mobile.skustack.models.responses.bin.WarehouseBinMovementGetResponse;
import com.mobile.skustack.models.warehousebin.WarehouseBinMovement;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class WarehouseBinMovementGetInstance {
	private static WarehouseBinMovementGetInstance instance=null;

	private WarehouseBinMovementGetResponse response;

	public static WarehouseBinMovementGetInstance getInstance(){
		if(instance==null)
			instance=new WarehouseBinMovementGetInstance();
		return instance;
	}

	public WarehouseBinMovementGetResponse getResponse() {
		return this.response;
	}

	public void setResponse(WarehouseBinMovementGetResponse response) {
		this.response = response;
	}

	public boolean isViewAllBins() {
		return this.response != null ? this.response.isViewAllBins() : false;
	}

	/**
	 * The fallbacks here and in getSkuList are new lists on each call and are not stored, so
	 * additions to them are lost.
	 */
	public List<WarehouseBinMovement> getMovements(){
		return this.response != null ? this.response.getMovementsList() : new LinkedList<>();
	}


	public ArrayList<String> getSkuList(){
		return this.response != null ? this.response.getSkuList() : new ArrayList<>();
	}

	public String getBinName(){
		return this.response != null ? this.response.getBinName() : "";
	}

	public String getProductID(){
		return this.response != null ? this.response.getProductID() : "";
	}
}

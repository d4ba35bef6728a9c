/*
 * Keeps one shared ship-verify begin response plus the tracking number the flow started with, and
 * answers order ID, packages and update status from that response, with fallbacks when it is
 * absent.
 */
package com.mobile.skustack.activities.singletons;

import com.mobile.skustack.models.responses.shipverify.ShipVerify_Begin_Response;

import java.util.LinkedList;
import java.util.List;

public class ShipVerifyBasicModeActivityInstance {
	private static ShipVerifyBasicModeActivityInstance instance=null;

	private ShipVerify_Begin_Response response = null;

	private String initialTrackingNumber = "";
	
	public static ShipVerifyBasicModeActivityInstance getInstance(){
		if(instance==null)
			instance=new ShipVerifyBasicModeActivityInstance();
		return instance;
	}
	
	/**
	 * An instance method: it nulls the response on this object and drops the static instance, so
	 * the next getInstance builds a fresh object with an empty tracking number, while references
	 * already held still point to the old one.
	 */
	public void clear(){
		this.response = null;
		instance = null;
	}
	
	/**
	 * Unlike the static isNull in the sibling classes, this tests whether a response is loaded,
	 * not whether the singleton exists.
	 */
	public boolean isNull(){
		return this.response == null;
	}

	/**
	 * -1 signals that no response is set.
	 */
	public long getOrderID() {
		long orderID = -1;
		if(this.response != null) orderID = this.response.getOrderID();
		return orderID;
	}

	/**
	 * Gives a new empty list when no response is set; otherwise it gives the response's own
	 * package list.
	 */
	public List<com.mobile.skustack.models.shipping.Package> getPackages(){
		List<com.mobile.skustack.models.shipping.Package> packages = new LinkedList<>();
		if(this.response != null) packages = this.response.getPackages();
		return packages;
	}

	public boolean isShipVerifyUpdated() {
		boolean b = false;
		if(this.response != null) b = this.response.isShipVerifyUpdated();
		return b;
	}
	
	public ShipVerify_Begin_Response getResponse() {
		return this.response;
	}
	
	public void setResponse(ShipVerify_Begin_Response response) {
		this.response = response;
	}

	public String getInitialTrackingNumber() {
		return initialTrackingNumber;
	}

	public void setInitialTrackingNumber(String initialTrackingNumber) {
		this.initialTrackingNumber = initialTrackingNumber;
	}
}

/*
 * Work task that holds one shipment ID and converts it to and from a JSON object with "shipmentID"
 * and the inherited "type". The int constructor sets type to 30. The JSON constructor reads both
 * values through initFromJSON instead. If that throws a JSONException, the trace is printed and
 * any value not yet read keeps its initial value.
 */
package com.mobile.skustack.activities.worktask;

import com.mobile.skustack.unused.WorkTask_Old;

import org.json.JSONException;
import org.json.JSONObject;

public class FBAPicklistWorkTask extends WorkTask_Old
{
	public static final String JSONKEY_SHIPMENT_ID = "shipmentID";
	
	private int shipmentID = 1;
	
	
	public FBAPicklistWorkTask(JSONObject json)
	{
		try
		{
			initFromJSON(json);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}// constructor
	
	
	public FBAPicklistWorkTask(int shipmentID)
	{
		super();
		this.shipmentID = shipmentID;
		this.type = 30;
	}// constructor
	
	
	@Override
	public JSONObject toJSON() throws JSONException
	{
		JSONObject json = new JSONObject();
		
		json.put(FBAPicklistWorkTask.JSONKEY_SHIPMENT_ID, this.shipmentID);
		json.put("type", this.type);
		
		return json;
	}// toJSON()
	
	
	@Override
	public void initFromJSON(JSONObject json) throws JSONException
	{
		// A missing key gives -1, not the field's initial value of 1. A value that is present but
		// not numeric makes getInt throw, and the JSON constructor prints that exception.
		this.setShipmentID(
				json.has(FBAPicklistWorkTask.JSONKEY_SHIPMENT_ID) ? json.getInt(FBAPicklistWorkTask.JSONKEY_SHIPMENT_ID) : -1);
		// A missing type falls back to -1, so an object without "type" does not get this task's
		// usual type of 30.
		this.setType(
				json.has("type") ? json.getInt("type") : -1);
		
	}// initFromJSON()
	
	
	@Override
	public void recall()
	{
		
	}// recall()
	
	
	
	// ==========================================================
	// Getters/Setters
	// ==========================================================
	public int getShipmentID()
	{
		return shipmentID;
	}// getShipmentID()
	
	
	public void setShipmentID(int shipmentID)
	{
		this.shipmentID = shipmentID;
	}// setShipmentID()
	
	
}

/*
 * Work task holding one purchase ID, written to a JSON object together with the type. The int
 * constructor sets type to 20. The JSON constructor reads both values through initFromJSON and
 * prints any JSONException.
 */
package com.mobile.skustack.activities.worktask;

import com.mobile.skustack.unused.WorkTask_Old;

import org.json.JSONException;
import org.json.JSONObject;

public class ReceivingWorkTask extends WorkTask_Old
{
	/**
	 * The purchase ID is stored under the key "kitParentID", the same string KitAssemblyWorkTask
	 * uses for its kit parent ID.
	 */
	public static final String JSONKEY_PO_NUMBER = "kitParentID";
	
	private int purchaseID = 1;
	
	
	
	public ReceivingWorkTask(int purchaseID)
	{
		super();
		this.purchaseID = purchaseID;
		this.type = 20;
	}// constructor
	
	
	public ReceivingWorkTask(JSONObject json)
	{
		try
		{
			initFromJSON(json);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}
	
	
	@Override
	public JSONObject toJSON() throws JSONException
	{
		JSONObject json = new JSONObject();
		
		// The int is written under "kitParentID", so initFromJSON has to read that same key to
		// restore it.
		json.put(ReceivingWorkTask.JSONKEY_PO_NUMBER, this.purchaseID);
		json.put("type", this.type);
		
		return json;
	}// toJSON()
	
	
	@Override
	public void initFromJSON(JSONObject json) throws JSONException
	{
		// An absent key gives -1 rather than the initial value of 1. A non-numeric value makes
		// getInt throw, which stops the type from being read.
		this.setPurchaseID(
				json.has(ReceivingWorkTask.JSONKEY_PO_NUMBER) ? json.getInt(ReceivingWorkTask.JSONKEY_PO_NUMBER) : -1);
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

	/**
	 * @return the purchaseID
	 */
	public int getPurchaseID()
	{
		return purchaseID;
	}


	/**
	 * @param purchaseID the purchaseID to set
	 */
	public void setPurchaseID(int purchaseID)
	{
		this.purchaseID = purchaseID;
	}
}

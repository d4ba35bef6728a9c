/*
 * Work task holding a kit parent ID and a quantity to create, written to JSON under "kitParentID",
 * "qty" and "type". The two-argument constructor sets type to 10. The JSON constructor fills all
 * three fields through initFromJSON and prints any JSONException, which leaves the fields not yet
 * read at their initial values.
 */
package com.mobile.skustack.activities.worktask;

import com.mobile.skustack.unused.WorkTask_Old;

import org.json.JSONException;
import org.json.JSONObject;

public class KitAssemblyWorkTask extends WorkTask_Old
{
	// ==========================================================
	// JSONKEYS
	// ==========================================================
	public static final String JSONKEY_KIT_PARENT_ID = "kitParentID";
	public static final String JSONKEY_QTY = "qty";
	
	// ==========================================================
	// Fields
	// ==========================================================
	private String kitParentID = "";
	private int qtyToCreate = 1;
	
	
	
	
	public KitAssemblyWorkTask(String kitParentID, int qtyToCreate)
	{
		super();
		this.kitParentID = kitParentID;
		this.qtyToCreate = qtyToCreate;
		this.type = 10;
	}// constructor
	
	
	public KitAssemblyWorkTask(JSONObject json)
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
		
		// org.json put with a null value removes the key. A task with a null kitParentID therefore
		// writes no "kitParentID" entry, and initFromJSON reads it back as "".
		json.put(KitAssemblyWorkTask.JSONKEY_KIT_PARENT_ID, this.kitParentID);
		json.put(KitAssemblyWorkTask.JSONKEY_QTY, this.qtyToCreate);
		json.put("type", this.type);
		
		return json;
	}// toJSON()
	
	
	@Override
	public void initFromJSON(JSONObject json) throws JSONException
	{
		this.setKitParentID(
				json.has(KitAssemblyWorkTask.JSONKEY_KIT_PARENT_ID) ? json.getString(KitAssemblyWorkTask.JSONKEY_KIT_PARENT_ID)
						: "");
		
		// A missing qty falls back to 1, the same as the field's initial value. A missing type
		// gives -1 and a missing kitParentID gives "", so {"qty":3} yields kitParentID "", qty 3
		// and type -1.
		this.setQtyToCreate(
				json.has(KitAssemblyWorkTask.JSONKEY_QTY) ? json.getInt(KitAssemblyWorkTask.JSONKEY_QTY) : 1);
		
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
	public void setKitParentID(String kitParentID)
	{
		this.kitParentID = kitParentID;
	}// setKitParentID()
	
	
	public String getKitParentID()
	{
		return this.kitParentID;
	}// getKitParentID()
	
	
	public void setQtyToCreate(int qtyToCreate)
	{
		this.qtyToCreate = qtyToCreate;
	}// setQtyToCreate()
	
	
	public int getQtyToCreate()
	{
		return this.qtyToCreate;
	}// getQtyToCreate()
	
	
}

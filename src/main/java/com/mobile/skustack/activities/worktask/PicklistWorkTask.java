/*
 * Work task that stores a web-service method name, its parameter map, a page number, a completion
 * flag and three boolean options, and round-trips them through a JSON object. toJSON writes every
 * field, converting the parameters with JsonUtils.mapToJson. initFromJSON reads each key back with
 * its own fallback, so a task rebuilt from a partial object can differ from a newly constructed
 * one. The JSON constructor delegates to initFromJSON and prints any JSONException. recall only
 * logs a message.
 */
package com.mobile.skustack.activities.worktask;

import com.mobile.skustack.unused.WorkTask_Old;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.JsonUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PicklistWorkTask extends WorkTask_Old
{
	// ==========================================================
	// JSON KEYS
	// ==========================================================
	public static final String JSONKEY_ISREFRESH = "refresh";
	public static final String JSONKEY_TRACKBACK = "trackBackStack";
	public static final String JSONKEY_SHOWLOADMSG = "showLoadingMsg";

	// ==========================================================
	// Fields
	// ==========================================================
	private boolean refresh = false;
	private boolean trackBackStack = false;
	/**
	 * These fields start as false, but initFromJSON uses true for trackBackStack and
	 * showLoadingMsg when their keys are absent.
	 */
	private boolean showLoadingMsg = false;



	/**
	 * Sets the inherited fields directly; isComplete is not set here and keeps whatever value the
	 * base class gives it.
	 */
	public PicklistWorkTask(String methodName, 
			Map<String, Object> webServiceParams, boolean refresh, boolean trackBackStack,
			boolean showLoadingMsg, int type, int currentPageNumber)
	{
		super();
		this.methodName = methodName;
		this.webServiceParams = webServiceParams;
		this.refresh = refresh;
		this.trackBackStack = trackBackStack;
		this.showLoadingMsg = showLoadingMsg;
		this.type = type;
		this.currentPageNumber = currentPageNumber;
	}// constructor


	public PicklistWorkTask(JSONObject jsonObject)
	{
		
		try
		{
			initFromJSON(jsonObject);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}// constructor
	



	@Override
	public void recall()
	{
		ConsoleLogger.infoConsole(getClass(), "recall() has been called!");
	}// recall()


	// ==========================================================
	// Getters/Setters
	// ==========================================================
	public boolean isRefresh()
	{
		return this.refresh;
	}// isRefresh()


	public void setRefresh(boolean refresh)
	{
		this.refresh = refresh;
	}// setRefresh()


	public boolean isTrackBackStack()
	{
		return this.trackBackStack;
	}// isTrackBackStack()


	public void setTrackBackStack(boolean trackBackStack)
	{
		this.trackBackStack = trackBackStack;
	}// setTrackBackStack()


	public boolean isShowLoadingMsg()
	{
		return this.showLoadingMsg;
	}// isShowLoadingMsg()


	public void setShowLoadingMsg(boolean showLoadingMsg)
	{
		this.showLoadingMsg = showLoadingMsg;
	}// setShowLoadingMsg()

	
	@Override
	public JSONObject toJSON() throws JSONException
	{
		JSONObject json = new JSONObject();

		json.put("isComplete", this.isComplete);
		json.put("currentPageNumber", this.currentPageNumber);
		
		json.put(PicklistWorkTask.JSONKEY_ISREFRESH, this.refresh);
		json.put(PicklistWorkTask.JSONKEY_TRACKBACK, this.trackBackStack);
		json.put(PicklistWorkTask.JSONKEY_SHOWLOADMSG, this.showLoadingMsg);
		
		// initFromJSON reads this entry back with getString and passes it to JsonUtils.jsonToMap.
		json.put("webServiceParams", JsonUtils.mapToJson(this.webServiceParams));
		json.put("type", this.type);
		// A null methodName makes put remove the key, so initFromJSON reads it back as "".
		json.put("methodName", this.methodName);
		
		return json;
	}// toJSON()
	
	
	@Override
	public void initFromJSON(JSONObject json) throws JSONException
	{
		// A null object only logs an error and leaves every field unchanged instead of throwing.
		if (json != null)
		{
			// Keys are read in this order. If a JSONException is thrown partway, for example by a
			// non-numeric "type", the fields already read keep their new values and the later ones
			// are untouched.
			this.isComplete = json.has("isComplete") ? json.getBoolean("isComplete") : false;
			this.currentPageNumber = json.has("currentPageNumber") ? json.getInt("currentPageNumber") : 0;
			this.refresh = json.has(PicklistWorkTask.JSONKEY_ISREFRESH) ? json.getBoolean(PicklistWorkTask.JSONKEY_ISREFRESH)
					: false;
			// Here the fallbacks are true, unlike the false initial values. For example,
			// {"type":5} gives refresh false, trackBackStack true, showLoadingMsg true,
			// currentPageNumber 0, isComplete false and methodName "".
			this.trackBackStack = json.has(PicklistWorkTask.JSONKEY_TRACKBACK) ? json.getBoolean(PicklistWorkTask.JSONKEY_TRACKBACK)
					: true;
			this.showLoadingMsg = json.has(PicklistWorkTask.JSONKEY_SHOWLOADMSG) ? json.getBoolean(PicklistWorkTask.JSONKEY_SHOWLOADMSG) : true;
			this.type = json.has("type") ? json.getInt("type") : -1;
			this.methodName = json.has("methodName") ? json.getString("methodName") : "";
			
			try
			{
				// A missing key sets the parameters to null. If a ClassCastException occurs it is
				// printed and the previous value kept.
				this.webServiceParams = 
						(json.has("webServiceParams")) ? JsonUtils.jsonToMap(json.getString("webServiceParams"))
								: null;
			}
			catch (ClassCastException cE)
			{
				cE.printStackTrace();
			}
		}
		else
		{
			ConsoleLogger.errorConsole(getClass(),
					"Could not instantiate PickListProductBasedWorkTask! The JSONObject was null!'");
		}
		
	}// initFromJSON()



}// PicklistWorkTask

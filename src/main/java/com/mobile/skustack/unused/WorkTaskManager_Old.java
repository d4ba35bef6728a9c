package com.mobile.skustack.unused;

import com.mobile.skustack.Skustack;
import com.mobile.skustack.activities.worktask.FBAPicklistWorkTask;
import com.mobile.skustack.activities.worktask.KitAssemblyWorkTask;
import com.mobile.skustack.activities.worktask.PicklistWorkTask;
import com.mobile.skustack.activities.worktask.ReceivingWorkTask;
import com.mobile.skustack.utils.ConsoleLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps all open work tasks as one JSON object in a single preference under KEY_OPEN_WORKTASK_MAP.
 * There is one entry per task kind, so saving a second task of the same kind replaces the first.
 */
public class WorkTaskManager_Old {

	private static WorkTaskManager_Old instance;
	
	public static WorkTaskManager_Old getInstance(){
		if(instance == null) {
			instance = new WorkTaskManager_Old();
		}
		return instance;
	}
	
	public static final String KEY_OPEN_WORKTASK_MAP = "openWorkTasks";
	public static final String KEY_WORKTASK_PICKLIST = "pickListWorkTask";
	public static final String KEY_WORKTASK_PO_RECEIVE = "poReceive";
	public static final String KEY_WORKTASK_KIT_ASSEMBLY = "kitAssemblyWorkTask";
	public static final String KEY_WORKTASK_FBA = "fbaPicklistWorkTask";
	
	/**
	 * Reads the stored map of open work tasks from the preferences.
	 * Returns an empty object when nothing has been stored yet.
	 * 
	 * @return the open work tasks, keyed by work task key
	 * @throws JSONException 
	 */
	public JSONObject getOpenTasksJSONObject() throws JSONException
	{
		String jsonStr = (String) Skustack.getPreference(KEY_OPEN_WORKTASK_MAP, "", String.class);
		JSONObject openTasksMap = new JSONObject();
		
		// The empty default means nothing is stored yet, and deleteAllOpenTasks writes the same
		// empty value. Only non-empty text is parsed, since org.json rejects an empty string.
		if(jsonStr.length() > 0)
			openTasksMap = new JSONObject(jsonStr);
		
		return openTasksMap;
	}
	
	
	public void deleteAllOpenTasks()
	{
		// This writes an empty string rather than an empty object. getOpenTasksJSONObject reads it
		// back as an empty map.
		Skustack.postPref(KEY_OPEN_WORKTASK_MAP, "");
	}
	
	/**
	 * Used to retrieve a work task object from the given key. 
	 * When work task objects are saved using a call to saveTask, they are saved in a map <key,value> 
	 * The key is the tag used to id the workTask; the available keys are the KEY_WORKTASK_* constants of this class
	 * 
	 * KEY_WORKTASK_PICKLIST
	 * KEY_WORKTASK_PO_RECEIVE
	 * KEY_WORKTASK_KIT_ASSEMBLY
	 * KEY_WORKTASK_FBA
	 * 
	 * Ex. usage: WorkTask_Old pickListTask = WorkTaskManager_Old.getInstance().getTask(WorkTaskManager_Old.KEY_WORKTASK_PICKLIST);
	 * 
	 * @param type the key of the work task
	 * @return the work task, or null if none is stored or its type is unknown
	 * @throws JSONException 
	 */
	public WorkTask_Old getTask(String type) throws JSONException
	{
		JSONObject openTasksMap = getOpenTasksJSONObject();
		JSONObject taskJSON = openTasksMap.has(type) ? openTasksMap.getJSONObject(type) : null;
		WorkTask_Old task = null;
		
		if(taskJSON == null){
			ConsoleLogger.errorConsole(this.getClass(), "taskJSON == null!");
			return null;
		}
		
		// The stored "type" field, not the map key, picks the subclass. A missing field becomes
		// -1, which matches no case, so the method logs and returns null.
		int taskType = taskJSON.has("type") ? taskJSON.getInt("type") : -1;
		// These cases must stay in step with the switch in saveTask, or saved tasks of a new type
		// cannot be read back.
		switch(taskType)
		{
			case WorkTask_Old.TYPE_PICKLIST:
				
				task = new PicklistWorkTask(taskJSON);
				
			break;
			
			case WorkTask_Old.TYPE_FBA_PICKLIST:
												
				task = new FBAPicklistWorkTask(taskJSON);
				
			break;
			
			case WorkTask_Old.TYPE_PO_RECEIVE:
				
				task = new ReceivingWorkTask(taskJSON);
			
			break;
			
			case WorkTask_Old.TYPE_KIT_ASSEMBLY:
				
				task = new KitAssemblyWorkTask(taskJSON);
			
			break;
			
			default:
				
				ConsoleLogger.errorConsole(this.getClass(), "Could not match the type!");
				
		}
		
		return task;
	}
	
	/**
	 * Used to remove a work task from the current dictionary of Open work tasks - identified by a string key
	 * @param wtKey
	 * @throws JSONException 
	 */
	public void removeTask(String wtKey) throws JSONException
	{
		// The whole map is read, changed and written back. An unknown key leaves the preference
		// untouched.
		JSONObject openTasksMap = getOpenTasksJSONObject();

		if(openTasksMap.has(wtKey))
		{
			openTasksMap.remove(wtKey);
			
			Skustack.postPref(KEY_OPEN_WORKTASK_MAP, openTasksMap.toString());

			
			ConsoleLogger.infoConsole(this.getClass(), "Work task removed!");
		}
	}
	
	
	/**
	 * Used for saving a workTask object
	 * @param workTask
	 * @throws JSONException 
	 * @throws NullPointerException 
	 */
	public void saveTask(WorkTask_Old workTask) throws JSONException, NullPointerException
	{
		JSONObject openTasksMap = getOpenTasksJSONObject();
		
		// A null workTask throws NullPointerException here, before anything is written.
		JSONObject workTaskJSON = workTask.toJSON();
		
		String key = "";
				
		int taskType = workTaskJSON.has("type") ? workTaskJSON.getInt("type") : -1;
		// Each type maps to a fixed key, which limits the store to one open task per type.
		switch(taskType)
		{
			case WorkTask_Old.TYPE_PICKLIST:
				
				key = KEY_WORKTASK_PICKLIST;
				
			break;
			
			case WorkTask_Old.TYPE_FBA_PICKLIST:
				
				key = KEY_WORKTASK_FBA;
				
			break;
			
			case WorkTask_Old.TYPE_PO_RECEIVE:
				
				key = KEY_WORKTASK_PO_RECEIVE;
			
			break;
			
			case WorkTask_Old.TYPE_KIT_ASSEMBLY:
				
				key = KEY_WORKTASK_KIT_ASSEMBLY;
			
			break;
			
		}
		
		
		// An unmatched type, including the default -1, leaves the key empty. The task is then only
		// logged and never written.
		if(key.length() > 0)
		{
			
			openTasksMap.put(key, workTaskJSON);
		
			Skustack.postPref(KEY_OPEN_WORKTASK_MAP, openTasksMap.toString());
			
			ConsoleLogger.infoConsole(this.getClass(), "Work Task Saved!");
			ConsoleLogger.infoConsole(this.getClass(), "KEY: " + key);
			ConsoleLogger.infoConsole(this.getClass(), "VALUE (workTaskJSON.toString()) = " + workTaskJSON.toString());
			
		} else {
			ConsoleLogger.infoConsole(this.getClass(), "DID NOT SAVE WORK TASK !");
			ConsoleLogger.infoConsole(this.getClass(), "KEY: " + key);
		}
		
	}
	
}

package com.mobile.skustack.unused;

import com.mobile.skustack.interfaces.json.IJsonConvertable;

import java.util.HashMap;
import java.util.Map;

/**
 * Base for work tasks that can be saved as JSON and later restored through WorkTaskManager_Old.
 */
public abstract class WorkTask_Old implements IJsonConvertable
{
	
	public static final String JSONKEY_ISCOMPLETE      = "isComplete";
	public static final String JSONKEY_WSPARAMS        = "webServiceParams";
	public static final String JSONKEY_PAGENUMBER      = "currentPageNumber";
	public static final String JSONKEY_TASKTYPE        = "type";
	public static final String JSONKEY_METHODNAME      = "methodName";
	
	/**
	 * These codes are saved in the "type" field. Changing one means tasks already saved under the
	 * old value are no longer matched on load. Each code must be distinct because the codes are
	 * switch cases.
	 */
	public static final int TYPE_PICKLIST     = 0;
	public static final int TYPE_PO_RECEIVE   = 20;
	public static final int TYPE_KIT_ASSEMBLY = 10;
	public static final int TYPE_FBA_PICKLIST = 30;
	
	/**
	 * Whether this work task is complete
	 */
	protected boolean isComplete = false;
	
	/**
	 * Holds the web service params for recalling the current web service call
	 */
	protected Map<String,Object> webServiceParams = new HashMap<String,Object>();
	/**
	 * The current page number of this work task
	 */
	protected int currentPageNumber = 0;
	/**
	 * Type of WorkTask
	 */
	protected int type = -1;
	
	protected String methodName = "";
	
	/**
	 * Should be used to recall the original web service, rebuilding it with the params that had been added previously
	 */
	public abstract void recall();

	
	
	/**
	 * @return the isComplete
	 */
	public boolean isComplete() {
		return isComplete;
	}

	/**
	 * @param isComplete the isComplete to set
	 */
	public void setComplete(boolean isComplete) {
		this.isComplete = isComplete;
	}

	/**
	 * @return the webServiceParams
	 */
	public Map<String, Object> getWebServiceParams() {
		// Returns the live map, so changes by the caller change this task.
		return webServiceParams;
	}
	/**
	 * @param webServiceParams the webServiceParams to set
	 */
	public void setWebServiceParams(Map<String, Object> webServiceParams) {
		// Stores the given map itself, not a copy.
		this.webServiceParams = webServiceParams;
	}
	/**
	 * @return the currentPageNumber
	 */
	public int getCurrentPageNumber() {
		return currentPageNumber;
	}
	/**
	 * @param currentPageNumber the currentPageNumber to set
	 */
	public void setCurrentPageNumber(int currentPageNumber) {
		this.currentPageNumber = currentPageNumber;
	}


	/**
	 * @return the type
	 */
	public int getType() {
		return type;
	}


	/**
	 * @param type the type to set
	 */
	public void setType(int type) {
		// The type decides which key saveTask files the task under. A type that matches no TYPE_
		// constant is not saved.
		this.type = type;
	}


	/**
	 * @return the methodName
	 */
	public String getMethodName() {
		return methodName;
	}

	/**
	 * @param methodName the methodName to set
	 */
	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}
		
}

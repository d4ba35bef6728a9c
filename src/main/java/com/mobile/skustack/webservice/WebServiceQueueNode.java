/*
 * A WebService whose only response handling is calling AsyncTaskQueueService.notify to set a short
 * alarm after each call; the response content itself is ignored.
 */
package com.mobile.skustack.webservice;

import android.content.Context;

import com.mobile.skustack.services.AsyncTaskQueueService;

import java.util.Map;

public class WebServiceQueueNode extends WebService {

	public WebServiceQueueNode(Context context, String methodName, Map<String, Object> params) {
		super(context, methodName, params);
	}
	
	public WebServiceQueueNode(Context context, String methodName, Map<String, Object> params, Map<String, Object> extraParams) {
		super(context, methodName, params, extraParams);
	}

	@Override protected void parseResponse(Object response) {
		AsyncTaskQueueService.notify(getContext());
	}

}

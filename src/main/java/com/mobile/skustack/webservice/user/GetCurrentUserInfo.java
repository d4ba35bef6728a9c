/*
 * Requests the current user's details from the "GetCurrentUserInfo2" operation. It opens a loading
 * dialog unless the caller is LoginActivity. When the reply is a SoapObject and the caller is
 * WarehouseManagementActivity, it loads the reply into CurrentUser, shows the warehouse name on
 * that activity and a success toast. A SoapObject reply from any other context gets an error toast
 * and a log entry, and other reply types are ignored.
 */
package com.mobile.skustack.webservice.user;

import android.content.Context;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.LoginActivity;
import com.mobile.skustack.activities.WarehouseManagementActivity;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class GetCurrentUserInfo extends WebService{
	
	public GetCurrentUserInfo(Context context, Map<String, Object> requests) 
	{
		this(context, requests, new HashMap<String, Object>());
	}
	
	public GetCurrentUserInfo(Context context, Map<String, Object> requests, Map<String, Object> responses) 
	{
		super(context, "GetCurrentUserInfo2", requests, responses);	
	}
	
	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		try
		{
			// No dialog is shown for LoginActivity. If this check throws, the catch still opens
			// the dialog with an empty message and logs the stack trace.
			if(!(getContext() instanceof LoginActivity))
			{
				initLoadingDialog("");
			}
		}
		catch(Exception e)
		{
			initLoadingDialog("");
			Trace.printStackTrace(getClass(), e);
		}
		
	}
	
	
	@Override
	protected void parseResponse(Object response)
	{
		if(response instanceof SoapObject)
		{
			SoapObject object = (SoapObject) response;
			
			if(getContext() instanceof WarehouseManagementActivity)
			{
				// CurrentUser is filled from the reply first, so the warehouse name read below
				// comes from this response.
				CurrentUser.getInstance().setCurrentUserFromGetCurrentUserInfoSoapResponse(object);
				Trace.logInfo(getContext(),
						CurrentUser.getInstance().toString());
				
				WarehouseManagementActivity activity =
						(WarehouseManagementActivity) getContext();
				activity.setWarehouseNameView(CurrentUser.getInstance().getWarehouseName());
				
				String msg = getContext().getString(R.string.warehouse_set_msg);
				ToastMaker.success(getContext(), msg);
			}
			else
			{
				// Reached when the reply is a SoapObject but the caller is not
				// WarehouseManagementActivity.
				String msg = getContext().getString(R.string.set_warehouse_error);
				ToastMaker.error(getContext(), msg);
				Trace.logErrorWithMethodName(getContext(),
						"Error. Could not init data via GetCurrentUserInfo. " +
						"(context instanceof WarehouseManagementActivity == false)",
						new Object(){});
			}
			
		}
	}	
}

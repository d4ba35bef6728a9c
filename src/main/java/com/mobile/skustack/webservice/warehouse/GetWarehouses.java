/*
 * Fetches the warehouse list and turns the SoapObject reply into a GetWarehousesResponse. The
 * loading dialog is not closed automatically. From LoginActivity, when no warehouse is saved or
 * the saved one is generic, it fills the activity's warehouse spinner, slides in the warehouse
 * card and closes the dialog. Otherwise the dialog stays open. If forcedCancelByUser is set,
 * parseResponse stops after logging the raw reply.
 */
package com.mobile.skustack.webservice.warehouse;

import android.content.Context;

import com.mobile.skustack.activities.LoginActivity;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.manager.WarehouseSelectionManager;
import com.mobile.skustack.models.responses.warehouse.GetWarehousesResponse;
import com.mobile.skustack.models.warehouse.Warehouse;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.webservice.WebService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class GetWarehouses extends WebService{
	
	/**
	 * When true, parseResponse returns right after logging the raw reply and skips all parsing and
	 * UI work. The constructor starts it at false.
	 */
	private boolean forcedCancelByUser;
	
	public GetWarehouses(
			Context context, 
			Map<String, Object> requests, 
			Map<String, Object> responses) 
	{
		super(context, "GetWarehouses", requests, responses);	
		this.forcedCancelByUser = false;
		// Only parseResponse closes the dialog, and only on the branch that shows the warehouse
		// list.
		setAutoDismissLoadingDialog(false); // do not dismiss loading dialog
	}
	
	public GetWarehouses(Context context, Map<String, Object> requests) 
	{
		this(context, requests, new HashMap<String, Object>());
	}
	
	@Override
	protected void onPreExecute()
	{
		// Adds nothing to the base pre-execute step.
		super.onPreExecute();
	}
	
	@Override
	protected void parseResponse(Object response)
	{	
		// check response
		final String r = response.toString();
		ConsoleLogger.debugConsole(getClass(), r);
		
		// get out here if cancelled
		if(forcedCancelByUser)
			return;
		
		// assert response type is correct 
		if(response instanceof SoapObject)
		{
			SoapObject object = (SoapObject) response;
			GetWarehousesResponse warehouses = new GetWarehousesResponse(object);
			
			// This only logs whether the list is an ArrayList; either way the flow continues with
			// the same list.
			if(warehouses.getWarehouses() instanceof ArrayList)
				ConsoleLogger.infoConsole(getClass(), "response.getWarehouses() instanceof "
												+ " ArrayList ==  TRUE");
			else
				Trace.logErrorWithMethodName(getContext(), "response.getWarehouses() instanceof "
						+ " ArrayList == FALSE", new Object(){});
			
			// show the warehouse list so the User can choose which warehouse to use,
			//   unless a specific warehouse is already saved
			if(getContext() instanceof LoginActivity)
			{
				LoginActivity context = (LoginActivity) getContext();
				List<Warehouse> list = warehouses.getWarehouses();
				
				final Warehouse warehouse = 
						WarehouseSelectionManager.getSavedWarehouse();
				
				// Example: with no saved warehouse, or a generic one, the user is shown the list
				// to pick from. With a saved specific warehouse nothing happens here, and the
				// loading dialog stays open.
				if(warehouse == null || warehouse.isGeneric())
				{
					context.setWarehouseSpinner(list);
					context.slideInWarehouseCard();
					
					dismissLoadingDialog();
				}
			}
		}
	}
}

/*
 * Fetches a page of put-away lists and routes it to the right screen. onPreExecute picks the
 * loading message from callType. parseResponse wraps the SoapObject, logs its size and paging, and
 * stops with an error toast when it is empty; otherwise it stores the response in the
 * FindAllPutAwayListInstance singleton, then either launches PutAwayListGetAllListsActivity from
 * WarehouseManagementActivity or lets an already open PutAwayListGetAllListsActivity refresh or
 * page.
 */
package com.mobile.skustack.webservice.putaway;

import android.content.Context;

import com.mobile.skustack.ActivityLauncher;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.PutAwayListGetAllListsActivity;
import com.mobile.skustack.activities.WarehouseManagementActivity;
import com.mobile.skustack.activities.singletons.FindAllPutAwayListInstance;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.responses.putaway.PutAwayList_GetAllLists_Response;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class PutAwayList_GetAllLists extends WebService
{
	public PutAwayList_GetAllLists(Context context, Map<String, Object> params)
	{
		this(context, params, new HashMap<String, Object>());
	}
	
	public PutAwayList_GetAllLists(Context context, Map<String, Object> params, Map<String, Object> extras)
	{
		super(context, "PutAwayList_GetAllLists", params, extras);
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		
		// Initial and Paging show the finding message, Refresh and InfinitePaging get an empty
		// text, and any other call type sets up no dialog here.
		switch(callType)
		{
		case Initial:
			initLoadingDialog(getContext().getString(R.string.finding_putAway_lists));
			break;
		case Refresh:
			initLoadingDialog("");
			break;
		case Paging:
			initLoadingDialog(getContext().getString(R.string.finding_putAway_lists));
			break;
		case InfinitePaging:
			initLoadingDialog("");
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void parseResponse(Object response)
	{
		if( response instanceof SoapObject )
		{
			SoapObject soapObject = (SoapObject)response;
			PutAwayList_GetAllLists_Response putAwayListGetAllListsResponse =  new PutAwayList_GetAllLists_Response(soapObject);

			ConsoleLogger.infoConsole(getClass(), "response.size: "+putAwayListGetAllListsResponse.size());
			ConsoleLogger.infoConsole(getClass(), "response.getCurrentPage: "+putAwayListGetAllListsResponse.getCurrentPage());
			ConsoleLogger.infoConsole(getClass(), "response.getTotalPages: "+putAwayListGetAllListsResponse.getTotalPages());

			// An empty result returns before the singleton is set, so whatever response it held
			// earlier stays in place.
			if( putAwayListGetAllListsResponse.size() == 0)
			{
				ToastMaker.error(getContext(), getContext().getString(R.string.no_picklists_found));

				Trace.logErrorWithMethodName(getContext(), "Sorry, no PickLists were found! PickLists_GetListResponse.listResults.size = 0.", new Object(){});
				return;
			}

			FindAllPutAwayListInstance.getInstance().setResponse(putAwayListGetAllListsResponse);
			if( getContext() instanceof WarehouseManagementActivity ) 
			{
				ConsoleLogger.infoConsole(getClass(), "context instanceof WarehouseManagementActivity");
				//last 2 params needed for UPC -> PutAway or Status -> PutAway quick fetch:

				WarehouseManagementActivity wmActivity = (WarehouseManagementActivity)getContext();
				Map<String, Object> params = new HashMap<>();
				// Each filter falls back to an empty string when absent from this request's
				// params.
				params.put("ProductIDFilter", getParam("ProductIDFilter", ""));
				params.put("StatusFilter", getParam("StatusFilter", ""));
				ActivityLauncher.getInstance().startActivityWithSlideTransition_WithExtras(wmActivity, PutAwayListGetAllListsActivity.class, params);
			}
			else if( getContext() instanceof PutAwayListGetAllListsActivity )
			{
				ConsoleLogger.infoConsole(getClass(), "context instanceof PutAwayListGetAllListsActivity");
				// No new screen is started here; the open list screen is updated with the new
				// response instead.
				findMoreListActivity_OnRefreshOrPage(putAwayListGetAllListsResponse);
			}
		}
	}
}

/*
 * Calls the RestockList_ListAll service and routes its reply by the screen that made the call. The
 * warehouse screen either fetches the details of a single list at once, in pick mode from page
 * one, or acts on whichever dialog is open. The restock lists screen replaces its rows on refresh
 * or appends them on infinite paging. The find-restock-list singleton is cleared on every reply,
 * and the PreType, PreStatus and ProductIDFilter params are the filters carried on to the lists
 * screen.
 */
package com.mobile.skustack.webservice.restock;

import android.content.Context;

import com.mobile.skustack.ActivityLauncher;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.RestockListGetListsActivity;
import com.mobile.skustack.activities.WarehouseManagementActivity;
import com.mobile.skustack.activities.singletons.FindRestockListInstance;
import com.mobile.skustack.dialogs.DialogManager;
import com.mobile.skustack.dialogs.DialogView;
import com.mobile.skustack.dialogs.RestockListGenerateDialogView;
import com.mobile.skustack.dialogs.RestockListSearchDialogView;
import com.mobile.skustack.enums.PutAwayItemStatus;
import com.mobile.skustack.enums.RestockListMode;
import com.mobile.skustack.enums.filters.PickedFilter;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.responses.restock.RestockList_ListAll_Response;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

/**
 * Fetches restock lists that match the given filters. On the lists screen any result updates it.
 * Elsewhere an empty result only shows a toast, one list goes straight to its details, and several
 * lists open the lists screen or swap the dialog.
 */
public class RestockList_ListAll extends WebService
{
	public RestockList_ListAll(Context context, Map<String, Object> params)
	{
		this(context, params, new HashMap<String, Object>());
	}
	
	public RestockList_ListAll(Context context, Map<String, Object> params, Map<String, Object> extras)
	{
		super(context, "RestockList_ListAll", params, extras);
	}
	
	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		// The raw PreStatus param value is placed between the two strings, so the status appears
		// in the middle of the loading text.
		initLoadingDialog(getContext().getString(R.string.fetching) +
			this.params.get("PreStatus") + getContext().getString(R.string.restocklists));
	}
	
	@Override
	protected void parseResponse(Object obj)
	{
		FindRestockListInstance.getInstance().clear();
		
		if(obj instanceof SoapObject)
		{
			SoapObject object = (SoapObject)obj;
			
			RestockList_ListAll_Response response = new RestockList_ListAll_Response(object);
			
			final int size = response.getRestockLists().size();
		    Trace.logResponse(getContext(), "Fetched RestockLists. response.getRestockLists().size() = " + size);
		    
		    // The lists screen is exempt from the empty-result toast, so an empty reply still
		    // reaches its refresh or paging handling in the final branch.
		    if(size == 0 && !(getContext() instanceof RestockListGetListsActivity))
		    {
				ToastMaker.error(getContext(), getContext().getString(R.string.no_restockLists_found));
				Trace.logResponseError(getContext(), "Sorry no RestockLists found!");
		    }
		    else if(size == 1 && getContext() instanceof WarehouseManagementActivity)
		    {
				// When the warehouse screen finds a single list, the lists screen is skipped. Its
				// details are fetched at page 1 in Pick mode with empty text filters, -1, and the
				// ALL item-status and picked filters.
				final long restockListID = response.getRestockList(0).getId();
				final RestockListMode mode = RestockListMode.Pick;
		        
				if(getContext() instanceof WarehouseManagementActivity)
				{
					WebServiceCaller.restockListGetDetails((WarehouseManagementActivity)getContext(), 1, restockListID, mode, "", "", -1, PutAwayItemStatus.ALL, PickedFilter.ALL);					
				}
		    }
		    else
		    {
				// Reached with two or more lists, with an empty result on the lists screen, or
				// with one list from any screen other than the warehouse screen.
				if(getContext() instanceof WarehouseManagementActivity)
				{
					ConsoleLogger.infoConsole(getClass(), "context instanceof WarehouseManagementActivity");
					
					// The open dialog decides what happens; with none open, the call logs an
					// error, shows a generic toast and stops.
					final DialogView dialogView = DialogManager.getInstance().getDialog();
					
					if(dialogView == null)
					{
						Trace.logErrorWithMethodName(getContext(), "Error, DialogManager.getInstance().getDialog() == NULL", new Object(){});
						ToastMaker.genericErrorCheckLogFiles();
						return;
					}
					
					// From the search dialog only the filters are handed on as extras; this
					// response itself is not passed to the lists screen.
					if(dialogView instanceof RestockListSearchDialogView)
					{
						final WarehouseManagementActivity context = ((WarehouseManagementActivity)getContext());
						
						Map<String, Object> extras = new HashMap<String, Object>();
						extras.put("RestockListType", getStringParam("PreType"));
						extras.put("RestockListStatus", getStringParam("PreStatus"));
						extras.put("ProductID", getStringParam("ProductIDFilter"));
						ActivityLauncher.getInstance().startActivityWithSlideTransition_WithExtras(context, RestockListGetListsActivity.class, extras);
					}
					else if(dialogView instanceof RestockListGenerateDialogView)
					{
						// From the generate dialog, the current dialog is closed and dialog 48 is
						// shown through the DialogManager in its place.
						dialogView.dismiss();
						DialogManager.getInstance().show(getContext(), 48);
					}
				}
				else if(getContext() instanceof RestockListGetListsActivity)
				{
					ConsoleLogger.infoConsole(getClass(), "context instanceof RestockListGetListsActivity");
					RestockListGetListsActivity context = (RestockListGetListsActivity)getContext();
			    	
					// Refresh replaces the rows and then calls onRefreshFinished, and infinite
					// paging appends the rows; other call types change nothing here.
					switch(getCallType())
					{
					case Refresh:						
						context.setList(response);
						context.onRefreshFinished();
						break;
					case InfinitePaging:
						ConsoleLogger.infoConsole(getClass(), "(context instanceof RestockListGetListsActivity) ...InfinitePaging...");
						context.addItemsToList(response);
					default:
						break;
					}
				}
		    }
		}
	}
}

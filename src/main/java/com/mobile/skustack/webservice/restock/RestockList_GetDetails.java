/*
 * Fetches one restock list's products for the mode in the Mode param and routes the result by call
 * type. The first call stores the response in the shared restock-list singleton and opens the list
 * screen. Refresh, paging and filter changes replace that stored response and redraw the current
 * screen, infinite paging appends to the open list, and a search focuses the first product found.
 * Every reply first clears the shared find-restock-list state, and an empty result stops there
 * except on a filter change.
 */
package com.mobile.skustack.webservice.restock;

import android.content.Context;

import com.mobile.skustack.APITask;
import com.mobile.skustack.ActivityLauncher;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.IProgressQtyListActivity;
import com.mobile.skustack.activities.RestockListActivity;
import com.mobile.skustack.activities.RestockListGetListsActivity;
import com.mobile.skustack.activities.singletons.FindRestockListInstance;
import com.mobile.skustack.activities.singletons.RestockListActivityInstance;
import com.mobile.skustack.enums.RestockListMode;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.products.restock.RestockListProduct;
import com.mobile.skustack.models.responses.restock.RestockList_GetDetails_Response;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class RestockList_GetDetails extends WebService
{
	/**
	 * Field initializers run right after the superclass constructor returns, so the Mode param is
	 * read once per instance, with null as the fallback given to fromValue; parseResponse checks
	 * for that null before doing anything else.
	 */
	private final RestockListMode mode = RestockListMode.fromValue(getStringParam("Mode", ""), null);
	
	public RestockList_GetDetails(Context context, Map<String, Object> params)
	{
		this(context, params, new HashMap<String, Object>());
	}
	
	public RestockList_GetDetails(Context context, Map<String, Object> params, Map<String, Object> extras)
	{
		super(context, "RestockList_GetDetails", params, extras);
	}
	
	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		
		switch(this.callType)
		{
		// Infinite paging gets a blank loading message; every other call type shows the fetching
		// text.
		case InfinitePaging:
			initLoadingDialog("");
			break;
		default:
			initLoadingDialog(getContext().getString(R.string.fetching_restockList));
			break;
		}
	}
	
	@Override
	protected void parseResponse(Object obj)
	{
		// Cleared before the reply type is checked, so even a reply that is not a SoapObject
		// resets the find-restock-list state.
		FindRestockListInstance.getInstance().clear();
		
		if(obj instanceof SoapObject)
		{
			SoapObject object = (SoapObject)obj;
			
			// Without a mode the response and its products cannot be tagged below, so the method
			// stops before building the response or opening any screen.
			if(mode == null)
			{
		    	ToastMaker.error(getContext().getString(R.string.invalid_mode2));
		    	Trace.logErrorWithMethodName(getContext(), "this.mode == null. We should have already set the mode value in the constructor, without it we cannot continue. Terminating method, not opening RestockListActivity.", new Object(){});
				return;
			}
			
			RestockList_GetDetails_Response response = new RestockList_GetDetails_Response(object);
			
			response.setMode(mode);
			
			final int size = response.getRestockList().size();
		    Trace.logResponse(getContext(), "Fetched RestockList. response.getRestockList().size() = " + size);
		    
		    // An empty list ends the call for every call type except ChangeFilters. That case goes
		    // on, so the stored response and the shown list are replaced by the empty result, e.g.
		    // a filter that matches nothing leaves no rows instead of the old ones.
		    if(size == 0)
		    {
				ToastMaker.error(getContext(), getContext().getString(R.string.no_products_found));
				Trace.logResponseError(getContext(), "Sorry no products found!");
				
				if( ! callType.equals(APITask.CallType.ChangeFilters))
				{
					return;
				}
		    }
		    
		    // Each product gets the same mode that was set on the response.
		    for(RestockListProduct p : response.getProducts())
		    {
		    	p.setCurrentRestockMode(mode);
		    }
			
			switch(callType)
			{
			case InfinitePaging:
				if(getContext() instanceof IProgressQtyListActivity)
				{
					((IProgressQtyListActivity)getContext()).addItemsToList(response);
				}
				
				break;
			case Initial:
				RestockListActivityInstance.getInstance().setResponse(response);
				startActivityWithSlideTransition(RestockListActivity.class);
				break;
			case Refresh:
				RestockListActivityInstance.getInstance().setResponse(response);
				refreshActivity();
				break;
			case Paging:
				RestockListActivityInstance.getInstance().setResponse(response);
				
				if(getContext() instanceof RestockListActivity)
				{
					((RestockListActivity)getContext()).setList(RestockListActivityInstance.getInstance().getResponse());
				}

				break;
			case Search:
				
				// Only the first product of a search result is used, and a null first product
				// skips the search handling.
				RestockListProduct p = response.getProduct(0);
				
				if(p != null)
				{
					if(getContext() instanceof RestockListActivity)
					{
						RestockListActivity context = ((RestockListActivity)getContext());
						
						// The searched ID from ProductIDFilter is added as an alias before the
						// product gets focus and its action dialog opens.
						p.addAlias(getStringParam("ProductIDFilter"));
						context.setCurrentFocusedProduct(p);
						context.openProductActionDialog(true);
					}
				}
				
				break;
			case ChangeFilters:
				RestockListActivityInstance.getInstance().setResponse(response);
				
				if(getContext() instanceof RestockListActivity)
				{
					((RestockListActivity)getContext()).setList(RestockListActivityInstance.getInstance().getResponse());
					
					// After the list is redrawn, the filters badge is also updated if the previous
					// activity is the restock lists screen.
					final Context c = ActivityLauncher.getInstance().getPreviousActivity();
					
					if(c instanceof RestockListGetListsActivity)
					{
						((RestockListGetListsActivity)c).setFiltersIconBadge();
					}
				}
			default:
				break;
			}
		}
	}
}

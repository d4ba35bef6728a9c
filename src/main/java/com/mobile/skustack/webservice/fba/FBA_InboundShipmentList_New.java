/*
 * Searches FBA inbound shipments on the server and routes the parsed
 * FBAInboundShipmentListResponse by calling screen and callType. A non-empty result is cached in
 * FindFBAInboundShipmentsListInstance, along with the request object when extras carry one. From
 * WarehouseManagementActivity, a single hit goes straight to loading that shipment's pick list,
 * and several hits open FindFBAInboundShipmentsActivity with the same params. On that search
 * screen, Refresh and ChangeFilters replace the shown list and InfinitePaging appends to it. Any
 * exception thrown while handling the reply is logged and swallowed.
 */
package com.mobile.skustack.webservice.fba;

import android.content.Context;

import com.mobile.skustack.APITask;
import com.mobile.skustack.ActivityLauncher;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.FindFBAInboundShipmentsActivity;
import com.mobile.skustack.activities.WarehouseManagementActivity;
import com.mobile.skustack.activities.singletons.FindFBAInboundShipmentsListInstance;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.fba.FBAInboundShipmentListItem;
import com.mobile.skustack.models.requests.fba.FBAInboundShipmentListNewRequest;
import com.mobile.skustack.models.responses.fba.FBAInboundShipmentListResponse;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class FBA_InboundShipmentList_New extends WebService {

	public FBA_InboundShipmentList_New(final Context context, final Map<String, Object> params)
	{
		this(context, params, new HashMap<String, Object>());
	}
	public FBA_InboundShipmentList_New(final Context context, final Map<String, Object> params, final Map<String, Object> extras)
	{
		// The server method called is FBA_InboundShipmentList_New2.
		super(context, "FBA_InboundShipmentList_New2", params, extras);
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		// Initial and Paging show the finding-shipments text, while Refresh and InfinitePaging
		// show an empty message. Other types, such as ChangeFilters, get no dialog from this
		// switch.
		switch(callType)
		{
			case Initial:
			case Paging:
				initLoadingDialog(getContext().getString(R.string.finding_fBA_shipments));
				break;
			case Refresh:
			case InfinitePaging:
				initLoadingDialog("");
				break;
			default: break;
		}
	}

	@Override
	protected void parseResponse(final Object response)
	{
		if(response instanceof SoapObject)
		{
			final SoapObject object = (SoapObject)response;
			final FBAInboundShipmentListResponse list = new FBAInboundShipmentListResponse(object);

			try {
				final List<FBAInboundShipmentListItem> listItems = list.getListResults();
				final int listItemsCount = listItems.size();
				// With no results, the user gets a toast. The cached request and list stay as
				// they were; on the search screen, Refresh and ChangeFilters clear the shown list.
				if(listItemsCount == 0)
				{
					ToastMaker.error(getContext(), getContext().getString(R.string.no_fBA_shipments_found));
					if(getContext() instanceof FindFBAInboundShipmentsActivity)
					{
						final FindFBAInboundShipmentsActivity activity = (FindFBAInboundShipmentsActivity)getContext();
						switch(getCallType())
						{
							case Refresh:
								activity.setList(list);
								activity.onRefreshFinished();
								break;
							case ChangeFilters:
								activity.setList(list);
								break;
							default: break;
						}
					}
				}
				else //listItemsCount >= 1
				{
					// The request comes from extras. When it is absent, the cached request stays
					// as it was while the list result below is still replaced.
					final FBAInboundShipmentListNewRequest request = (FBAInboundShipmentListNewRequest)getExtra("FBAInboundShipmentListNewRequest", null);
					if(request != null)
					{
						FindFBAInboundShipmentsListInstance.getInstance().setRequest(request);
					}

					FindFBAInboundShipmentsListInstance.getInstance().setListResult(list);
					if(getContext() instanceof WarehouseManagementActivity)
					{
						final WarehouseManagementActivity activity = (WarehouseManagementActivity)getContext();
						// With exactly one shipment, its pick list is fetched at once. The call
						// passes 1, the item's id, two empty strings, false and CallType.Initial.
						if(listItemsCount == 1)
						{
							WebServiceCaller.fbaInboundShipmentGetPickList(activity, 1, listItems.get(0).getId(), "", "", false, APITask.CallType.Initial);
						}
						else //listItemsCount > 1, so have user choose
						{
							// The search params are forwarded as extras of the new screen so that
							// it starts with the same search.
							ActivityLauncher.getInstance().startActivityWithSlideTransition_WithExtras(activity, FindFBAInboundShipmentsActivity.class, params);
						}
					}
					else if(getContext() instanceof FindFBAInboundShipmentsActivity)
					{
						final FindFBAInboundShipmentsActivity activity = (FindFBAInboundShipmentsActivity)getContext();

						// Refresh also tells the screen that refreshing has finished. Initial and
						// Paging change nothing on this screen beyond the cache update above.
						switch(getCallType())
						{
							case Refresh:
								activity.setList(list);
								activity.onRefreshFinished();
								break;
							case InfinitePaging:
								ConsoleLogger.infoConsole(getClass(), "`...InfinitePaging...");
								activity.addItemsToList(list);
								break;
							case ChangeFilters:
								ConsoleLogger.infoConsole(getClass(), "ChangeFilters case");
								activity.setList(list);
								break;
							default: break;
						}
					}
				}
			} catch (Exception e) {Trace.printStackTrace(getClass(), e);}
		}
	}

}

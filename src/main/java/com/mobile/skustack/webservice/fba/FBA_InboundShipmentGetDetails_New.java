/*
 * Fetches the details of one FBA inbound shipment and caches the parsed
 * FBAInboundShipmentDetailResponse in the FBAInboundShipmentDetailsInstance singleton. The
 * callType, taken from extras and defaulting to Initial, picks the loading text and what follows
 * parsing. The task registers itself in WebServiceAsyncTaskManager under key 7 in onPreExecute,
 * and parseResponse removes that key. With OnlyLookupItems set, the reply only refreshes the items
 * of a response already cached. Without it, the reply replaces the cache. Initial opens the pick
 * screen, and Refresh and Paging push the cached response to that screen.
 */
package com.mobile.skustack.webservice.fba;

import android.app.Activity;
import android.content.Context;

import com.mobile.skustack.APITask;
import com.mobile.skustack.ActivityLauncher;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.FBAInboundShipmentsPickActivity;
import com.mobile.skustack.activities.ShareIntentActivity;
import com.mobile.skustack.activities.singletons.FBAInboundShipmentDetailsInstance;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.manager.WebServiceAsyncTaskManager;
import com.mobile.skustack.models.responses.fba.FBAInboundShipmentDetailResponse;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class FBA_InboundShipmentGetDetails_New extends WebService {

	@SuppressWarnings("unused")
	private int pickListID = -1;

	public FBA_InboundShipmentGetDetails_New(final Context context, final Map<String, Object> params,
											 final Map<String, Object> extras)
	{
		super(context, "FBA_InboundShipmentGetDetails_New", params, extras);
		// callType is a field of the base class. It is set here because onPreExecute and
		// parseResponse switch on it.
		callType = extras.containsKey("CallType") ? (APITask.CallType)extras.get("CallType") : APITask.CallType.Initial;
	}
	public FBA_InboundShipmentGetDetails_New(final Context context, final Map<String, Object> params)
	{
		this(context, params, new HashMap<String, Object>());
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		// The byte key 7 is removed again at the end of parseResponse.
		WebServiceAsyncTaskManager.getInstance().put((byte) 7, this);
		switch(callType)
		{
			case Initial:
				initLoadingDialog(getContext().getString(R.string.fetching_FBA_pickList));
				break;
			case Refresh:
				// Refresh and Paging pass an empty loading message.
				initLoadingDialog("");
				break;
			case Paging:
				initLoadingDialog("");
				break;
			case Search:
				initLoadingDialog(getContext().getString(R.string.searching_for_product));
				break;
		}
	}

	@Override
	protected void parseResponse(final Object response)
	{
		ConsoleLogger.debugConsole(getClass(), response.toString());
		if(response instanceof SoapObject)
		{
			final SoapObject object = (SoapObject)response;
			final FBAInboundShipmentDetailResponse responseObject = new FBAInboundShipmentDetailResponse(object);

			// A missing ShipmentID becomes 0. The value is stored on the response as its internal
			// shipment id.
			final int shipmentID = params.containsKey("ShipmentID") ? (Integer)params.get("ShipmentID") : 0;
			// OnlyLookupItems defaults to false, so by default the whole cached response is
			// replaced.
			final boolean onlyLookupItems = params.containsKey("OnlyLookupItems") ? (Boolean)params.get("OnlyLookupItems") : false;

			responseObject.setInternalShipmentID(shipmentID);


			if(!onlyLookupItems)
			{
				FBAInboundShipmentDetailsInstance.getInstance().setResponse(responseObject);
			}
			else //only lookup items
			{
				// The line number is captured here so that the error log below can point to this
				// spot.
				final String lineNumber = Trace.getLineNumberAsString_Next();

				// Items can only be merged into a full response that is already cached. Without
				// one, the error is logged and this items-only reply is dropped.
				if(FBAInboundShipmentDetailsInstance.getInstance().getResponse() != null)
				{
					FBAInboundShipmentDetailsInstance.getInstance().refreshResponseOnlyForItems(responseObject);
				}
				else
				{
					@SuppressWarnings("serial")
					final Object object2= new Object(){};
					Trace.logErrorWithMethodNameAndLine(getContext(), "FBAInboundShipmentDetailsInstance.getInstance().getResponse() == null. Cannot set the products to refresh them.", object2, lineNumber);
				}
			}

			// Both Activity branches replace the cached response with this full response, unless
			// only the items were looked up.
			if(getContext() instanceof ShareIntentActivity)
			{
				// From the share-intent screen the pick activity is started for every callType,
				// with isComingFromSharedIntent set to true in its extras.
				final Activity activity = (Activity)getContext();
				if(!onlyLookupItems)
					FBAInboundShipmentDetailsInstance.getInstance().setResponse(responseObject);

				final Map<String, Object> extrasMap = new HashMap<String, Object>();
				extrasMap.put("isComingFromSharedIntent", true);

				ActivityLauncher.getInstance().startActivityWithSlideTransition_WithExtras(activity, FBAInboundShipmentsPickActivity.class, extrasMap, false);
			}
			else if(getContext() instanceof Activity)
			{
				// Other activities only get the cache update here. Navigation follows in the
				// switch below.
				if(!onlyLookupItems)
					FBAInboundShipmentDetailsInstance.getInstance().setResponse(responseObject);
			}

			// This switch runs in addition to the share-intent start above, which Initial does not repeat.
			if(getContext() instanceof Activity)
			{
				final Activity activity = (Activity)getContext();
				switch(callType)
				{
					case Initial:
						ConsoleLogger.infoConsole(getClass(), "response.getProducts().size(): "+responseObject.getProducts().size());
						ConsoleLogger.infoConsole(getClass(), "calling startActivityWithSlideTransition for FBAInboundShipmentsPickActivity");

						if(!(activity instanceof ShareIntentActivity))
							ActivityLauncher.getInstance().startActivityWithSlideTransition(activity, FBAInboundShipmentsPickActivity.class);
						break;
					case Refresh:
					case Paging:
						// Refresh and Paging cast the context to FBAInboundShipmentsPickActivity.
						// It receives the cached response, which the code above has just
						// replaced or merged into.
						final String lineNumber = Trace.getLineNumberAsString_Next();

						// If the cache is still empty, the error is logged and the pick screen's
						// list is left unchanged.
						if(FBAInboundShipmentDetailsInstance.getInstance().getResponse() != null)
						{
							((FBAInboundShipmentsPickActivity)activity).setList(FBAInboundShipmentDetailsInstance.getInstance().getResponse());
						}
						else
						{
							@SuppressWarnings("serial")
							final Object object2= new Object(){};
							Trace.logErrorWithMethodNameAndLine(activity, "FBAInboundShipmentDetailsInstance.getInstance().getResponse() == null. Cannot set the products to refresh them.", object2, lineNumber);
						}
						break;
					// Search and any other call type only update the cache and open no screen.
					default: break;
				}
			}
		}

		// The key is removed for every reply, including replies that are not a SoapObject.
		WebServiceAsyncTaskManager.getInstance().remove((byte) 7);
	}

}

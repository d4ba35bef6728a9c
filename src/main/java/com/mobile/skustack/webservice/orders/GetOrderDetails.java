/*
 * Calls GetOrderDetails, stores the parsed order in OrderDetailActivityInstance, and then opens or
 * refreshes OrderDetailsActivity. When the caller is ShareIntentActivity, the details screen opens
 * at once with isComingFromSharedIntent set to true, and the Initial case skips its own launch. A
 * Refresh from OrderDetailsActivity only signals that the refresh has finished, because the new
 * data is already in the singleton.
 */
package com.mobile.skustack.webservice.orders;

import android.app.Activity;
import android.content.Context;

import com.mobile.skustack.ActivityLauncher;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.OrderDetailsActivity;
import com.mobile.skustack.activities.ShareIntentActivity;
import com.mobile.skustack.activities.singletons.OrderDetailActivityInstance;
import com.mobile.skustack.models.responses.picklist.GetOrderDetailsResponse;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class GetOrderDetails extends WebService
{
	public GetOrderDetails(final Context context, final Map<String, Object> params)
	{
		this(context, params, new HashMap<>());
	}

	public GetOrderDetails(Context context,
						   final Map<String, Object> params,
						   final Map<String, Object> extras)
	{
		super(context, "GetOrderDetails", params, extras);
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		// Only Initial shows a loading dialog; Refresh and any other call type run without one.
		switch(callType)
		{
            case Initial:
            {
				initLoadingDialog(getContext().getString(R.string.getting_order_details));
            } break;
        }
	}

	@Override
	protected void parseResponse(Object result)
	{
		if(result instanceof SoapObject)
		{
			SoapObject resultSoapObj = (SoapObject) result;   //Convert the object returned to a soapObject

			ConsoleLogger.infoConsole(getClass(), "OrderDetails soap " + resultSoapObj);

			GetOrderDetailsResponse response = new GetOrderDetailsResponse(resultSoapObj);

			// The response is stored before any branch runs, so every path below, including a
			// non-Activity context, leaves the singleton holding the new order.
			OrderDetailActivityInstance.getInstance().setResponse(response);

			Context context = getContext();

			if (context instanceof ShareIntentActivity)
			{
				Activity activity = (Activity) getContext();
				OrderDetailActivityInstance.getInstance().setResponse(response);

				Map<String, Object> sharedIntentExtras = new HashMap<>();
				// This flag is the only extra the details screen receives on the share-intent
				// path.
				sharedIntentExtras.put("isComingFromSharedIntent", true);
				ActivityLauncher.getInstance().startActivityWithSlideTransition_WithExtras(
						activity,
						OrderDetailsActivity.class,
						sharedIntentExtras,
						false);
			}
			else if (context instanceof Activity)
			{
				OrderDetailActivityInstance.getInstance().setResponse(response);

			}

			switch(getCallType())
			{
				// Initial starts the details screen, unless the share-intent branch above has
				// already opened it.
				case Initial:
				{
					if (!(context instanceof ShareIntentActivity))
					{
						startActivityWithSlideTransition(OrderDetailsActivity.class);
					}
				} break;
				case Refresh:
				{
					// onRefreshFinished is called only when the refresh was started from the
					// details screen; from any other context the stored response is the only
					// effect.
					if(getContext() instanceof OrderDetailsActivity)
					{
						OrderDetailsActivity context1 =
								(OrderDetailsActivity) getContext();
						context1.onRefreshFinished();
					}
				} break;
			}
		}

	}

}

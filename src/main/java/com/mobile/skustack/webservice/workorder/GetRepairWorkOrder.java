/*
 * Loads a repair work order through the "GetRepairWorkOrder" SOAP call and shows or refreshes
 * RepairWorkOrderActivity. onPreExecute picks the loading dialog from callType. parseResponse
 * builds a GetRepairWorkOrderResponse and tags it with the requested work order ID. For Initial
 * and Refresh calls it stores the response in the shared RepairWorkOrderInstance, which the
 * activity reads.
 */
package com.mobile.skustack.webservice.workorder;

import android.app.Activity;
import android.content.Context;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.RepairWorkOrderActivity;
import com.mobile.skustack.activities.singletons.RepairWorkOrderInstance;
import com.mobile.skustack.interfaces.IRefreshable;
import com.mobile.skustack.models.responses.workorder.GetRepairWorkOrderResponse;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.webservice.WebService;

import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class GetRepairWorkOrder extends WebService
{


	public GetRepairWorkOrder(Context context, Map<String, Object> params, Map<String, Object> extras)
	{
		super(context, "GetRepairWorkOrder", params, extras);
	}


	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();

		// Initial shows a dialog with a message, Paging shows one with an empty message, and
		// Refresh shows none.
		switch (callType)
		{
			case Initial:
				initLoadingDialog(getContext().getString(R.string.fetching_work_order));
				break;
			case Paging:
				initLoadingDialog("");
				break;
			case Refresh:
				break;
		}
	}



	@Override
	protected void parseResponse(Object result)
	{
		ConsoleLogger.debugConsole(getClass(), result.toString());

		if (result instanceof SoapObject)
		{
			ConsoleLogger.infoConsole(getClass(), "result instanceof SoapObject");

			SoapObject soapObject = (SoapObject)result;

			GetRepairWorkOrderResponse response =
				new GetRepairWorkOrderResponse(
					soapObject
				);

			int responseCount = response.size();

			ConsoleLogger.infoConsole(getClass(), "count of products returned: " + responseCount);

			// set the id of the workorder on the object so we can derive it later

			response.setPickListID(
				(int)getLongParam("WorkOrderID", -1)
			);

			// The WorkOrderID param is read as a long, defaulting to -1 when absent, and narrowed
			// to int. Without an Activity context the tagged response is never stored.
			if (getContext() instanceof Activity)
			{
				Activity context = (Activity)getContext();

				switch (callType)
				{
					case Initial:
						// The response is stored before the activity starts, so the new screen
						// finds it in the singleton.
						RepairWorkOrderInstance.getInstance().setResponse(response);
						Class fromClass = null;
						// FromClass is optional and is only logged; it does not change which
						// activity opens.
						if(extras.containsKey("FromClass") && extras.get("FromClass") instanceof Class)
						{ fromClass = (Class)extras.get("FromClass"); }
						ConsoleLogger.infoConsole(
							getClass(),
							"fromClass = " + (fromClass != null ? fromClass.getSimpleName() : "NULL")
						);
						startActivityWithSlideTransition(RepairWorkOrderActivity.class);
						break;
					case Paging:
						break;
					case Refresh:
						// Refresh stores the new response only when the activity can be told that
						// the refresh finished.
						if (context instanceof IRefreshable){
							RepairWorkOrderInstance.getInstance().setResponse(response);
							((IRefreshable) context).onRefreshFinished();
						}
						break;
				}
			}
		}
	}


}

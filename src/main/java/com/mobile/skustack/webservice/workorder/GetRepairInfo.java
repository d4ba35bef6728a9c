/*
 * Fetches repair information for a work order unit through the "GetRepairInfo" SOAP call and hands
 * it to the repairs screen. parseResponse wraps the SoapObject in a GetRepairInfoResponse and
 * stores it in the shared ManageRepairsForWorkOrderInstance, which the screen reads, along with
 * any unit passed in the extras. The callType then decides whether to open
 * ManageRepairsForWorkOrderActivity or to tell an already open, refreshable activity that its
 * refresh is done.
 */
package com.mobile.skustack.webservice.workorder;

import android.app.Activity;
import android.content.Context;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.ManageRepairsForWorkOrderActivity;
import com.mobile.skustack.activities.singletons.ManageRepairsForWorkOrderInstance;
import com.mobile.skustack.interfaces.IRefreshable;
import com.mobile.skustack.models.responses.workorder.GetRepairInfoResponse;
import com.mobile.skustack.models.workorder.RepairWorkOrderItemUnit;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.webservice.WebService;

import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class GetRepairInfo extends WebService
{



	public GetRepairInfo(Context context, Map<String, Object> params, Map<String, Object> extras)
	{
		super(context, "GetRepairInfo", params, extras);
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		initLoadingDialog(getContext().getString(R.string.fetching_repair_info));
	}

	@Override
	protected void parseResponse(Object result)
	{
		// A result that is not a SoapObject is only logged here and is otherwise ignored.
		ConsoleLogger.debugConsole(getClass(), result.toString());

		if (result instanceof SoapObject)
		{
			SoapObject soapObject = (SoapObject)result;

			GetRepairInfoResponse response =
				new GetRepairInfoResponse(
					soapObject
				);

			ManageRepairsForWorkOrderInstance.getInstance().setResponse(response);

			// setCurrentItem is called only when the caller supplied a "RepairWorkOrderItemUnit"
			// extra.
			if (extras.containsKey("RepairWorkOrderItemUnit"))
			{
				ManageRepairsForWorkOrderInstance
					.getInstance()
						.setCurrentItem(
							(RepairWorkOrderItemUnit)extras.get("RepairWorkOrderItemUnit")
						);
			}

			// Without an Activity context the response is still stored, but no screen is opened or
			// told to refresh.
			if (getContext() instanceof Activity)
			{
				Activity context = (Activity)getContext();

				switch (callType)
				{
					case Initial:
						startActivityWithSlideTransition(ManageRepairsForWorkOrderActivity.class);
						break;
					// Paging does nothing beyond the storing done above.
					case Paging:
						break;
					case Refresh:
						if (context instanceof IRefreshable){
							ManageRepairsForWorkOrderInstance.getInstance().setResponse(response);
							((IRefreshable) context).onRefreshFinished();
						}
						break;
				}
			}
		}
	}



}

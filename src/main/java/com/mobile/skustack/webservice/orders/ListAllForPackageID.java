/*
 * Calls ListAllForPackageID and shows the contents of one order package. Initial stores the parsed
 * reply in OrderManagePackageContentInstance and opens OrderManagePackageContentActivity. Refresh
 * stores it and ends the refresh only when the caller is that screen. Replies that are not a
 * SoapObject, and callers that are not an Activity, are ignored.
 */
package com.mobile.skustack.webservice.orders;

import android.app.Activity;
import android.content.Context;

import com.mobile.skustack.activities.OrderManagePackageContentActivity;
import com.mobile.skustack.activities.singletons.OrderManagePackageContentInstance;
import com.mobile.skustack.models.responses.order.ListAllForPackageID_Response;
import com.mobile.skustack.webservice.WebService;

import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class ListAllForPackageID extends WebService
{

	public ListAllForPackageID(final Context context, final Map<String, Object> params, final Map<String, Object> extras)
	{
		super(context, "ListAllForPackageID", params, extras);
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();

		initLoadingDialog("Loading Package Details");
	}

	@Override
	protected void parseResponse(Object result)
	{
		if(result instanceof SoapObject)
		{
			SoapObject resultSoapObj = (SoapObject) result;

			ListAllForPackageID_Response response = new ListAllForPackageID_Response(resultSoapObj);

			// A non-Activity context discards the parsed response and leaves the singleton
			// unchanged.
			if (getContext() instanceof Activity)
			{
				Activity context = (Activity) getContext();

				switch(callType)
				{
					case Initial:
					{
						OrderManagePackageContentInstance.getInstance().setResponse(response);
						startActivityWithSlideTransition(OrderManagePackageContentActivity.class);
					}break;

					case Refresh:
						// Refresh from any other activity leaves the singleton as it was, while
						// Initial stores the response unconditionally.
						if(context instanceof OrderManagePackageContentActivity)
						{
							OrderManagePackageContentInstance.getInstance().setResponse(response);
							OrderManagePackageContentActivity context1 =
									(OrderManagePackageContentActivity) context;
							context1.onRefreshFinished();
						}
						break;
				}
			}
		}
	}
}

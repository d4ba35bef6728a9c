/*
 * Calls the OneWayTransfer_GetDetails SOAP method and routes the parsed transfer request by the
 * inherited callType. Each SoapObject reply is wrapped in a
 * OneWayTransferGetDetailsAndProductsResponse. The Refresh, Paging and Initial branches store it
 * in the OneWayTransferRequestInstance singleton and then redraw, fill or open
 * OneWayTransferActivity. Search reads only the first product and never touches the singleton.
 * Replies that are not a SoapObject are ignored.
 */
package com.mobile.skustack.webservice.onewaytransfer;

import android.content.Context;

import com.mobile.skustack.activities.FindOneWayTransferListActivity;
import com.mobile.skustack.activities.OneWayTransferActivity;
import com.mobile.skustack.activities.WarehouseManagementActivity;
import com.mobile.skustack.activities.singletons.OneWayTransferRequestInstance;
import com.mobile.skustack.models.products.onewaytransfer.OneWayTransferRequestProduct;
import com.mobile.skustack.models.responses.onewaytransfer.OneWayTransferGetDetailsAndProductsResponse;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class OneWayTransferGetDetails extends WebService
{

	/**
	 * Delegates with a new empty extras map, so callers that need no extras can omit them.
	 */
	public OneWayTransferGetDetails(final Context context, final Map<String, Object> params)
	{
		this(context, params, new HashMap<>());
	}

	public OneWayTransferGetDetails(Context context,
									final Map<String, Object> params,
									final Map<String, Object> extras)
	{
		super(context, "OneWayTransfer_GetDetails", params, extras);
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();

		initLoadingDialog("Getting Transfer Request");
	}

	@Override
	protected void parseResponse(Object result)
	{
		if(result instanceof SoapObject)
		{
			SoapObject resultSoapObj = (SoapObject) result;

			OneWayTransferGetDetailsAndProductsResponse response
					= new OneWayTransferGetDetailsAndProductsResponse(resultSoapObj);

			switch(callType)
			{
				// Refresh replaces the stored response before refreshActivity runs, so the redrawn
				// screen works from the new data.
				case Refresh:
					OneWayTransferRequestInstance.getInstance().setResponse(response);
					refreshActivity();
					break;

				case Paging:
				{
					OneWayTransferRequestInstance.getInstance().setResponse(response);

					// Paging pushes the stored response into the list only when the caller is the
					// transfer screen itself; from any other context only the singleton is
					// updated.
					if(getContext() instanceof OneWayTransferActivity)
					{
						OneWayTransferActivity context = (OneWayTransferActivity) getContext();

						context.setList(OneWayTransferRequestInstance.getInstance().getResponse());
					}
				}break;

				case Initial:
					OneWayTransferRequestInstance.getInstance().setResponse(response);

					// Initial opens the transfer screen only from the warehouse menu or the
					// transfer list; any other context gets the stored response without
					// navigation.
					if(getContext() instanceof WarehouseManagementActivity
							|| getContext() instanceof FindOneWayTransferListActivity
					)
					{
						startActivityWithSlideTransition(OneWayTransferActivity.class);
					}
					break;

				case Search:
					// A null first product leaves the screen unchanged; otherwise that product
					// gains focus and its edit dialog opens.
					OneWayTransferRequestProduct product = response.getProduct(0);
					if(product != null
							&& getContext() instanceof OneWayTransferActivity)
					{
						OneWayTransferActivity context = (OneWayTransferActivity) getContext();
						context.setCurrentFocusedProduct(product);
						context.openEditProductDialog(product);
					}
					break;
			}
		}
	}

}

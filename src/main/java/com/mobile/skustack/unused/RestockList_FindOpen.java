/*
 * Web service call to the "RestockList_FindOpen" method that turns its SOAP reply into a
 * RestockList_GetDetails_Response and routes it by callType. The restock mode is parsed from the
 * "Mode" param in the constructor and applied to the response and to each product; a missing mode
 * or an empty list ends parsing with an error toast. An initial call stores the response in the
 * RestockListActivityInstance singleton and opens RestockListActivity, while paging, search,
 * infinite paging and refresh update the screen that is already open.
 */
package com.mobile.skustack.unused;

import android.content.Context;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.IProgressQtyListActivity;
import com.mobile.skustack.activities.RestockListActivity;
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

public class RestockList_FindOpen extends WebService
{

	private RestockListMode mode;

	public RestockList_FindOpen(Context context, Map<String, Object> params)
	{
		this(context, params, new HashMap<>());
	}

	public RestockList_FindOpen(Context context, Map<String, Object> params, Map<String, Object> paginationExtras)
	{
		super(context, "RestockList_FindOpen", params, paginationExtras);
		// A missing or unrecognized "Mode" gives null, the default passed to fromValue, and
		// parseResponse then refuses to continue.
		this.mode = RestockListMode.fromValue(getStringParam("Mode", ""), null);
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();

		// Infinite paging gets a blank loading message; every other call type shows the "fetching
		// open restock list" text.
		switch (callType)
		{
			case InfinitePaging:
				initLoadingDialog("");
				break;

			default:
				initLoadingDialog(getContext().getString(R.string.fetching_open_restockList));
				break;

		}
	}

	@Override
	protected void parseResponse(final Object result)
	{
		// Results that are not a SoapObject are ignored with no message.
		if (result instanceof SoapObject)
		{
			final SoapObject soapObject = (SoapObject) result;
			if (this.mode == null)
			{
				ToastMaker.error(getContext().getString(R.string.invalid_mode2));
				Trace.logErrorWithMethodName(getContext(), "this.mode == null. We should have already set the mode value in the constructor, " +
						"without it we cannot continue. Terminating method, not opening RestockListActivity.", new Object() {});
				return;
			}

			RestockList_GetDetails_Response response = new RestockList_GetDetails_Response(soapObject);
			response.setMode(this.mode);

			int listSize = response.getRestockList().size();
			Trace.logResponse(getContext(), "Fetched RestockList. response.getRestockList().size() = " + listSize);

			// An empty list returns before any call type is handled, so a refresh that finds no
			// products leaves the singleton holding the previous response.
			if (listSize == 0)
			{
				ToastMaker.error(getContext(), getContext().getString(R.string.no_products_found));
				Trace.logResponseError(getContext(), "Sorry no products found!");
				return;
			}

			for (RestockListProduct product : response.getProducts())
			{
				product.setCurrentRestockMode(this.mode);
			}

			switch (this.callType)
			{
				case Initial:
					RestockListActivityInstance.getInstance().setResponse(response);
					startActivityWithSlideTransition(RestockListActivity.class);
					break;

				case Paging:
					RestockListActivityInstance.getInstance().setResponse(response);
					if (getContext() instanceof RestockListActivity)
					{
						RestockListActivity activity = (RestockListActivity) getContext();
						activity.setList(RestockListActivityInstance.getInstance().getResponse());
					}
					break;

				case Search:

					// Search uses only the first product, and stops quietly if there is none or if
					// the context is not a RestockListActivity.
					RestockListProduct product = response.getProduct(0);
					if (product == null) break;
					if (getContext() instanceof RestockListActivity == false) break;
					RestockListActivity activity = (RestockListActivity) getContext();

					activity.setCurrentFocusedProduct(product);
					activity.openProductActionDialog(true);
					break;

				case InfinitePaging:
					// Infinite paging appends the new items to the current list and leaves the
					// singleton's stored response unchanged.
					if (getContext() instanceof IProgressQtyListActivity)
					{
						IProgressQtyListActivity activity1 = (IProgressQtyListActivity) getContext();
						activity1.addItemsToList(response);
					}
					break;

				case Refresh:
					// The stored response is replaced before refreshActivity, so the rebuilt
					// screen reads the new data.
					RestockListActivityInstance.getInstance().setResponse(response);
					refreshActivity();
					break;

			}
		}
	}


}

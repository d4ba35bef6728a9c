/*
 * Searches products by name or manufacturer SKU and acts on the number of matches and on the
 * calling screen. An empty result shows an error toast and stops there. Otherwise the response is
 * stored in the FindProductsListActivityInstance singleton. From WarehouseManagementActivity, a
 * single match goes straight to the product details call, while several matches open
 * FindProductsListActivity with the request params. FindProductsListActivity itself takes the
 * response as a refresh or next page, and SkuToSkuTransferActivity shows a dialog holding it.
 */
package com.mobile.skustack.webservice.product.info;

import android.content.Context;

import com.mobile.skustack.ActivityLauncher;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.FindProductsListActivity;
import com.mobile.skustack.activities.SkuToSkuTransferActivity;
import com.mobile.skustack.activities.WarehouseManagementActivity;
import com.mobile.skustack.activities.singletons.FindProductsListActivityInstance;
import com.mobile.skustack.dialogs.DialogManager;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.models.responses.product.info.GetProductsFromNameOrManufacturerSKUResponse;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class GetProductsFromNameOrManufacturerSKU extends WebService
{
	public GetProductsFromNameOrManufacturerSKU(Context context, Map<String, Object> params)
	{
		// A fresh empty extras map is passed, so this form never hands null extras down the chain.
		this(context, params, new HashMap<String, Object>());
	}

	public GetProductsFromNameOrManufacturerSKU(Context context, Map<String, Object> params,
			Map<String, Object> extras)
	{
		this(context, "GetProductsFromNameOrManufacturerSKU", params, extras);
	}

	public GetProductsFromNameOrManufacturerSKU(Context context, String methodName,
			Map<String, Object> params, Map<String, Object> extras)
	{
		super(context, methodName, params, extras);
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		switch (callType)
        {
            // Paging loads show the dialog with an empty message; every other call type shows the
            // finding-products text.
            case InfinitePaging:
                initLoadingDialog("");
                break;
            default:
                initLoadingDialog(getContext().getString(R.string.finding_products));
                break;
		}
		
	}

	@Override
	protected void parseResponse(Object result)
	{
        dismissLoadingDialog();
		if (result instanceof SoapObject)
		{
			SoapObject obj = (SoapObject) result;
			
			GetProductsFromNameOrManufacturerSKUResponse response =
					new GetProductsFromNameOrManufacturerSKUResponse(obj);
	
			try
			{
			    List<Product> productList = response.getListResults();
				int numResults = productList.size();
				
				// Checked before the store, so an empty result leaves any previously stored
				// response in the singleton.
				if (numResults == 0)
				{
					ToastMaker.error(getContext(), getContext().getString(R.string.no_products_found));
					return;
				}
				
				FindProductsListActivityInstance.getInstance().setResponse(
						response);
				
				if (getContext() instanceof WarehouseManagementActivity)
				{
					WarehouseManagementActivity context = (WarehouseManagementActivity) getContext();
                    // Exactly one match skips the list and requests details for that product's
                    // SKU.
                    if (numResults == 1)
						WebServiceCaller.getProductDetails(context, productList.get(0).getSku());
					else
                    {
						// The request's own params map is changed and then passed as the launch
						// extras. Action is set to ProductDetails, and SearchBy is always present,
						// empty when the request had none.
						params.put("Action", "ProductDetails");
						String searchBy = params.containsKey("SearchBy") ? getStringParam("SearchBy") : "";
						params.put("SearchBy", searchBy);
						ActivityLauncher
								.getInstance()
								.startActivityWithSlideTransition_WithExtras(context,
										FindProductsListActivity.class, params);
					}
				}
				else if (getContext() instanceof FindProductsListActivity)
				{
					FindProductsListActivity context = (FindProductsListActivity) getContext();
					// Passes the response to the base-class handler that applies a refresh or a
					// further page to the list.
					findMoreListActivity_OnRefreshOrPage(response);
				}
                else if (getContext() instanceof SkuToSkuTransferActivity)
                {
                    HashMap<String, Object> dialogParams = new HashMap<String, Object>();
                    dialogParams.put("GetProductsFromNameOrManufacturerSKUResponse", response);

                    // The dialog is chosen by the numeric id given to DialogManager, with the
                    // response as its single param.
                    DialogManager.getInstance().show(getContext(),
                            130, dialogParams);
                }
			}
			catch (Exception ex)
            {
				// Every exception here, including one from a null result list, is only logged with
				// its stack trace.
				Trace.printStackTrace(getClass(), ex);
			}

		}
	}
}

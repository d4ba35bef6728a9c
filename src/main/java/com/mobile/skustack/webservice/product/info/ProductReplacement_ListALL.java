/*
 * Fetches the replacement SKUs of a product and hands the parsed list to the screen that asked for
 * it. parseResponse wraps the SoapObject reply in ProductReplacement_ListALLResponse and stores it
 * in the singleton that belongs to the calling activity. It then fires that activity's no-argument
 * callback, so the list travels through the singleton rather than as an argument. Only
 * ProductAttributesActivity and KitDefinitionActivity receive the list.
 */
package com.mobile.skustack.webservice.product.info;

import android.content.Context;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.KitDefinitionActivity;
import com.mobile.skustack.activities.ProductAttributesActivity;
import com.mobile.skustack.activities.singletons.ProductAttributesInstance;
import com.mobile.skustack.activities.singletons.ProductBundleActivityInstance;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.responses.product.info.ProductReplacement_ListALLResponse;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.webservice.WebService;

import java.util.Map;

import org.ksoap2.serialization.SoapObject;

/**
Returns Replacement/swap SKUs for this product
 */
public class ProductReplacement_ListALL extends WebService
{
	public ProductReplacement_ListALL(Context context, Map<String, Object> params)
	{
		super(context, "ProductReplacement_ListALL", params);
	}// public ProductReplacement_ListALL(Context context, Map<String, Object> params)
	
	
	public ProductReplacement_ListALL(Context context, Map<String, Object> params, Map<String, Object> extras)
	{
		this(context, "ProductReplacement_ListALL", params, extras);
	}// public ProductReplacement_ListALL(Context context, Map<String, Object> params, Map<String, Object> extras)
	
	
	public ProductReplacement_ListALL(Context context, String callType, Map<String, Object> params, Map<String, Object> extras)
	{
		super(context, callType, params, extras);
	}//public ProductReplacement_ListALL(Context context, String callType, Map<String, Object> params, Map<String, Object> extras)
	
	

	@Override
	protected void onPreExecute()
	{
		// The loading message is set before super.onPreExecute(), the reverse of the order used in
		// ProductReplacement_Add.
		initLoadingDialog(getContext().getString(R.string.fetching_replacement_skus));
		super.onPreExecute();
	}


	@Override
	protected void parseResponse(Object response)
	{
		if(response instanceof SoapObject)
		{
			SoapObject soapResult = (SoapObject)response;
			
			try
			{
				ProductReplacement_ListALLResponse list = new ProductReplacement_ListALLResponse( soapResult );
				
				if(getContext() instanceof ProductAttributesActivity)
				{
					// The list is stored before the callback because onListAllReplacementsResponse
					// takes no arguments, so the activity finds the list in the singleton.
					ProductAttributesInstance.getInstance().setProductReplacement_ListALLResponse(list);
					ProductAttributesActivity context = (ProductAttributesActivity)getContext();
					context.onListAllReplacementsResponse();
				}
				else if(getContext() instanceof KitDefinitionActivity )
				{
					// Kit screens use a separate singleton, so a kit lookup does not overwrite the
					// list held for the product attributes screen.
					ProductBundleActivityInstance.getInstance().setProductReplacement_ListALLResponse(list);
					KitDefinitionActivity context = (KitDefinitionActivity)getContext();
					context.onListAllReplacementsResponse();
				}
				else
				{
					// For any other context the parsed list is discarded and only a console error
					// is written.
					ConsoleLogger.errorConsole(getClass(), "Not a valid Activity calling this service. Check ProductReplacement_ListALL.parseResponse");
				}
			
			}
			catch(NullPointerException npe)//end try/catch
			{
				Trace.printStackTrace(getClass(), getContext(), npe);
			}
			
		}
		
	}//end parseResponse(Object response)
	
	
	
	

}//end class

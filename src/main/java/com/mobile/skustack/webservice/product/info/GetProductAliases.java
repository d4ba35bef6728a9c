/*
 * Requests a product's aliases through the GetProductAliases SOAP method and shows a loading
 * dialog while it runs. On a SoapObject reply, it stores the parsed GetProductAliasesResponse in
 * the ProductAttributesInstance singleton. Only after that store does it notify a calling
 * ProductAttributesActivity through onGetAliasesResponse, so the response is already in place when
 * the notification arrives.
 */
package com.mobile.skustack.webservice.product.info;

import android.content.Context;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.ProductAttributesActivity;
import com.mobile.skustack.activities.singletons.ProductAttributesInstance;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.responses.product.info.GetProductAliasesResponse;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.webservice.WebService;

import java.util.Map;

import org.ksoap2.serialization.SoapObject;

/**
 * Retrieves the aliases of a single product.
 */
public class GetProductAliases extends WebService
{
	public GetProductAliases(Context context, Map<String, Object> params)
	{
		super(context, "GetProductAliases", params);
	}

	public GetProductAliases(Context context,
			Map<String, Object> params, Map<String, Object> extras)
	{
		this(context, "GetProductAliases", params, extras);
	}

	public GetProductAliases(Context context, String methodName,
			Map<String, Object> params, Map<String, Object> extras)
	{
		super(context, methodName, params, extras);
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		// The dialog opens for every call, regardless of call type, and only after the base
		// pre-execute step.
		initLoadingDialog(getContext().getString(R.string.looking_for_aliases));
		
	}

	@Override
	protected void parseResponse(Object result)
	{
        // Dismissed first, so a non-SoapObject result still clears the dialog.
        dismissLoadingDialog();
		if(result instanceof SoapObject)
		{
			SoapObject obj = (SoapObject) result;
			
			ConsoleLogger.infoConsole(getClass(), "Got aliases");
		
			GetProductAliasesResponse response = 
					new GetProductAliasesResponse(obj);
			// Logs the parsed aliases before they are stored; this line sits outside the try block
			// below.
			ConsoleLogger.infoConsole(getClass(), response.getAliases().toString());
			
			try
            {
				ProductAttributesInstance.getInstance()
						.setProductAliasesResponse(response);
				
				if(getContext() instanceof ProductAttributesActivity)
					((ProductAttributesActivity) getContext())
						.onGetAliasesResponse();


            } catch (NullPointerException ex)
            {
            	// A NullPointerException from the store or the callback is logged with its stack
            	// trace against the context and is not rethrown.
            	Trace.printStackTrace(getClass(), getContext(), ex);
            }
		}
	}

}

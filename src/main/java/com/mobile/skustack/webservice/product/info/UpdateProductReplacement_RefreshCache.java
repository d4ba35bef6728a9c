/*
 * Asks the server to update a product's replacement SKU and, on a true result, hands the new value
 * to the product attributes screen. onPreExecute shows a non-cancelable loading dialog;
 * parseResponse closes it, parses the boolean reply, then either calls back into
 * ProductAttributesActivity or shows a toast and logs through Trace. The SKU given to the screen
 * comes from the ReplacementSku request param, not from the reply.
 */
package com.mobile.skustack.webservice.product.info;

import android.content.Context;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.ProductAttributesActivity;
import com.mobile.skustack.dialogs.material.MaterialDialogManager;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.ValueParser;
import com.mobile.skustack.webservice.WebService;

import java.util.Map;

import org.ksoap2.serialization.SoapPrimitive;

public class UpdateProductReplacement_RefreshCache extends WebService
{
	public UpdateProductReplacement_RefreshCache(Context context, Map<String, Object> params)
	{
		super(context, "UpdateProductReplacement_RefreshCache", params);
	}
	
	/**
	 * Uses the method name as the webServiceUrl of the four-argument constructor.
	 */
	public UpdateProductReplacement_RefreshCache(Context context, Map<String, Object> params, Map<String, Object> extras)
	{
		this(context, "UpdateProductReplacement_RefreshCache", params, extras);
	}
	
	public UpdateProductReplacement_RefreshCache(Context context, String webServiceUrl, Map<String, Object> params, Map<String, Object> extras)
	{
		super(context, webServiceUrl, params, extras);
	}
	
	@Override
	protected void onPreExecute()
	{
		// The shared indeterminate dialog is made non-cancelable so neither a back press nor an
		// outside touch closes it mid-request.
		initLoadingDialog(getContext().getString(R.string.Updating_Replacement));
		MaterialDialogManager.indeterminateProgressDialog.setCanceledOnTouchOutside(false);
		MaterialDialogManager.indeterminateProgressDialog.setCancelable(false);
		super.onPreExecute();
	}
	
	@Override
	protected void parseResponse(Object response)
	{
		// Closed first so the dialog goes away on every outcome, including a reply that is not a
		// SoapPrimitive, which is otherwise ignored.
		dismissLoadingDialog();
		
		if( response instanceof SoapPrimitive )
		{
			if( ValueParser.parseBoolean(((SoapPrimitive) response).toString()) )
			{
				String replacement = getStringParam("ReplacementSku");
				// Example: ReplacementSku "AB-1" reaches paa.onReplacementUpdated("AB-1"); an
				// empty value means the database changed but the screen cannot be updated.
				if( replacement.length() > 0 )
				{
					ConsoleLogger.infoConsole(getClass(),"replacement.length > 0");
					if( getContext() instanceof ProductAttributesActivity )
					{
						ConsoleLogger.infoConsole(getClass(),"getContext() instanceof ProductAttributesActivity");
						ProductAttributesActivity paa = (ProductAttributesActivity)getContext();
						paa.onReplacementUpdated(replacement);
					}
				}
				else
				{
					ToastMaker.error(getContext(), getContext().getString(R.string.product_shadow_updated_db_not_ui_error));
					
					Trace.logError(
							getContext(),
							"Product updated in Database, "+
							"but failed to be updated in UI. We could not find the @param(ReplacementSku) in the params map of this web-service. We need that to pass into paa.onReplacementUpdated(replacement)");
				}
			}
			else
			//web response was false
			{
				ConsoleLogger.errorConsole(getClass(), "Failed to update replacement");
				Trace.logError(getContext(), "Failed to update replacement. Response to webServiceUrl came back FALSE");
				ToastMaker.error(getContext(), getContext().getString(R.string.replacement_update_failure));
			}
		} // response from web service was primitive... it should be
	}
}

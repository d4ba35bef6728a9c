/*
 * Sends the UpdateProductShadow_RefreshCache request and, when the server answers true, reflects
 * the new shadow SKU on the product attributes screen. The flow matches the replacement update: a
 * locked loading dialog in onPreExecute, then parseResponse closes it and branches on the parsed
 * boolean. The value passed on is read back from the ShadowSku request param, so a caller that
 * leaves it empty gets an error toast even though the server succeeded.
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

public class UpdateProductShadow_RefreshCache extends WebService
{
	public UpdateProductShadow_RefreshCache(final Context context, Map<String, Object> params)
	{
		super(context, "UpdateProductShadow_RefreshCache", params);
	}
	
	public UpdateProductShadow_RefreshCache(Context context, Map<String, Object> params, Map<String, Object> extras)
	{
		// Delegates with the method name standing in as the webServiceUrl.
		this(context, "UpdateProductShadow_RefreshCache", params, extras);
	}
	
	public UpdateProductShadow_RefreshCache(Context context, String webServiceUrl, Map<String, Object> params, Map<String, Object> extras)
	{
		super(context, webServiceUrl, params, extras);
	}
	
	@Override
	protected void onPreExecute()
	{
		initLoadingDialog(getContext().getString(R.string.Updating_Shadow));
		// Locking the shared dialog keeps the user from dismissing it before the reply arrives.
		MaterialDialogManager.indeterminateProgressDialog.setCanceledOnTouchOutside(false);
		MaterialDialogManager.indeterminateProgressDialog.setCancelable(false);
		super.onPreExecute();
	}
	
	@Override
	protected void parseResponse(Object response)
	{
		dismissLoadingDialog();
		
		if( response instanceof SoapPrimitive )
		{
			// A reply of false takes the failure branch, which logs to the console and Trace and
			// shows a toast.
			if( ValueParser.parseBoolean(((SoapPrimitive) response).toString()) )
			{
				String shadowSku = getStringParam("ShadowSku");
				//the product shadow was updated in the database, now we need to update it in the UI
				if( shadowSku.length() > 0 )
				{
					// Only ProductAttributesActivity receives onShadowUpdated; from any other
					// context the success is not shown.
					if( getContext() instanceof ProductAttributesActivity )
					{
						ProductAttributesActivity paa = (ProductAttributesActivity)getContext();
						paa.onShadowUpdated(shadowSku);
					}
				}
				else
				{
					ToastMaker.error(getContext(), getContext().getString(R.string.product_shadow_updated_db_not_ui_error));
					Trace.logError(
							getContext(),
							"Product updated in Database, "+
							"but failed to be updated in UI. We could not find the @param(ShadowSKU) in the params map of this web-service. We need that to pass into paa.onShadowUpdated(shadow)");
				}
			}
			else
			//web response was false
			{
				ConsoleLogger.errorConsole(getClass(), "Failed to update shadow");
				
				Trace.logError(
						getContext(), 
						"Failed to update shadow. Response to webServiceUrl came back FALSE");
				
				ToastMaker.error(getContext(), getContext().getString(R.string.shadow_update_failure));
			}
		} // response from web service was primitive... it should be
	}
}

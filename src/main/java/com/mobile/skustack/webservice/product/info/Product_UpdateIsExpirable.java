/*
 * Sends the on/off expirable setting for a product and, on a true reply, reports the requested
 * value back to the attributes screen. The constructors fix the string
 * "Product_UpdateIsExpirable". onPreExecute shows a loading dialog that cannot be dismissed.
 * parseResponse reads only a success flag.
 */
package com.mobile.skustack.webservice.product.info;

import android.content.Context;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.ProductAttributesActivity;
import com.mobile.skustack.dialogs.material.MaterialDialogManager;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.SoapUtils;
import com.mobile.skustack.webservice.WebService;

import java.util.Map;

import org.ksoap2.serialization.SoapPrimitive;

public class Product_UpdateIsExpirable extends WebService
{
	public Product_UpdateIsExpirable(Context context, Map<String, Object> params)
	{
		super(context, "Product_UpdateIsExpirable", params);
	}//public Product_UpdateIsExpirable(Context context, Map<String, Object> params)
	
	
	public Product_UpdateIsExpirable(Context context, Map<String, Object> params,
			Map<String, Object> extras)
	{
		this(context, "Product_UpdateIsExpirable", params, extras);
	}//public Product_UpdateIsExpirable(Context context, Map<String, Object> params, Map<String, Object> extras)
	
	
	public Product_UpdateIsExpirable(Context context, String callType, Map<String, Object> params,
			Map<String, Object> extras)
	{
		super(context, callType, params, extras);
	}//public Product_UpdateIsExpirable(Context context, String callType, Map<String, Object> params, Map<String, Object> extras)
	

	
	@Override
	protected void onPreExecute()
	{
		initLoadingDialog(getContext().getString(R.string.updating_setting));
		
		// These calls run after initLoadingDialog and change the static shared dialog so that
		// outside touches and Back cannot dismiss it during the update.
		MaterialDialogManager.indeterminateProgressDialog.setCanceledOnTouchOutside(false);
		MaterialDialogManager.indeterminateProgressDialog.setCancelable(false);
		
		super.onPreExecute();
	}//end onPreExecute()
	

	@Override
	protected void parseResponse(Object response)
	{
		if(response instanceof SoapPrimitive)
		{
			
			SoapPrimitive primitive = (SoapPrimitive)response;
			
			try
			{
				boolean bool = SoapUtils.convertPrimitiveToBool( primitive );
				// A false reply shows the setting-not-updated toast and makes no callback.
				if(bool)
				{
					if(getContext() instanceof ProductAttributesActivity)
					{
						ProductAttributesActivity context = (ProductAttributesActivity)getContext();
						
						// The value reported is the one sent in params under IsEnabled, because
						// the reply carries only success, and it must be a Boolean. Example:
						// IsEnabled=true with a true reply gives
						// onIsExpirableSettingUpdated(true). A missing or null entry skips the
						// callback silently.
						if(params.containsKey("IsEnabled") && params.get("IsEnabled") != null)
						{
							boolean isEnabled = (Boolean)params.get("IsEnabled");
							context.onIsExpirableSettingUpdated(isEnabled);
						}

					}// if(getContext() instanceof ProductAttributesActivity)


				}// if(bool)
				else
				{
					ToastMaker.error(getContext(), getContext().getString(R.string.setting_not_updated));
				}
				
			}
			catch(NullPointerException npe)
			{
				// Catches a NullPointerException from the conversion or from a null params map and
				// logs it with the context. Other exceptions propagate.
				Trace.printStackTrace(getClass(), getContext(), npe);
			}
			
			
		}
		
	}//end parseResponse(Object response)
	


}//end class Product_UpdateIsExpirable
